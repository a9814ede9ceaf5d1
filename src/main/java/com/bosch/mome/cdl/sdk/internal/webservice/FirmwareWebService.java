/*
 * Queries firmware for the dongle: what is available for a pairing, hardware variant and current
 * version, and downloads by content id in encrypted or unencrypted form.
 */
package com.bosch.mome.cdl.sdk.internal.webservice;

import com.bosch.mome.cdl.sdk.model.dongle.Firmware;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface FirmwareWebService {

    /**
     * The encrypted variant sends contentId and pairingId as query parameters, while the
     * unencrypted one puts contentId in the path; a null query value is left out of the URL.
     */
    @GET("v1/dongle/firmware/provide")
    Observable<Firmware> getEncryptedFirmware(@Query("contentId") String contentId,
                                              @Query("pairingId") String pairingId);

    @GET("v1/dongle/firmware/{contentId}")
    Observable<Firmware> getUnencryptedFirmware(@Path("contentId") String contentId);

    @GET("v1/dongle/firmware/available")
    Observable<Firmware> getAvailableFirmware(@Query("pairingId") String pairingId,
                                              @Query("dongleHardwareVariant") String dongleHardwareVariant,
                                              @Query("currentFirmwareVersion") String currentFirmwareVersion);

}
