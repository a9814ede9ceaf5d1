/*
 * Builds web portal addresses from the account provider's web service URL, which is read once at
 * construction. The page URLs built on the portal URL also get an Android platform query
 * parameter.
 */
package de.velleren.connected.utils.webview;

import com.bosch.mome.cdl.sdk.api.account.AccountProvider;

import javax.inject.Inject;

public class Endpoint {

    private String webServiceUrl;

    @Inject
    Endpoint(AccountProvider webservice) {
        webServiceUrl = webservice.getWebServiceUrl().toString();
    }

    public static String getCompatCheckUrl() {
        return "https://www.carportal.example/web/car-connect/compatcheck";
    }

    public final String getPortalUrl() {
        String url = webServiceUrl.replace("/services/", "/");
        // Worked example: "/a/services/b" becomes "/a/b", is cut at its last slash to "/a", and
        // then gets "/portal/web/car-connect" appended. A URL with no slash makes lastIndexOf
        // return -1, and substring then throws StringIndexOutOfBoundsException.
        return url.substring(0, url.lastIndexOf("/")) + "/portal/web/car-connect";
    }

    public final String getBenzinpreiseUrl() {
        // Every "cdl/" occurrence is removed from the portal URL before the page path is added.
        return addPlatformParameter(getPortalUrl().replace("cdl/", "") + "/benzinpreise");
    }

    public final String getTermsUrl() {
        return addPlatformParameter(getPortalUrl().replace("cdl/", "") + "/terms-app");
    }

    public static String addPlatformParameter(String url) {
        // Uses "&" when a query string already exists, so "x?a=1" becomes "x?a=1&platform=android"
        // and "x" becomes "x?platform=android".
        String separator = !url.contains("?") ? "?" : "&";
        return url + separator + "platform=android";
    }
}
