/*
 * Builds the rendering programs for one named wallpaper theme and registers them with an
 * EffectProgramsControl. putEffectData compares the theme string against CubeImageData.cubeNames
 * entries in index order and loads that theme's CubeData from DBOperate. From it, the method
 * creates a full-screen background program (DrawBitmapProgram or RipplesProgram) and a foreground
 * program (CubeProgram, CylinderProgram or MultiCylinderProgram). In most branches one of the two
 * goes through addAloneProgram under TOUCHEFFECTTYPE and the other through addProgram; indices 1,
 * 7 and 11 put both through addProgram. A non-empty name that matches no entry gets the same setup
 * as index 0.
 */
package com.nordetix.livewp.control;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.nordetix.livewp.bean.CubeAttr;
import com.nordetix.livewp.bean.CubeData;
import com.nordetix.livewp.data.CubeImageData;
import com.nordetix.livewp.db.cube.DBOperate;
import com.nordetix.livewp.program.CubeProgram;
import com.nordetix.livewp.program.CylinderProgram;
import com.nordetix.livewp.program.DrawBitmapProgram;
import com.nordetix.livewp.program.MultiCylinderProgram;
import com.nordetix.livewp.program.edit.RipplesProgram;
import com.nordetix.livewp.utils.DensityUtil;
import com.nordetix.livewp.utils.LogUtil;
import com.nordetix.livewp.utils.WindowScaleUtil;
import com.nordetix.livewp.utils.op.ConfigUtil;
import com.nordetix.livewp.utils.op.RectUtil;

import java.util.ArrayList;

/**
 * Holds no state; its only member is a static method, so callers use it without creating an
 * instance.
 */
public class PutControlData {
	
	
	
