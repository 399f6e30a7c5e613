/*
 * Stand-in for the afinal library (net.tsz.afinal), which no registry serves: the handle of one
 * running download, which stop() ends. A stopped download reports nothing more.
 */
package net.tsz.afinal.http;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpHandler<T> implements Runnable {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String url;
    private final File target;
    private final AjaxCallBack<File> callBack;
    private volatile boolean stopped;

    public HttpHandler(String url, String target, AjaxCallBack<File> callBack) {
        this.url = url;
        this.target = new File(target);
        this.callBack = callBack;
    }

    public void stop() {
        stopped = true;
    }

    @Override
    public void run() {
        post(new Runnable() {
            public void run() {
                callBack.onStart();
            }
        });
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            final int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                failure(new IOException("HTTP " + code), code, conn.getResponseMessage());
                return;
            }
            final long count = conn.getContentLengthLong();
            if (target.getParentFile() != null) {
                target.getParentFile().mkdirs();
            }
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(target);
            try {
                byte[] buffer = new byte[8192];
                long current = 0;
                long reported = -1;
                int n;
                while (!stopped && (n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    current += n;
                    // progress goes out once per percent, so a large file does not flood the UI
                    if (count > 0 && current * 100 / count != reported) {
                        reported = current * 100 / count;
                        final long now = current;
                        post(new Runnable() {
                            public void run() {
                                callBack.onLoading(count, now);
                            }
                        });
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            post(new Runnable() {
                public void run() {
                    callBack.onSuccess(target);
                }
            });
        } catch (IOException e) {
            failure(e, 0, String.valueOf(e.getMessage()));
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private void failure(final Throwable t, final int errorNo, final String strMsg) {
        post(new Runnable() {
            public void run() {
                callBack.onFailure(t, errorNo, strMsg);
            }
        });
    }

    private void post(final Runnable r) {
        MAIN.post(new Runnable() {
            public void run() {
                if (!stopped) {
                    r.run();
                }
            }
        });
    }
}
