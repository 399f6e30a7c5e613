/*
 * Holds the AdMob full-screen unit ids and the location number that ADManager registers together;
 * the private constructor blocks instances.
 */
package com.nordetix.adlibrary.adManage;

/**
 * 广告的常量
 */

public class ADConstants {

    public static final String ADMOB_FULL_SCREEN_01 ="YOUR_ADMOB_FULL_SCREEN_01_UNIT_ID";
    public static final String ADMOB_FULL_SCREEN_02 ="YOUR_ADMOB_FULL_SCREEN_02_UNIT_ID";
    public static final String ADMOB_FULL_SCREEN_03 ="YOUR_ADMOB_FULL_SCREEN_03_UNIT_ID";

    public static final int AD_LOCATION_01=1;


    private ADConstants(){}

}
