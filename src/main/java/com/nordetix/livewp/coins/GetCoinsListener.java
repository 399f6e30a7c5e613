package com.nordetix.livewp.coins;

/**
 * Told when coins are won and when the unlock-with-ad dialog is tapped.
 */
public interface GetCoinsListener {

    /**
     * credits won; type says how: 1 a rewarded video, 2 the "get more" ad dialog, 3 the first share
     * (ShareAndDownLoad.TYPE_SHARE). The listener adds them to the balance.
     */
    void onCoinsGeted(int credits, int type);

    /** The unlock-with-ad dialog was tapped. */
    void onDialogClicked();
}
