package com.nordetix.livewp.data;

import android.content.Context;

/**
 * Makes the moving models of an ObjControlProgram from an ObjControlAttr, as MoveControlDataArray
 * does for sprites (ObjControlAttr carries the same moveControlData).
 */
public class ObjControlDataArray extends MoveControlDataArray {

    public ObjControlDataArray(Context context) {
        super(context);
    }
}
