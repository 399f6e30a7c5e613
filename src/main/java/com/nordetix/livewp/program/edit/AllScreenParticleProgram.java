package com.nordetix.livewp.program.edit;

import android.content.Context;

import com.nordetix.livewp.bean.ParticlesAttr;
import com.nordetix.livewp.program.ParticleShaderProgram;
import com.nordetix.livewp.utils.op.CoordinateConvert;

/**
 * Particles over the whole screen, such as snow: all maxCount are there from the start at random
 * places, never die, and drift with their velocity; one that leaves the screen comes back in on
 * the opposite side. The emitter keys, rate and life are not used.
 */
public class AllScreenParticleProgram extends ParticleShaderProgram {

    public AllScreenParticleProgram(Context context) {
        super(context);
    }

    @Override
    public void initParticlesData(ParticlesAttr.ParticlesDataAttr data) {
        super.initParticlesData(data);
        if (data == null) {
            return;
        }
        float ratio = CoordinateConvert.getRatio();
        for (count = 0; count < px.length; count++) {
            born(count);
            px[count] = (random.nextFloat() * 2 - 1) * ratio;
            py[count] = random.nextFloat() * 2 - 1;
        }
    }

    @Override
    protected void update(float dt) {
        float margin = CoordinateConvert.toGLHeight(pointSize) / 2;
        float right = CoordinateConvert.getRatio() + margin;
        float top = 1 + margin;
        for (int i = 0; i < count; i++) {
            move(i, dt);
            if (px[i] < -right) {
                px[i] += 2 * right;
            } else if (px[i] > right) {
                px[i] -= 2 * right;
            }
            if (py[i] < -top) {
                py[i] += 2 * top;
            } else if (py[i] > top) {
                py[i] -= 2 * top;
            }
        }
    }

    @Override
    protected float alphaOf(int i) {
        return 1;
    }
}
