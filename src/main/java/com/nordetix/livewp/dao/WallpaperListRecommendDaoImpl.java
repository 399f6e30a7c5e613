package com.nordetix.livewp.dao;

import android.content.Context;

/**
 * The stored promoted wallpapers (type 1 of getWallPapers.do), kept like WallpaperDaoImpl's list.
 */
public class WallpaperListRecommendDaoImpl extends WallpaperDaoImpl {

    public WallpaperListRecommendDaoImpl(Context context) {
        super(context, TABLE_RECOMMEND);
    }
}
