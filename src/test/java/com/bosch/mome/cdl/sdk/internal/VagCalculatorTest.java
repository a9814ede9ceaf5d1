package com.bosch.mome.cdl.sdk.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The built-in VAG formulas used by ActualValueFloatVAG when a definition has no formula, and the
 * case UUIDs of ActualValueSwitchVAG.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class VagCalculatorTest {

    @Test
    public void numbersAndTexts() {
        // NA 1: 0.2 * NW * MW rpm
        assertEquals(0, new BigDecimal("850").compareTo((BigDecimal) VagCalculator.calculateNumber(1, 25, 170)));
        assertEquals("850 rpm", VagCalculator.calculateString(1, 25, 170));
        // NA 5: NW * (MW - 100) * 0.1 degrees C, below zero for MW under 100
        assertEquals("-8 \u00b0C", VagCalculator.calculateString(5, 10, 92));
        // NA 33 divides by NW, and takes 100 * MW when NW is 0
        assertEquals("50 %", VagCalculator.calculateString(33, 200, 100));
        assertEquals("200 %", VagCalculator.calculateString(33, 0, 2));
        // text readings have no number
        assertEquals("WARM", VagCalculator.calculateString(10, 0, 1));
        assertNull(VagCalculator.calculateNumber(10, 0, 1));
        // NA 16: the bits of MW from bit 7 down, X where NW does not enable the bit
        assertEquals("X1X1X0X0", VagCalculator.calculateString(16, 0x55, 0xF0));
        // unknown NA
        assertNull(VagCalculator.calculateNumber(0, 1, 1));
        assertNull(VagCalculator.calculateString(0, 1, 1));
    }

    @Test
    public void switchValueMatchingNoCaseTakesTheDefaultUuid() throws Exception {
        IndexedValue definition = new IndexedValue();
        definition.index = 0;
        definition.mapping = new VagMapping();
        definition.mapping.rawPath = "NA";
        definition.mapping.nwPath = "NW";
        definition.mapping.mwPath = "MW";
        SwitchEmptyValue one = new SwitchEmptyValue();
        one.value4 = BigInteger.ONE;
        one.uuid = UUID.randomUUID();
        definition.cases.add(one);
        definition.defaultCase = new ModuleIdentity();
        definition.defaultCase.uuid = UUID.randomUUID();
        ActualValueSwitchVAG value = new ActualValueSwitchVAG(new VehicleInfoSource() {
            public EcuAccessor lookup(String vehicleId) { return null; }
            public boolean isReady() { return true; }
            public DiagnosticDataSource getChannel() { return null; }
            public String getVin() { return null; }
            public Zengine getConfig() { return null; }
            public EcuSessionAccess getDataSource() { return null; }
        }, definition, null);
        // the ECU answers NA 0, NW 0, MW 2: the value 2 matches no case
        ParamTree data = new ParamTree("AV");
        data.addChild(new ParamTree("NA", 0));
        data.addChild(new ParamTree("NW", 0));
        data.addChild(new ParamTree("MW", 2));
        EcuResults results = new EcuResults();
        results.results.add(new EcuResult(null, data));
        value.send(results);

        assertEquals(definition.defaultCase.uuid, value.requireUuid());
    }
}
