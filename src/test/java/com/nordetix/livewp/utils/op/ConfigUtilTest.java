/*
 * Checks ConfigUtil's image lookup order: an absolute file path first, then a file in the named
 * wallpaper's package, then a drawable of that name. It also checks reading a wallpaper's config.
 * The boolean flag selects the downloaded location, so the bundled "cube_local" yields null when
 * it is true.
 */
package com.nordetix.livewp.utils.op;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;

import com.nordetix.livewp.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConfigUtilTest {

    private final Application context = RuntimeEnvironment.getApplication();

    @Test
    public void imagesResolveByPathThenPackageThenDrawable() {
        String path = ConfigUtil.writeBitmap(context, Bitmap.createBitmap(10, 20, Bitmap.Config.ARGB_8888),
                Constant.BACKUP_IMAGE_CACHE_DIR, "edited.png");
        // The written 10x20 bitmap must load back from its absolute path at its own width.
        assertEquals(10, ConfigUtil.loadBitmap(context, "cube_local", path, false).getWidth());
        assertEquals(128, ConfigUtil.loadBitmap(context, "cube_local", "sun.png", false).getWidth());
        // The same 128-wide package image, loaded with a size of 64, comes back 64 wide.
        assertEquals(64, ConfigUtil.loadBitmap(context, "cube_local", "sun.png", 64, false).getWidth());
        // No package file is named watermark2, so it resolves to a 96-wide drawable, as the
        // two-argument overload also does.
        assertEquals(96, ConfigUtil.loadBitmap(context, "cube_local", "watermark2", false).getWidth());
        assertEquals(96, ConfigUtil.loadBitmap(context, "watermark2", 0).getWidth());
        assertNull(ConfigUtil.loadBitmap(context, "cube_local", "sun.png", true));
        assertNull(ConfigUtil.loadBitmap(context, "cube_local", "nothing.png", false));
        assertTrue(ConfigUtil.getConfig(context, "cube_local", false, false).contains("programConfigList"));
        assertNull(ConfigUtil.getConfig(context, "cube_local", true, false));
    }
}
