package com.nordetix.livewp.program;

import android.content.Context;
import android.graphics.RectF;
import android.os.SystemClock;

import com.nordetix.livewp.data.MoveControlData;
import com.nordetix.livewp.data.MoveControlDataArray;
import com.nordetix.livewp.utils.op.CoordinateConvert;
import com.nordetix.livewp.utils.op.OpenGLUtils;

import java.util.ArrayList;

/**
 * Sprites that keep coming: every few seconds the data array makes a new one just off screen,
 * which tumbles, sways and recedes into the distance (a perspective view, so it shrinks towards
 * the centre and comes into sight). The oldest is dropped once there are too many.
 */
public class MoveControlProgram extends DrawBitmapProgram {

    /** Seconds between two new sprites. */
    private static final float SPAWN_SECONDS = 2.0f;
    /** Sprites kept at once. */
    private static final int MAX_SIZE = 6;

    private MoveControlDataArray dataArray;
    protected final ArrayList<MoveControlData> moveDataList = new ArrayList<MoveControlData>();
    private final long firstStartTime = SystemClock.uptimeMillis();
    private float lastTime;

    public MoveControlProgram(Context context) {
        super(context);
        useUnitQuad();
    }

    public void setDataArray(MoveControlDataArray dataArray) {
        this.dataArray = dataArray;
    }

    /** A perspective view that shows the plane z = 0, 3 in front of the camera, as the 2-D view does. */
    @Override
    public void initMatrix(float ratio) {
        matrixData.setProjectFrustum(-ratio / 3, ratio / 3, -1f / 3, 1f / 3, 1, 100);
        matrixData.setCamera(0, 0, 3f, 0f, 0f, 0f, 0f, 1.0f, 0.0f);
    }

    @Override
    public void drawFrame() {
        float time = (SystemClock.uptimeMillis() - firstStartTime) / 1000f;
        if (dataArray != null && (moveDataList.isEmpty() || time - lastTime > SPAWN_SECONDS)) {
            MoveControlData data = dataArray.getMoveControl1Data(mContext, time);
            if (data != null) {
                moveDataList.add(data);
            }
            lastTime = time;
        }
        useProgram();
        for (int i = 0; i < moveDataList.size(); i++) {
            MoveControlData data = moveDataList.get(i);
            matrixData.pushMatrix();
            matrixData.translate(data.getMoveHorizontal() + data.getTranslateX(),
                    data.getMoveVertical() + data.getTranslateY(), data.getTranslateZ());
            matrixData.rotate(data.getRotateAngle(data.getRotateType()), data.getAxisX(), data.getAxisY(),
                    data.getAxisZ());
            scaleToSize(data.getRect());
            if (data.getTextureId() != OpenGLUtils.NO_TEXTURE) {
                drawTexture(data.getTextureId());
            }
            matrixData.popMatrix();
        }
        if (moveDataList.size() > MAX_SIZE) {
            OpenGLUtils.deleteTexture(moveDataList.remove(0).getTextureId());
        }
    }

    /** Scales the unit shape to the sprite's rectangle (window pixels). */
    protected void scaleToSize(RectF rect) {
        matrixData.scale(CoordinateConvert.toGLWidth(rect.width()), CoordinateConvert.toGLHeight(rect.height()), 1);
    }
}
