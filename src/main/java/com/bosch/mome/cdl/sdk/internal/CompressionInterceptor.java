/*
 * OkHttp interceptor that swaps a request's body for a gzip-compressing wrapper before passing the
 * request down the chain. intercept decides whether to compress, and bodyMapper builds the
 * replacement body. WrappedRequestBody then compresses either while writing or once into a cached
 * buffer, depending on chunked.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.GzipSink;
import okio.Okio;

/**
 * Gzips request bodies and names the encoding in the given header (Content-Encoding or
 * Transfer-Encoding). A request that has no body, or already names an encoding, goes out as it
 * is. With transfer encoding (chunked) the body is streamed and its length is unknown; with
 * content encoding it is compressed up front so that its length is known.
 */
public class CompressionInterceptor implements Interceptor {

    final String headerName;
    final boolean chunked;
    private final BodyMapper bodyMapper;

    public CompressionInterceptor(String headerName, boolean chunked) {
        this.headerName = headerName;
        this.chunked = chunked;
        this.bodyMapper = RequestBodyMapper.create(this);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        final Request original = chain.request();
        // A header that is present, whatever its value, marks the request as already encoded, so a
        // body is never compressed twice.
        if (original.body() == null || original.header(headerName) != null) {
            return chain.proceed(original);
        }
        // header replaces any existing value and the method is kept, so only the body and this one
        // header differ from the original.
        final Request compressed = original.newBuilder()
                .header(headerName, "gzip")
                .method(original.method(), bodyMapper.map(original))
                .build();
        return chain.proceed(compressed);
    }

    /**
     * Gives the body a request is sent with.
     */
    interface BodyMapper {
        RequestBody map(Request request);
    }

    /**
     * The original body, gzipped as it is written.
     */
    static final class WrappedRequestBody extends RequestBody {
        private final CompressionInterceptor interceptor;
        private final RequestBody original;
        private Buffer compressed;

        WrappedRequestBody(CompressionInterceptor interceptor, RequestBody original) {
            this.interceptor = interceptor;
            this.original = original;
        }

        @Override
        public MediaType contentType() {
            return original.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            // -1 tells OkHttp the length is unknown. Otherwise the length is that of the
            // compressed bytes, which makes the compression happen here if writeTo has not run
            // yet.
            return interceptor.chunked ? -1 : compressed().size();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            if (interceptor.chunked) {
                final BufferedSink gzipSink = Okio.buffer(new GzipSink(sink));
                original.writeTo(gzipSink);
                // Closing the gzip sink writes the gzip trailer. In this mode every call
                // compresses the original body afresh.
                gzipSink.close();
            } else {
                // Writing consumes the source buffer, so a clone is written and the cached bytes
                // stay available for contentLength and any later write.
                sink.write(compressed().clone(), compressed().size());
            }
        }

        private Buffer compressed() throws IOException {
            // Built on first use and kept, so contentLength and writeTo compress the body only
            // once.
            if (compressed == null) {
                final Buffer buffer = new Buffer();
                final BufferedSink gzipSink = Okio.buffer(new GzipSink(buffer));
                original.writeTo(gzipSink);
                gzipSink.close();
                compressed = buffer;
            }
            return compressed;
        }
    }
}
