package com.nordetix.livewp.coins;

import android.content.Context;

import com.nordetix.livewp.manager.LockManager;
import com.nordetix.livewp.utils.SharePrefUtil;

/**
 * The coin balance, kept in the prefs under Constant.SCOREVALUE through LockManager (an unset
 * balance reads 50). Every instance works on the same stored balance; one made by initCredits also
 * hands the first-share bonus to its listener.
 */
public class ShareAndDownLoad {

    /** Coins for the first share. */
    private static final int SHARE_COINS = 25;
    /** The GetCoinsListener type of the first-share bonus. */
    private static final int TYPE_SHARE = 3;
    private static final String FIRST_GRANT = "coins_first_grant";
    private static final String FIRST_SHARE = "coins_first_share";

    private final Context context;
    private final GetCoinsListener listener;

    private ShareAndDownLoad(Context context, GetCoinsListener listener) {
        this.context = context.getApplicationContext();
        this.listener = listener;
    }

    public static ShareAndDownLoad buildInstance(Context context) {
        return new ShareAndDownLoad(context, null);
    }

    /**
     * An instance whose first-share bonus goes to listener. No interstitial is shown for coins here,
     * so interstitialListener is not used (callers pass null).
     */
    public static ShareAndDownLoad initCredits(Context context, GetCoinsListener listener,
                                               InterstitialListener interstitialListener) {
        return new ShareAndDownLoad(context, listener);
    }

    /**
     * The first run's grant: the starting balance (50) is written once, so from then on only earning
     * and spending change it. Later runs grant nothing.
     */
    public void addFirst() {
        if (!SharePrefUtil.getBoolean(context, FIRST_GRANT)) {
            SharePrefUtil.setBoolean(context, FIRST_GRANT, true);
            LockManager.setScoreValue(context, getCurrentPoints());
        }
    }

    public int getCurrentPoints() {
        return LockManager.getScoreValue(context);
    }

    public void earnPoints(int points) {
        LockManager.setScoreValue(context, getCurrentPoints() + points);
    }

    public void reducePoints(int points) {
        LockManager.setScoreValue(context, getCurrentPoints() - points);
    }

    /**
     * The bonus for the first share, given only once: handed to the listener of an initCredits
     * instance, which adds it to the balance.
     */
    public void getCountsOnlyFirst() {
        if (SharePrefUtil.getBoolean(context, FIRST_SHARE)) {
            return;
        }
        SharePrefUtil.setBoolean(context, FIRST_SHARE, true);
        listener.onCoinsGeted(SHARE_COINS, TYPE_SHARE);
    }
}
