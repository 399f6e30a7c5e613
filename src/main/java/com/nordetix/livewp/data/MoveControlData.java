package com.nordetix.livewp.data;

import android.content.Context;

/**
 * One sprite of a MoveControlProgram (or model of an ObjControlProgram), made by
 * MoveControlDataArray: the same model as the balls' BallControlData.
 */
public class MoveControlData extends BallControlData {

    public MoveControlData(Context context, int width, int height, int rectType) {
        super(context, width, height, rectType);
    }
}
