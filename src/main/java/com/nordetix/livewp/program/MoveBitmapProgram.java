/*
 * Draws a list of sprites each frame, building one model matrix per sprite on the shared matrix
 * stack and drawing its texture on a unit shape.
 */
package com.nordetix.livewp.program;

import android.content.Context;
import android.graphics.RectF;

import com.nordetix.livewp.data.PicMoveData;
import com.nordetix.livewp.utils.op.CoordinateConvert;
import com.nordetix.livewp.utils.op.OpenGLUtils;

import java.util.ArrayList;

/**
 * Sprites, each with its own texture, anchored at its rectangle, moved by its fixed offset and
 * sway and turned about its centre.
 */
public class MoveBitmapProgram extends DrawBitmapProgram {

    private ArrayList<PicMoveData> drawList = new ArrayList<PicMoveData>();

    public MoveBitmapProgram(Context context) {
        super(context);
        useUnitQuad();
    }

    /**
     * Keeps the caller's list itself, not a copy, so later changes to it show on the next frame.
     */
    public void setDrawList(ArrayList<PicMoveData> drawList) {
        this.drawList = drawList;
    }

    @Override
    public void drawFrame() {
        useProgram();
        for (int i = 0; i < drawList.size(); i++) {
            PicMoveData data = drawList.get(i);
            // Entries with no texture are skipped but stay in the list.
            if (data.getTextureId() == OpenGLUtils.NO_TEXTURE) {
                continue;
            }
            RectF rect = data.getRect();
            matrixData.pushMatrix();
            // Translate, rotate, scale in this order: the shape is sized to the rectangle first,
            // then turned about its centre, then moved to the rectangle's centre plus offset and
            // sway.
            matrixData.translate(CoordinateConvert.toGLX(rect.centerX()) + data.getMoveHorizontal() + data.getTranslateX(),
                    CoordinateConvert.toGLY(rect.centerY()) + data.getMoveVertical() + data.getTranslateY(), 0);
            matrixData.rotate(data.getRotateAngle(data.getRotateType()), 0, 0, 1);
            matrixData.scale(CoordinateConvert.toGLWidth(rect.width()), CoordinateConvert.toGLHeight(rect.height()), 1);
            drawTexture(data.getTextureId());
            matrixData.popMatrix();
        }
    }
}
