/*
 * Supplies the OBD-II request schedule: the driving command picks one of eight fixed DataRequests
 * by tick counter, and the standby command always returns the same request. Every request starts
 * with RPM and VSS, and the others add DTCs, the /vin item or sets of /av items. Each command
 * builds its requests once when created and hands out those same objects, so changes to a returned
 * request's items show up in later calls.
 */
package com.bosch.mome.cdl.sdk.internal;

import com.bosch.mome.cdl.sdk.requests.ConfigurableRequests;
import com.bosch.mome.cdl.sdk.requests.IRequestCommand;

public class ObdRequestProvider implements ConfigurableRequests {

    @Override
    public boolean isObd2used() {
        return true;
    }

    @Override
    public IRequestCommand getDrivingRequest() {
        return new IRequestCommand() {
            private final DataRequest baseRequest;
            private final DataRequest dtcRequest;
            private final DataRequest avRequest1;
            private final DataRequest avRequest2;
            private final DataRequest avRequest3;
            private final DataRequest avRequest4;
            private final DataRequest avRequest5;
            private final DataRequest avRequest6;
            {
                baseRequest = DataRequest.of("RPM");
                baseRequest.items.add("VSS");
                dtcRequest = DataRequest.of("RPM");
                dtcRequest.items.add("VSS");
                dtcRequest.items.add("/ecu/OBDII/dtcs");
                avRequest1 = DataRequest.of("RPM");
                avRequest1.items.add("VSS");
                avRequest1.items.add("/av/02900594-49c4-49aa-a27c-cface0827015");
                avRequest1.items.add("/av/06d3d51b-94ec-4a69-a6cb-f7f36651264a");
                avRequest1.items.add("/av/02ebe6c4-cff1-4d03-a0fd-58cbf743a7dc");
                avRequest2 = DataRequest.of("RPM");
                avRequest2.items.add("VSS");
                avRequest2.items.add("/av/0325cfe4-66f8-4ea4-a3b4-621ae11555bf");
                avRequest2.items.add("/av/00f6070c-d533-4438-a5a1-f724f0ff1821");
                avRequest3 = DataRequest.of("RPM");
                avRequest3.items.add("VSS");
                avRequest3.items.add("/av/06b5cdf7-4daa-48e6-ad60-5f9d2b9cd3df");
                avRequest3.items.add("/av/0066e5e2-538c-4c0e-a127-4794bb47c580");
                avRequest3.items.add("/av/0250a9c3-2214-4f05-ab0c-8bc28e8ea44f");
                avRequest4 = DataRequest.of("RPM");
                avRequest4.items.add("VSS");
                avRequest4.items.add("/av/02a0e12c-9d5f-499e-a654-0f26b4ec72d7");
                avRequest5 = DataRequest.of("RPM");
                avRequest5.items.add("VSS");
                avRequest5.items.add("/av/06c22595-c60b-45f9-8ef0-61a938a8f35e");
                // avRequest5 repeats avRequest4's item plus one more, so that item is requested on
                // consecutive ticks such as 2 and 3.
                avRequest5.items.add("/av/02a0e12c-9d5f-499e-a654-0f26b4ec72d7");
                avRequest6 =DataRequest.of("RPM");
                avRequest6.items.add("VSS");
                avRequest6.items.add("/av/0161dcc8-dd8d-4cf4-aca0-62609578d775");
            }
            @Override
            public DataRequest getRequest(int counter) {
                // The schedule repeats every 60 ticks, e.g. 61 maps to 1 (dtcRequest), 62 to 2
                // (avRequest4) and 70 to 10 (avRequest1); a negative counter keeps a negative
                // remainder and falls through to baseRequest.
                counter = counter % 60;
                // In each 60-tick cycle dtcRequest, avRequest1 and avRequest2 come once each,
                // avRequest3, avRequest4 and avRequest5 six times each, avRequest6 twice, and
                // baseRequest on the other 37 ticks.
                switch (counter) {
                    case 1: return dtcRequest;
                    case 10: return avRequest1;
                    
                    case 40: return avRequest2;
                    
                    case 2:
                    case 12:
                    case 22:
                    case 32:
                    case 42:
                    case 52: return avRequest4;
                        
                    case 3:
                    case 13:
                    case 23:
                    case 33:
                    case 43:
                    case 53: return avRequest5;
                        
                    case 5:
                    case 15:
                    case 25:
                    case 35:
                    case 45:
                    case 55: return avRequest3;
                    case 20:
                    case 50: return avRequest6;
                }
                return baseRequest;
            }
        };
    }

    @Override
    public IRequestCommand getStandByRequest() {
        return new IRequestCommand() {
            private final DataRequest standbyRequest;
            {
                standbyRequest = DataRequest.of("RPM");
                standbyRequest.items.add("VSS");
                standbyRequest.items.add("/vin");
            }
            @Override
            public DataRequest getRequest(int counter) {
                // The counter is ignored; standby always asks for RPM, VSS and /vin.
                return standbyRequest;
            }
        };
    }

}
