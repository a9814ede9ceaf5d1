/*
 * Numeric actual value. On each response it converts the raw value to BigDecimal, runs it through
 * the definition's formula and formats the result as display text. A String raw value is converted
 * but shown unchanged, without the formula. getChildC replaces the display text with the unit or
 * factor of the first result entry whose name matches it. Invalidation clears the numeric and text
 * fields only once the parent has dropped the raw value.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.List;
import java.util.UUID;

public class NumericAvValue extends AvValue2 implements ExtendedSpec {

	protected ResponseValue definition;

	private IdentService repository;

	private DivaaVariant configuration;

	private Extensions calculator;

	protected BigDecimal numericValue;
	
	protected String displayText;
	
	protected IdentValue cachedValue;
	
	protected java.text.NumberFormat numberFormat;
	
	private DisplayValue defaultValue;
	
	public NumericAvValue(VehicleInfoSource connector, ResponseValue avDefinition, ConfigProvider argSession) {
		// Without repository, variant and extensions the formula is evaluated with null for each
		// of them.
		this(connector, avDefinition, argSession, null, null, null);
	}

	public NumericAvValue(VehicleInfoSource connector, ResponseValue avDefinition, ConfigProvider argSession,
			IdentService repository, DivaaVariant config, Extensions extender) {
		super(connector, avDefinition, argSession);

		this.definition = avDefinition;
		this.repository = repository;
		this.configuration = config;
		this.calculator = extender;
		
		// The format is treated as a printf-style pattern. Without it, "%d" is used.
		if (this.definition != null && this.definition.format != null)
			numberFormat = PrintfNumberFormats.createNumberFormat(argSession.getLocale(), this.definition.format);
		else 
			numberFormat = PrintfNumberFormats.createNumberFormat(argSession.getLocale(), "%d");
		
	}

    @Override
    protected void recordNegativeResponse(EcuResult response) {
    	super.recordNegativeResponse(response);
    	// The parent can keep the raw value during its buffering time; derived fields are cleared
    	// only when it was actually dropped.
    	if (getRawValue() == null) {
	    	numericValue = null;
	    	displayText = null;
		   	cachedValue = null;
	    }
    }

	@Override
	public void send(EcuResults response) throws ZengineException,
			ConnectionException, FunctionException, InterruptedException {
		super.send(response);

		Object rawValue = getRawValue();
		if (rawValue != null) {
			// Raw values of any other type leave the numeric and text fields unchanged.
			if (rawValue instanceof Number) {
				BigDecimal number = BigDecimalConverter.toBigDecimal(rawValue);
				applyNumericValue(number);
			}
			else if (rawValue instanceof String) {
				// String raw values skip the formula: the text is shown as received and is also
				// converted to a number.
				numericValue = BigDecimalConverter.toBigDecimal(rawValue);
				displayText = (String) rawValue;
			   	cachedValue = TextFactory.createValue(session2, ecu, displayText);
		    }
		}
	}

	protected void applyNumericValue(BigDecimal number)
			throws ModelRuntimeException, ZengineException, ConnectionException, FunctionException,
			InterruptedException {
		try {
			this.numericValue = FormulaEvaluator.evaluate(this.definition.formula, number, this.repository,
					this.configuration, this.calculator);

			// The formula can yield null, which is shown as "---" with IdentValue.UNKNOWN.
			if (this.numericValue != null) {
				// With a format, the text uses the locale format. Otherwise it is
				// BigDecimal.toString, for example "12.50".
				if (this.definition.format != null)
					displayText = this.numberFormat.format(this.numericValue);
				else
					displayText = this.numericValue.toString();
			   	cachedValue = TextFactory.createValue(session2, ecu, displayText);
			} else {
				displayText = "---";
				cachedValue = IdentValue.UNKNOWN;
			}
			
		} catch (CdlException2 e) {
			// Both calculation errors are wrapped in FunctionException, so callers handle one
			// failure type.
			throw new FunctionException("Could not calculate AV value", e);
		} catch (ModelException e) {
			throw new FunctionException("Could not calculate AV value", e);
		}
	}

	@Override
	public Number getValue() {
		return this.numericValue;
	}

    @Override
    public IdentValue getChildC() {

    	List<RangedValue> resultValues = this.definition.results;
    	
    	if (resultValues != null && resultValues.size() > 0) {
    		for (int i = 0; i < resultValues.size(); i++) {
	    		// The current text label is compared with each result entry name, and the first
	    		// match wins, with unit preferred over factor; for example, label "2" matching an
	    		// entry whose unit is "Open" turns cachedValue into "Open". cachedValue itself is
	    		// replaced, so later calls compare against the replaced text.
	    		if (cachedValue != null && this.cachedValue.getLabel().equals(resultValues.get(i).name)) {
	    			if (resultValues.get(i).unit != null) {
	    				cachedValue = TextFactory.createValue(session2, ecu, resultValues.get(i).unit);
	    			}
	    			else if (resultValues.get(i).factor != null){
	    				cachedValue = TextFactory.createValue(session2, ecu, resultValues.get(i).factor.toString());
	    			} else 
	    				cachedValue = IdentValue.UNKNOWN;
	    				
	    			break;
	    		}
    		}
    	}
        return cachedValue;
    }

    @Override
    public IdentValue getChildA() {
        // Created from definition.code on the first call; if code is null this stays null and is
        // retried on every call.
        if (this.defaultValue == null) {
            this.defaultValue = TextFactory.createValue(this.session2, ecu, this.definition.code);
        }
        return this.defaultValue;
    }

	@Override
	public UUID requireUuid() {
		return null;
	}

	@Override
	public ValueKind getKind() {
		// Reported as FLOAT whatever the format.
		return ValueKind.FLOAT;
	}

}
