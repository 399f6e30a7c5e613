package com.nordetix.adlibrary.adManage;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ADManagerTest {

    @Test
    public void showAdWithNothingLoadedOnlyRequests() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ADManager.getInstance().showAD(activity);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(ADManager.getInstance().isLoadedAD(ADConstants.AD_LOCATION_01));
        // a location never registered reads as not loaded
        assertFalse(ADManager.getInstance().isLoadedAD(99));
    }
}
