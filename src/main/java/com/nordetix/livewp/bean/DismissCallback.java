package com.nordetix.livewp.bean;

/**
 * Told when the user closes the download dialog.
 */
public interface DismissCallback {

    void onClose();
}
