package com.nordetix.livewp.bean;

/**
 * What ZipUtils reports of a wallpaper zip download, on the main thread.
 */
public interface DownloadCallback {

    void onStart();

    /** count is the zip's whole length in bytes, current what has arrived. */
    void onLoading(long count, long current);

    /** The zip is on disk and its md5 matches; the unzip result goes to the unzip handler. */
    void onSuccess();

    void onFailure(Throwable t, int errorNo, String strMsg);
}
