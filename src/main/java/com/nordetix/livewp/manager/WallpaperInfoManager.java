/*
 * Holds the app's wallpaper catalog in an eagerly built singleton. The constructor resets the
 * static cubeNames array and calls initData. initData puts one local cube entry in wpList and
 * leaves ballList empty, because initBallData adds nothing. It then builds allDataList as the
 * wallpaper entries followed by the ball entries. getWallpaperDetail hands back a placeholder
 * instead of failing when the index is at or past the end.
 */
package com.nordetix.livewp.manager;

import java.util.ArrayList;

import com.nordetix.livewp.R;

/**
 * 此类提供wallpaper基本数据信息的初始化加载
 *
 */
public class WallpaperInfoManager {

    /**
     * 立体墙纸名字
     */
    public static String[] cubeNames = new String[]{"one", "two", "three", "four", "five",
            "six", "seven", "eight", "night", "ten", "eleven", "twelfth", "thirteen", "fourteen", "fifteen",
            "sixteen", "Seventeen"};

    /**
     * 壁纸集合
     */
    private ArrayList<WallpaperDetail> wpList = new ArrayList<WallpaperInfoManager.WallpaperDetail>();
    /**
     * 小球集合，为方便管理，这里可以和节目列表进行区分
     */
    private ArrayList<WallpaperDetail> ballList = new ArrayList<WallpaperInfoManager.WallpaperDetail>();
    /**
     * resource整个列表集合
     */
    private ArrayList<WallpaperDetail> allDataList = new ArrayList<WallpaperDetail>();

    /**
     * Built when the class initializes, so the constructor and initData run as soon as any caller
     * first touches this class.
     */
    public static WallpaperInfoManager wallpaperInfoManager = new WallpaperInfoManager();
    public String[] getCubeNames(){
    	 return cubeNames;
    }
    public static WallpaperInfoManager getInstance() {
        return wallpaperInfoManager;
    }

    private WallpaperInfoManager() {
    	// cubeNames is static and getCubeNames returns the array itself, so a change made through
    	// it is seen by every caller.
    	cubeNames=new String[] { "one", "two", "three", "four", "five",
                "six", "seven", "eight", "night", "ten", "eleven", "twelfth", "thirteen", "fourteen", "fifteen",
                "sixteen", "Seventeen"};
        initData();
    }

    private void initData() {
        // allDataList is not cleared here, so it relies on initData running only once, from the
        // constructor; a second run would append duplicates.
        wpList.clear();
        ballList.clear();
        wpList.add(new WallpaperDetail("cube_local", R.drawable.wallpaper_thumbnail, "http://share.example/app", ""));
        initBallData();
        initAllDataList();
    }

    public void initBallData() {
    }

    private void initAllDataList() {
        allDataList.addAll(wpList);
        // Inserting at wpList.size() equals appending only because allDataList was empty before:
        // one wallpaper plus zero balls gives index 1 and a size of 1.
        allDataList.addAll(wpList.size(), ballList);
    }


    public WallpaperDetail getWallpaperDetail(int index) {
        // An index at or past the end gives a placeholder with a null name. A negative index still
        // reaches ArrayList.get, which throws. With the single entry, index 0 returns
        // "cube_local".
        if (index >= wpList.size()) {
            return new WallpaperDetail(null, 0, null, "");
        }
        return wpList.get(index);
    }

    public ArrayList<WallpaperDetail> getWpList() {
        return wpList;
    }

    public ArrayList<WallpaperDetail> getBallList() {
        return ballList;
    }

    public ArrayList<WallpaperDetail> getAllDataList() {
        return allDataList;
    }

    public static class WallpaperDetail {
        public String wpName = null;
        public int wpPreviewPhotoID = 0;
        public String wpShareUri = null;
        public String packageName = "";
        public String des = "";

        /**
         * This constructor leaves packageName as "".
         */
        public WallpaperDetail(String wpName, int wpPreviewPhotoID,
                String wpShareUri, String des) {
            super();
            this.wpName = wpName;
            this.wpPreviewPhotoID = wpPreviewPhotoID;
            this.wpShareUri = wpShareUri;
            this.des = des;
        }

        public WallpaperDetail(String wpName, int wpPreviewPhotoID,
                String wpShareUri, String des, String packageName) {
            super();
            this.wpName = wpName;
            this.wpPreviewPhotoID = wpPreviewPhotoID;
            this.wpShareUri = wpShareUri;
            this.packageName = packageName;
            this.des = des;
        }

        public String getPackageName() {
            return packageName;
        }

        public String getWpName() {
            return wpName;
        }

        public String getWpShareUri() {
            return wpShareUri;
        }

        public String getWpDes() {
            return des;
        }

        public int getWpPreviewPhotoID() {
            return wpPreviewPhotoID;
        }
    }

}
