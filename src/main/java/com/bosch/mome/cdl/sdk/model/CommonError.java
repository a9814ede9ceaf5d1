/*
 * Turns a Retrofit HttpException into a CommonError that holds the HTTP status, plus the reason,
 * message and cause read from the JSON error body. parseError never returns null. If there is no
 * error body, or reading or parsing it fails, the result carries only the status code.
 */
package com.bosch.mome.cdl.sdk.model;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.internal.Primitives;

import java.io.StringReader;

import retrofit2.adapter.rxjava.HttpException;

import timber.log.Timber;

public class CommonError {

    private static final Gson GSON = new Gson();

    @Expose
    private int status;
    @Expose
    private String reason;
    @Expose
    private String message;
    @Expose
    private String cause;

    public static CommonError parseError(HttpException error) {
        if (error != null && error.response() != null && error.response().errorBody() != null) {
            try {

                String bodyString = error.response().errorBody().string();

                // map OAuth-style error keys onto this class's fields
                bodyString = bodyString.replace("\"error_description\"", "\"message\"");
                // These replacements let Gson fill reason and message from bodies shaped like
                // {"error":"x","error_description":"y"}.
                bodyString = bodyString.replace("\"error\"", "\"reason\"");

                // Gson returns null for an empty body, so the null check below is still needed.
                Object parsed = bodyString == null ? null : GSON.fromJson(new StringReader(bodyString), CommonError.class);
                CommonError commonError = Primitives.wrap(CommonError.class).cast(parsed);

                if (commonError == null) {
                    commonError = new CommonError();
                }

                // The status always comes from the HTTP response code and overrides any "status"
                // in the body.
                commonError.status = error.code();
                return commonError;
            } catch (Exception e) {
                // A body that can't be read or holds malformed JSON is logged at debug level and
                // reduced to the status code alone.
                Timber.d(e, "CommonError");
                CommonError commonError = new CommonError();
                commonError.status = error.code();
                return commonError;
            }
        } else {
            if (error != null) {
                CommonError commonError = new CommonError();
                commonError.status = error.code();
                return commonError;
            } else {
                // With a null error, status stays 0 and every string field stays null.
                return new CommonError();
            }
        }
    }

    public int getStatus() {
        return status;
    }

    public String getReason() {
        // Unlike the other getters, this one turns a null reason into "".
        return reason == null ? "" : reason;
    }

    public String getMessage() {
        return message;
    }

    public String getCause() {
        return cause;
    }
}
