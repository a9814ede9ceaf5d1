/*
 * Keeps a vehicle, the item list taken from it at construction, and empty pending and completed
 * maps.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.HashMap;
import java.util.List;

public class ProtocolScanContext
{
  boolean enabled=true;

  EcuInfo vehicle;
  
  HashMap pending;
  HashMap completed;
  List<ChildContainer> entries;

  public ProtocolScanContext(EcuInfo vehicle, boolean enabled)
  {
  if (enabled) this.enabled=true;
    
    this.vehicle=vehicle;
    // A null vehicle throws here.
    this.entries=vehicle.getItems();
    
    pending=new HashMap();
    completed=new HashMap();
  }
  
}
