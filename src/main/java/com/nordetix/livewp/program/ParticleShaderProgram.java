package com.nordetix.livewp.program;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.nordetix.livewp.R;
import com.nordetix.livewp.bean.ParticlesAttr;
import com.nordetix.livewp.data.MatrixData;
import com.nordetix.livewp.program.edit.TouchProgram;
import com.nordetix.livewp.utils.WindowScaleUtil;
import com.nordetix.livewp.utils.op.ConfigUtil;
import com.nordetix.livewp.utils.op.CoordinateConvert;
import com.nordetix.livewp.utils.op.OpenGLUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.Random;

/**
 * A particle emitter: particles are born at `rate` a second in the emitter's area, leave it with
 * the configured velocity (turned and sped up or slowed at random), fall with gravity, fade out
 * over their life, and are drawn as point sprites of the texture. It takes no touches itself; the
 * touch particles of MoveParticleProgram build on it.
 */
public class ParticleShaderProgram extends TouchProgram {

    protected final Context mContext;
    protected final Random random = new Random();
    protected ParticlesAttr.ParticlesDataAttr particlesData;
    /** Live particles are the first `count` entries. */
    protected float[] px, py, vx, vy, age;
    protected int count;
    /** Emitter centre and area, GL units. */
    protected float emitX, emitY, emitWidth, emitHeight;
    protected boolean isEmitting = true;
    /** Sprite size in pixels. */
    protected float pointSize;

    private final MatrixData matrixData = new MatrixData();
    private int textureId = OpenGLUtils.NO_TEXTURE;
    private FloatBuffer pointBuffer;
    private float toBeBorn;
    private long lastTime;
    private final int maPositionHandle;
    private final int muMVPMatrixHandle;
    private final int uTextureLocation;
    private final int uPointSizeHandle;

    public ParticleShaderProgram(Context context) {
        super(context, R.raw.vertex_shader_particle, R.raw.fragment_shader_particle);
        mContext = context;
        maPositionHandle = GLES20.glGetAttribLocation(program, "aPosition");
        muMVPMatrixHandle = GLES20.glGetUniformLocation(program, "uMVPMatrix");
        uTextureLocation = GLES20.glGetUniformLocation(program, "sTexture");
        uPointSizeHandle = GLES20.glGetUniformLocation(program, "uPointSize");
    }

    public void setTexture(Bitmap bitmap) {
        OpenGLUtils.deleteTexture(textureId);
        textureId = OpenGLUtils.loadTexture(bitmap, OpenGLUtils.NO_TEXTURE);
    }

    /** Sets up from a package in the download folder: its texture, then its particle data. */
    public void initZipProgram(Context context, String wpName, ParticlesAttr particlesAttr) {
        setTexture(ConfigUtil.loadBitmap(context, wpName, particlesAttr.getTexture(), true));
        initParticlesData(particlesAttr.getParticlesData());
    }

    public void initParticlesData(ParticlesAttr.ParticlesDataAttr data) {
        if (data == null) {
            return;
        }
        particlesData = data;
        int max = Math.max(0, data.getMaxCount());
        px = new float[max];
        py = new float[max];
        vx = new float[max];
        vy = new float[max];
        age = new float[max];
        count = 0;
        pointBuffer = ByteBuffer.allocateDirect(max * 3 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        float scale = WindowScaleUtil.getScale(mContext);
        pointSize = data.getSize() * scale;
        emitX = CoordinateConvert.toGLX(data.getEmitX() * scale);
        emitY = CoordinateConvert.toGLY(data.getEmitY() * scale);
        emitWidth = CoordinateConvert.toGLWidth(data.getEmitWidth() * scale);
        emitHeight = CoordinateConvert.toGLHeight(data.getEmitHeight() * scale);
    }

    @Override
    public void initMatrix(float ratio) {
        matrixData.setProjectOrtho(-ratio, ratio, -1, 1, 1, 10);
        matrixData.setCamera(0, 0, 3f, 0f, 0f, 0f, 0f, 1.0f, 0.0f);
    }

    @Override
    public void drawFrame() {
        if (particlesData == null || textureId == OpenGLUtils.NO_TEXTURE) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        // At most a tenth of a second per step, so a long pause does not fire a burst.
        float dt = lastTime == 0 ? 0 : Math.min((now - lastTime) / 1000f, 0.1f);
        lastTime = now;
        update(dt);
        if (count == 0) {
            return;
        }
        pointBuffer.position(0);
        for (int i = 0; i < count; i++) {
            pointBuffer.put(px[i]).put(py[i]).put(alphaOf(i));
        }
        pointBuffer.position(0);
        useProgram();
        GLES20.glUniformMatrix4fv(muMVPMatrixHandle, 1, false, matrixData.getFinalMatrix(), 0);
        GLES20.glUniform1f(uPointSizeHandle, pointSize);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glUniform1i(uTextureLocation, 0);
        GLES20.glVertexAttribPointer(maPositionHandle, 3, GLES20.GL_FLOAT, false, 3 * 4, pointBuffer);
        GLES20.glEnableVertexAttribArray(maPositionHandle);
        GLES20.glDrawArrays(GLES20.GL_POINTS, 0, count);
    }

    /** Births, ageing and motion for dt seconds. */
    protected void update(float dt) {
        if (isEmitting) {
            toBeBorn += particlesData.getRate() * dt;
            while (toBeBorn >= 1 && count < px.length) {
                born(count++);
                toBeBorn -= 1;
            }
            if (count == px.length) {
                toBeBorn = 0;
            }
        }
        for (int i = 0; i < count; ) {
            age[i] += dt;
            if (age[i] >= particlesData.getLife()) {
                count--;
                px[i] = px[count];
                py[i] = py[count];
                vx[i] = vx[count];
                vy[i] = vy[count];
                age[i] = age[count];
            } else {
                move(i, dt);
                i++;
            }
        }
    }

    /** A new particle at i: somewhere in the emitter's area, with a varied starting velocity. */
    protected void born(int i) {
        px[i] = emitX + (random.nextFloat() - 0.5f) * emitWidth;
        py[i] = emitY + (random.nextFloat() - 0.5f) * emitHeight;
        double angle = Math.atan2(particlesData.getDirectionY(), particlesData.getDirectionX())
                + Math.toRadians((random.nextFloat() * 2 - 1) * particlesData.getAngleVariance());
        double speed = Math.hypot(particlesData.getDirectionX(), particlesData.getDirectionY())
                * (1 + (random.nextFloat() * 2 - 1) * particlesData.getSpeedVariance());
        vx[i] = (float) (Math.cos(angle) * speed);
        vy[i] = (float) (Math.sin(angle) * speed);
        age[i] = 0;
    }

    protected void move(int i, float dt) {
        vx[i] += particlesData.getGravityX() * dt;
        vy[i] += particlesData.getGravityY() * dt;
        px[i] += vx[i] * dt;
        py[i] += vy[i] * dt;
    }

    /** Fully opaque at birth, gone at the end of its life. */
    protected float alphaOf(int i) {
        return 1 - age[i] / particlesData.getLife();
    }

    @Override
    public void onTouchEvent(MotionEvent event) {
    }

    @Override
    public boolean isOnTouch(MotionEvent event) {
        return false;
    }
}
