package com.nordetix.livewp.coins;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShareAndDownLoadTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void firstGrantComesOnceThenEarnAndReduceKeepTheBalance() {
        ShareAndDownLoad coins = ShareAndDownLoad.buildInstance(context);
        coins.addFirst();
        assertEquals(50, coins.getCurrentPoints());
        coins.reducePoints(50);
        coins.earnPoints(25);
        ShareAndDownLoad.buildInstance(context).addFirst();
        assertEquals(25, ShareAndDownLoad.buildInstance(context).getCurrentPoints());
    }

    @Test
    public void firstShareBonusGoesToTheListenerOnlyOnce() {
        final ShareAndDownLoad coins = ShareAndDownLoad.buildInstance(context);
        final int[] calls = new int[1];
        GetCoinsListener listener = new GetCoinsListener() {
            @Override
            public void onCoinsGeted(int credits, int type) {
                // as MainActivity does
                calls[0]++;
                coins.earnPoints(credits);
            }

            @Override
            public void onDialogClicked() {
            }
        };
        ShareAndDownLoad.initCredits(context, listener, null).getCountsOnlyFirst();
        ShareAndDownLoad.initCredits(context, listener, null).getCountsOnlyFirst();
        assertEquals(1, calls[0]);
        assertEquals(50 + ShareAndDownLoad.SHARE_COINS, coins.getCurrentPoints());
    }
}
