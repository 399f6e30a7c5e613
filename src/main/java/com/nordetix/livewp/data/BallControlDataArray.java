/*
 * Builds randomised BallControlData objects for a wallpaper. setTextures must be called before
 * getMoveControl1Data, because each new object picks its texture from that array. Each object gets
 * a random position pushed off-screen, a spin with a random direction and speed, fixed sine sway
 * on X and Y, and a random drift along negative Z.
 */
package com.nordetix.livewp.data;

import android.content.Context;

import com.nordetix.livewp.bean.MoveControlAttr;
import com.nordetix.livewp.utils.DensityUtil;
import com.nordetix.livewp.utils.op.CoordinateConvert;

import java.util.Random;

public class BallControlDataArray {

	private MoveControlAttr.MoveControlAttrDetail mDetail;
	Random random;
	private Context mContext;
	private MoveControlAttr moveControlAttr;
	private String wallpaperName;
	private boolean isDownload;
	int[] mTextures;

	public BallControlDataArray(Context mContext) {
		this.mContext = mContext;
		random = new Random();
	}

	public void setData(String name, MoveControlAttr attr, boolean isDownload) {
		wallpaperName = name;
		this.isDownload = isDownload;
		if (attr != null) {
			moveControlAttr = attr;
			mDetail = attr.getMoveControlData();
		}
	}

	public void setTextures(int[] texturesID){
		mTextures = texturesID;
	}
	
	public BallControlData getMoveControl1Data(Context mContext, float currentTime) {
		int DataWidth = 800;
		int DataHeight = 800;
		BallControlData tmpData = new BallControlData(mContext, DataWidth,
				DataHeight, BallControlData.RectType.CENTER);
		tmpData.setTextureIds(mTextures);
		// nextInt(600)−300 lies in −300…299; for example 100 becomes 100 plus 500 dp in pixels
		// before being turned into GL units. The vertical value is negated afterwards.
		tmpData.setMoveHorizontal(CoordinateConvert
				.toGLWidth(getWidthOutScreenData(random.nextInt(600) - 300)));

		tmpData.setMoveVertical(-CoordinateConvert
				.toGLHeight(getHeightOutScreenData(random.nextInt(800) - 400)));

		if (getRandom() == 0) {
			// Direction is a coin flip; the step per frame is in 1.5…2.5 either way, for use with
			// the ROTATETYPE_INCREATE rule.
			tmpData.initRotate(0, 0, random.nextFloat() * 1 + 1.5f,
					BallControlData.Rotatetype.ROTATETYPE_INCREATE);
		} else {
			tmpData.initRotate(0, 0, -random.nextFloat() * 1 - 1.5f,
					BallControlData.Rotatetype.ROTATETYPE_INCREATE);
		}

		tmpData.initTranslateX(0.5f, 1);
		tmpData.initTranslateY(0.6f, 1.5f);
		// The Z step lies between −0.052 and −0.012 per frame, so every object drifts the same way
		// at its own speed.
		tmpData.initTranslateZ(0, -random.nextFloat() * 0.04f - 0.012f);

		return tmpData;
	}

	public int getRandom() {
		return random.nextInt(2);
	}

	public float getWidthOutScreenData(float x) {
		// Zero goes to the else branch, so an input of 0 is pushed to the negative side.
		if (x > 0) {
			return x + DensityUtil.dip2px(mContext, 500);
		} else {
			return x - DensityUtil.dip2px(mContext, 500);
		}
	}

	public float getHeightOutScreenData(float y) {
		if (y > 0) {
			return y + DensityUtil.dip2px(mContext, 700);
		} else {
			return y - DensityUtil.dip2px(mContext, 700);
		}
	}
}
