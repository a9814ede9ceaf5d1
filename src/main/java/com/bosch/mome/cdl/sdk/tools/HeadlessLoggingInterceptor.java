/*
 * Logs each OkHttp call. The request line, headers and body are written before the chain proceeds,
 * and the response line with elapsed time, headers and body are written once it returns. The
 * volatile level decides which parts are written and is read once per call. Every line goes to the
 * Logger together with either Logger.REQUEST or the response's HTTP code. The response body is
 * buffered and a clone of that buffer is read, so the returned response still carries its full
 * body for the caller.
 */
package com.bosch.mome.cdl.sdk.tools;

import java.io.EOFException;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.concurrent.TimeUnit;

import okhttp3.Connection;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.GzipSource;

/**
 * An OkHttp interceptor which logs request and response information.
 */
public final class HeadlessLoggingInterceptor implements Interceptor {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private final Logger logger;
    /**
     * Volatile so that a setLevel call from another thread is seen by later intercept calls.
     */
    private volatile Level level = Level.NONE;

    public HeadlessLoggingInterceptor(Logger logger) {
        this.logger = logger;
    }

    /**
     * Change the level at which this interceptor logs.
     */
    public final void setLevel(Level level) {
        this.level = level;
    }

    @Override public final Response intercept(Chain chain) throws IOException {
        // Copied once so that a concurrent setLevel cannot change the level partway through this
        // call.
        Level level = this.level;

        Request request = chain.request();
        if (level == Level.NONE) {
            return chain.proceed(request);
        }

        // BASIC logs only the request and response lines, HEADERS adds the headers, BODY_ONLY adds
        // the bodies, and ALL adds both.
        boolean logBody = level == Level.ALL || level == Level.BODY_ONLY;
        boolean logHeaders = (level == Level.ALL || level == Level.HEADERS) && (level != Level.BODY_ONLY);

        RequestBody requestBody = request.body();
        boolean hasRequestBody = requestBody != null;

        Connection connection = chain.connection();
        // Without a connection, as in an application interceptor, the protocol is shown as
        // HTTP/1.1.
        Protocol protocol = connection != null ? connection.protocol() : Protocol.HTTP_1_1;
        String message = "--> " + request.method() + ' ' + request.url() + ' ' + protocol(protocol);
        // When headers are not logged, the body size goes on the request line instead; OkHttp
        // reports -1 for an unknown length.
        if (!logHeaders && hasRequestBody) {
            message += " (" + requestBody.contentLength() + "-byte body)";
        }
        logger.log(message, Logger.REQUEST);

        String requestEnd = "--> END " + request.method();
        if (logHeaders) {
            Headers headers = request.headers();
            for (int i = 0, count = headers.size(); i < count; i++) {
                logger.log(headers.name(i) + ": " + headers.value(i), Logger.REQUEST);
            }
        }

        if (logBody && hasRequestBody) {
            Buffer buffer = new Buffer();
            requestBody.writeTo(buffer);

            MediaType contentType = requestBody.contentType();
            if (contentType != null) {
                // Fails on an unsupported charset
                contentType.charset();
            }

            logger.log("", Logger.REQUEST);
            // The request body is always decoded as UTF-8, whatever charset the content type
            // names.
            logger.log(buffer.readUtf8(), Logger.REQUEST);
            buffer.close();

            requestEnd += " (" + requestBody.contentLength() + "-byte body)";
        }
        logger.log(requestEnd, Logger.REQUEST);

        // The elapsed time covers only chain.proceed, that is, the rest of the chain and the
        // network.
        long startNs = System.nanoTime();
        Response response = chain.proceed(request);
        long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs);

        ResponseBody responseBody = response.body();
        message = "<-- " + protocol(response.protocol()) + ' ' + response.code() + ' ' + response.message() + " (" + tookMs + "ms" + (!logHeaders ? ", " + responseBody.contentLength() + "-byte body" : "") + ')';
        // Passing the status code lets the Logger handle response lines by code.
        logger.log(message, response.code());

        String responseEnd = "<-- END HTTP";
        if (logHeaders) {
            Headers headers = response.headers();
            for (int i = 0, count = headers.size(); i < count; i++) {
                logger.log(
                        headers.name(i) + ": " + headers.value(i), response.code());
            }
        }

        if (logBody) {
            Charset charset = UTF_8;
            MediaType contentType = responseBody.contentType();
            if (contentType != null && contentType.charset() != null) {
                charset = contentType.charset();
            }

            // Long.MAX_VALUE makes request() buffer the whole body. For BODY_ONLY with a content
            // type containing "stream", only at least 100 bytes are requested, so the logged part
            // is whatever the buffer holds at that point.
            long body_size = Long.MAX_VALUE;
            if (level == Level.BODY_ONLY && contentType != null && contentType.toString().contains("stream")) {
                body_size = 100;
                logger.log("Truncated stream: ", response.code());
            }
            BufferedSource source = responseBody.source();
            source.request(body_size);
            String contentEncoding = response.headers().get("Content-Encoding");
            BufferedSource bufferedSource;
            // Decompression starts only for the exact, case-sensitive value gzip.
            if ("gzip".equals(contentEncoding != null ? contentEncoding : null)) {
                logger.log("Body was compressed, decompressing it!", response.code());
                // Inflates a clone of the buffered bytes, so the response's own source stays
                // unread; a truncated body that ends early is tolerated below.
                GzipSource gzipSource = new GzipSource(source.buffer().clone());
                Buffer inflated = new Buffer();
                try {
                    inflated.writeAll(gzipSource);
                } catch (EOFException e) {
                    // A truncated body ends early; log what could be inflated.
                }
                bufferedSource = inflated;
            } else {
                bufferedSource = source.buffer().clone();
            }

            // A content length of zero skips the body; an unknown length of -1 still logs what was
            // buffered.
            if (responseBody.contentLength() != 0) {
                logger.log("", response.code());
                logger.log(bufferedSource.readString(charset), response.code());
            }
            bufferedSource.close();

            responseEnd = "<-- END HTTP" + " (" + responseBody.contentLength() + "-byte body)";
        }
        logger.log(responseEnd, response.code());
        return response;
    }

    /**
     * Any protocol other than HTTP/1.0, including HTTP/2, is printed as HTTP/1.1.
     */
    private static String protocol(Protocol protocol) {
        return protocol == Protocol.HTTP_1_0 ? "HTTP/1.0" : "HTTP/1.1";
    }

    public interface Logger {
        /**
         * Passed instead of a status code for lines about the request; -1 cannot clash with a real
         * HTTP status.
         */
        int REQUEST = -1;

        void log(String message, int responseCode);
    }

    /**
     * Controls the level of logging.
     */
    public enum Level {
        /**
         * No logs.
         */
        NONE,
        /**
         * Logs request and response lines.
         */
        BASIC,
        /**
         * Logs request and response lines and their respective headers.
         */
        HEADERS,
        /**
         * Logs request and response lines and their bodies (if present), without headers.
         */
        BODY_ONLY,
        /**
         * Logs request and response lines and their respective headers and bodies (if present).
         */
        ALL
    }
}
