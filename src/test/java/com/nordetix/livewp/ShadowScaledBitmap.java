package com.nordetix.livewp;

import android.graphics.Bitmap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.GraphicsShadowPicker;
import org.robolectric.shadows.ShadowLegacyBitmap;
import org.robolectric.shadows.ShadowNativeBitmap;

/**
 * The host's side of the share screenshot under Robolectric: its legacy bitmaps scale an RGB_565
 * bitmap into 16-bit pixels that its own Canvas cannot draw on (a device's can), so scaled
 * bitmaps are kept in 32-bit pixels here. Native graphics (the start command's screenshot) keep
 * Robolectric's native bitmaps.
 */
@Implements(value = Bitmap.class, shadowPicker = ShadowScaledBitmap.Picker.class)
public class ShadowScaledBitmap extends ShadowLegacyBitmap {

    @Implementation
    protected static Bitmap createScaledBitmap(Bitmap src, int dstWidth, int dstHeight, boolean filter) {
        return ShadowLegacyBitmap.createScaledBitmap(src.copy(Bitmap.Config.ARGB_8888, false), dstWidth,
                dstHeight, filter);
    }

    public static class Picker extends GraphicsShadowPicker<Object> {
        public Picker() {
            super(ShadowScaledBitmap.class, ShadowNativeBitmap.class);
        }
    }
}
