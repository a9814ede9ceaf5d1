/*
 * Adds service calls for the DTC stored as ffDTC to the first collected freeze frame entry, and
 * returns an empty string as its value. It reads failure records, appends a freeze frame parameter
 * set to the reader's record, fetches details for the DTC, and merges the first result's calls
 * into the list held in the state variable ffList.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FreezeFrameReader2 extends ContextFunction {

    private ConfigProvider config;

    public FreezeFrameReader2(ServiceContext serviceContainer, ConfigProvider config) {
        super(serviceContainer);
        this.config = config;
    }

    @Override
    public Value2 evaluate(List<Value2> params) {
        try {

            List<ServiceCallInfo> list = new ArrayList<>();
            // A missing or non-list ffList falls back to a fresh empty list, which is not stored
            // back into the state.
            Object ffList = context.getState().variables.get("ffList");
            if (ffList instanceof List) {
                list = (List<ServiceCallInfo>) context.getState().variables.get("ffList");
            } else {
                list = new ArrayList<>();
            }

            // The context is cast to DivaaVariant, so this function only works when run in such a
            // context.
            OpelGlobalDtcReader openglobal =
                    new OpelGlobalDtcReader(
                            (DivaaVariant) context,
                            config,
                            context.getConfig().getChannel());

            // get dtc from model
            Dtc3 dtc = (Dtc3) context.getState().variables.get("ffDTC");
            try {
                // Failure records are read first; the parameter set built below is then appended
                // to the record the reader holds.
                openglobal.readFailureRecords(context.getProperty("SER_Read_Failure_Record_Data"));

                // The three attribute keys are added with empty string values before the set is
                // labelled and attached.
                ParameterSet ffdatapara = new FreezeFrameSpec();
                Map<String, String> ffAttr = new HashMap<String, String>();
                ffAttr.put("failureRecordNumber", "");
                ffAttr.put("DTC_CODE", "");
                ffAttr.put("DTCFailureTypeByte", "");
                ffdatapara.attributes = ffAttr;
                ffdatapara.label = "SER_Read_FF_PID";
                ((List) openglobal.getRecord().itemList).add(ffdatapara);

                List<ServiceCallInfo> ffInfospecial = openglobal.fetchDetails(dtc);
                // Only the first details entry is merged, and it is appended to the first ffList
                // entry, so ffList must be non-empty whenever details come back.
                if (ffInfospecial != null && ffInfospecial.size() > 0) {
                    list.get(0).getServiceCalls().addAll(ffInfospecial.get(0).getServiceCalls());
                }

            } catch (ModelRuntimeException e) {
                // Each checked exception from the reader is wrapped in a ModelException, which the
                // outer catch then passes on unchanged.
                throw new ModelException(e);
            } catch (StepException e) {
                throw new ModelException(e);
            } catch (AccessException e) {
                throw new ModelException(e);
            } catch (InterruptedException e) {
                throw new ModelException(e);
            }

            return new Value2("");
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * The cast to the type parameter is erased at run time, so the original throwable is thrown.
     * The RuntimeException return type only lets callers write throw rethrow(e).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable e) throws T {
        throw (T) e;
    }

}
