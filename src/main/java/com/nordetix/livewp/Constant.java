package com.nordetix.livewp;

import android.os.Environment;

/**
 * App-wide paths, preference keys and the flags the screens hand each other.
 */
public class Constant {

    /** The app's folder on external storage: shared files must be readable by other apps. */
    public static final String ROOT_DIR = Environment.getExternalStorageDirectory().getAbsolutePath()
            + "/LiveWallpaper3D";
    /** Downloaded wallpapers: ZIP_CACHE_DIR/<name>.zip, unzipped to ZIP_CACHE_DIR/<name>/. */
    public static final String ZIP_CACHE_DIR = ROOT_DIR + "/wallpaper";
    /** Edited, picked and shared images. */
    public static final String BACKUP_IMAGE_CACHE_DIR = ROOT_DIR + "/images";
    /** DIY images of the programs. */
    public static final String PARTIAL_DIR = ROOT_DIR + "/partial";
    /** Camera shots and crops in progress. */
    public static final String TEMP_PATH = ROOT_DIR + "/temp";

    /** File name of the watermarked share screenshot. */
    public static final String SHARE_PREVIEW_TEMP = "share_preview_temp.jpg";
    /** File name prefix of a rebuilt ball texture, followed by the wallpaper position. */
    public static final String BALL_FACE_TEMP = "ball_face_temp_";

    /** Preference key of the coin balance. */
    public static final String SCOREVALUE = "score_value";

    /** Longer side, in px, of the thumbnails in the editors' strips. */
    public static final int LISTITEMLENGH = 200;

    /** Show the share prompt on the preview's next resume. */
    public static boolean isShowShare = false;
    /** An editor changed the wallpaper: the settings screen reloads its images. */
    public static boolean isSettingReflesh = false;
    /** A ball face changed: the ball settings screen rebuilds the ball texture. */
    public static boolean isBallReflesh = false;
    /** The cropper produced an image for the editor that started it. */
    public static boolean isCrop = false;
}
