/*
 * Groups analytics reporting into nested classes, one per event category, where every public
 * method builds a label string and hands it to its class's private onEvent. Each onEvent sends the
 * same label to two services: to Google Analytics through GoogleAnalyticsUtil.reportEvents, with
 * the class's EVENT_NAME as category and the label as both action and label, and to MobclickAgent
 * with EVENT_NAME as event id. Labels are either fixed strings or a prefix joined to a position,
 * id, package name or wallpaper name. Inside and Home turn a wallpaper name into its position in
 * WallpaperInfoManager's list through Inside.getLocalWallpaperIndex.
 */
package com.nordetix.livewp.utils;

import android.content.Context;
import android.text.TextUtils;

import com.nordetix.livewp.manager.WallpaperInfoManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 事件封装类
 */
public class EventUtil {


    /**
     * Ad display and click events under the category NewAd. Each label is the method name written
     * again as a literal, so renaming a method does not change what is reported.
     */
    public static class NewAd {
        private static final String EVENT_NAME = "NewAd";

        /**
         * 样式一 Display_smaato_homepage Click_smaato_homepage Display_smaato_back Click_smaato_back
         * Display_smaato_getmore Display_smaato_unclock
         * Click_smaato_getmore Click_smaato_unclock
         * 样式二 Display_heyzap_getmore  Display_heyzap_unclock
         * Click_heyzap_getmore Click_heyzap_unclock
         * @param ctx
         * @param label
         */

        private static void onEvent(Context ctx, String label) {
            // The label is passed as both action and label, so reports in this category group the
            // same way by either field.
            GoogleAnalyticsUtil.reportEvents(ctx, EVENT_NAME, label, label);
            // The two services are called one after the other, so an exception thrown by the first
            // call stops the second.
            MobclickAgent.onEvent(ctx, EVENT_NAME, label);
        }
        public  static  void Display_smaato_homepage(Context context)
        {
            onEvent(context,"Display_smaato_homepage");
        }
        public  static  void Click_smaato_homepage(Context context)
        {
            onEvent(context,"Click_smaato_homepage");
        }
        public  static  void Display_smaato_back(Context context)
        {
            onEvent(context,"Display_smaato_back");
        }
        public  static  void Click_smaato_back(Context context)
        {
            onEvent(context,"Click_smaato_back");
        }
        public  static  void Display_smaato_getmore(Context context)
        {
            onEvent(context,"Display_smaato_getmore");
        }
        public  static  void Click_smaato_getmore(Context context)
        {
            onEvent(context,"Click_smaato_getmore");
        }
        public  static  void Display_smaato_unclock(Context context)
        {
            onEvent(context,"Display_smaato_unclock");
        }
        public  static  void Click_smaato_unclock(Context context)
        {
            onEvent(context,"Click_smaato_unclock");
        }

        public  static  void Display_heyzap_getmore(Context context)
        {
            onEvent(context,"Display_heyzap_getmore");
        }
        public  static  void Click_heyzap_getmore(Context context)
        {
            onEvent(context,"Click_heyzap_getmore");
        }
        public  static  void Display_heyzap_unclock(Context context)
        {
            onEvent(context,"Display_heyzap_unclock");
        }
        public  static  void Click_heyzap_unclock(Context context)
        {
            onEvent(context,"Click_heyzap_unclock");
        }

    }

    /**
     * Events for opening the change screens and their _gallary and _camara variants, all fixed
     * literal labels under the category Setting.
     */
    public static class Setting {
        private static final String EVENT_NAME = "Setting";

        /* 样式一openChangeBg openChangeCubeFace openChangeBg_gallary openChangeBg_camara
         * 样式二openChangeCubeFace_gallary openChangeCubeFace_camara
         * @param ctx
         * @param label
        */
        private static void onEvent(Context ctx, String label) {
            GoogleAnalyticsUtil.reportEvents(ctx, EVENT_NAME, label, label);
            MobclickAgent.onEvent(ctx, EVENT_NAME, label);
        }

        public static void openChangeBg(Context context) {
            onEvent(context, "openChangeBg");
        }

        public static void openChangeCubeFace(Context context) {
            onEvent(context, "openChangeCubeFace");
        }

        public static void openChangeBg_gallary(Context context) {
            onEvent(context, "openChangeBg_gallary");
        }

        public static void openChangeBg_camara(Context context) {
            onEvent(context, "openChangeBg_camara");
        }

        public static void openChangeCubeFace_gallary(Context context) {
            onEvent(context, "openChangeCubeFace_gallary");
        }

