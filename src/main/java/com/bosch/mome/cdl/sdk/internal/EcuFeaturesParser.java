/*
 * Maps a tokenized request to one ECUFEATURES response built around a DtcRequest made from the
 * third token.
 */
package com.bosch.mome.cdl.sdk.internal;

public class EcuFeaturesParser extends HandlerBase {
    public EcuFeaturesParser(DtcContext context) {
        super(context);
    }
    
  
    @Override
    public Response2[] describeServices(int step, String uuid, DataMap request, String[] tokens) throws DtcException {

        // Returns null, not an empty array, when there are two tokens or fewer, so callers must
        // handle null.
        Response2[] responses = null;
        // requests without an ECU segment yield no responses
        if (tokens.length > 2) {
            String req = tokens[2];
            DtcRequest ecuRequest = new DtcRequest(req);
            responses = new Response2[] { new Response2(Response2.ResponseType.ECUFEATURES, uuid, request, ecuRequest) };
        }
        
        return responses;
    }
}