	/**
	 * Registers exactly two programs per call, and in every branch the background program is
	 * passed to programsControl before the foreground one. Each call creates and adds new
	 * programs, so calling it twice with the same control registers a second pair. The background
	 * rectangle is the same in every branch; only the program types, their setters and the
	 * registration method differ.
	 */
	public static void putEffectData(Context context,String witch,EffectProgramsControl programsControl){
		DensityUtil.getWindowWidth(context);
		DensityUtil.getWindowHeigth(context);
		// The background is sized from a 1080 by 1920 design size multiplied by this factor. For
		// example, a scale of 0.5 gives right = 540 and bottom = 960, so the rectangle spans (0,0)
		// to (540,960) before getPositionRect converts it.
		float scale = WindowScaleUtil.getScale(context);
		LogUtil.e("witch=="+witch);
		// A null or empty name returns before any database read or program creation, leaving
		// programsControl unchanged.
		if(TextUtils.isEmpty(witch)){
			return;
		}else{
		// equals is called on witch, which the check above has already proven non-empty. Branches
		// are tested from index 0 upward, so if two cubeNames entries were equal, only the lower
		// index could ever be reached.
		if(witch.equals(CubeImageData.cubeNames[0])){
			// The record is read by the array entry, not by witch itself. If getCubeData returns
			// null, the getCube_bg call below throws a NullPointerException before anything is
			// registered.
			CubeData cube_data = DBOperate.getInstance(context).getCubeData(CubeImageData.cubeNames[0]);
			/**背景渲染**/
			DrawBitmapProgram bgProgram = new DrawBitmapProgram(context);
			// Background bitmaps are loaded with a third argument of 0, while the cylinder ball
			// textures in other branches pass 1024.
			Bitmap bg = ConfigUtil.loadBitmap(context, cube_data.getCube_bg(), 0);
			bgProgram.setTexture(bg);
			float left = 0.0f;
			float top = 0.0f;
			float right = 1080.0f*scale;
			float bottom = 1920.0f*scale;
			// Arguments go in right, bottom, top, left order to match getPositionRect's parameters
			// as called here; swapping them would change the rectangle's corners. left and top
			// stay 0, so the quad starts at the origin.
			bgProgram.updateVertex(RectUtil.getPositionRect(context,right, bottom, top, left));
			/**魔方渲染**/
			ArrayList<CubeAttr> attrList = DrawDataControl.getCubeList();
			CubeProgram cubeProgram = new CubeProgram(context);
			// Cube branches pass 0 here except indices 1 and 11, which pass 1.
			cubeProgram.setDrop(0);
			cubeProgram.loadTextures(cube_data.getCubeFaces());
			cubeProgram.setDrawList(attrList);
			programsControl.addProgram(bgProgram);
			// In this layout the cube, not the static background, is the program registered under
			// TOUCHEFFECTTYPE.
			programsControl.addAloneProgram(TouchProgramsControl.ProgramCacheType.TOUCHEFFECTTYPE, cubeProgram);
			
		}else if(witch.equals(CubeImageData.cubeNames[1])){
			CubeData cube_data = DBOperate.getInstance(context).getCubeData(CubeImageData.cubeNames[1]);
			/**背景渲染**/
			DrawBitmapProgram bgProgram = new DrawBitmapProgram(context);
			Bitmap bg = ConfigUtil.loadBitmap(context, cube_data.getCube_bg(), 0);
			bgProgram.setTexture(bg);
			float left = 0.0f;
			float top = 0.0f;
			float right = 1080.0f*scale;
			float bottom = 1920.0f*scale;
			bgProgram.updateVertex(RectUtil.getPositionRect(context,right, bottom, top, left));
			/**魔方渲染**/
			ArrayList<CubeAttr> attrList = DrawDataControl.getCubeList();
			CubeProgram cubeProgram = new CubeProgram(context);
			cubeProgram.setDrop(1);
			cubeProgram.loadTextures(cube_data.getCubeFaces());
			cubeProgram.setDrawList(attrList);
			programsControl.addProgram(bgProgram);
			programsControl.addProgram(cubeProgram);
		}else if(witch.equals(CubeImageData.cubeNames[2])){
			CubeData cube_data = DBOperate.getInstance(context).getCubeData(CubeImageData.cubeNames[2]);
			/**背景渲染**/
			RipplesProgram temp = new RipplesProgram(context);
			Bitmap bg = ConfigUtil.loadBitmap(context, cube_data.getCube_bg(), 0);
			temp.setTexture(bg);
			float left = 0.0f;
			float top = 0.0f;
			float right = 1080.0f*scale;
			float bottom = 1920.0f*scale;
			temp.updateVertex(RectUtil.getPositionRect(context,right, bottom, top, left));
			/**魔方渲染**/
			ArrayList<CubeAttr> attrList = DrawDataControl.getCubeList();
			CubeProgram cubeProgram = new CubeProgram(context);
			cubeProgram.setDrop(0);
			cubeProgram.loadTextures(cube_data.getCubeFaces());
			cubeProgram.setDrawList(attrList);
			programsControl.addAloneProgram(TouchProgramsControl.ProgramCacheType.TOUCHEFFECTTYPE, temp);
			programsControl.addProgram(cubeProgram);
		}else if(witch.equals(CubeImageData.cubeNames[3])){
			CubeData cube_data = DBOperate.getInstance(context).getCubeData(CubeImageData.cubeNames[3]);
			/**背景渲染**/
			RipplesProgram temp = new RipplesProgram(context);
			Bitmap bg = ConfigUtil.loadBitmap(context, cube_data.getCube_bg(), 0);
			temp.setTexture(bg);
			float left = 0.0f;
			float top = 0.0f;
			float right = 1080.0f*scale;
			float bottom = 1920.0f*scale;
			temp.updateVertex(RectUtil.getPositionRect(context,right, bottom, top, left));
			/**圆柱渲染**/
			CylinderProgram cylinderProgram = new CylinderProgram(context);
			cylinderProgram.setTexture(ConfigUtil.loadBitmap(context, cube_data.getCube_ball_img(), 1024));
			programsControl.addProgram(temp);
			programsControl.addAloneProgram(TouchProgramsControl.ProgramCacheType.TOUCHEFFECTTYPE, cylinderProgram);
		}else if(witch.equals(CubeImageData.cubeNames[4])){
			CubeData cube_data = DBOperate.getInstance(context).getCubeData(CubeImageData.cubeNames[4]);
			/**背景渲染**/
			RipplesProgram temp = new RipplesProgram(context);
			Bitmap bg = ConfigUtil.loadBitmap(context, cube_data.getCube_bg(), 0);
			temp.setTexture(bg);
			float left = 0.0f;
			float top = 0.0f;
			float right = 1080.0f*scale;
			float bottom = 1920.0f*scale;
			temp.updateVertex(RectUtil.getPositionRect(context,right, bottom, top, left));
			/**圆柱渲染**/
			CylinderProgram cylinderProgram = new CylinderProgram(context);
			cylinderProgram.setTexture(ConfigUtil.loadBitmap(context, cube_data.getCube_ball_img(), 1024));
			// Set before registration, so the cylinder is already configured when programsControl
			// receives it.
			cylinderProgram.setIsMove(true);
			programsControl.addAloneProgram(TouchProgramsControl.ProgramCacheType.TOUCHEFFECTTYPE, temp);
			programsControl.addProgram(cylinderProgram);
		}else if(witch.equals(CubeImageData.cubeNames[5])){
			CubeData cube_data = DBOperate.getInstance(context).getCubeData(CubeImageData.cubeNames[5]);
			/**背景渲染**/
			RipplesProgram temp = new RipplesProgram(context);
			Bitmap bg = ConfigUtil.loadBitmap(context, cube_data.getCube_bg(), 0);
			temp.setTexture(bg);
			float left = 0.0f;
			float top = 0.0f;
			float right = 1080.0f*scale;
			float bottom = 1920.0f*scale;
			temp.updateVertex(RectUtil.getPositionRect(context,right, bottom, top, left));
			/**圆柱渲染**/
			CylinderProgram cylinderProgram = new CylinderProgram(context);
			cylinderProgram.setTexture(ConfigUtil.loadBitmap(context, cube_data.getCube_ball_img(), 1024));
			programsControl.addProgram(temp);
			programsControl.addAloneProgram(TouchProgramsControl.ProgramCacheType.TOUCHEFFECTTYPE, cylinderProgram);
		}else if(witch.equals(CubeImageData.cubeNames[6])){
			CubeData cube_data = DBOperate.getInstance(context).getCubeData(CubeImageData.cubeNames[6]);
			/**背景渲染**/
			RipplesProgram temp = new RipplesProgram(context);
			Bitmap bg = ConfigUtil.loadBitmap(context, cube_data.getCube_bg(), 0);
			temp.setTexture(bg);
			float left = 0.0f;
			float top = 0.0f;
			float right = 1080.0f*scale;
			float bottom = 1920.0f*scale;
			temp.updateVertex(RectUtil.getPositionRect(context,right, bottom, top, left));
			/**圆柱渲染**/
			CylinderProgram cylinderProgram = new CylinderProgram(context);
			cylinderProgram.setTexture(ConfigUtil.loadBitmap(context, cube_data.getCube_ball_img(), 1024));
			cylinderProgram.setIsMove(true);
			programsControl.addAloneProgram(TouchProgramsControl.ProgramCacheType.TOUCHEFFECTTYPE, temp);
			programsControl.addProgram(cylinderProgram);
		}else if(witch.equals(CubeImageData.cubeNames[7])){
			CubeData cube_data = DBOperate.getInstance(context).getCubeData(CubeImageData.cubeNames[7]);
			/**背景渲染**/
			RipplesProgram temp = new RipplesProgram(context);
			Bitmap bg = ConfigUtil.loadBitmap(context, cube_data.getCube_bg(), 0);
			temp.setTexture(bg);
			float left = 0.0f;
			float top = 0.0f;
			float right = 1080.0f*scale;
			float bottom = 1920.0f*scale;
			temp.updateVertex(RectUtil.getPositionRect(context,right, bottom, top, left));
			/**圆柱渲染**/
			MultiCylinderProgram multiCylinderProgram = new MultiCylinderProgram(context);
			multiCylinderProgram.setTexture(ConfigUtil.loadBitmap(context, cube_data.getCube_ball_img(), 1024));
			programsControl.addProgram(temp);
			programsControl.addProgram(multiCylinderProgram);
		}else if(witch.equals(CubeImageData.cubeNames[8])){
			CubeData cube_data = DBOperate.getInstance(context).getCubeData(CubeImageData.cubeNames[8]);
			/**背景渲染**/
			RipplesProgram temp = new RipplesProgram(context);
			Bitmap bg = ConfigUtil.loadBitmap(context, cube_data.getCube_bg(), 0);
			temp.setTexture(bg);
			float left = 0.0f;
			float top = 0.0f;
			float right = 1080.0f*scale;
			float bottom = 1920.0f*scale;
			temp.updateVertex(RectUtil.getPositionRect(context,right, bottom, top, left));
			/**圆柱渲染**/
			CylinderProgram cylinderProgram = new CylinderProgram(context);
			cylinderProgram.setTexture(ConfigUtil.loadBitmap(context, cube_data.getCube_ball_img(), 1024));
			// Passes false to setCullFace; this is the only branch that calls it, so every other
			// cylinder keeps the value CylinderProgram itself starts with.
			cylinderProgram.setCullFace(false);
			programsControl.addProgram(temp);
			programsControl.addAloneProgram(TouchProgramsControl.ProgramCacheType.TOUCHEFFECTTYPE, cylinderProgram);
		}else if(witch.equals(CubeImageData.cubeNames[9])){
			CubeData cube_data = DBOperate.getInstance(context).getCubeData(CubeImageData.cubeNames[9]);
			/**背景渲染**/
			RipplesProgram temp = new RipplesProgram(context);
			Bitmap bg = ConfigUtil.loadBitmap(context, cube_data.getCube_bg(), 0);
			temp.setTexture(bg);
			float left = 0.0f;
			float top = 0.0f;
			float right = 1080.0f*scale;
			float bottom = 1920.0f*scale;
			temp.updateVertex(RectUtil.getPositionRect(context,right, bottom, top, left));
			/**圆柱渲染**/
			CylinderProgram cylinderProgram = new CylinderProgram(context);
			cylinderProgram.setTexture(ConfigUtil.loadBitmap(context, cube_data.getCube_ball_img(), 1024));
			cylinderProgram.setIsMove(true);
			programsControl.addAloneProgram(TouchProgramsControl.ProgramCacheType.TOUCHEFFECTTYPE, temp);
			programsControl.addProgram(cylinderProgram);
		}else if(witch.equals(CubeImageData.cubeNames[10])){
			CubeData cube_data = DBOperate.getInstance(context).getCubeData(CubeImageData.cubeNames[10]);
			/**背景渲染**/
			DrawBitmapProgram bgProgram = new DrawBitmapProgram(context);
			Bitmap bg = ConfigUtil.loadBitmap(context, cube_data.getCube_bg(), 0);
			bgProgram.setTexture(bg);
			float left = 0.0f;
			float top = 0.0f;
			float right = 1080.0f*scale;
			float bottom = 1920.0f*scale;
			bgProgram.updateVertex(RectUtil.getPositionRect(context,right, bottom, top, left));
			/**魔方渲染**/
			ArrayList<CubeAttr> attrList = DrawDataControl.getCubeList();
			CubeProgram cubeProgram = new CubeProgram(context);
			cubeProgram.setDrop(0);
			cubeProgram.loadTextures(cube_data.getCubeFaces());
			cubeProgram.setDrawList(attrList);
			programsControl.addProgram(bgProgram);
			programsControl.addAloneProgram(TouchProgramsControl.ProgramCacheType.TOUCHEFFECTTYPE, cubeProgram);
		}else if(witch.equals(CubeImageData.cubeNames[11])){
			CubeData cube_data = DBOperate.getInstance(context).getCubeData(CubeImageData.cubeNames[11]);
			/**背景渲染**/
			DrawBitmapProgram bgProgram = new DrawBitmapProgram(context);
			Bitmap bg = ConfigUtil.loadBitmap(context, cube_data.getCube_bg(), 0);
			bgProgram.setTexture(bg);
			float left = 0.0f;
			float top = 0.0f;
			float right = 1080.0f*scale;
			float bottom = 1920.0f*scale;
			bgProgram.updateVertex(RectUtil.getPositionRect(context,right, bottom, top, left));
			/**魔方渲染**/
			ArrayList<CubeAttr> attrList = DrawDataControl.getCubeList();
			CubeProgram cubeProgram = new CubeProgram(context);
			cubeProgram.setDrop(1);
			cubeProgram.loadTextures(cube_data.getCubeFaces());
			cubeProgram.setDrawList(attrList);
			programsControl.addProgram(bgProgram);
			programsControl.addProgram(cubeProgram);
		}else if(witch.equals(CubeImageData.cubeNames[12])){
			CubeData cube_data = DBOperate.getInstance(context).getCubeData(CubeImageData.cubeNames[12]);
			/**背景渲染**/
			RipplesProgram temp = new RipplesProgram(context);
			Bitmap bg = ConfigUtil.loadBitmap(context, cube_data.getCube_bg(), 0);
			temp.setTexture(bg);
			float left = 0.0f;
			float top = 0.0f;
			float right = 1080.0f*scale;
			float bottom = 1920.0f*scale;
			temp.updateVertex(RectUtil.getPositionRect(context,right, bottom, top, left));
			/**魔方渲染**/
			ArrayList<CubeAttr> attrList = DrawDataControl.getCubeList();
			CubeProgram cubeProgram = new CubeProgram(context);
			cubeProgram.setDrop(0);
			cubeProgram.loadTextures(cube_data.getCubeFaces());
			cubeProgram.setDrawList(attrList);
			programsControl.addAloneProgram(TouchProgramsControl.ProgramCacheType.TOUCHEFFECTTYPE, temp);
			programsControl.addProgram(cubeProgram);
		}else if(witch.equals(CubeImageData.cubeNames[13])){
			CubeData cube_data = DBOperate.getInstance(context).getCubeData(CubeImageData.cubeNames[13]);
			/**背景渲染**/
			DrawBitmapProgram bgProgram = new DrawBitmapProgram(context);
			Bitmap bg = ConfigUtil.loadBitmap(context, cube_data.getCube_bg(), 0);
			bgProgram.setTexture(bg);
			float left = 0.0f;
			float top = 0.0f;
			float right = 1080.0f*scale;
			float bottom = 1920.0f*scale;
			bgProgram.updateVertex(RectUtil.getPositionRect(context,right, bottom, top, left));
			/**魔方渲染**/
			ArrayList<CubeAttr> attrList = DrawDataControl.getCubeList();
			CubeProgram cubeProgram = new CubeProgram(context);
			cubeProgram.setDrop(0);
			cubeProgram.loadTextures(cube_data.getCubeFaces());
			cubeProgram.setDrawList(attrList);
			programsControl.addProgram(bgProgram);
			programsControl.addAloneProgram(TouchProgramsControl.ProgramCacheType.TOUCHEFFECTTYPE, cubeProgram);
		}else if(witch.equals(CubeImageData.cubeNames[14])){
			CubeData cube_data = DBOperate.getInstance(context).getCubeData(CubeImageData.cubeNames[14]);
			/**背景渲染**/
			RipplesProgram temp = new RipplesProgram(context);
			Bitmap bg = ConfigUtil.loadBitmap(context, cube_data.getCube_bg(), 0);
			temp.setTexture(bg);
			float left = 0.0f;
			float top = 0.0f;
			float right = 1080.0f*scale;
			float bottom = 1920.0f*scale;
			temp.updateVertex(RectUtil.getPositionRect(context,right, bottom, top, left));
			/**魔方渲染**/
			ArrayList<CubeAttr> attrList = DrawDataControl.getCubeList();
			CubeProgram cubeProgram = new CubeProgram(context);
			cubeProgram.setDrop(0);
			cubeProgram.loadTextures(cube_data.getCubeFaces());
			cubeProgram.setDrawList(attrList);
			programsControl.addAloneProgram(TouchProgramsControl.ProgramCacheType.TOUCHEFFECTTYPE, temp);
			programsControl.addProgram(cubeProgram);
		}else if(witch.equals(CubeImageData.cubeNames[15])){
			CubeData cube_data = DBOperate.getInstance(context).getCubeData(CubeImageData.cubeNames[15]);
			/**背景渲染**/
			DrawBitmapProgram bgProgram = new DrawBitmapProgram(context);
			Bitmap bg = ConfigUtil.loadBitmap(context, cube_data.getCube_bg(), 0);
			bgProgram.setTexture(bg);
			float left = 0.0f;
			float top = 0.0f;
			float right = 1080.0f*scale;
			float bottom = 1920.0f*scale;
			bgProgram.updateVertex(RectUtil.getPositionRect(context,right, bottom, top, left));
			/**魔方渲染**/
			ArrayList<CubeAttr> attrList = DrawDataControl.getCubeList();
			CubeProgram cubeProgram = new CubeProgram(context);
			cubeProgram.setDrop(0);
			cubeProgram.loadTextures(cube_data.getCubeFaces());
			cubeProgram.setDrawList(attrList);
			programsControl.addProgram(bgProgram);
			programsControl.addAloneProgram(TouchProgramsControl.ProgramCacheType.TOUCHEFFECTTYPE, cubeProgram);
		}else if(witch.equals(CubeImageData.cubeNames[16])){
			CubeData cube_data = DBOperate.getInstance(context).getCubeData(CubeImageData.cubeNames[16]);
			/**背景渲染**/
			RipplesProgram temp = new RipplesProgram(context);
			Bitmap bg = ConfigUtil.loadBitmap(context, cube_data.getCube_bg(), 0);
			temp.setTexture(bg);
			float left = 0.0f;
			float top = 0.0f;
			float right = 1080.0f*scale;
			float bottom = 1920.0f*scale;
			temp.updateVertex(RectUtil.getPositionRect(context,right, bottom, top, left));
			/**魔方渲染**/
			ArrayList<CubeAttr> attrList = DrawDataControl.getCubeList();
			CubeProgram cubeProgram = new CubeProgram(context);
			cubeProgram.setDrop(0);
			cubeProgram.loadTextures(cube_data.getCubeFaces());
			cubeProgram.setDrawList(attrList);
			programsControl.addAloneProgram(TouchProgramsControl.ProgramCacheType.TOUCHEFFECTTYPE, temp);
			programsControl.addProgram(cubeProgram);
		}else{
			// Loads the record for cubeNames[0] and not for witch, so the fallback shows theme 0's
			// background and cube faces whatever name was passed.
			CubeData cube_data = DBOperate.getInstance(context).getCubeData(CubeImageData.cubeNames[0]);
			/**背景渲染**/
			DrawBitmapProgram bgProgram = new DrawBitmapProgram(context);
			Bitmap bg = ConfigUtil.loadBitmap(context, cube_data.getCube_bg(), 0);
			bgProgram.setTexture(bg);
			float left = 0.0f;
			float top = 0.0f;
			float right = 1080.0f*scale;
			float bottom = 1920.0f*scale;
			bgProgram.updateVertex(RectUtil.getPositionRect(context,right, bottom, top, left));
			/**魔方渲染**/
			ArrayList<CubeAttr> attrList = DrawDataControl.getCubeList();
			CubeProgram cubeProgram = new CubeProgram(context);
			cubeProgram.setDrop(0);
			cubeProgram.loadTextures(cube_data.getCubeFaces());
			cubeProgram.setDrawList(attrList);
			programsControl.addProgram(bgProgram);
			// As in index 0, the cube is the program registered under TOUCHEFFECTTYPE in the
			// fallback.
			programsControl.addAloneProgram(TouchProgramsControl.ProgramCacheType.TOUCHEFFECTTYPE, cubeProgram);
		}
	}//end if
	}
	

}
