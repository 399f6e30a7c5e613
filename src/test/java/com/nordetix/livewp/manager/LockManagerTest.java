package com.nordetix.livewp.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LockManagerTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void lockStateIsKeptPerWallpaper() {
        assertFalse(LockManager.getLockState(context, "sky"));
        LockManager.setLockState(context, "sky", true);
        assertTrue(LockManager.getLockState(context, "sky"));
        assertFalse(LockManager.getLockState(context, "sea"));
    }

    @Test
    public void scoreStartsAtFiftyAndIsKept() {
        assertEquals(50, LockManager.getScoreValue(context));
        LockManager.setScoreValue(context, 75);
        assertEquals(75, LockManager.getScoreValue(context));
    }
}
