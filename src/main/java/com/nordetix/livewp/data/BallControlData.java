/*
 * Holds the animation state of one textured object: a screen rect picked at construction, a
 * texture picked at random from a list, and counters that drive translation and rotation. Callers
 * set it up with the init methods and then call the matching getters once per frame. Each getter
 * for X, Y, Z, the axes and the rotation angle advances its own counter as a side effect, so
 * calling one twice in a frame doubles that motion's speed. The stored rotation type is only held
 * here; getRotateAngle switches on its argument instead.
 */
package com.nordetix.livewp.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;

import com.nordetix.livewp.utils.ScaleBitmap;
import com.nordetix.livewp.utils.WindowScaleUtil;
import com.nordetix.livewp.utils.op.ConfigUtil;
import com.nordetix.livewp.utils.op.OpenGLUtils;
import com.nordetix.livewp.utils.op.RectUtil;

import java.util.Random;

/**
 * 围绕中心点运动的变换矩阵数据
 */
public class BallControlData {

	// 大小矩形范围参数
	private RectF rect;
	/**
	 * Kept for the resource-based setTextureIds, which reads bitmaps through it.
	 */
	private Context mContext;
	/**
	 * Starts at 0 until a setter runs; either setTextureIds sets it to OpenGLUtils.NO_TEXTURE when
	 * it is given no names or ids.
	 */
	private int textureId;

	/**
	 * translate
	 */
	private float maxTranslateX;// 最大X变换距离
	private float maxTranslateY;// 最大Y变换距离
	private float maxTranslateZ;// 最大Z变换距离
	private float moveAngleX = 0;// 如果以正弦函数模型运动，X角度运动的值
	private float moveAngleY = 0;// 如果以正弦函数模型运动，Y角度运动的值
	private float moveAngleZ = 0;// 如果以正弦函数模型运动，Z角度运动的值
	private float translateZ = 0;// z轴偏移
	private float moveIncreateX;// 正弦增长率，属于角度变化系数
	private float moveIncreateY;// 正弦增长率，属于角度变化系数
	private float moveIncreateZ;// z轴每次偏移的增量
	private float moveHorizontal;// 水平方向移动参数
	private float moveVertical;// 垂直方向移动参数

	/**
	 * rotate
	 */
	private float axis_x = 0;// 旋转轴参数
	private float axis_y = 0;// 旋转轴参数
	private float axis_z = 1;// 旋转轴参数
	private float rotateAngle = 0;// 旋转角度参数
	private float maxAngle = 0;// 正弦函数模型最大角度参数
	private float rotateAngleIncreate = 0;// 旋转角度增长参数
	private int rotateType = 0;// 旋转类型
	Random random;

	/**
	 * The given width and height are scaled by the window scale before the rect is built. INLEFT,
	 * INRIGHT and any unknown type all use the same centred rect as CENTER.
	 */
	public BallControlData(Context context, int rect_width, int rect_height,
			int rect_type) {
		this.mContext = context;
		float scale = WindowScaleUtil.getScale(context);
		random = new Random();
		rect_width = (int) WindowScaleUtil.getValue(scale, rect_width);
		rect_height = (int) WindowScaleUtil.getValue(scale, rect_height);
		switch (rect_type) {
		case RectType.CENTER:
			rect = RectUtil.getCenterRect(context, rect_width, rect_height);
			break;
		case RectType.INLEFT:
			rect = RectUtil.getCenterRect(context, rect_width, rect_height);
			break;
		case RectType.INTOP:
			rect = RectUtil.getCenterRect_inTop(context, rect_width, rect_height);
			break;
		case RectType.INRIGHT:
			rect = RectUtil.getCenterRect(context, rect_width, rect_height);
			break;
		case RectType.INBUTTOM:
			rect = RectUtil.getCenterRect_inButtom(context, rect_width, rect_height);
			break;
		case RectType.INLEFT_TOP:
			rect = RectUtil.getCenterRect_inLeft_Top(context, rect_width, rect_height);
			break;
		case RectType.INRIGHT_TOP:
			rect = RectUtil.getCenterRect_inRight_Top(context, rect_width, rect_height);
			break;
		default:
			rect = RectUtil.getCenterRect(context, rect_width, rect_height);
			break;
		}
	}

	public void initTranslateX(float maxTranslate, float increate) {
		maxTranslateX = maxTranslate;
		moveIncreateX = increate;
	}

	public void initTranslateY(float maxTranslate, float increate) {
		maxTranslateY = maxTranslate;
		moveIncreateY = increate;
	}

	public void initTranslateZ(float maxTranslate, float increate) {
		maxTranslateZ = maxTranslate;
		moveIncreateZ = increate;
	}

	public void initRotationAxis(float x, float y, float z) {
		axis_x = x;
		axis_y = y;
		axis_z = z;
	}

	/**
	 * 以正弦函数模型获得x轴移动参数
	 */
	public float getTranslateX() {
		// The value is taken before the angle advances, so the first call always returns 0. Each
		// call adds increate/100 to the angle, so increate 1 adds 0.01. The angle, in radians,
		// goes back to 0 after a full turn.
		float x = (float) (maxTranslateX * Math.sin(moveAngleX));
		// With moveIncreateX 1 the angle passes 2π after about 629 calls, so one full swing takes
		// that many frames.
		moveAngleX += moveIncreateX / 100;
		// Wrapping to 0 rather than subtracting 2π drops the overshoot, which leaves a tiny phase
		// jump at each wrap.
		if (moveAngleX > 2 * Math.PI) {
			moveAngleX = 0;
		}
		return x;
	}

