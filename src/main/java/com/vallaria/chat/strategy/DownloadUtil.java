/*
 * Fetches a URL with one shared OkHttp client and streams the body into a file, reporting through
 * OnDownloadListener. get() creates the single instance on first use. download() runs the request,
 * checks the status, makes the parent folders and copies in 8 KB chunks. It then calls either
 * onDownloadFailed or onDownloadSuccess, never both. Progress calls happen only when the server
 * gives a length.
 */
package com.vallaria.chat.strategy;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads a URL to a file over OkHttp, on the calling thread (callers run it on their executor),
 * and tells the listener the progress and the outcome.
 */
public class DownloadUtil {

    /**
     * volatile lets the double-checked get() hand other threads only a fully built instance.
     */
    private static volatile DownloadUtil mInstance;

    /**
     * All downloads share this client and its connection pool. The read timeout caps each wait
     * between reads, not the whole download.
     */
    private final OkHttpClient okHttpClient = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    private DownloadUtil() {
    }

    public static DownloadUtil get() {
        if (mInstance == null) {
            // The second null check under the lock stops two threads that both saw null from
            // building two instances.
            synchronized (DownloadUtil.class) {
                if (mInstance == null) {
                    mInstance = new DownloadUtil();
                }
            }
        }
        return mInstance;
    }

    /**
     * Writes the body of url to destPath (its folders are made), replacing the file; progress is
     * in percent when the length is known.
     */
    public void download(String url, String destPath, OnDownloadListener listener) {
        File file = new File(destPath);
        try {
            Request request = new Request.Builder().url(url).build();
            // try-with-resources closes the response even when the status check below throws.
            try (Response response = okHttpClient.newCall(request).execute()) {
                ResponseBody body = response.body();
                // An HTTP error or a missing body is thrown as an IOException, so it reaches
                // onDownloadFailed like a network error.
                if (!response.isSuccessful() || body == null) {
                    throw new IOException("HTTP " + response.code() + " for " + url);
                }
                File parent = file.getParentFile();
                if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
                    throw new IOException("cannot make " + parent);
                }
                // contentLength is -1 when unknown, and then no progress is sent. For example,
                // 4096 of 8192 bytes gives 4096 * 100 / 8192 = 50; the long maths avoids int
                // overflow.
                long total = body.contentLength();
                long done = 0;
                byte[] buffer = new byte[8192];
                // FileOutputStream truncates any existing file at destPath before writing.
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                        done += n;
                        if (total > 0) {
                            listener.onDownloading((int) (done * 100 / total));
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any exception lands here, including one thrown by the listener's onDownloading. The
            // return keeps onDownloadSuccess from following.
            listener.onDownloadFailed(e);
            return;
        }
        // This is reached only after both streams are closed, so the file is fully written.
        listener.onDownloadSuccess(file);
    }

    public interface OnDownloadListener {

        void onDownloadSuccess(File file);

        void onDownloading(int progress);

        void onDownloadFailed(Exception e);
    }
}
