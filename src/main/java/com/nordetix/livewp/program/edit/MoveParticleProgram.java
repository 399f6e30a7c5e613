/*
 * Moves the particle emitter to the finger and turns emission on while touched, and off when the
 * finger lifts.
 */
package com.nordetix.livewp.program.edit;

import android.content.Context;
import android.view.MotionEvent;

import com.nordetix.livewp.program.ParticleShaderProgram;
import com.nordetix.livewp.utils.op.CoordinateConvert;

/**
 * Touch particles: the emitter follows the finger and gives off particles while it is down.
 */
public class MoveParticleProgram extends ParticleShaderProgram {

    public MoveParticleProgram(Context context) {
        super(context);
        // No particles are born until the first touch.
        isEmitting = false;
    }

    @Override
    public void onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Touch pixels are converted to GL units, the units emitX and emitY are kept in.
                emitX = CoordinateConvert.toGLX(event.getX());
                emitY = CoordinateConvert.toGLY(event.getY());
                isEmitting = true;
                break;
            case MotionEvent.ACTION_UP:
                isEmitting = false;
                break;
            default:
                break;
        }
    }

    @Override
    public boolean isOnTouch(MotionEvent event) {
        // The touch counts as taken only while emitting, from a down or move until the next up.
        return isEmitting;
    }
}
