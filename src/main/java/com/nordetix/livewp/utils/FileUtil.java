/*
 * Helpers for wallpaper folders on disk: checking that one holds files, deleting a tree, writing
 * text to a file.
 */
package com.nordetix.livewp.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtil {

    /** Whether the unzipped wallpaper folder is on disk and holds files. */
    public static boolean isWallpaperDownload(String dir) {
        if (dir == null) {
            return false;
        }
        // list() gives null when dir is not a readable folder, which counts as not downloaded.
        String[] files = new File(dir).list();
        return files != null && files.length > 0;
    }

    /** Deletes a file, or a folder with all it holds. */
    public static void deleteFile(String path) {
        if (path != null) {
            delete(new File(path));
        }
    }

    private static void delete(File file) {
        // Children go first, as a folder that is not empty can't be deleted; a plain file has no
        // list.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    public static void writeSdcardFile(String path, String content) throws IOException {
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        // The file is overwritten, not appended to; the finally block closes it even if the write
        // throws.
        FileOutputStream out = new FileOutputStream(file);
        try {
            out.write(content.getBytes("UTF-8"));
        } finally {
            out.close();
        }
    }
}
