package com.nordetix.livewp.utils.op;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.nordetix.livewp.Constant;
import com.nordetix.livewp.utils.LogUtil;
import com.nordetix.livewp.utils.ScaleBitmap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads a wallpaper package. A package is a folder: the main config {@link #CONFIG_NAME}
 * ({"programConfigList":[{"programType":..,"filename":..}]}), one JSON per program, and the images
 * and models those name, all at the folder's root. A downloaded wallpaper lives in
 * Constant.ZIP_CACHE_DIR/&lt;name&gt;/, a bundled one in the app's assets under &lt;name&gt;/.
 * The isEncrypt flags are always false here; packages are plain files.
 */
public class ConfigUtil {

    /** File name of a package's main config. */
    public static final String CONFIG_NAME = "config.json";

    public static String getConfig(Context context, String wpName, boolean isDownload, boolean isEncrypt) {
        return getProgramJson(context, wpName, CONFIG_NAME, isDownload, isEncrypt);
    }

    /** The text of a file of the package, or null when it is missing. */
    public static String getProgramJson(Context context, String wpName, String fileName, boolean isDownload,
            boolean isEncrypt) {
        byte[] data = readFile(context, wpName, fileName, isDownload);
        return data == null ? null : new String(data, StandardCharsets.UTF_8);
    }

    /** Opens a file of the package: from the download folder, or from the assets when bundled. */
    public static InputStream openFile(Context context, String wpName, String fileName, boolean isDownload)
            throws IOException {
        if (isDownload) {
            return new FileInputStream(new File(new File(Constant.ZIP_CACHE_DIR, wpName), fileName));
        }
        return context.getAssets().open(wpName + "/" + fileName);
    }

    /** The bytes of a file of the package, or null when it is missing or no name is given. */
    public static byte[] readFile(Context context, String wpName, String fileName, boolean isDownload) {
        if (TextUtils.isEmpty(wpName) || TextUtils.isEmpty(fileName)) {
            return null;
        }
        try {
            return readStream(openFile(context, wpName, fileName, isDownload));
        } catch (IOException e) {
            LogUtil.e("no file " + wpName + "/" + fileName);
            return null;
        }
    }

    /** Reads the stream to its end and closes it. */
    public static byte[] readStream(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    public static Bitmap loadBitmap(Context context, String wpName, String name, boolean isDownload) {
        return loadBitmap(context, wpName, name, 0, isDownload);
    }

    /**
     * An image named by a wallpaper: an absolute path (edited images), a file of the package, or
     * a drawable of that name. reqWidth 0 keeps the full size. Null if none is found.
     */
    public static Bitmap loadBitmap(Context context, String wpName, String name, int reqWidth, boolean isDownload) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        if (isImageFile(name)) {
            return ScaleBitmap.decodeFile(name, reqWidth);
        }
        byte[] data = readFile(context, wpName, name, isDownload);
        if (data != null) {
            return ScaleBitmap.decodeBytes(data, reqWidth);
        }
        return loadDrawable(context, name, reqWidth);
    }

    /** An image by absolute path, or else a drawable of that name. */
    public static Bitmap loadBitmap(Context context, String pathOrName, int reqWidth) {
        if (TextUtils.isEmpty(pathOrName)) {
            return null;
        }
        if (isImageFile(pathOrName)) {
            return ScaleBitmap.decodeFile(pathOrName, reqWidth);
        }
        return loadDrawable(context, pathOrName, reqWidth);
    }

    /** A user-made image: baseDir/subDir/name once saved, or the bundled subDir/name. */
    public static Bitmap loadDiyBitmap(Context context, String baseDir, String subDir, String name,
            boolean isDownload) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        if (isDownload) {
            return loadBitmap(context, new File(new File(baseDir, subDir), name).getAbsolutePath(), 0);
        }
        return loadBitmap(context, subDir, name, 0, false);
    }

    /** Writes the bitmap as dir/fileName (JPEG for .jpg names, else PNG) and returns its path. */
    public static String writeBitmap(Context context, Bitmap bitmap, String dir, String fileName) {
        File folder = new File(dir);
        folder.mkdirs();
        File file = new File(folder, fileName);
        Bitmap.CompressFormat format = fileName.toLowerCase().endsWith(".jpg")
                ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG;
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                bitmap.compress(format, 90, out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            LogUtil.e("writeBitmap " + file + ": " + e);
        }
        return file.getAbsolutePath();
    }

    /** An absolute path of an existing file; a plain name never counts as one. */
    private static boolean isImageFile(String path) {
        File file = new File(path);
        return file.isAbsolute() && file.isFile();
    }

    private static Bitmap loadDrawable(Context context, String name, int reqWidth) {
        if (name.contains("/")) {
            return null;
        }
        int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        return id == 0 ? null : ScaleBitmap.getResourceBitmap(context.getResources(), id, reqWidth);
    }
}
