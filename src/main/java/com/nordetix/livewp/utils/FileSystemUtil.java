/*
 * Reports whether external storage is mounted with read and write access.
 */
package com.nordetix.livewp.utils;

import android.os.Environment;

public class FileSystemUtil {

    public static boolean isExternalStorageMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
