// Stand-in for the Smaato SDK's InterstitialAdListener (com.smaato.soma.interstitial), which no
// registry serves.
package com.smaato.soma.interstitial;

public interface InterstitialAdListener {

    void onReadyToShow();

    void onWillShow();

    void onWillOpenLandingPage();

    void onWillClose();

    void onFailedToLoadAd();
}