	/**
	 * 以正弦函数模型获得y轴移动参数
	 */
	public float getTranslateY() {
		// Works like getTranslateX: the value is taken before the angle moves, and the angle moves
		// by moveIncreateY/100 per call.
		float y = (float) (maxTranslateY * Math.sin(moveAngleY));
		moveAngleY += moveIncreateY / 100;
		if (moveAngleY > 2 * Math.PI) {
			moveAngleY = 0;
		}
		return y;
	}

	/**
	 * 获得z轴移动参数，每次调用按固定增量累加
	 */
	public float getTranslateZ() {
		// Unlike X and Y this is linear and has no bound, so a negative increment keeps moving the
		// object further along negative Z for as long as it is drawn.
		translateZ += moveIncreateZ;
		return translateZ;
	}

	public float getAxisX() {
		// Each axis getter adds a fixed step and returns the new value, so the rotation axis
		// drifts every time it is read.
		axis_x += 0.1f;
		return axis_x;
	}

	public float getAxisY() {
		axis_y += 1.75f;
		return axis_y;
	}

	public float getAxisZ() {
		axis_z += 1;
		return axis_z;
	}

	/**
	 * 初始化z轴旋转参数
	 */
	public void initRotate(float MaxAngle, float AngelInit,
			float increate, int Type) {
		this.maxAngle = MaxAngle;
		this.rotateAngle = AngelInit;
		this.rotateAngleIncreate = increate;
		this.rotateType = Type;
	}

	/**
	 * 获得z轴旋转参数
	 */
	public float getRotateAngle(int Type) {
		// An unknown type falls through the switch, returns 0 and leaves rotateAngle unchanged.
		float angle = 0;
		switch (Type) {
		case Rotatetype.ROTATETYPE_CLOSE:
			angle = 0;
			break;
		case Rotatetype.ROTATETYPE_SHAKE:
			// Here the step is not divided by 100, so rotateAngleIncreate is in radians per call.
			angle = (float) (maxAngle * Math.sin(rotateAngle));
			rotateAngle += rotateAngleIncreate;
			if (rotateAngle > 2 * Math.PI) {
				rotateAngle = 0;
			}
			break;
		case Rotatetype.ROTATETYPE_INCREATE:
			// The angle moves before it is read, so with increate 2 from 0 the calls return 2, 4,
			// … 360, then 362 exceeds 360 and resets, giving 0, then 2 again. The reset only
			// checks the upper bound.
			rotateAngle += rotateAngleIncreate;
			if (rotateAngle > 360) {
				rotateAngle = 0;
			}
			angle = rotateAngle;
			break;
		}
		return angle;
	}

	public int getRotateType() {
		return rotateType;
	}

	public void setRotateType(int rotateType) {
		this.rotateType = rotateType;
	}

	public void setRotateAngle(float rotateAngle) {
		this.rotateAngle = rotateAngle;
	}

	public float getMaxTranslate() {
		return maxTranslateX;
	}

	public void setMaxTranslate(float maxTranslate) {
		this.maxTranslateX = maxTranslate;
	}

	public float getMoveHorizontal() {
		return moveHorizontal;
	}

	public void setMoveHorizontal(float moveHorizontal) {
		this.moveHorizontal = moveHorizontal;
	}

	public float getMoveVertical() {
		return moveVertical;
	}

	public void setMoveVertical(float moveVertical) {
		this.moveVertical = moveVertical;
	}

	public RectF getRect() {
		return rect;
	}

	public void setRect(RectF rect) {
		this.rect = rect;
	}

	public int getTextureId() {
		return textureId;
	}

	public void setTextureId(int textureId) {
		this.textureId = textureId;
	}

	public void setTextureIds(int[] textureDrableIds) {
		// Reset first, so a null or empty array leaves the object with no texture.
		textureId = OpenGLUtils.NO_TEXTURE;
		if (textureDrableIds != null && textureDrableIds.length > 0) {
			int max = textureDrableIds.length;
			// nextInt(max) gives an index from 0 to max−1, so every entry can be chosen.
			int cur = random.nextInt(max);
			int textureDrableId = textureDrableIds[cur];
			Bitmap bmp = ScaleBitmap.getResourceBitmap(mContext.getResources(), textureDrableId, 1080);
			textureId = OpenGLUtils.loadTexture(bmp, OpenGLUtils.NO_TEXTURE);
		}
	}

	public void setTextureIds(Context context, String name, String[] textureNames,boolean isDownload) {
		// Same pattern as the resource version, but the bitmap comes from ConfigUtil by wallpaper
		// name and texture name.
		textureId = OpenGLUtils.NO_TEXTURE;
		if (textureNames != null && textureNames.length > 0) {
			int max = textureNames.length;
			int cur = random.nextInt(max);
			String textureName = textureNames[cur];
			Bitmap bmp = ConfigUtil.loadBitmap(context, name, textureName,isDownload);
			textureId = OpenGLUtils.loadTexture(bmp, OpenGLUtils.NO_TEXTURE);
		}
	}

	public static class RectType {
		public static final int CENTER = 0;
		public static final int INLEFT = 1;
		public static final int INTOP = 2;
		public static final int INRIGHT = 3;
		public static final int INBUTTOM = 4;
		public static final int INLEFT_TOP = 5;
		public static final int INRIGHT_TOP = 6;
	}

	public static class Rotatetype {
		public static final int ROTATETYPE_CLOSE = 0;
		public static final int ROTATETYPE_SHAKE = 1;
		public static final int ROTATETYPE_INCREATE = 2;
	}
}
