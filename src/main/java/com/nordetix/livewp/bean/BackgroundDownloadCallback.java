package com.nordetix.livewp.bean;

/**
 * The user's answer to the offer to download new wallpapers in the background.
 */
public interface BackgroundDownloadCallback {

    void onBackgroundDownload();

    void onCancle();
}
