package com.nordetix.livewp.data;

import android.content.Context;

/**
 * One sprite of a MoveBitmapProgram or MoveGifProgram: its anchor rectangle, texture, offset,
 * sway and rotation, with the same model as the balls' BallControlData.
 */
public class PicMoveData extends BallControlData {

    /** Width and height are px of a 1080 px wide screen; rectType is a BallControlData.RectType. */
    public PicMoveData(Context context, int width, int height, int rectType) {
        super(context, width, height, rectType);
    }
}
