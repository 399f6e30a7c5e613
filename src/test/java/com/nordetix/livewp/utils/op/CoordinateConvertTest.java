/*
 * Checks CoordinateConvert against the Robolectric window size: pixels with the origin at the top
 * left map to GL units centred on the view.
 */
package com.nordetix.livewp.utils.op;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.nordetix.livewp.utils.DensityUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CoordinateConvertTest {

    @Test
    public void windowPixelsMapOntoTheGlView() {
        // No initData call first, as in the wallpaper process.
        Application context = RuntimeEnvironment.getApplication();
        float w = DensityUtil.getWindowWidth(context);
        float h = DensityUtil.getWindowHeigth(context);
        float ratio = w / h;
        assertEquals(ratio, CoordinateConvert.getRatio(), 1e-6);
        // x runs from -ratio at the left edge to ratio at the right, while y is flipped, with 1 at
        // the top.
        assertEquals(-ratio, CoordinateConvert.toGLX(0), 1e-6);
        assertEquals(ratio, CoordinateConvert.toGLX(w), 1e-6);
        assertEquals(1, CoordinateConvert.toGLY(0), 1e-6);
        assertEquals(-1, CoordinateConvert.toGLY(h), 1e-6);
        assertEquals(0, CoordinateConvert.toGLY(h / 2), 1e-6);
        // Sizes take no offset: half the width is ratio units and a quarter of the height is 0.5,
        // because the full height spans 2.
        assertEquals(ratio, CoordinateConvert.toGLWidth(w / 2), 1e-6);
        assertEquals(0.5f, CoordinateConvert.toGLHeight(h / 4), 1e-6);
    }
}
