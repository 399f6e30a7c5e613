package com.nordetix.livewp.coins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.nordetix.livewp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RcAdTest {

    /** A home screen's part of the coins: the balance, earning through the listener. */
    public static class CoinsActivity extends Activity implements GetCoinsListener {
        @Override
        public void onCoinsGeted(int credits, int type) {
            ShareAndDownLoad.buildInstance(this).earnPoints(credits);
        }

        @Override
        public void onDialogClicked() {
        }
    }

    @Test
    public void getMoreDialogOkAddsTwentyFiveThroughTheListener() {
        CoinsActivity activity = Robolectric.buildActivity(CoinsActivity.class).setup().get();
        RcAd.getInstance(activity);
        RcAd.getMoreCoins(activity, activity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("  +25", ((TextView) dialog.findViewById(R.id.tv_ad_coins)).getText().toString());

        dialog.findViewById(R.id.tv_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(75, ShareAndDownLoad.buildInstance(activity).getCurrentPoints());
        assertFalse(dialog.isShowing());
        // no ad fills, so the interstitial the tap asks for only requests one
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
