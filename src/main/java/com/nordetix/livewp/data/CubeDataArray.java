/*
 * Lays out the six faces of a cube whose centre is placed at a random offset away from the origin.
 * getCubeList draws one random offset for X and one for Y, pushes each further out by 1.5, and
 * adds it to every face. Each face sits 0.6 from the centre and gets a rotation, in the order
 * front, back, left, right, top, bottom.
 */
package com.nordetix.livewp.data;

import android.content.Context;

import com.nordetix.livewp.bean.CubeAttr;

import java.util.ArrayList;
import java.util.Random;

public class CubeDataArray {

	private static Random random = new Random();
	
	/**
	 * 调整X物体在屏幕之外
	 */
	public static float getWidthOutScreenData(Context mContext,float x) {
		if (x > 0) {
			// Zero takes the else branch and becomes −1.5.
			return x + 1.5f;
		} else {
			return x - 1.5f;
		}
	}

	/**
	 * 调整Y物体在屏幕之外
	 */
	public static float getHeightOutScreenData(Context mContext,float y) {
		if (y > 0) {
			return y + 1.5f;
		} else {
			return y - 1.5f;
		}
	}
	
	public static ArrayList<CubeAttr> getCubeList(Context mContext){
		ArrayList<CubeAttr> list = new ArrayList<CubeAttr>();
		// nextFloat()−0.5 lies in −0.5…0.5, so the result has magnitude 1.5…2.0; for example 0.8
		// gives 0.3, which becomes 1.8.
		float dx = getWidthOutScreenData(mContext, random.nextFloat()-0.5f);
		float dy = getHeightOutScreenData(mContext, random.nextFloat()-0.5f);
		//前
		CubeAttr frontFace = new CubeAttr();
		frontFace.initTranslateValue(0+dx, 0+dy, -0.6f);
		frontFace.initRotateValue(0, 0, 0, 0);
		//后
		CubeAttr backFace = new CubeAttr();
		backFace.initTranslateValue(0+dx, 0+dy, 0.6f);
		backFace.initRotateValue(180, 0, 1, 0);
		//左
		CubeAttr leftFace = new CubeAttr();
		leftFace.initTranslateValue(-0.6f+dx, 0+dy, 0);
		leftFace.initRotateValue(90, 0, 1, 0);
		//右
		CubeAttr rightFace = new CubeAttr();
		rightFace.initTranslateValue(0.6f+dx, 0+dy, 0);
		rightFace.initRotateValue(270, 0, 1, 0);
		//上
		CubeAttr topFace = new CubeAttr();
		// Top uses −0.6 on Y and bottom +0.6, so Y grows downward in this layout.
		topFace.initTranslateValue(0+dx, -0.6f+dy, 0);
		topFace.initRotateValue(270, 1, 0, 0);
		//下
		CubeAttr bottomFace = new CubeAttr();
		bottomFace.initTranslateValue(0+dx, 0.6f+dy, 0);
		bottomFace.initRotateValue(90, 1, 0, 0);
		list.add(frontFace);
		list.add(backFace);
		list.add(leftFace);
		list.add(rightFace);
		list.add(topFace);
		list.add(bottomFace);
		return list;
	}
}
