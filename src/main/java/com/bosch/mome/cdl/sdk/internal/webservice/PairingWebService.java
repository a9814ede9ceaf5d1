/*
 * Obtains pairing certificates for an app and a dongle. Version 1 either sends identifiers as
 * query parameters alongside a request body or fetches an already issued certificate by the two
 * MAC addresses. Version 3 sends the dongle and phone details as a form.
 */
package com.bosch.mome.cdl.sdk.internal.webservice;

import com.bosch.mome.cdl.sdk.model.dongle.NewPairingCertificateRequest;
import com.bosch.mome.cdl.sdk.model.dongle.PairingCertificate;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface PairingWebService {

    /**
     * Every identifier, including passkey and public key, is appended to the URL as a query
     * parameter; null values are omitted.
     */
    @POST("v1/pairing/certificate")
    Observable<PairingCertificate> callNewPairingCertificate(@Query("appMac") String appMac,
                                                             @Query("dongleCertificate") String dongleCertificate,
                                                             @Query("dongleMac") String dongleMac,
                                                             @Query("pairingPasskey") String pairingPasskey,
                                                             @Query("publicKey") String publicKey,
                                                             @Body NewPairingCertificateRequest newPairingCertificateRequest);

    @POST("v3/pairing/certificates")
    @FormUrlEncoded
    Observable<PairingCertificate> callNewPairingCertificateV3(@Field("dongle_signature") String dongleSignature,
                                                               @Field("dongle_nonce") String dongleNonce,
                                                               @Field("dongle_publickey") String dongelPublicKey,
                                                               @Field("dongle_mac") String dongleMac,
                                                               @Field("dongle_pin") String donglePin,
                                                               @Field("dongle_serial_number") String dongleSerialNumber,
                                                               @Field("app_publickey") String appPublicKey,
                                                               @Field("phone_os_version") String phoneOsVersion,
                                                               @Field("phone_model") String phoneModel);

    /**
     * A GET on the same path as callNewPairingCertificate, keyed only by the app and dongle MAC
     * addresses.
     */
    @GET("v1/pairing/certificate")
    Observable<PairingCertificate> callCachedPairingCertificate(@Query("appMac") String appMac,
                                                                @Query("dongleMac") String dongleMac);

}
