/*
 * Keeps per-item unlock flags and a score value in shared preferences through SharePrefUtil. Each
 * static method is a single read or write, keyed either by the given string or by
 * Constant.SCOREVALUE.
 */
package com.nordetix.livewp.manager;

import android.content.Context;

import com.nordetix.livewp.Constant;
import com.nordetix.livewp.utils.SharePrefUtil;

/**
 * 解锁管理类
 * 
 *
 */
public class LockManager {
	/**
	 * 获取解锁状态
	 * 
	 * @param mContext
	 * @param index
	 * @return
	 */
	public static boolean getLockState(Context mContext, String index) {
		// Touching WallpaperInfoManager here forces its singleton to be built; the returned name
		// is not used.
		WallpaperInfoManager.getInstance().getWallpaperDetail(0).getWpName();
		return SharePrefUtil.getBoolean(mContext,index);
	}

	/**
	 * 设置解锁状态
	 * 
	 * @param mContext
	 * @param index
	 * @param state
	 */
	public static void setLockState(Context mContext, String index,
			boolean state) {
		SharePrefUtil.setBoolean(mContext,index, state);
	}
	

	public static void setScoreValue(Context mContext, int state) {
		
		SharePrefUtil.setInt(mContext,Constant.SCOREVALUE,state);
	}
	
	public static int getScoreValue(Context mContext) {
		// Reads with getScoreInt at the same key that setScoreValue writes with setInt.
		return SharePrefUtil.getScoreInt(mContext,Constant.SCOREVALUE);
	}
}
