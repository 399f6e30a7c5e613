/*
 * Shared ad keys, ad source codes, page codes, timeouts and Smaato ids used across the ad code.
 */
package com.nordetix.adnew;

public class Constant {
    public static final String ADMOB_KEY_HOME_INTERSTITIAL ="YOUR_ADMOB_HOME_INTERSTITIAL_UNIT_ID";
    public static final String FACEBOOK_KEY_HOME_INTERSTITIAL ="YOUR_FACEBOOK_HOME_INTERSTITIAL_PLACEMENT_ID";

    public static final String ADMOB_KEY_BACK_INTERSTITIAL ="YOUR_ADMOB_BACK_INTERSTITIAL_UNIT_ID";

    public static final String FACEBOOK_KEY_BACK_INTERSTITIAL ="YOUR_FACEBOOK_BACK_INTERSTITIAL_PLACEMENT_ID";

    public static final String FACEBOOK_KEY_EDIT_INTERSTITIAL ="YOUR_FACEBOOK_EDIT_INTERSTITIAL_PLACEMENT_ID";

    /**
     * Unlike the constants around it, this is a mutable static flag, so any code can set or read
     * it and all readers share one value.
     */
    public static boolean isFacebookNativeLoaded = false;  //是否加载Facebook native ad;

    // 用于标志广告来源
    public static final int HOMEAD = 0; // 首页广告
    public static final int BACKAD = 1; // 返回首页广告 (从编辑，分享或者设置返回首页)
    public static final int SHAREAD = 2; // 分享页广告


    // 用于标志弹广告页面
    public static final int BACKAD_EDIT_TO_HOME=11 ; //编辑页面返回首页 弹广告
    public static final int BACKAD_SHARE_TO_EDIT=21; //分享页面返回编辑页面 弹广告
    public static final int BACKAD_SHARE_TO_HOME=31; //分享页面返回首页 弹广告
    public static final int SHAREAD_EDIT_TO_SHARE=41 ; //编辑页面到分享页面 弹广告
    public static final int SHAREAD_SAVE=51; //分享页面保存图片 弹广告
    public static final int SHAREAD_UNCLOCK=61; //点击解锁 弹广告
    public static final int SHAREAD_GETCOIN=71; //点击免费获取金币 弹广告
    public static final int BACKAD_SETTING=91; //设置界面 弹广告

    /**
     * Sits after BACKAD_SETTING in the file but uses 81, the one tens value left between 71 and
     * 91.
     */
    public static final int BACKAD_PREVIEW=81; //预览界面跳转到编辑页面
    public static final long AD_TIMEOUT =5000;
    public static final int VIDEO_SESSION_COUNT=999;
    public static final long ADMOBNOFLOOR_AUTO_TIMEOUT=5500;
    /**
     * At 3000 it is 2500 below the 5500 of ADMOBNOFLOOR_AUTO_TIMEOUT.
     */
    public static final long ADMOBNOFLOOR_AUTO_TIMEOUT1=3000;//admob no floor 自动填充模式等待超时时间稍微提前
    /**
     * Smaato Setting
     */
    public static final long  SMAATO_PUBLISHERID=1100024414;
    public static final long ADSPACEID=130166951;
}
