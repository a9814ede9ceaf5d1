/*
 * Answers a service description request with one DTCLIST response whose DtcRequest targets
 * params[2], so params needs at least three entries.
 */
package com.bosch.mome.cdl.sdk.internal;

public class DtcListResponder extends HandlerBase
{
  public DtcListResponder(DtcContext context) {
    super(context);
  }
  
  @Override
  public Response2[] describeServices(int tag, String service, DataMap connection, String[] params) throws DtcException
  {
    String target=params[2];
    DtcRequest request=new DtcRequest(target);
    
    Response2 result=new Response2(Response2.ResponseType.DTCLIST, service, connection, request);
    return new Response2[] { result };
  }

}
