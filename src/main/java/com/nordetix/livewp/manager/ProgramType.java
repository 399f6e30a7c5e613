/*
 * Integer codes that tag drawing effects. EditProgramManager sets CUBE_TYPE, BALL_TYPE or
 * CUBEBG_TYPE as the type of each queued TextureData, so whatever reads that queue tells edits
 * apart by these values.
 */
package com.nordetix.livewp.manager;

/**
 * 效果的type 增加效果添加一个type
 */
public class ProgramType {

    /**
     * 最外层view的draw
     */
    public static final int DRAWBITMAP_TYPE = 0;
    /**
     * 移动bitmap
     */
    public static final int MOVEBITMAP_TYPE = 1;
    /**
     * 移动gif
     */
    public static final int MOVEGIF_TYPE = 2;
    /**
     * 粒子
     */
    public static final int PARTICLE_TYPE = 3;
    /**
     * 壁纸展示的gif
     */
    public static final int TOUCHGIF_TYPE = 4;

    public static final int PARTPARTICLE_TYPE = 5;
    public static final int ALLSCREENPARTICLE_TYPE = 6;
    public static final int ALPHACHANGE_TYPE = 7;
    public static final int MOVECONTROL_TYPE = 8;
    public static final int OBJCONTROL_TYPE = 9;
    /**
     * These are separate from CUBE_TYPE (104) and BALL_TYPE (105), which tag the texture edits
     * queued by EditProgramManager.
     */
    public static final int CUBE_AUTO_TYPE = 10;
    public static final int BALL_AUTO_TYPE = 11;

    /**
     * 移动粒子
     */
    public static final int MOVEPARTICLE_TYPE = 100;

    /**
     * 水纹特效
     */
    public static final int RIPPLES_TYPE = 103;

    /**
     * 用于改变立方体壁纸
     */
    public static final int CUBE_TYPE = 104;

    /**
     * 用于改变小球壁纸
     */
    public static final int BALL_TYPE = 105;
    /**
     * 背景改变
     */
    public static final int CUBEBG_TYPE = 0;

}
