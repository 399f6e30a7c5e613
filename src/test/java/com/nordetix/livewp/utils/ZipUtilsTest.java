/*
 * Serves an in-memory zip from a local HttpServer and runs ZipUtils.downloadZipFile against it,
 * recording DownloadCallback events and unzip handler messages. With the correct MD5, the zip must
 * download and unzip into a folder named after it, and exactly one UNZIP_SUCCESS message must
 * arrive. With a wrong digest, it must fail without unzipping and leave no files behind. The
 * download helper polls and drains the main looper, because callbacks and messages are delivered
 * through it.
 */
package com.nordetix.livewp.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.nordetix.livewp.Constant;
import com.nordetix.livewp.bean.DownloadCallback;
import com.sun.net.httpserver.HttpServer;

import net.tsz.afinal.FinalHttp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ZipUtilsTest {

    private HttpServer server;
    /**
     * Built in startServer; the server sends these exact bytes, and the MD5 test hashes them.
     */
    private byte[] zip;
    /**
     * Callback events in arrival order, such as "start", "loading current/count", "success" and
     * "failure msg".
     */
    private final List<String> events = new ArrayList<String>();
    private final List<Integer> messages = new ArrayList<Integer>();

    private final Handler unzipHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            messages.add(msg.what);
        }
    };

    private final DownloadCallback callback = new DownloadCallback() {
        public void onStart() {
            events.add("start");
        }

        public void onLoading(long count, long current) {
            events.add("loading " + current + "/" + count);
        }

        public void onSuccess() {
            events.add("success");
        }

        public void onFailure(Throwable t, int errorNo, String strMsg) {
            events.add("failure " + strMsg);
        }
    };

    @Before
    public void startServer() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream out = new ZipOutputStream(bytes);
        out.putNextEntry(new ZipEntry("config.json"));
        out.write("{\"programConfigList\":[]}".getBytes("UTF-8"));
        out.putNextEntry(new ZipEntry("bg.png"));
        // 3000 zero bytes give bg.png a known length to check after unzipping.
        out.write(new byte[3000]);
        out.close();
        zip = bytes.toByteArray();
        // Port 0 lets the system pick a free port, which download reads back through getAddress.
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/cube_sky.zip", exchange -> {
            exchange.sendResponseHeaders(200, zip.length);
            try (OutputStream body = exchange.getResponseBody()) {
                body.write(zip);
            }
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private void download(String md5, String doneEvent) throws Exception {
        String url = "http://localhost:" + server.getAddress().getPort() + "/cube_sky.zip";
        ZipUtils.downloadZipFile(new FinalHttp(), md5, url, Constant.ZIP_CACHE_DIR + "/cube_sky.zip",
                unzipHandler, callback);
        // Polls up to 1000 times at 10 ms. For "success" it also waits for an unzip message, which
        // can come after the callback; for a failure the event alone ends the wait.
        for (int i = 0; i < 1000 && !(events.contains(doneEvent) && (!doneEvent.equals("success") || !messages.isEmpty())); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void zipIsCheckedAndUnzipped() throws Exception {
        StringBuilder md5 = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(zip)) {
            // The expected digest is the zip's MD5 written as 32 uppercase hex digits.
            md5.append(String.format("%02X", b));
        }
        download(md5.toString(), "success");

        assertEquals("start", events.get(0));
        // The last progress event reports the full length as both current and count, just before
        // success.
        assertEquals("loading " + zip.length + "/" + zip.length, events.get(events.size() - 2));
        assertEquals("success", events.get(events.size() - 1));
        assertEquals(List.of(ZipUtils.UNZIP_SUCCESS), messages);
        File dir = new File(Constant.ZIP_CACHE_DIR, "cube_sky");
        assertEquals("{\"programConfigList\":[]}", new String(Files.readAllBytes(new File(dir, "config.json").toPath()), "UTF-8"));
        assertEquals(3000, new File(dir, "bg.png").length());
        assertTrue(FileUtil.isWallpaperDownload(dir.getAbsolutePath()));
    }

    @Test
    public void md5MismatchFailsWithoutUnzip() throws Exception {
        download("0123456789abcdef0123456789abcdef", "failure md5 mismatch");

        assertEquals("failure md5 mismatch", events.get(events.size() - 1));
        assertFalse(events.contains("success"));
        // A short extra wait and a looper drain let any late unzip message show up before checking
        // that none came.
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(messages.isEmpty());
        // The failed download's zip file must be removed, and its folder must not count as a
        // downloaded wallpaper.
        assertFalse(new File(Constant.ZIP_CACHE_DIR, "cube_sky.zip").exists());
        assertFalse(FileUtil.isWallpaperDownload(Constant.ZIP_CACHE_DIR + "/cube_sky"));
    }
}
