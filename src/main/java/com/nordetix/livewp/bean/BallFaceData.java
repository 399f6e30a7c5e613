/*
 * Maps a bitmap into a target area and draws a white shape along its mapped outline. setMatrix
 * must run before drawFrame: it fills a matrix that fits, centres and rotates the bitmap, and
 * records in dstPs where the bitmap's corners land. drawFrame then reads those points to build a
 * filled quadrilateral. The one Path object is kept and reset on each frame draw rather than
 * recreated.
 */
package com.nordetix.livewp.bean;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

import com.nordetix.livewp.MyApplication;
import com.nordetix.livewp.utils.DensityUtil;

public class BallFaceData	{
	
	private int width;
	private int height ;
	/**
	 * Nine x,y pairs: the four corners and edge midpoints clockwise from the top-left, then the
	 * centre; dstPs holds the same points after mapping.
	 */
	private float[] srcPs ;
	private float[] dstPs ;
	
	private int angle = 0 ;
	private float scale = 1.0f ;
	private int offetX = 0 ;
	private int offetY = 0 ;
	
	private boolean hasFrame = false ;
	/**
	 * Frame stroke width in pixels, converted from 5dp for the current screen density.
	 */
	private int frameWidth = DensityUtil.dip2px(MyApplication.getApplication(), 5);
	Path path = new Path();
	
	
	public BallFaceData(int w,int h)	{
		srcPs = new float[]{
				0, 0,
				width / 2,  0, 
				width, 0,
				width, height / 2,
				width, height,
				width / 2, height,
				0, height, 
				0, height / 2, 
				width / 2, height / 2 };

		dstPs = new float[]{
				0, 0,
				width / 2,  0, 
				width, 0,
				width, height / 2,
				width, height,
				width / 2, height,
				0, height, 
				0, height / 2, 
				width / 2, height / 2 };
		width = w;
		height = h;
	}
	
	/**
	 * Integer halves round down, so a width of 101 puts the midpoints at x=50.
	 */
	private void initPs(int width , int height)	{
		srcPs = new float[]{
				0, 0,
				width / 2,  0, 
				width, 0,
				width, height / 2,
				width, height,
				width / 2, height,
				0, height, 
				0, height / 2, 
				width / 2, height / 2 };

		dstPs = new float[]{
				0, 0,
				width / 2,  0, 
				width, 0,
				width, height / 2,
				width, height,
				width / 2, height,
				0, height, 
				0, height / 2, 
				width / 2, height / 2 };
	}
	
	public Matrix setMatrix(Bitmap bitmap , Matrix matrix)	{
		matrix.reset();
		if(bitmap != null)	{
			int bitmapWidth = bitmap.getWidth();
			int bitmapHeight = bitmap.getHeight();
			
			initPs(bitmapWidth, bitmapHeight);
			float rateW = (float)width / bitmapWidth ;
			float rateH = (float)height / bitmapHeight ;
			
			// The smaller rate is used, so the bitmap fits inside the area. For example, a 200x100
			// target and a 400x400 bitmap give rateW 0.5 and rateH 0.25, so the rate is 0.25.
			float rate = rateW < rateH ? rateW : rateH ;
			
			// Scaling about the bitmap centre keeps that centre fixed, so the translation below
			// moves it exactly to (offetX, offetY); the rotation after it turns about the origin,
			// not about that point.
			matrix.postScale(rate, rate, bitmapWidth / 2, bitmapHeight / 2);
			matrix.postTranslate(offetX - bitmapWidth / 2, offetY - bitmapHeight / 2);
			matrix.postRotate(angle);
			// Writes the mapped points into dstPs, which drawFrame reads.
			matrix.mapPoints(dstPs ,srcPs);
		}
		return matrix ;
	}
	
	

	/**
	 * Joins dstPs entries 0, 2, 4 and 6 (the mapped corners) into a closed path; FILL_AND_STROKE
	 * paints the interior and a stroke centred on the edges, so the white area reaches half of
	 * frameWidth beyond the bitmap outline.
	 */
	public void drawFrame(Canvas canvas)	{
		
		Path path = getPath();
		path.reset();
		
		path.moveTo(dstPs[0], dstPs[1]);
		path.lineTo(dstPs[4], dstPs[5]);
		path.lineTo(dstPs[8], dstPs[9]);
		path.lineTo(dstPs[12], dstPs[13]);
		path.close();
		
		Paint p = new Paint();
		p.setColor(Color.WHITE);
		Paint.Style stype = Paint.Style.FILL_AND_STROKE;
		p.setStyle(stype);
		p.setAntiAlias(true);
		p.setStrokeWidth(frameWidth);
		canvas.drawPath(path,p);
	}
	
	public Path getPath()	{
		if(path == null)	{
			path = new Path();
		}
		return path ;
	}
	
	public int getFrameWidth() {
		return frameWidth;
	}

	public void setFrameWidth(int frameWidth) {
		this.frameWidth = frameWidth;
	}

	public boolean isHasFrame() {
		return hasFrame;
	}

	public void setHasFrame(boolean hasFrame) {
		this.hasFrame = hasFrame;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public int getAngle() {
		return angle;
	}

	public void setAngle(int angle) {
		this.angle = angle;
	}

	public float getScale() {
		return scale;
	}

	public void setScale(float scale) {
		this.scale = scale;
	}

	public int getOffetX() {
		return offetX;
	}

	public void setOffetX(int offetX) {
		this.offetX = offetX;
	}

	public int getOffetY() {
		return offetY;
	}

	public void setOffetY(int offetY) {
		this.offetY = offetY;
	}
	
	
}