        public static void openChangeCubeFace_camara(Context context) {
            onEvent(context, "openChangeCubeFace_camara");
        }

    }

    /**
     * Reports under the category "Rate". sendEmail and score send the two threshold labels listed
     * in the comment above, not their method names.
     */
    public static class RATE {


        private static final String EVENT_NAME = "Rate";

        /*
         *Rate_show  Rate≤3       Rate＞3
		  * @param ctx
         * @param label
		 */


        private static void onEvent(Context ctx, String label) {
            GoogleAnalyticsUtil.reportEvents(ctx, EVENT_NAME, label, label);
            MobclickAgent.onEvent(ctx, EVENT_NAME, label);
        }

        public static void rateShow(Context context) {
            onEvent(context, "Rate_show");
        }

        /**
         * The label differs from the method name, so reports show the label text and not
         * sendEmail.
         */
        public static void sendEmail(Context context) {
            onEvent(context, "Rate≤3");
        }

        public static void score(Context context) {
            onEvent(context, "Rate＞3");
        }



    }


    /**
     * Events tied to a position or id, each label formed as a prefix plus the number. For example,
     * setwallpaper(ctx, 4) reports "setwallpaper_4". Numbers are appended exactly as the caller
     * passes them.
     */
    public static class NEW {

          private static final String EVENT_NAME = "NEW";
        /**
         * setwallpaper_<position>
         * unlockthiswallpaper_<position>
         * videoAD_<position>
         * fullscreenAD_<position>
         * download_<id>
         * promote_click_<packagename>
         */

        private static void onEvent(Context ctx, String label) {
            GoogleAnalyticsUtil.reportEvents(ctx, EVENT_NAME, label, label);
            MobclickAgent.onEvent(ctx, EVENT_NAME, label);
        }
        public  static  void setwallpaper(Context context,int position)
        {
            onEvent(context,"setwallpaper_" +position);
        }
        public  static  void unlockthiswallpaper(Context context,int position)
        {
            onEvent(context,"unlockthiswallpaper_" +position);
        }

        /**
         * 激励广告获取金币
         */

        public  static void getCoinsByRewarded(Context context,int position){
            onEvent(context,"videoAD_" +position);
        }

        /**
         * 全屏广告获取金币
         */
        public  static void getCoinsByFullscreenAd(Context context,int position){
            onEvent(context,"fullscreenAD_" +position);
        }

        /**
         * 下载
         * @param wallpaperId
         */
        public static void downloadWallpaperId(Context context,int wallpaperId ){
            onEvent(context,"download_" +wallpaperId);
        }

        /**
         * 应用推广广点击量
         * @param context
         * @param packageName
         */
        public static void promote_click(Context context,String packageName){
            // packageName is concatenated as given, so a null argument produces the label
            // "promote_click_null".
            onEvent(context,"promote_click_" +packageName);
        }

    }


    /**
     * Promotion events under the category More, labelled by app id or package name.
     */
    public static class More {

           private static final String EVENT_NAME = "More";
        /*
           More_get_<aid>
           More_package_<packagename>
         */

        private static void onEvent(Context ctx, String label) {
            GoogleAnalyticsUtil.reportEvents(ctx, EVENT_NAME, label, label);
            MobclickAgent.onEvent(ctx, EVENT_NAME, label);
        }

        /**
         * 推广
         * @param appId
         */
        public static void More_get(Context context,int appId ){
            // For example, appId 7 reports "More_get_7".
            onEvent(context,"More_get_" +appId);
        }

        /**
         * 应用推广
         * @param context
         * @param packageName
         */
        public static void More_package(Context context,String packageName){

            onEvent(context,"More_package_" +packageName);
        }

    }

    /**
     * Events raised for a named wallpaper. Each name-based method first converts the name to its
     * list index, so the label carries a position rather than the name.
     */
    public static class Inside {
       private static final String EVENT_NAME = "Inside";

        /**
         * setwallpaper_<index>
         * openSetting<index>
         * unlockthiswallpaper_<index>
         * videoAD_<index>
         * fullscreenAD_<index>
         * shareto_<packagename>
         */

        private static void onEvent(Context ctx, String label) {
            GoogleAnalyticsUtil.reportEvents(ctx, EVENT_NAME, label, label);
            MobclickAgent.onEvent(ctx, EVENT_NAME, label);
        }
        public static void setwallpaper(Context context,String wpName){
            int wallpaperIndex  = getLocalWallpaperIndex(wpName);
            onEvent(context,"setwallpaper_" +wallpaperIndex);
        }


