/*
 * Implements CompressionInterceptor.BodyMapper by wrapping each request's body in a
 * CompressionInterceptor.WrappedRequestBody tied to the interceptor given to create. Mappers are
 * obtained only through create. map reads nothing but the request body, so a null body is handed
 * to the wrapper as is.
 */
package com.bosch.mome.cdl.sdk.internal;

import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Maps a {@link Request} to a {@link RequestBody} that wraps the original body of the request.
 */
final class RequestBodyMapper implements CompressionInterceptor.BodyMapper {
    private final CompressionInterceptor compressionInterceptor;

    @Override
    public final RequestBody map(Request request) {
        CompressionInterceptor compressionInterceptor = this.compressionInterceptor;
        RequestBody original = request.body();
        return new CompressionInterceptor.WrappedRequestBody(compressionInterceptor, original);
    }

    private RequestBodyMapper(CompressionInterceptor compressionInterceptor) {
        this.compressionInterceptor = compressionInterceptor;
    }

    public static RequestBodyMapper create(CompressionInterceptor compressionInterceptor) {
        return new RequestBodyMapper(compressionInterceptor);
    }
}
