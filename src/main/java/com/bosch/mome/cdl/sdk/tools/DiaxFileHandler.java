package com.bosch.mome.cdl.sdk.tools;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipInputStream;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.ByteString;
import okio.GzipSource;
import okio.Okio;
import okio.Sink;
import okio.Source;

import rx.Observable;
import rx.Subscriber;

import timber.log.Timber;

public class DiaxFileHandler {

    /**
     * Copies every byte of fileToCopy in a single writeAll. Closing the buffered sink flushes it,
     * so without close() the output could be incomplete.
     */
    public static void copyFile(File fileToCopy, File destinationDir) throws IOException {
        Source source = Okio.source(fileToCopy);
        BufferedSink sink = Okio.buffer(Okio.sink(destinationDir));
        sink.writeAll(source);
        sink.close();
    }

    /**
     * Unzips a zip or gzip compressed body into a file.
     * Throws exception if something failed during unzipping or file itself is zero size.
     *
     * @param zippedResponseBody response body from api is given in ByteArray
     * @param outputFilePath     path to location where output file should be saved
     * @param filename           name of the output file
     * @return file at location provided by outputFilePath
     * @throws IOException exception throw when unzipping failed or file is zero size
     */
    public static File unzipFile(byte[] zippedResponseBody, File outputFilePath, String filename) throws IOException {

        // ByteArrayInputStream starts with its mark at offset 0, which lets the gzip branch below
        // rewind to the first byte.
        InputStream responseBodyByteStream = new ByteArrayInputStream(zippedResponseBody);

        ZipInputStream zipFileInputStream = new ZipInputStream(responseBodyByteStream);
        Source unzippedStream;

        // Not a zip archive, treat the body as gzip
        if (zipFileInputStream.getNextEntry() == null) {
            // Probing for a zip entry has already consumed bytes, so the stream is rewound before
            // gzip decoding reads its header.
            responseBodyByteStream.reset();
            unzippedStream = new GzipSource(Okio.source(responseBodyByteStream));
        } else {
            // Only the first zip entry is extracted, because the stream ends at the end of that
            // entry.
            unzippedStream = Okio.source(zipFileInputStream);
        }

        File outputFile = new File(outputFilePath, filename);

        // An existing file with the same name is removed first. A failed delete is only logged and
        // does not stop the unzip.
        if (outputFile.exists()) {
            if (!outputFile.delete()) {
                Timber.w("Improperly deleted file with path: " + outputFilePath + " and name:" + filename);
            }
        }

        BufferedSource bufferedSource = Okio.buffer(unzippedStream);
        try {
            Sink outputSink = Okio.sink(outputFile);
            try {
                bufferedSource.readAll(outputSink);
            } finally {
                outputSink.close();
            }
        } finally {
            bufferedSource.close();
            responseBodyByteStream.close();
            zipFileInputStream.close();
        }

        // An empty result counts as a failure. The file is deleted and an IOException is thrown,
        // so callers never receive a zero-length file.
        if (outputFile.length() == 0) {
            outputFile.delete();
            throw new IOException("Following file's path had zero size: " + outputFile.toString() + ", aborting unzip procedure. ");
        }
        return outputFile;
    }

    /**
     * Returns either external cache folder (if ext. sdcard is available) or internal cache folder
     *
     * @param context app's context needed in order to retrieve caches folder, in case of occurring exception returns files dir
     * @return temp storage path as {@link File}
     */
    public static File getDiaxTempDir(Context context) {
        // The order is external cache, then internal cache when external storage is unavailable
        // (null), and the files dir only if a call throws.
        try {
            final File externalCacheDir = context.getExternalCacheDir();
            return externalCacheDir == null ? context.getCacheDir() : externalCacheDir;
        } catch (final Exception e) {
            Timber.d(e, "Retrieval of cache folder failed!");
            return context.getFilesDir();
        }
    }

    /**
     * Saves the given file content with saveFromBase(..) and emits the saved file.
     *
     * @param base64File       encoded content of the file
     * @param outputFilesPath  folder of the output file
     * @param outputFilesName  name of the output file
     */
    public static Observable<File> convertBaseFile(final String base64File, final String outputFilesPath, final String outputFilesName) {
        // The decode and write run again for every subscriber, and each run rewrites the same
        // file.
        return Observable.create(new Observable.OnSubscribe<File>() {
            @Override
            public void call(Subscriber<? super File> subscriber) {
                try {
                    subscriber.onNext(saveFromBase(base64File, outputFilesPath, outputFilesName));
                } catch (IOException e) {
                    subscriber.onError(e);
                }
                subscriber.onCompleted();
            }
        });
    }

    /**
     * Saves file to the right folder using filename and given content of file
     * in encoded base64.
     * @param base64Content encoded base64 format of file content
     * @param outputFilesPath output file will be saved to this location
     *                        as a file with name {@param outputFilesName}
     * @param outputFilesName name of the outuput file
     * @return  the saved file.
     */
    public static File saveFromBase(String base64Content, String outputFilesPath, String outputFilesName) throws IOException {
        ByteString decoded = ByteString.decodeBase64(base64Content);
        File decodedFile = new File(outputFilesPath, outputFilesName);
        // FileOutputStream truncates any existing file at this path and throws
        // FileNotFoundException if the folder does not exist. The finally block closes it even
        // when writing fails.
        FileOutputStream fileOutputStream = new FileOutputStream(decodedFile);
        try {
            decoded.write(fileOutputStream);
        } finally {
            fileOutputStream.close();
        }
        return decodedFile;
    }
}
