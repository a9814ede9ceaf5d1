/*
 * Describes a sensor service by building a SensorData whose identifier comes from the request
 * route and returning it in a single SENSOR response.
 */
package com.bosch.mome.cdl.sdk.internal;

public class SensorHandler extends HandlerBase
{
  public SensorHandler(DtcContext dtcProvider)
  {
    super(dtcProvider);
  }

  @Override
public Response2[] describeServices(int seq, String tag, DataMap config, String[] route) throws DtcException
  {
    SensorData data = new SensorData();
    // route must have at least four entries; a shorter route throws
    // ArrayIndexOutOfBoundsException.
    data.sensorId = new DisplayValue(route[3], null, null);
    return new Response2[] { new Response2(Response2.ResponseType.SENSOR, tag, config, data) };
  }

}
