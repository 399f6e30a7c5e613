/*
 * Holds the GL effect programs for one scene in an ordered list that is matrixed and drawn in
 * insertion order. A map keyed by type string lets a new alone program replace the previous one of
 * the same type. Touch events go to a TouchProgram that is looked up lazily from that map and
 * cached. Texture changes are routed by type to the matching programs in the list.
 */
package com.nordetix.livewp.control;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.MotionEvent;

import com.nordetix.livewp.manager.EditProgramManager;
import com.nordetix.livewp.manager.ProgramType;
import com.nordetix.livewp.program.BaseProgram;
import com.nordetix.livewp.program.CubeProgram;
import com.nordetix.livewp.program.CylinderProgram;
import com.nordetix.livewp.program.DrawBitmapProgram;
import com.nordetix.livewp.program.MultiCylinderProgram;
import com.nordetix.livewp.program.edit.RipplesProgram;
import com.nordetix.livewp.program.edit.TouchProgram;
import com.nordetix.livewp.utils.op.ConfigUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class EffectProgramsControl {

	/**背包效果程序List*/
	private ArrayList<BaseProgram> baseProgramList = new ArrayList<BaseProgram>();
	
	/**单独效果List*/
	private HashMap<String, BaseProgram> aloneProgramMap = new HashMap<String, BaseProgram>();
	
	/**触摸效果程序*/
	private TouchProgram touchEffectProgram;
	
	/**
	 * 添加一个程序效果
	 * @param baseProgram
	 */
	public void addProgram(BaseProgram baseProgram){
		baseProgramList.add(baseProgram);
	}
	
	
	/**
	 * 添加一个单独效果程序
	 * @param nameType 表示该程序的类型
	 * @param touchProgram
	 */
	public void addAloneProgram(final String nameType,final BaseProgram touchProgram){		
		
		// When a program already holds this key and is still in the list, it is removed, and the
		// touch cache is cleared so the next onTouch resolves again from the map. This happens for
		// any key, not only the touch type.
		BaseProgram baseProgram = aloneProgramMap.get(nameType);
		
		if(baseProgram!=null&&baseProgramList.contains(baseProgram)){
			
			baseProgramList.remove(baseProgram);
			
			touchEffectProgram = null;
			
		}
		
		// The new program is appended, so it draws after everything already in the list.
		baseProgramList.add(touchProgram);
		
		aloneProgramMap.put(nameType, touchProgram);
	}
	
	
	public void initMatrix(final float ratio) {
		
		for(int i = 0;i<baseProgramList.size();i++){
			
			BaseProgram baseProgram = baseProgramList.get(i);	
			baseProgram.initMatrix(ratio);
			
		}
		
	}
	
	/**
	 * 触摸事件
	 */
	public void onTouch(MotionEvent event){
		
		// On a cache miss the map entry is checked. If it is missing or not a TouchProgram, the
		// event is dropped and the lookup repeats on the next event.
		if(touchEffectProgram!=null){
			
			touchEffectProgram.onTouchEvent(event);
			
		}else{		
			
			BaseProgram baseProgram = aloneProgramMap.get(TouchProgramsControl.ProgramCacheType.TOUCHEFFECTTYPE);
			
			if(baseProgram!=null){
				
				if(baseProgram instanceof TouchProgram){		
					touchEffectProgram = (TouchProgram)baseProgram;
					touchEffectProgram.onTouchEvent(event);
				}
				
			}
			
		}
		
	}
	
	public void changeTexture(Context context,EditProgramManager.TextureData textureData){
	
		int type = textureData.getType();
		
		// The background texture goes to the first RipplesProgram. Only when the list has none
		// does the first DrawBitmapProgram receive it.
		if(type == ProgramType.CUBEBG_TYPE){
			boolean isRipple = false;
			for(int i = 0;i<baseProgramList.size();i++){
				BaseProgram baseProgram = baseProgramList.get(i);
				
				if(baseProgram instanceof RipplesProgram){
					RipplesProgram ripplesProgram = (RipplesProgram)baseProgram;
					// Each match loads its own bitmap from the texture name.
					Bitmap bitmap =  ConfigUtil.loadBitmap(context, textureData.getTexName(), 0);
					ripplesProgram.setTexture(bitmap);
					isRipple = true;
					break;
				}
				
			}
			
			if(!isRipple){
				for(int i = 0;i<baseProgramList.size();i++){
					BaseProgram baseProgram = baseProgramList.get(i);
					
					if(baseProgram instanceof DrawBitmapProgram){
						DrawBitmapProgram drawBitmapProgram = (DrawBitmapProgram)baseProgram;
						Bitmap bitmap =  ConfigUtil.loadBitmap(context, textureData.getTexName(), 0);
						drawBitmapProgram.setTexture(bitmap);
						break;
					}
					
				}
			}
		}else if(type == ProgramType.CUBE_TYPE){
			// No break here, so every CubeProgram in the list gets the face name, texture name and
			// all-faces flag.
			for(int i = 0;i<baseProgramList.size();i++){
				BaseProgram baseProgram = baseProgramList.get(i);
				
				if(baseProgram instanceof CubeProgram){
					CubeProgram cubeProgram = (CubeProgram)baseProgram;
					cubeProgram.setPositionTexture(textureData.getFaceName(), textureData.getTexName(),textureData.isAll());
				}
				
			}
			
		}else if(type == ProgramType.RIPPLES_TYPE){
			for(int i = 0;i<baseProgramList.size();i++){
				BaseProgram baseProgram = baseProgramList.get(i);
				
				if(baseProgram instanceof RipplesProgram){
					RipplesProgram ripplesProgram = (RipplesProgram)baseProgram;
					Bitmap bitmap =  ConfigUtil.loadBitmap(context, textureData.getTexName(), 0);
					ripplesProgram.setTexture(bitmap);
					break;
				}
				
			}
			
		}else if(type == ProgramType.BALL_TYPE){
			// The first program that is either a CylinderProgram or a MultiCylinderProgram takes
			// the texture, and the loop stops there. Any type not tested above is ignored.
			for(int i = 0;i<baseProgramList.size();i++){
				BaseProgram baseProgram = baseProgramList.get(i);
				
				if(baseProgram instanceof CylinderProgram){
					CylinderProgram cylinderProgram = (CylinderProgram)baseProgram;
					Bitmap bitmap =  ConfigUtil.loadBitmap(context, textureData.getTexName(), 0);
					cylinderProgram.setTexture(bitmap);
					break;
				}else if(baseProgram instanceof MultiCylinderProgram){
					MultiCylinderProgram multiCylinderProgram = (MultiCylinderProgram)baseProgram;
					Bitmap bitmap =  ConfigUtil.loadBitmap(context, textureData.getTexName(), 0);
					multiCylinderProgram.setTexture(bitmap);
					break;
				}
				
			}
			
		} 
		
	}
	
	/**
	 * 绘画
	 */
	public void drawFrame(){
		// Programs are drawn in list order, so ones added later are drawn over earlier ones.
		for(int i = 0;i<baseProgramList.size();i++){
			BaseProgram baseProgram = baseProgramList.get(i);	
			baseProgram.drawFrame();
		}
	}
	
}