        public static void openSetting(Context context,String wpName){
            int wallpaperIndex  = getLocalWallpaperIndex(wpName);
            // No underscore separates prefix and index here: index 3 yields "openSetting3", while
            // setwallpaper yields "setwallpaper_3".
            onEvent(context,"openSetting" +wallpaperIndex);
        }
        public  static  void unlockthiswallpaper(Context context ,String wpName ){
            int wallpaperIndex  = getLocalWallpaperIndex(wpName);
            onEvent(context,"unlockthiswallpaper_" +wallpaperIndex);
        }
        public  static void getCoinsByRewarded(Context context,String wpName){
            int wallpaperIndex  = getLocalWallpaperIndex(wpName);
            onEvent(context,"videoAD_" +wallpaperIndex);
        }

        public  static void getCoinsByFullscreenAd(Context context,String wpName){
            int wallpaperIndex  = getLocalWallpaperIndex(wpName);
            onEvent(context,"fullscreenAD_" +wallpaperIndex);
        }

        /**
         * 分享
         * @param context
         * @param pkgName
         */
        public static void shareTo(Context context,String pkgName){
            // TextUtils.isEmpty is true for null and for an empty string, so both report
            // "shareto_more". Any other value is appended as given.
            onEvent(context,"shareto_"+(TextUtils.isEmpty(pkgName)?"more":pkgName));
        }


       /**
        * Searches WallpaperInfoManager's wallpaper list in order for the first entry whose
        * getWpName equals the argument and returns its 0-based position. A null name and a name
        * absent from the list both return 0, which is also the index of the first entry, so those
        * cases report under the same label.
        */
       public static int getLocalWallpaperIndex(String  wallpaperName){
           if (wallpaperName!=null){
               // The list is fetched on every call, so the index follows the list's current order.
               // If the list is reordered between events, the same name reports a different index.
               ArrayList<WallpaperInfoManager.WallpaperDetail> localList= WallpaperInfoManager.getInstance().getWpList();
               for (int  i=0;i<localList.size();i++){
                   // Because wallpaperName is the receiver of equals, an entry whose getWpName is
                   // null compares as unequal instead of throwing.
                   if (wallpaperName.equals(localList.get(i).getWpName())){
                       return i;
                   }
               }
               return 0;
           }else {
               return 0;
           }

       }




    }


/**
 * Home screen events under the category Home, all sharing the "Home_" prefix. Home_Wallpaper(ctx,
 * 2) and Home_Wallpaper(ctx, name of the entry at index 2) both report "Home_2".
 */
public static class Home {
    private static final String EVENT_NAME = "Home";
       /*
         * Home_Getmore
           Home_Score
           Home_Share
           Home_Wallpaper
    */
       private static void onEvent(Context ctx, String label) {
           GoogleAnalyticsUtil.reportEvents(ctx, EVENT_NAME, label, label);
           MobclickAgent.onEvent(ctx, EVENT_NAME, label);
       }
    /**
     * 点击推广
     */
    public static void Home_Getmore(Context context){
        onEvent(context,"Home_Getmore");
    }
    public static void getMoreCoinsByRewarded(Context context){
        // Reports "Home_Getmore_videoAD", which extends the Home_Getmore label so this source is
        // counted apart from the plain click.
        onEvent(context,"Home_Getmore"+"_videoAD");
    }

    public static void getMoreCoinsByFullscreenAd(Context context){
        onEvent(context,"Home_Getmore"+"_fullscreenAD");
    }

    /**
     * 点击评价
     */
  public static void Home_Score(Context context){

      onEvent(context,"Home_Score");

  }

    /**
     * 点击分享
     */
  public static void Home_Share(Context context){

      onEvent(context,"Home_Share");
  }
    public static void Home_Wallpaper(Context context, int id){
        // Uses the given id directly. The String overload below derives the number from the list
        // position instead, and both land in the same "Home_<n>" label space.
        onEvent(context,"Home_" +id);
    }

    public static void Home_Wallpaper(Context context, String  wallpaperName){
        onEvent(context,"Home_"+Inside.getLocalWallpaperIndex(wallpaperName));
    }
    public static void Home_preview_get(Context context,String  wallpaperName){
        // Unlike Home_Wallpaper, this keeps the raw wallpaper name, giving
        // "Home_preview_get_<name>". A null name gives "Home_preview_get_null".
        onEvent(context,"Home_"+"preview_get"+"_" +wallpaperName);
    }



}


}
