package com.nordetix.livewp.utils;

import android.os.Handler;
import android.os.Looper;

import com.nordetix.livewp.bean.DownloadCallback;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.HttpHandler;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Downloads a wallpaper zip, checks its md5 and unzips it next to it.
 */
public class ZipUtils {

    /** Sent to the unzip handler when the zip's files are in place. */
    public static final int UNZIP_SUCCESS = 4353;
    /** Sent to the unzip handler when the zip could not be unzipped. */
    public static final int UNZIP_FAILED = 4354;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * Downloads url to zipTargetPath (".../<name>.zip"). cb hears of the start, the progress and,
     * on the main thread, either a failure (the download failed, or the file's md5 is not md5; the
     * file is then deleted) or success. After success the zip is unzipped off the UI thread into
     * ".../<name>/" and unzipHandler gets UNZIP_SUCCESS or UNZIP_FAILED.
     */
    public static HttpHandler downloadZipFile(FinalHttp http, final String md5, String url,
                                              final String zipTargetPath, final Handler unzipHandler,
                                              final DownloadCallback cb) {
        return http.download(url, zipTargetPath, new AjaxCallBack<File>() {
            @Override
            public void onStart() {
                cb.onStart();
            }

            @Override
            public void onLoading(long count, long current) {
                cb.onLoading(count, current);
            }

            @Override
            public void onSuccess(final File file) {
                ZipThreadPool.getInstance().addTask(new Runnable() {
                    @Override
                    public void run() {
                        String fileMd5 = getFileMd5(file);
                        if (fileMd5 == null || !fileMd5.equalsIgnoreCase(md5)) {
                            file.delete();
                            MAIN.post(new Runnable() {
                                public void run() {
                                    cb.onFailure(new IOException("md5 mismatch"), 0, "md5 mismatch");
                                }
                            });
                            return;
                        }
                        MAIN.post(new Runnable() {
                            public void run() {
                                cb.onSuccess();
                            }
                        });
                        File dir = new File(zipTargetPath.substring(0, zipTargetPath.lastIndexOf('.')));
                        try {
                            unZip(file, dir);
                            unzipHandler.sendEmptyMessage(UNZIP_SUCCESS);
                        } catch (IOException e) {
                            LogUtil.e("unzip " + file + ": " + e);
                            FileUtil.deleteFile(dir.getAbsolutePath());
                            unzipHandler.sendEmptyMessage(UNZIP_FAILED);
                        }
                    }
                });
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                cb.onFailure(t, errorNo, strMsg);
            }
        });
    }

    /** Writes every entry of the zip under dir. */
    private static void unZip(File zip, File dir) throws IOException {
        ZipInputStream in = new ZipInputStream(new FileInputStream(zip));
        try {
            byte[] buffer = new byte[8192];
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                File out = new File(dir, entry.getName());
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                out.getParentFile().mkdirs();
                OutputStream os = new FileOutputStream(out);
                try {
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        os.write(buffer, 0, n);
                    }
                } finally {
                    os.close();
                }
            }
        } finally {
            in.close();
        }
    }

    /** The file's md5 in lower-case hex, or null if it cannot be read. */
    private static String getFileMd5(File file) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            InputStream in = new FileInputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    digest.update(buffer, 0, n);
                }
            } finally {
                in.close();
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (IOException | NoSuchAlgorithmException e) {
            return null;
        }
    }
}
