package com.nordetix.livewp.program.edit;

import android.content.Context;
import android.view.MotionEvent;

import com.nordetix.livewp.program.BaseProgram;

/**
 * A program that can take the screen's touches when it is the wallpaper's touch effect.
 */
public abstract class TouchProgram extends BaseProgram {

    /** The last touch position, in view pixels. */
    protected float mPreviousX, mPreviousY;

    protected TouchProgram(Context context, int vertexRawId, int fragmentRawId) {
        super(context, vertexRawId, fragmentRawId);
    }

    public abstract void onTouchEvent(MotionEvent event);

    public abstract boolean isOnTouch(MotionEvent event);
}
