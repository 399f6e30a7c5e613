/*
 * Builds the live wallpaper's rendering programs from JSON config and registers them with an
 * EffectProgramsControl. putProgramData reads the wallpaper's top-level config and, for each
 * entry, calls getProgram, which reads that entry's own JSON, picks a program class by type and
 * hands both to a matching init method that loads textures and sets geometry, animation or
 * particle data. The cube and ball initializers share state through the DBOperate cube record
 * keyed by the wallpaper folder name: the first load inserts it, later loads read it back, and the
 * background initializers take their texture from it. The folder name passed in as filename or dir
 * is used both to find files and as that record's key.
 */
package com.nordetix.livewp.manager;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.nordetix.livewp.Constant;
import com.nordetix.livewp.bean.AlphaChangeAttr;
import com.nordetix.livewp.bean.CubeAttr;
import com.nordetix.livewp.bean.CubeData;
import com.nordetix.livewp.bean.DrawBitmapAttr;
import com.nordetix.livewp.bean.MoveBitmapAttr;
import com.nordetix.livewp.bean.MoveControlAttr;
import com.nordetix.livewp.bean.MoveGifAttr;
import com.nordetix.livewp.bean.ObjControlAttr;
import com.nordetix.livewp.bean.ParticlesAttr;
import com.nordetix.livewp.bean.ProgramConfig;
import com.nordetix.livewp.bean.RipplesAttr;
import com.nordetix.livewp.control.DrawDataControl;
import com.nordetix.livewp.control.EffectProgramsControl;
import com.nordetix.livewp.control.TouchProgramsControl;
import com.nordetix.livewp.data.MoveControlDataArray;
import com.nordetix.livewp.data.ObjControlDataArray;
import com.nordetix.livewp.data.PicMoveData;
import com.nordetix.livewp.db.cube.DBOperate;
import com.nordetix.livewp.program.AlphaChangeProgram;
import com.nordetix.livewp.program.BaseProgram;
import com.nordetix.livewp.program.CubeProgram;
import com.nordetix.livewp.program.CylinderProgram;
import com.nordetix.livewp.program.DrawBitmapProgram;
import com.nordetix.livewp.program.MoveBitmapProgram;
import com.nordetix.livewp.program.MoveControlProgram;
import com.nordetix.livewp.program.MoveGifProgram;
import com.nordetix.livewp.program.MultiCylinderProgram;
import com.nordetix.livewp.program.ObjControlProgram;
import com.nordetix.livewp.program.ParticleShaderProgram;
import com.nordetix.livewp.program.edit.AllScreenParticleProgram;
import com.nordetix.livewp.program.edit.MoveParticleProgram;
import com.nordetix.livewp.program.edit.RipplesProgram;
import com.nordetix.livewp.utils.GsonUtil;
import com.nordetix.livewp.utils.LogUtil;
import com.nordetix.livewp.utils.WindowScaleUtil;
import com.nordetix.livewp.utils.op.ConfigUtil;
import com.nordetix.livewp.utils.op.CoordinateConvert;
import com.nordetix.livewp.utils.op.LoadUtil;
import com.nordetix.livewp.utils.op.OpenGLUtils;
import com.nordetix.livewp.utils.op.RectUtil;

import java.io.File;
import java.util.ArrayList;

/**
 * Holds no fields; every method is static and is reached either from putProgramData or directly
 * with an already built program.
 */
public class ProgramManager {

