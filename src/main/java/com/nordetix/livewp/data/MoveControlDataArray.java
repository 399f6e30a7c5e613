/*
 * Creates randomized MoveControlData objects for moving sprites from the detail held in a
 * MoveControlAttr. Each object gets a start offset pushed off screen, a random rotation direction
 * and speed, and a random negative z speed. setData must first supply a non-null attr, or
 * getMoveControl1Data returns null. One Random instance serves every call.
 */
package com.nordetix.livewp.data;

import android.content.Context;

import com.nordetix.livewp.bean.MoveControlAttr;
import com.nordetix.livewp.utils.DensityUtil;
import com.nordetix.livewp.utils.op.CoordinateConvert;

import java.util.Random;

public class MoveControlDataArray {

	int[] mTextures;

	private boolean isDownload;

	private MoveControlAttr.MoveControlAttrDetail mDetail;

	private MoveControlAttr moveControlAttr;

	Random random;

	private Context mContext;

	private String wallpaperName;

	public MoveControlDataArray(Context mContext) {
		this.mContext = mContext;
		random = new Random();
	}

	/**
	 * A null attr leaves the previously stored attr and detail in place, while the name and
	 * download flag are always replaced.
	 */
	public void setData(String wpName, MoveControlAttr moveControlAttr, boolean isDownload) {
		this.wallpaperName = wpName;
		this.isDownload = isDownload;
		if (moveControlAttr != null) {
			this.moveControlAttr = moveControlAttr;
			this.mDetail = moveControlAttr.getMoveControlData();
		}
	}

	public void setTextures(int[] ids) {
		this.mTextures = ids;
	}

	/**
	 * The horizontal start is nextInt(A)+B, moved outward by 270dp and then converted to GL width.
	 * The vertical start is the same with 400dp, converted and negated. For example, with A=100
	 * and B=0, a draw of 0 is not positive and becomes -270dp. nextInt throws unless A is
	 * positive.
	 */
	public MoveControlData getMoveControl1Data(Context mContext, float currentTime) {
		MoveControlData moveControlData = null;
		if (mDetail != null) {
			moveControlData = new MoveControlData(mContext, mDetail.getWidth(), mDetail.getHeight(), BallControlData.RectType.CENTER);
			moveControlData.setTextureIds(mContext, wallpaperName, mDetail.getTexture(), isDownload);
			moveControlData.setMoveHorizontal(CoordinateConvert.toGLWidth(getWidthOutScreenData(random.nextInt(mDetail.getMoveHorizontalA()) + mDetail.getMoveHorizontalB())));
			moveControlData.setMoveVertical(-CoordinateConvert.toGLHeight(getHeightOutScreenData(random.nextInt(mDetail.getMoveVerticalA()) + mDetail.getMoveVerticalB())));
			// The coin flip picks the rotation sign; both branches use the same speed range,
			// nextFloat*A+B.
			if (getRandom() == 0)// 正向旋转
				moveControlData.initRotate(0.0f, 0.0f,
						(random.nextFloat() * mDetail.getRotateAngleIncreateA() + mDetail.getRotateAngleIncreateB()),
						mDetail.getRotateType());
			else
				// 反向旋转
				moveControlData.initRotate(0.0f, 0.0f,
						(-random.nextFloat() * mDetail.getRotateAngleIncreateA() - mDetail.getRotateAngleIncreateB()),
						mDetail.getRotateType());
			moveControlData.initTranslateX(mDetail.getMaxTranslateX(), mDetail.getMoveIncreateX());
			moveControlData.initTranslateY(mDetail.getMaxTranslateY(), mDetail.getMoveIncreateY());
			// The z increment is -(nextFloat*A)-B, which lies in (-A-B, -B] when both are
			// non-negative.
			moveControlData.initTranslateZ(mDetail.getMaxTranslateZ(),
					-random.nextFloat() * mDetail.getMoveIncreateZA() - mDetail.getMoveIncreateZB());
		}
		return moveControlData;
	}

	public int getRandom() {
		return random.nextInt(2);
	}

	/**
	 * Moves the value away from zero by 270dp in pixels while keeping its sign. Zero counts as
	 * negative, so 0 becomes -270dp.
	 */
	public float getWidthOutScreenData(float nextData) {
		return nextData > 0 ? (nextData + DensityUtil.dip2px(mContext, 270.0f)) : (nextData - DensityUtil.dip2px(mContext, 270.0f));
	}

	public float getHeightOutScreenData(float nextData) {
		return nextData > 0 ? (nextData + DensityUtil.dip2px(mContext, 400.0f)) : (nextData - DensityUtil.dip2px(mContext, 400.0f));
	}

}
