/*
 * Keeps a base value and two DisplayValue references, and derives three-state Boolean flags from
 * the reference strings.
 */
package com.bosch.mome.cdl.sdk.internal;

public class ObdIIPerformanceFlags
{
  DisplayValue base;   
  
  DisplayValue presentPid;
  Boolean present;
  
  DisplayValue sporadicPid;
  Boolean sporadic;
  
  public ObdIIPerformanceFlags(DisplayValue element, DisplayValue av, DisplayValue ident)
  {
    this.base=element;    
    
    if (av!=null)
    {
      sporadicPid=av;
      // sporadic becomes TRUE for "@11022" and FALSE for "@11021". It stays null for any other
      // reference or a null av. present works the same way with "@10473" and "@10474".
      if ("@11022".equals(sporadicPid.getReference()))
        sporadic=Boolean.TRUE;
      else if ("@11021".equals(sporadicPid.getReference()))
        sporadic=Boolean.FALSE;
    }
    
    if (ident!=null)
    {
      presentPid=ident;
      if ("@10473".equals(presentPid.getReference()))
        present=Boolean.TRUE;
      else if ("@10474".equals(presentPid.getReference()))
        present=Boolean.FALSE;
    }
  }

  @Override
  public String toString()
  {
    return "[" + base + "," + sporadicPid + "," + presentPid + ", " + "Present:" + present + "/Sproadic:" + sporadic + "]";
  }
}