	/**
	 * filename is the wallpaper folder name and becomes dir for every init method. The whole loop
	 * sits in one try, so an exception on one entry stops the remaining entries, while programs
	 * already added stay registered.
	 */
	public static void putProgramData(Context mContext,EffectProgramsControl effectProgramsControl,String filename,boolean isDownload,boolean isEncrypt)
	{
		try{
			String json=ConfigUtil.getConfig(mContext, filename,isDownload,isEncrypt);
			LogUtil.e("getDrawList=="+json);
			// If the JSON does not parse to a config, or it has no program list, nothing is added
			// and no error is raised.
			ProgramConfig programConfig=GsonUtil.jsonToBean(json, ProgramConfig.class);
			if(programConfig!=null)
			{
				ArrayList<ProgramConfig.ProgramConfigAttr> programConfigList=programConfig.getProgramConfigList();
				if(programConfigList!=null)
				{
					for (int i = 0; i < programConfigList.size(); i++) {
						ProgramConfig.ProgramConfigAttr programConfigAttr=programConfigList.get(i);
						int programType=programConfigAttr.getProgramType();
						// getProgram returns a bare DrawBitmapProgram for a type it does not
						// handle, and that program is still added here. Example: type 100 or above
						// goes to the TOUCHEFFECTTYPE cache through addAloneProgram, and type 1 or
						// any other value below 100 goes through addProgram.
						BaseProgram program=getProgram(mContext, programType, filename, programConfigAttr.getFilename(),isDownload);
						// types from 100 up are touch effects
						if(programType>=100)
						{
							effectProgramsControl.addAloneProgram(TouchProgramsControl.ProgramCacheType.TOUCHEFFECTTYPE, program);
						}else {
							effectProgramsControl.addProgram(program);
						}
					}
				}
			}
		}catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Each case reads the JSON named configName from the filename folder, parses it into that
	 * type's attribute bean, builds the program and runs its initializer; the return value is
	 * always non-null.
	 */
	public static BaseProgram getProgram(Context context,int type,String filename,String configName,boolean isDownload) throws Resources.NotFoundException ,Exception
	{
		// Fallback for the default branch: an untextured DrawBitmapProgram that no initializer has
		// touched.
		BaseProgram program=new DrawBitmapProgram(context);
		switch (type) {
		case ProgramType.DRAWBITMAP_TYPE:
		{
			String cubeBgJson=ConfigUtil.getProgramJson(context, filename, configName,isDownload,false);
			DrawBitmapAttr cubeBgAttr=GsonUtil.jsonToBean(cubeBgJson, DrawBitmapAttr.class);
			program=new DrawBitmapProgram(context);
			// Plain bitmaps go through the background initializer, so a stored cube_bg for this
			// folder replaces the texture named in the config.
			initCubeBgProgramData(context, filename, cubeBgAttr, program,isDownload);
		}
			break;
		case ProgramType.MOVEBITMAP_TYPE:
			{
				String moveBitmapJson=ConfigUtil.getProgramJson(context, filename, configName,isDownload,false);
				MoveBitmapAttr moveBitmapAttr=GsonUtil.jsonToBean(moveBitmapJson, MoveBitmapAttr.class);
				program=new MoveBitmapProgram(context);
				// The initProgramData overload is chosen by the static type of the bean, here
				// MoveBitmapAttr, so the bean class and program class of each case must match.
				initProgramData(context, filename, moveBitmapAttr, program,isDownload);
			}
			break;
		case ProgramType.MOVEGIF_TYPE:
			{
				String moveGifJson=ConfigUtil.getProgramJson(context, filename, configName,isDownload,false);
				MoveGifAttr moveGifAttr=GsonUtil.jsonToBean(moveGifJson, MoveGifAttr.class);
				program=new MoveGifProgram(context);
				initProgramData(context, filename, moveGifAttr, program,isDownload);
			}
			break;
		case ProgramType.PARTICLE_TYPE:
		{
			String particleJson=ConfigUtil.getProgramJson(context, filename, configName,isDownload,false);
			ParticlesAttr particlesAttr=GsonUtil.jsonToBean(particleJson, ParticlesAttr.class);
			program=new ParticleShaderProgram(context);
			initProgramData(context, filename, particlesAttr, program,isDownload);
		}
			break;
		case ProgramType.ALLSCREENPARTICLE_TYPE:
			{
				String allscreenjson=ConfigUtil.getProgramJson(context, filename, configName,isDownload,false);
				ParticlesAttr allscreentAttr=GsonUtil.jsonToBean(allscreenjson, ParticlesAttr.class);
				program=new AllScreenParticleProgram(context);
				// initPartProgramData casts without an instanceof check, which holds only because
				// the program is built as AllScreenParticleProgram on the line above.
				initPartProgramData(context, filename, allscreentAttr, program,isDownload);
			}
			break;
		case ProgramType.ALPHACHANGE_TYPE:
			{
				String alphachangejson=ConfigUtil.getProgramJson(context, filename, configName,isDownload,false);
				AlphaChangeAttr alphaChangeAttr=GsonUtil.jsonToBean(alphachangejson, AlphaChangeAttr.class);
				program=new AlphaChangeProgram(context);
				initProgramData(context, filename, alphaChangeAttr, program,isDownload);
			}
			break;
		case ProgramType.MOVECONTROL_TYPE:
			{
				String moveControljson=ConfigUtil.getProgramJson(context, filename, configName,isDownload,false);
				MoveControlAttr moveControlAttr=GsonUtil.jsonToBean(moveControljson, MoveControlAttr.class);
				program=new MoveControlProgram(context);
				initMoveControlProgramData(context, filename, moveControlAttr, program,isDownload);
			}
			break;
		case ProgramType.OBJCONTROL_TYPE:
			{
				String objControljson=ConfigUtil.getProgramJson(context, filename, configName,isDownload,false);
				ObjControlAttr objControlAttr=GsonUtil.jsonToBean(objControljson, ObjControlAttr.class);
				program=new ObjControlProgram(context);
				initObjControlProgramData(context, filename, objControlAttr, program,isDownload);
			}
			break;
		case ProgramType.CUBE_AUTO_TYPE:
		// Both cube types share this path; the auto variant differs only in type number here.
		case ProgramType.CUBE_TYPE:
			{
				String cubeJson=ConfigUtil.getProgramJson(context, filename, configName,isDownload,false);
				CubeData cubeData=GsonUtil.jsonToBean(cubeJson, CubeData.class);
				program=new CubeProgram(context);
				initCubeProgramData(context, filename, cubeData, program,isDownload);
			}
			break;
		case ProgramType.BALL_AUTO_TYPE:
		case ProgramType.BALL_TYPE:
			{
				String ballJson=ConfigUtil.getProgramJson(context, filename, configName,isDownload,false);
				CubeData ballData=GsonUtil.jsonToBean(ballJson, CubeData.class);
				// The config's own cube_isdrop chooses the class before initBallProgramData may
				// swap in the stored record. Example: 1 gives MultiCylinderProgram, 0 or any other
				// value gives CylinderProgram.
				if(ballData.getCube_isdrop()==1){
					program=new MultiCylinderProgram(context);
				}else {
					program=new CylinderProgram(context);
				}
				initBallProgramData(context, filename, ballData, program,isDownload);
			}
			break;
		case ProgramType.MOVEPARTICLE_TYPE:
			{
				String moveParJson=ConfigUtil.getProgramJson(context, filename, configName,isDownload,false);
				ParticlesAttr moveParAttr=GsonUtil.jsonToBean(moveParJson, ParticlesAttr.class);
				program=new MoveParticleProgram(context);
				// This initializer takes no isDownload, so MoveParticleProgram resolves files from
				// dir alone.
				initMoveParProgramData(context, filename, moveParAttr, program);
			}
			break;
		case ProgramType.RIPPLES_TYPE:
			{
				String ripplesjson=ConfigUtil.getProgramJson(context, filename, configName,isDownload,false);
				RipplesAttr ripplesAttr=GsonUtil.jsonToBean(ripplesjson, RipplesAttr.class);
				program=new RipplesProgram(context);
				// Ripples use the background variant, so a stored cube_bg overrides the config
				// texture.
				initRippleBgProgramData(context, filename, ripplesAttr, program,isDownload);
			}
			break;
		default:
			break;
		}
		return program;
	}
	
	/**
	 * Loads the config texture from dir, and for a DrawBitmapProgram sets it and repositions the
	 * quad; any other program is returned unchanged. Width, height, left and top are all
	 * multiplied by the window scale before RectUtil builds the rect.
	 */
	public static BaseProgram initProgramData(Context context,String dir,DrawBitmapAttr drawBitmapAttr,BaseProgram program,boolean isDownload)
	{
		if(program!=null &&drawBitmapAttr!=null)
		{
			Bitmap bitmap=ConfigUtil.loadBitmap(context, dir, drawBitmapAttr.getTexture(),isDownload);
			if(program instanceof DrawBitmapProgram)
			{
				DrawBitmapProgram drawBitmapPrpgram=(DrawBitmapProgram)program;
				drawBitmapPrpgram.setTexture(bitmap);
				// With both width and height at 0 or below, the program keeps its default
				// vertices. Example: width 200, height 0, toleft 10, totop 20 with scale 1.5
				// passes 300, 0, 15 and 30 to getPositionRect.
				if(drawBitmapAttr.getWidth()>0 || drawBitmapAttr.getHeight()>0)
				{
					float scale = WindowScaleUtil.getScale(context);
					drawBitmapPrpgram.updateVertex(RectUtil.getPositionRect(context, drawBitmapAttr.getWidth()*scale, drawBitmapAttr.getHeight()*scale, drawBitmapAttr.getToleft()*scale, drawBitmapAttr.getTotop()*scale));
				}
			}
		}
		return program;
	}
	
	/**
	 * Background source order: the stored cube record for dir wins over the config texture. For a
	 * downloaded wallpaper its cube_bg holds a full path, because the cube and ball initializers
	 * prefix it before inserting. tempCubeData must be non-null, since getCube_bg is read without
	 * a check.
	 */
	public static BaseProgram initCubeBgProgramData(Context context,String dir,DrawBitmapAttr drawBitmapAttr,BaseProgram program,boolean isDownload)
	{
		if(program!=null &&drawBitmapAttr!=null)
		{
			// Reads the record for this folder even if the cube initializers never inserted it;
			// the getCube_bg read below relies on getCubeData returning an object in that case.
			CubeData tempCubeData= DBOperate.getInstance(context).getCubeData(dir);
			String bgTexture = drawBitmapAttr.getTexture();
			if(!TextUtils.isEmpty(tempCubeData.getCube_bg())){
				bgTexture = tempCubeData.getCube_bg();
			}
			// A stored path is used as it is; a name resolves in the wallpaper's folder, under
			// ZIP_CACHE_DIR/dir when downloaded and in the assets when bundled.
			Bitmap bitmap=ConfigUtil.loadBitmap(context, dir, bgTexture, 0, isDownload);
			if(program instanceof DrawBitmapProgram)
			{
				DrawBitmapProgram drawBitmapPrpgram=(DrawBitmapProgram)program;
				drawBitmapPrpgram.setTexture(bitmap);
				if(drawBitmapAttr.getWidth()>0 || drawBitmapAttr.getHeight()>0)
				{
					float scale = WindowScaleUtil.getScale(context);
					drawBitmapPrpgram.updateVertex(RectUtil.getPositionRect(context, drawBitmapAttr.getWidth()*scale, drawBitmapAttr.getHeight()*scale, drawBitmapAttr.getToleft()*scale, drawBitmapAttr.getTotop()*scale));
				}
			}
		}
		return program;
	}
	
	/**
	 * RipplesProgram counterpart of the DrawBitmapAttr overload: the texture always comes from the
	 * config, with no stored-background lookup, and scaling follows the same rule.
	 */
	public static BaseProgram initProgramData(Context context,String dir,RipplesAttr ripplesAttr,BaseProgram program,boolean isDownload)
	{
		if(program!=null &&ripplesAttr!=null)
		{
			Bitmap bitmap=ConfigUtil.loadBitmap(context, dir, ripplesAttr.getTexture(),isDownload);
			if(program instanceof RipplesProgram)
			{
				RipplesProgram ripplesProgram=(RipplesProgram)program;
				ripplesProgram.setTexture(bitmap);
				if(ripplesAttr.getWidth()>0 || ripplesAttr.getHeight()>0)
				{
					float scale = WindowScaleUtil.getScale(context);
					ripplesProgram.updateVertex(RectUtil.getPositionRect(context, ripplesAttr.getWidth()*scale, ripplesAttr.getHeight()*scale, ripplesAttr.getToleft()*scale, ripplesAttr.getTotop()*scale));
				}
			}
		}
		return program;
	}
	
	/**
	 * Same background rule as initCubeBgProgramData: a stored cube_bg for dir wins, otherwise the
	 * texture resolves in the wallpaper's folder.
	 */
	public static BaseProgram initRippleBgProgramData(Context context,String dir,RipplesAttr ripplesAttr,BaseProgram program,boolean isDownload)
	{
		if(program!=null &&ripplesAttr!=null)
		{
			CubeData tempCubeData= DBOperate.getInstance(context).getCubeData(dir);
			String bgTexture = ripplesAttr.getTexture();
			if(!TextUtils.isEmpty(tempCubeData.getCube_bg())){
				bgTexture = tempCubeData.getCube_bg();
			}
			// Same lookup result as initCubeBgProgramData, so a cube and a ripple effect in one
			// folder show the same stored background.
			Bitmap bitmap=ConfigUtil.loadBitmap(context, dir, bgTexture, 0, isDownload);
			if(program instanceof RipplesProgram)
			{
				RipplesProgram ripplesProgram=(RipplesProgram)program;
				ripplesProgram.setTexture(bitmap);
				if(ripplesAttr.getWidth()>0 || ripplesAttr.getHeight()>0)
				{
					float scale = WindowScaleUtil.getScale(context);
					ripplesProgram.updateVertex(RectUtil.getPositionRect(context, ripplesAttr.getWidth()*scale, ripplesAttr.getHeight()*scale, ripplesAttr.getToleft()*scale, ripplesAttr.getTotop()*scale));
				}
			}
		}
		return program;
	}
	
	/**
	 * Sets texture and scaled geometry like the bitmap initializer, then copies the four alpha
	 * animation values.
	 */
	public static BaseProgram initProgramData(Context context,String dir,AlphaChangeAttr alphaChangeAttr,BaseProgram program,boolean isDownload)
	{
		if(program!=null &&alphaChangeAttr!=null)
		{
			Bitmap bitmap=ConfigUtil.loadBitmap(context, dir, alphaChangeAttr.getTexture(),isDownload);
			if(program instanceof AlphaChangeProgram)
			{
				AlphaChangeProgram alphaChangeProgram=(AlphaChangeProgram)program;
				alphaChangeProgram.setTexture(bitmap);
				if(alphaChangeAttr.getWidth()>0 || alphaChangeAttr.getHeight()>0)
				{
					float scale = WindowScaleUtil.getScale(context);
					alphaChangeProgram.updateVertex(RectUtil.getPositionRect(context, alphaChangeAttr.getWidth()*scale, alphaChangeAttr.getHeight()*scale, alphaChangeAttr.getToleft()*scale, alphaChangeAttr.getTotop()*scale));
				}
				
				float maxAlphaValue=alphaChangeAttr.getMaxAlphaValue();
				float minAlphaValue=alphaChangeAttr.getMinAlphaValue();
				float alphaIncreate=alphaChangeAttr.getAlphaIncreate();
				float alphaIncreateRate=alphaChangeAttr.getAlphaIncreateRate();
				
				// A value of exactly 0 means "keep the program's default", so the config cannot
				// set any of these to 0. Example: minAlphaValue 0 and maxAlphaValue 0.8 changes
				// only the maximum.
				if(maxAlphaValue!=0)alphaChangeProgram.setMaxAlphaValue(maxAlphaValue);
				if(minAlphaValue!=0)alphaChangeProgram.setMinAlphaValue(minAlphaValue);
				if(alphaIncreate!=0)alphaChangeProgram.setAlphaIncreate(alphaIncreate);
				if(alphaIncreateRate!=0)alphaChangeProgram.setAlphaIncreateRate(alphaIncreateRate);
			}
		}
		return program;
	}
	
	/**
	 * Builds one PicMoveData per detail entry and replaces the program's draw list with them. A
	 * null detail list leaves the program untouched, while an empty list sets an empty draw list.
	 */
	public static BaseProgram initProgramData(Context context,String dir,MoveBitmapAttr moveBitmapAttr,BaseProgram program,boolean isDownload)
	{
		if(program!=null &&moveBitmapAttr!=null)
		{
			ArrayList<MoveBitmapAttr.MoveBitmapAttrDetail> picMoveDataList=moveBitmapAttr.getPicMoveData();
			if(picMoveDataList!=null)
			{
				if(program instanceof MoveBitmapProgram)
				{
					MoveBitmapProgram moveBitmapProgram=(MoveBitmapProgram)program;
					ArrayList<PicMoveData> moveDataList=new ArrayList<PicMoveData>();
					float scale=WindowScaleUtil.getScale(context);
					for (int i = 0; i < picMoveDataList.size(); i++) {
						MoveBitmapAttr.MoveBitmapAttrDetail moveBitmapAttrDetail= picMoveDataList.get(i);
						Bitmap bitmap=ConfigUtil.loadBitmap(context, dir, moveBitmapAttrDetail.getTexture(),isDownload);
						// The data object gets the unscaled width and height and the rect type;
						// only the move offsets below are multiplied by the scale.
						PicMoveData picMoveData=new PicMoveData(context, moveBitmapAttrDetail.getWidth(), moveBitmapAttrDetail.getHeight(), moveBitmapAttrDetail.getRectType());
						// Each entry turns its bitmap into its own texture id, starting from
						// NO_TEXTURE, so entries never share a texture even when they name the
						// same file.
						picMoveData.setTextureId( OpenGLUtils.loadTexture(bitmap,OpenGLUtils.NO_TEXTURE));
						// Offsets go pixel value times scale, then into GL units by
						// CoordinateConvert. Example: moveHorizontal 50 with scale 2 passes 100 to
						// toGLWidth.
						picMoveData.setMoveHorizontal(CoordinateConvert.toGLWidth(moveBitmapAttrDetail.getMoveHorizontal()*scale));
						picMoveData.setMoveVertical(CoordinateConvert.toGLHeight(moveBitmapAttrDetail.getMoveVertical()*scale));
						// Rotation and the X and Y translate ranges and steps are passed as read,
						// without scaling.
						picMoveData.initRotate(moveBitmapAttrDetail.getMaxAngle(), moveBitmapAttrDetail.getRotateAngle(), moveBitmapAttrDetail.getRotateAngleIncreate(), moveBitmapAttrDetail.getRotateType());
						picMoveData.initTranslateX(moveBitmapAttrDetail.getMaxTranslateX(),moveBitmapAttrDetail.getMoveIncreateX());
						picMoveData.initTranslateY(moveBitmapAttrDetail.getMaxTranslateY(), moveBitmapAttrDetail.getMoveIncreateY());
						moveDataList.add(picMoveData);
					}
					moveBitmapProgram.setDrawList(moveDataList);
				}
			}
		}
		return program;
	}
	
	/**
	 * Loads the GIF frames from dir, sizes a centered quad, sets the frame time and one
	 * PicMoveData for movement. gifMoveData is read without a null check, so the config must
	 * contain it.
	 */
	public static BaseProgram initProgramData(Context context,String dir,MoveGifAttr moveGifAttr,BaseProgram program,boolean isDownload)
	{
		if(program!=null &&moveGifAttr!=null){
			if(program instanceof MoveGifProgram)
			{		
				float scale=WindowScaleUtil.getScale(context);
				MoveGifProgram moveGifProgram=(MoveGifProgram)program;
				MoveGifAttr.MoveGifAttrDetail gifMoveData=moveGifAttr.getGifMoveData();
				moveGifProgram.loadGifTexture(context, dir, gifMoveData.getTexture(),isDownload);
				// The GIF quad is centered and sized from the scaled width and height, like the
				// bitmap initializers.
				moveGifProgram.updateVertex(RectUtil.getCenterRect(context, gifMoveData.getWidth()*scale, gifMoveData.getHeight()*scale));
				// Frame time comes from the outer attribute object, not from the detail entry.
				moveGifProgram.setGifFrameTime(moveGifAttr.getFrameTime());
				// Rect type 0 and no initRotate call, unlike the bitmap entries, so the GIF only
				// translates.
				PicMoveData picMoveData=new PicMoveData(context, gifMoveData.getWidth(), gifMoveData.getHeight(), 0);
				picMoveData.setMoveHorizontal(CoordinateConvert.toGLWidth(gifMoveData.getMoveHorizontal()*scale));
				picMoveData.setMoveVertical(CoordinateConvert.toGLHeight(gifMoveData.getMoveVertical()*scale));
				picMoveData.initTranslateX(gifMoveData.getMaxTranslateX(), gifMoveData.getMoveIncreateX());
				picMoveData.initTranslateY(gifMoveData.getMaxTranslateY(), gifMoveData.getMoveIncreateY());
				moveGifProgram.setDrawData(picMoveData);
			}
		}
		return program;
	}
	
	
	/**
	 * Texture comes from the outer attribute object and the particle parameters from its nested
	 * data object; other program types are returned unchanged.
	 */
	public static BaseProgram initProgramData(Context context,String dir,ParticlesAttr particlesAttr,BaseProgram program,boolean isDownload)
	{
		if(program!=null &&particlesAttr!=null)
		{
			if(program instanceof ParticleShaderProgram)
			{
				ParticlesAttr.ParticlesDataAttr particlesDataAttr=particlesAttr.getParticlesData();
				Bitmap bitmap=ConfigUtil.loadBitmap(context, dir, particlesAttr.getTexture(),isDownload);
				ParticleShaderProgram particleShaderProgram=(ParticleShaderProgram)program;
				particleShaderProgram.setTexture(bitmap);
				particleShaderProgram.initParticlesData(particlesDataAttr);
			}
		}
		return program;
	}
	
	/**
	 * Delegates all loading to initZipProgram with the folder name and the parsed attributes;
	 * isDownload is not passed on.
	 */
	public static BaseProgram initPartProgramData(Context context,String dir,ParticlesAttr particlesAttr,BaseProgram program,boolean isDownload)
	{
		if(program!=null &&particlesAttr!=null)
		{
			AllScreenParticleProgram allScreenParticleProgram=(AllScreenParticleProgram)program;
			allScreenParticleProgram.initZipProgram(context, dir, particlesAttr);
		}
		return program;
	}
	
	/**
	 * MoveControlDataArray reads dir, the config and isDownload itself, and only the filled array
	 * is handed to the program.
	 */
	public static BaseProgram initMoveControlProgramData(Context context,String dir,MoveControlAttr moveControlAttr,BaseProgram program,boolean isDownload)
	{
		if(program!=null &&moveControlAttr!=null)
		{
			if(program instanceof MoveControlProgram)
			{
				MoveControlProgram moveControlProgram=(MoveControlProgram)program;
				MoveControlDataArray moveControlDataArray=new MoveControlDataArray(context);
				moveControlDataArray.setData(dir, moveControlAttr,isDownload);
				moveControlProgram.setDataArray(moveControlDataArray);
				
			}
		}
		return program;
	}
	
	public static BaseProgram initMoveParProgramData(Context context,String dir,ParticlesAttr particlesAttr,BaseProgram program)
	{
		if(program!=null &&particlesAttr!=null)
		{
			if(program instanceof MoveParticleProgram)
			{
				MoveParticleProgram particleShaderProgram=(MoveParticleProgram)program;
				// initZipProgram loads this program's files from dir; nothing is loaded here.
				particleShaderProgram.initZipProgram(context, dir, particlesAttr);
			}
		}
		return program;
	}
	
	public static BaseProgram initObjControlProgramData(Context context,String dir,ObjControlAttr objControlAttr,BaseProgram program,boolean isDownload)
	{
		if(program!=null &&objControlAttr!=null)
		{
			if(program instanceof ObjControlProgram)
			{
				ObjControlProgram moveControlProgram=(ObjControlProgram)program;
				// The mesh comes from the obj file named in config, in the wallpaper's folder, and
				// is set before the per-object data array.
				float[][] objData=LoadUtil.loadFromFileVertexOnly(objControlAttr.getObjname(), context, dir, isDownload);
				// The loaded vertex arrays must be in place before setDataArray, as the existing
				// order keeps.
				moveControlProgram.setVertexData(objData);
				ObjControlDataArray objControlDataArray=new ObjControlDataArray(context);
				objControlDataArray.setData(dir, objControlAttr,isDownload);
				moveControlProgram.setDataArray(objControlDataArray);
			}
		}
		return program;
	}
	
	/**
	 * Once a record with a non-empty cube_name exists for dir, it replaces the parsed config
	 * completely, so later changes to the cube JSON have no effect on that folder.
	 */
	public static BaseProgram initCubeProgramData(Context context,String dir,CubeData cubeData,BaseProgram program,boolean isDownload)
	{
		if(program!=null &&cubeData!=null )
		{
	
			if(program instanceof CubeProgram)
			{
				CubeData tempCubeData= DBOperate.getInstance(context).getCubeData(dir);
				// getCube_name is read directly, so getCubeData must return an object even for an
				// unknown folder; an empty name marks that case.
				if(!TextUtils.isEmpty(tempCubeData.getCube_name())){
					cubeData = tempCubeData;
				}else {
						// On first load, cube_bg is made absolute under ZIP_CACHE_DIR/dir (a bundled
						// wallpaper keeps the name, which resolves in its assets) and the name is
						// set to dir before the insert. The next call then finds the record, and
						// the background initializers use its cube_bg.
						File file = new File(Constant.ZIP_CACHE_DIR, dir);
						// Example: a downloaded folder w1 with cube_bg bg.jpg stores
						// ZIP_CACHE_DIR/w1/bg.jpg as an absolute path; a bundled one stores bg.jpg
						// unchanged.
						if(isDownload) cubeData.setCube_bg(file.getAbsolutePath() +"/"+	cubeData.getCube_bg());
						cubeData.setCube_name(dir);
						DBOperate.getInstance(context).insertUserData(cubeData);
				}
				CubeProgram cubeProgram=(CubeProgram)program;
				// Drop mode and face textures come from whichever data was chosen above, stored or
				// fresh.
				cubeProgram.setDrop(cubeData.getCube_isdrop());
				cubeProgram.loadTextures(cubeData.getCubeFaces(),dir,isDownload);
				// The cube positions come from the list DrawDataControl returns, not from this
				// folder's config.
				ArrayList<CubeAttr> cubeList = DrawDataControl.getCubeList();
				cubeProgram.setDrawList(cubeList);
			}
			
		}
		return program;
	}
	
	/**
	 * Same record lookup and first-time insert as initCubeProgramData, repeated for each program
	 * class, then the ball image from the chosen data is set as the texture.
	 */
	public static BaseProgram initBallProgramData(Context context,String dir,CubeData cubeData,BaseProgram program,boolean isDownload)
	{
		if(program!=null &&cubeData!=null )
		{
			if(program instanceof CylinderProgram)
			{
				CubeData tempCubeData= DBOperate.getInstance(context).getCubeData(dir);
				// As with cubes, a stored record overrides the config, so its cube_ball_img is
				// used even if the config names another image.
				if(!TextUtils.isEmpty(tempCubeData.getCube_name())){
					cubeData = tempCubeData;
				}else {
						File file = new File(Constant.ZIP_CACHE_DIR, dir);
						if(isDownload) cubeData.setCube_bg(file.getAbsolutePath() +"/"+	cubeData.getCube_bg());
						cubeData.setCube_name(dir);
						DBOperate.getInstance(context).insertUserData(cubeData);
				}
				CylinderProgram cylinderProgram=(CylinderProgram)program;
				// The ball image name resolves the same way as a background name: the
				// five-argument overload with dir and isDownload.
				Bitmap bitmap=ConfigUtil.loadBitmap(context, dir, cubeData.getCube_ball_img(),0,isDownload);
				cylinderProgram.setTexture(bitmap);
			}else if(program instanceof MultiCylinderProgram){
				// Repeats the lookup and insert for the drop variant, so whichever class
				// getProgram built, the record for dir is created on first load.
				CubeData tempCubeData= DBOperate.getInstance(context).getCubeData(dir);
				if(!TextUtils.isEmpty(tempCubeData.getCube_name())){
					cubeData = tempCubeData;
				}else {
						File file = new File(Constant.ZIP_CACHE_DIR, dir);
						if(isDownload) cubeData.setCube_bg(file.getAbsolutePath() +"/"+	cubeData.getCube_bg());
						cubeData.setCube_name(dir);
						DBOperate.getInstance(context).insertUserData(cubeData);
				}
				MultiCylinderProgram cylinderProgram=(MultiCylinderProgram)program;
				// Loaded the same way as in the branch above, and set on the multi-cylinder
				// program instead.
				Bitmap bitmap=ConfigUtil.loadBitmap(context, dir, cubeData.getCube_ball_img(),0,isDownload);
				cylinderProgram.setTexture(bitmap);
			}
			
		}
		return program;
	}
}
