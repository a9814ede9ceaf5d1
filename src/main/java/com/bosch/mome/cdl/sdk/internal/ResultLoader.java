/*
 * Collects freeze-frame data for each ECU. fetchItems reads which ECUs report mode 2 support and
 * gives each one an empty Mode2FreezeFrameData. It then reads the supported PIDs once and files
 * each result in its ECU's record, either as the stored DTC or as a display value. Only ECUs whose
 * record ends with a positive DTC are returned, each wrapped in a FreezeFrameResult.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ResultLoader implements ItemsProvider {

    private PidReader queryExecutor;
    private DiagnosticSession2 settings;

    /**
     * Builds its own PidReader from the session and the settings, and the private constructor
     * below only stores the two.
     */
    @Deprecated
    public ResultLoader(DiagnosticSession session, DiagnosticSession2 settings) throws DiagnosticException {
        this(settings, new PidReader(session, settings));
    }

    private ResultLoader(DiagnosticSession2 settings, PidReader queryExecutor) {
        this.settings = settings;
        this.queryExecutor = queryExecutor;
    }

    @Override
    public List<FreezeFrameResult> fetchItems()
            throws DiagnosticException, ZengineException, ConnectionException, InterruptedException {
        Map<Protocol2, Mode2FreezeFrameData> map = new HashMap<Protocol2, Mode2FreezeFrameData>();
        List<InfoTypeSupport> list = InfoTypeSupportReader2.readInfoTypeSupport(queryExecutor.connection, 2);
        for (InfoTypeSupport pidSupport : list) {
            Protocol2 ecuId = pidSupport.ecuAddress;
            // Several support entries can share an ECU address. This check keeps a single record
            // per ECU, so every later PID of that ECU lands in the same record.
            if (!map.containsKey(ecuId)) {
                map.put(ecuId, new Mode2FreezeFrameData());
            }
        }
        Mode1PidList mode1PidList = queryExecutor.buildPidList(list, 2);
        Mode1PidList result = queryExecutor.readPidsOnce(mode1PidList, null, 2);
        for (Mode1Pid pid : (List<Mode1Pid>) result.pids) {
            Mode2FreezeFrameData fd = map.get(pid.key);
            // Descriptor number 2 carries the DTC stored with the freeze frame. Every other PID
            // becomes a display value of that ECU.
            if (pid.descriptor.number.intValue() == 2) {
                // The PID value is cast to int. The same int feeds the DtcCode and is kept on the
                // record for the positive check at the end.
                int dtc = (int) pid.value;
                DtcCode dtcCode = new DtcCode(dtc);
                RegisteredService02 info = settings.lookupDtc(dtcCode);
                fd.dtc = dtc;
                fd.dtcAsString = dtcCode.toString();
                fd.pcodeData = info;
            } else {
                FreezeFrameValue val = new FreezeFrameValue();
                val.value = pid.value;
                val.valueAsString = pid.text;
                if (null != pid.descriptor.formulaData) {
                    val.unit = pid.descriptor.formulaData.unit;
                }
                val.shortName = pid.descriptor.name;
                val.longName = pid.descriptor.longName;
                // A missing KTS text number becomes 0, and the unit text number below is handled
                // the same way.
                val.ktsTextNo = null != pid.descriptor.ktsTextNo ? pid.descriptor.ktsTextNo.intValue() : 0;
                if (null != pid.descriptor.formulaData) {
					 val.unitKtsTextNo = null != pid.descriptor.formulaData.unitKtsTextNo ?
							 pid.descriptor.formulaData.unitKtsTextNo.intValue() : 0;
                }
                fd.values.add(val);
            }
        }
        List<FreezeFrameResult> resultList = new ArrayList<FreezeFrameResult>();
        for (Map.Entry<Protocol2, Mode2FreezeFrameData> entry : map.entrySet()) {
            Mode2FreezeFrameData fd = entry.getValue();
            // ECUs without a stored DTC, meaning dtc 0 or below, are left out. The map is a
            // HashMap, so the order of the returned list is not fixed.
            if (fd.dtc > 0) {
                resultList.add(new FreezeFrameResult(entry.getKey(), fd));
            }
        }
        return resultList;
    }

}
