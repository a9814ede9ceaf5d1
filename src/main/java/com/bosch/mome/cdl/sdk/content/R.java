package com.bosch.mome.cdl.sdk.content;

public final class R {
  public static final class color {
    public static final int dtc_error_high=0x7f0d0045;
    public static final int dtc_error_low=0x7f0d0046;
    public static final int dtc_error_medium=0x7f0d0047;
  }
  public static final class drawable {
    public static final int connected32x32=0x7f0200ac;
    public static final int disconnected32x32=0x7f0200b8;
    public static final int ic_launcher=0x7f0200dd;
  }
  public static final class string {
    public static final int library_dtc_missing_description=0x7f07036d;
    public static final int library_text_service_ready=0x7f070385;
    public static final int library_text_service_searching=0x7f070386;
  }
}
