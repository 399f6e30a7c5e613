package com.nordetix.livewp.coins;

/**
 * Would be told about an interstitial shown for coins. RcAd keeps a field of this type and
 * ShareAndDownLoad.initCredits takes one, but no code calls it: it has no members.
 */
public interface InterstitialListener {
}
