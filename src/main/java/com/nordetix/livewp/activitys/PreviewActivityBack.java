/*
 * Previews one live wallpaper in a GL surface view and lets the user unlock, configure, set or
 * share it. init reads the launch extras. A built-in wallpaper renders at once. A downloaded one
 * is looked up in the DAO chosen by the source type, then rendered from its local files, or
 * fetched as a zip whose progress reaches mDownloadCallback and whose unzip result reaches
 * mUnZipHandler. A per-name lock flag from LockManager gates setting and settings screens;
 * unlocking spends 50 points or asks RcAd for coins. Sharing captures a preview bitmap whose path
 * comes back through handler before ShareDialog opens.
 */
package com.nordetix.livewp.activitys;

import android.app.Dialog;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nordetix.adnew.newAd.RcAdNew;
import com.nordetix.livewp.Constant;
import com.nordetix.livewp.R;
import com.nordetix.livewp.bean.DismissCallback;
import com.nordetix.livewp.bean.DownloadCallback;
import com.nordetix.livewp.bean.WallpaperBean;
import com.nordetix.livewp.coins.GetCoinsListener;
import com.nordetix.livewp.coins.RcAd;
import com.nordetix.livewp.coins.ShareAndDownLoad;
import com.nordetix.livewp.dao.WallpaperDaoImpl;
import com.nordetix.livewp.dao.WallpaperListRecommendDaoImpl;
import com.nordetix.livewp.data.CubeImageData;
import com.nordetix.livewp.manager.LockManager;
import com.nordetix.livewp.utils.EventUtil;
import com.nordetix.livewp.utils.FileUtil;
import com.nordetix.livewp.utils.LogUtil;
import com.nordetix.livewp.utils.SharePrefUtil;
import com.nordetix.livewp.utils.ZipUtils;
import com.nordetix.livewp.wallService.LiveWallService;
import com.nordetix.livewp.widget.DownloadDialog;
import com.nordetix.livewp.zview.PreviewGLSurfaceView;
import com.nordetix.livewp.zview.ShareDialog;
import com.nordetix.moreapp.util.RCAppUtils;

import java.io.File;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.Timer;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.HttpHandler;

/**
 * Acts as the click listener for every button, as the coin listener passed to ShareAndDownLoad and
 * RcAd, and as the share-dialog listener.
 */
public class PreviewActivityBack extends BaseActivity implements View.OnClickListener, GetCoinsListener, ShareDialog.SharePhotoClickLinstener {

    /**
     * Message codes understood by handler; for SHOWSHAREDIALOG, msg.obj must hold the saved image
     * path as a String.
     */
    public static final int DISMISSWAITINGDIALOG = 0;
    public static final int SHOWWAITINGDIALOG = 1;
    public static final int SHOWSHAREDIALOG = 2;

    private boolean isBackAppodealShow = false;
    private boolean isFaceBookShow = false;
    private boolean faceBookCallback = false;

    private Timer timer;
    private int[] nums;
    private Context context = this;

    private PreviewGLSurfaceView surfaceView;
    private HttpHandler mHttpHandler;
    private FinalHttp mFinalHttp;
    private boolean isDownload;

    private boolean lockState = false;
    /**
     * Starts at 50 but is replaced with the real balance in init and again each time showDialog
     * runs.
     */
    private int score = 50;
    private Queue<Runnable> setWPTask = new LinkedList<Runnable>();
    private String mShortUrl;
    /**
     * List index of the wallpaper, used for analytics events and to look up its cube name when
     * choosing a settings screen.
     */
    private int currentPosition;
    private String mAssertName;
    private String mPackageName;
    /**
     * A value of 1 marks a recommended-list wallpaper: it selects mListRecommendDaoImpl instead of
     * mWallpaperDaoImpl and swaps the set-wallpaper layout for the install layout.
     */
    private int mType;
    private DownloadDialog mDownloadDialog;
    private ShareAndDownLoad mShareAndDownLoad;
    private ShareAndDownLoad instance;
    private ShareDialog mDialog;
    private String mDownloadUrl;
    /**
     * Key shared by lock state, download state, saved preferences, the cache folder and the zip
     * name; built from the download URL for downloads and equal to the asset name otherwise.
     */
    private String mRenderName;
    private String mZipMd5;
    private int mWallpaperId;
    private WallpaperDaoImpl mWallpaperDaoImpl;
    private WallpaperListRecommendDaoImpl mListRecommendDaoImpl;
    private RelativeLayout mSetWallpaperLayout;
    private RelativeLayout mGooglePlayLayout;
    /**
     * Created with the no-argument constructor during activity construction, so it handles
     * messages on the main thread; the download callback also posts to it to reach that thread.
     */
    private Handler mUnZipHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (msg.what == ZipUtils.UNZIP_SUCCESS) {
                // unzip finished: remember where the files are and render them
                if (mType == 1) {
                    // The stored folder is ZIP_CACHE_DIR + "/" + name + "/", so with name "aurora"
                    // a later open finds "…/aurora/" and init can render without downloading.
                    mListRecommendDaoImpl.updateWallpaperInfo(mWallpaperId,
                            Constant.ZIP_CACHE_DIR + "/" + mRenderName + "/");
                } else {
                    mWallpaperDaoImpl.updateWallpaperInfo(mWallpaperId,
                            Constant.ZIP_CACHE_DIR + "/" + mRenderName + "/");
                }
                initRenderView();
            } else if (msg.what == ZipUtils.UNZIP_FAILED) {
            }
        }
    };

    /**
     * Raises the stored preview counter by one on every creation, including re-creation after a
     * configuration change.
     */
    protected void onCreate(Bundle savedInstanceState) {
        setParentContentView(R.layout.activity_preview);
        SharePrefUtil.setShowWallpaperCount(this, SharePrefUtil.getShowWallpaperCount(this) + 1);
        super.onCreate(savedInstanceState);
    }

    private RelativeLayout surfaceView_root;
    private TextView bt_setting;
    private TextView open_setting;
    private LinearLayout setting_lockview;
    private ImageButton pre_back;
    private ImageButton pre_share;

    @Override
    protected void findAllView() {
        surfaceView_root = (RelativeLayout) findViewById(R.id.rl_surfaceView_root);
        bt_setting = (TextView) findViewById(R.id.tv_setting_wallpaper);
        open_setting = (TextView) findViewById(R.id.tv_open_setting);
        setting_lockview = (LinearLayout) findViewById(R.id.ll_setting_lockview);

        pre_back = (ImageButton) findViewById(R.id.ib_pre_back);
        pre_share = (ImageButton) findViewById(R.id.ib_pre_share);
        mSetWallpaperLayout = (RelativeLayout) findViewById(R.id.rl_set_wallpaper);
        mGooglePlayLayout = (RelativeLayout) findViewById(R.id.rl_googleplay);
        // This view has no field; its clicks go to the tv_push_install case of onClick.
        findViewById(R.id.tv_push_install).setOnClickListener(this);
    }

    private void loadfullAd() {
    }

    @Override
    protected void init() {
        // Closing the download dialog stops any running transfer and then runs closeDialog, which
        // dismisses the dialog if it is still showing.
        mDownloadDialog = new DownloadDialog(PreviewActivityBack.this);
        mDownloadDialog.addCallback(new DismissCallback() {
            @Override
            public void onClose() {
                if (mHttpHandler != null) {
                    mHttpHandler.stop();
                }
                closeDialog();
            }
        });
        mWallpaperDaoImpl = new WallpaperDaoImpl(this);
        mListRecommendDaoImpl = new WallpaperListRecommendDaoImpl(this);
        Intent intent = getIntent();
        // Missing extras fall back to id 0, position 0, false and source type 0, the last
        // selecting the main DAO.
        mWallpaperId = intent.getIntExtra("wallpaper_Id", 0);
        isDownload = intent.getBooleanExtra("isDownload", false);
        mShortUrl = intent.getStringExtra("shortUrl");
        currentPosition = intent.getIntExtra("currentPosition", 0);
        mAssertName = intent.getStringExtra("assertName");
        mPackageName = intent.getStringExtra("packageName");
        mType = intent.getIntExtra("source_type", 0);
        if(mType == 1){
            mGooglePlayLayout.setVisibility(View.VISIBLE);
            mSetWallpaperLayout.setVisibility(View.INVISIBLE);
        }else{
            mGooglePlayLayout.setVisibility(View.INVISIBLE);
            mSetWallpaperLayout.setVisibility(View.VISIBLE);
        }
        // Two helpers are kept: mShareAndDownLoad reads and changes the point balance, while
        // instance is registered with this activity as coin listener and is used when sharing.
        mShareAndDownLoad = ShareAndDownLoad.buildInstance(this);
        instance = ShareAndDownLoad.initCredits(this, this, null);

        boolean isDownloadSucc = false;
        if (isDownload) {
            // The main DAO is always queried first; for source type 1 its result is replaced by
            // the recommended-list record. A record must exist for the id, since its fields are
            // read straight away.
            WallpaperBean wb = mWallpaperDaoImpl.getWallpaperInfo(mWallpaperId);
            if(mType == 1){
                wb = mListRecommendDaoImpl.getWallpaperInfo(mWallpaperId);
            }
            mZipMd5 = wb.getMd5();
            mDownloadUrl = wb.getDownloadUrl();
            // Only when the record's click flag is 0 is the single-argument update called, on the
            // DAO that matches the source type.
            if (wb.getIsClick() == 0) {
                (mType == 1 ? mListRecommendDaoImpl : mWallpaperDaoImpl).updateWallpaperInfo(mWallpaperId);
            }
            mRenderName = mDownloadUrl.substring(mDownloadUrl.lastIndexOf("/")
                    + 1);
            mRenderName = mRenderName
                    .substring(0, mRenderName.lastIndexOf("."));
            Log.e(TAG, "是下载的壁纸tag");
            String localDir = wb.getLocalDir();
            // When files are already present the download state is marked and rendering starts;
            // otherwise the saved download position is reset to 0 and the zip is fetched to
            // ZIP_CACHE_DIR/<name>.zip.
            if (FileUtil.isWallpaperDownload(localDir)) {
                Log.e(TAG, "本地已经下载了,直接渲染");
                SharePrefUtil.setDownloadState(this, mRenderName, true);
                isDownloadSucc = true;
                initRenderView();
            } else {
                Log.e(TAG, "本地没有下载,去下载");
                SharePrefUtil.setDownloadPosition(this, 0L, mRenderName);
                mDownloadDialog.show();
                mFinalHttp = new FinalHttp();
                mHttpHandler = ZipUtils.downloadZipFile(mFinalHttp, mZipMd5,
                        mDownloadUrl, Constant.ZIP_CACHE_DIR + "/" + mRenderName
                                + ".zip", mUnZipHandler, mDownloadCallback);
            }
        } else {
            // Built-in wallpapers need no download, so the asset name doubles as the render name.
            isDownloadSucc = true;
            mRenderName = mAssertName;
            initRenderView();
        }
        score = mShareAndDownLoad.getCurrentPoints();
        // initLockState sets the button to the setting label. When init runs on the main thread,
        // runOnUiThread executes it at once, so the lines below come afterwards and their download
        // label stays in place.
        initLockState();
        if (!isDownloadSucc) {
            // While the wallpaper is missing, the lock view is hidden and the main button shows
            // the download label; onClick compares that text to decide between downloading and
            // setting.
            setting_lockview.setVisibility(View.INVISIBLE);
            bt_setting.setText(getString(R.string.download_wallpaper));
        }

        mDialog = new ShareDialog(this, R.style.Theme_Dialog_Custom);
        mDialog.setShareClickListener(this);
    }

    /**
     * Builds a fresh GL view on every call and appends it to the root. It is called once from init
     * for local or built-in wallpapers, or from mUnZipHandler after a successful unzip.
     */
    private void initRenderView() {
        surfaceView = new PreviewGLSurfaceView(context);
        surfaceView.initData(mRenderName, isDownload);
        surfaceView_root.addView(surfaceView);
    }

    /**
     * Safe to call repeatedly: the dialog is dismissed only while showing, and the transfer is
     * stopped only when a handler exists.
     */
    private void closeDialog() {
        if (mDownloadDialog != null && mDownloadDialog.isShowing()) {
            mDownloadDialog.dismiss();
        }
        if (mHttpHandler != null) {
            mHttpHandler.stop();
        }
    }

    @Override
    protected void setListener() {
        bt_setting.setOnClickListener(this);
        open_setting.setOnClickListener(this);
        setting_lockview.setOnClickListener(this);
        pre_back.setOnClickListener(this);
        pre_share.setOnClickListener(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches reach the GL view only once it exists, which for a download means after
        // unzipping; the return value always comes from the base class.
        if (surfaceView != null) {
            surfaceView.onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }

    /**
     * Reads the lock flag for the current render name into lockState, which onClick checks later.
     * Both branches restore the setting label, so a call after a download also replaces the
     * download label; only the lock view's visibility depends on the flag.
     */
    public void initLockState() {
        this.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                lockState = LockManager.getLockState(context, mRenderName);
                if (lockState) {
                    setting_lockview.setVisibility(View.GONE);
                    bt_setting.setText(getString(R.string.pre_setting));
                } else {
                    setting_lockview.setVisibility(View.VISIBLE);
                    bt_setting.setText(getString(R.string.pre_setting));
                }
            }
        });
    }

    @Override
    public void onCoinsGeted(int credits, int type) {
        LogUtil.i(TAG, "获得积分：" + credits);
        if (mShareAndDownLoad == null || credits == 0) {
            return;
        }
        if (credits >= 50) {
            if (type == 1) {
                LockManager.setLockState(context, mRenderName, true);
                initLockState();
            }
        } else {
            mShareAndDownLoad.earnPoints(credits);
        }
    }

    @Override
    public void onDialogClicked() {
        this.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                LockManager.setLockState(context, mRenderName, true);
                initLockState();

            }
        });

    }

    private void setLiveWallPaper() {
        // The analytics event is keyed by asset name for built-in wallpapers and by list position
        // for downloaded ones.
        if (!isDownload) {
            EventUtil.Inside.setwallpaper(context, mAssertName);
        } else {
            EventUtil.NEW.setwallpaper(context, currentPosition);
        }
        // Both branches save "whichWp" and "is_download" first. If a live wallpaper from this
        // package is already active, a toast is enough; otherwise the system wallpaper screen is
        // opened. finish() does not stop this method, so the counter below is still incremented.
        if (isLiveWallpaperRunning(context, this.getPackageName())) {
            SharePrefUtil.setString(context, "whichWp", mRenderName);
            SharePrefUtil.setBoolean(context, "is_download", isDownload);
            Toast.makeText(context, getString(R.string.pre_set_uccess), Toast.LENGTH_SHORT).show();
            finish();
        } else {
            SharePrefUtil.setString(context, "whichWp", mRenderName);
            SharePrefUtil.setBoolean(context, "is_download", isDownload);
            openLiveWallPaper();

            finish();

        }
        SharePrefUtil.setSettingWallpaperCount(this,
                SharePrefUtil.getSettingWallpaperCount(this) + 1);

    }

    public void openLiveWallPaper() {
        // on Jelly Bean and later the live wallpaper preview can be opened directly
        Intent wallpaperIntent = new Intent();
        // On API 16 and later the intent names LiveWallService as the component to preview; older
        // versions only get the generic live wallpaper chooser list.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            wallpaperIntent.setAction(ACTION_CHANGE_LIVE_WALLPAPER);
            String packageName = this.getPackageName();
            String className = LiveWallService.class.getCanonicalName();
            wallpaperIntent.putExtra(EXTRA_LIVE_WALLPAPER_COMPONENT,
                    new ComponentName(packageName, className));
        } else {
            wallpaperIntent.setAction("android.service.wallpaper.LIVE_WALLPAPER_CHOOSER");
        }
        startActivityForResult(wallpaperIntent, INTENT_WPE_SETTINGS);
    }

    /**
     * getWallpaperInfo returns null for a static wallpaper, which yields false. Otherwise the
     * package names are compared exactly, so any live wallpaper from that package counts, not just
     * LiveWallService.
     */
    public static boolean isLiveWallpaperRunning(Context context,
                                                 String tagetPackageName) {
        WallpaperManager wallpaperManager = WallpaperManager
                .getInstance(context);

        WallpaperInfo wallpaperInfo = wallpaperManager.getWallpaperInfo();

        if (wallpaperInfo != null) { // is a live wallpaper

            String currentLiveWallpaperPackageName = wallpaperInfo
                    .getPackageName();

            if (currentLiveWallpaperPackageName.equals(tagetPackageName))
                return true;
            else
                return false;

        } else {
            return false;
        }
    }

    /**
     * With a balance of at least 50, a confirmation dialog shows the balance; confirming spends 50
     * points, e.g. 80 becomes 30, then unlocks and refreshes the buttons. With less, RcAd is asked
     * for coins, with this activity passed as the listener.
     */
    public void showDialog() {
        score = mShareAndDownLoad.getCurrentPoints();
        if (score >= 50) {
            final Dialog dialog = new Dialog(context, R.style.dialog);
            View dialog_view = View.inflate(context, R.layout.consume_dialog_view, null);
            TextView dialog_coins = (TextView) dialog_view.findViewById(R.id.tv_dialog_coins);
            dialog_coins.setText("" + score);
            View dialog_yes = dialog_view.findViewById(R.id.tv_dialog_yes);
            View dialog_no = dialog_view.findViewById(R.id.tv_dialog_no);
            dialog_yes.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (!isDownload) {
                        EventUtil.Inside.unlockthiswallpaper(context, mAssertName);
                    } else {
                        EventUtil.NEW.unlockthiswallpaper(context,
                                currentPosition);
                    }
                    mShareAndDownLoad.reducePoints(50);
                    LockManager.setLockState(context, mRenderName, true);
                    initLockState();
                    Toast.makeText(PreviewActivityBack.this, getString(R.string.Unlock_text),
                            Toast.LENGTH_SHORT).show();
                    dialog.dismiss();

                }
            });
            dialog_no.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.setContentView(dialog_view);
            // Touches outside the dialog do not close it, so it is closed through its two buttons.
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();

        } else {
            RcAd.getInstance(this);
            RcAd.getCoins(this, this, isDownload, currentPosition, mShortUrl, mAssertName);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is global and reset before use, so each raise of it gives at most one share
        // dialog, and none if the user chose not to see it.
        if (Constant.isShowShare) {
            Constant.isShowShare = false;
            if (mDialog != null && !mDialog.isCheckNoShow()) {
                mDialog.showType(0);
                // savePreviewBitmap reports through handler; SHOWSHAREDIALOG carries the saved
                // image path and shows the dialog. There is no view while the download runs.
                if (surfaceView != null) {
                    surfaceView.savePreviewBitmap(handler);
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops an unfinished transfer whenever the activity leaves the screen. The main button
        // then still shows the download label, so tapping it starts the transfer again.
        if (mHttpHandler != null) {
            mHttpHandler.stop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void shareApp() {
        // Shares plain text made of the share message followed by the short URL, through a chooser
        // titled with the activity title.
        String sMsg = context.getResources().getString(R.string.share_text) + mShortUrl;

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share));
        shareIntent.putExtra(Intent.EXTRA_TEXT, sMsg);
        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        startActivity(Intent.createChooser(shareIntent, getTitle()));
    }

    @Override
    public void onBackPressed() {
        // Asks RcAdNew to set up the back interstitial for the preview screen before the default
        // back handling finishes the activity.
        showFullScreenAD1();
        super.onBackPressed();
    }

    private void showFullScreenAD() {
    }

    private void showFullScreenAD1() {
        RcAdNew.getInstance(this).initBackInterstitial(com.nordetix.adnew.Constant.BACKAD_PREVIEW);
    }

    private static final int INTENT_WPE_SETTINGS = 0;
    private static final String ACTION_CHANGE_LIVE_WALLPAPER = "android.service.wallpaper.CHANGE_LIVE_WALLPAPER";
    private static final String EXTRA_LIVE_WALLPAPER_COMPONENT = "android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT";

    @Override
    public void onClick(View v) {
        // The back button does the same as the system back key: it sets up the interstitial and
        // finishes.
        switch (v.getId()) {
            case R.id.ib_pre_back:
                showFullScreenAD1();
                finish();
                break;
            case R.id.ib_pre_share:
                // Sharing logs an event, calls getCountsOnlyFirst on the credits helper and sets
                // the dialog to type 1; the dialog itself opens only when handler receives
                // SHOWSHAREDIALOG after the bitmap is saved.
                EventUtil.Inside.setwallpaper(context, mAssertName);
                instance.getCountsOnlyFirst();
                if (mDialog != null) {
                    mDialog.showType(1);
                }
                if (surfaceView != null) {
                    surfaceView.savePreviewBitmap(handler);
                }
                break;
            case R.id.tv_open_setting:
                // Unlocked wallpapers open SettingForBallActivity when the cube name at this
                // position is in the ball list, otherwise SettingActivity; both get the position
                // and render name. Locked ones go to the unlock flow.
                if (lockState) {
                    EventUtil.Inside.openSetting(context, mAssertName);
                    List<String> ballArray = CubeImageData.getBallNameArray();
                    if (ballArray.contains(CubeImageData.getCubeName(currentPosition))) {
                        Intent intent = new Intent(context,
                                SettingForBallActivity.class);
                        intent.putExtra("currentPosition", currentPosition);
                        intent.putExtra("wpName", mRenderName);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, SettingActivity.class);
                        intent.putExtra("currentPosition", currentPosition);
                        intent.putExtra("wpName", mRenderName);
                        startActivity(intent);
                    }

                } else {
                    showDialog();
                }
                break;
            case R.id.tv_setting_wallpaper:
                // The label is compared without regard to case with both setting labels. A match
                // means the wallpaper is available, so it is set when unlocked or the unlock flow
                // starts; any other text is the download label and restarts the download with the
                // FinalHttp created in init.
                String btnContent = bt_setting.getText().toString().toLowerCase();
                if (btnContent.equals(getResources().getString(R.string.pre_setting).toLowerCase()) ||
                        btnContent.equals(getResources().getString(R.string.pre_setting_lock).toLowerCase())) {
                    if (lockState) {
                        setLiveWallPaper();
                    } else {
                        showDialog();
                    }
                    return;
                } else {
                    mDownloadDialog.show();
                    mHttpHandler = ZipUtils.downloadZipFile(mFinalHttp, mZipMd5,
                            mDownloadUrl, Constant.ZIP_CACHE_DIR + "/" + mRenderName
                                    + ".zip", mUnZipHandler, mDownloadCallback);
                }
                break;
            case R.id.ll_setting_lockview:
                // The lock view only starts the unlock flow while the button shows a setting
                // label, never during a pending download.
                String btnContent2 = bt_setting.getText().toString().toLowerCase();
                if (btnContent2.equals(getResources().getString(R.string.pre_setting).toLowerCase()) ||
                        btnContent2.equals(getResources().getString(R.string.pre_setting_lock).toLowerCase())) {
                    showDialog();
                }
                break;
            case R.id.tv_push_install:
                // Opens the promoted app when it is installed, otherwise searches for it in the
                // store.
                EventUtil.NEW.promote_click(this, mPackageName);
                if (isAppInstalled(context, mPackageName)) {
                    startApp(context, mPackageName);
                } else {
                    RCAppUtils.searchAppInGooglePlay(context, mPackageName);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Walks the whole installed-package list and compares names without regard to case, unlike
     * isPackageInstalled, which asks for one exact name.
     */
    private boolean isAppInstalled(Context context, String packageName) {

        PackageManager packageManager = context.getPackageManager();

        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);

        for (int i = 0; i < pinfo.size(); i++) {

            if (pinfo.get(i).packageName.equalsIgnoreCase(packageName))

                return true;

        }

        return false;

    }

    private void startApp(Context context, String packageName) {

        // Relies on the package having a launch intent, which startActivity then receives
        // unchanged.
        Intent intent = getPackageManager()

                .getLaunchIntentForPackage(packageName);

        context.startActivity(intent);

    }

    /**
     * Set each time a saved preview path arrives and passed as EXTRA_STREAM by the share
     * callbacks; it is null until the first capture finishes.
     */
    Uri shareUri = null;
    /**
     * Bound to the main thread's looper because it is created during activity construction, so
     * savePreviewBitmap can report from any thread. The waiting-dialog methods called here come
     * from the base class.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DISMISSWAITINGDIALOG:
                    dismissWaitingDialog();
                    break;
                case SHOWWAITINGDIALOG:
                    showWaitingDialog();
                    break;
                case SHOWSHAREDIALOG:
                    dismissWaitingDialog();
                    String path = ((String) msg.obj);
                    File file = new File(path);
                    shareUri = Uri.fromFile(file);
                    if (mDialog != null) {
                        mDialog.show();
                    }
                    break;
                default:
                    break;
            }
        }

    };

    @Override
    public void OnShareFaceBook(ShareDialog share) {
        // The target package names come from string resources, so the share fails with the given
        // toast when that app is missing.
        shareImage(this, shareUri, getString(R.string.rc_facebbok_package), R.string.m_no_facebook);
    }

    @Override
    public void OnShareInstagram(ShareDialog share) {
        shareImage(this, shareUri, getString(R.string.rc_instagram_package), R.string.m_no_instagram);
    }

    @Override
    public void OnShareSystem(ShareDialog share) {
        // An empty package name leaves the intent implicit, and message id 0 means no toast is
        // shown.
        shareImage(this, shareUri, "", 0);
    }


    /**
     * When a package is given but not installed, the toast for a positive msgId is shown and
     * nothing is sent; otherwise the intent is limited to that package. Any exception, such as no
     * app handling the intent, is caught and ignored, and the event is logged only after
     * startActivity returns.
     */
    public static void shareImage(Context context, Uri imageUri, String packageName, int msgId) {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.send_text));
            if (!TextUtils.isEmpty(packageName)) {
                boolean isInstalled = isPackageInstalled(context, packageName);
                if (!isInstalled) {
                    if(msgId > 0){
                        Toast.makeText(context,context.getResources().getString(msgId),Toast.LENGTH_SHORT).show();
                    }
                    return;
                }
                intent.setPackage(packageName);

            }
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, imageUri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(intent);
            EventUtil.Inside.shareTo(context, packageName);
        } catch (Throwable e) {
        }
    }

    /**
     * getPackageInfo throws NameNotFoundException for an absent package, which turns the default
     * true into false.
     */
    public static boolean isPackageInstalled(Context context,
                                             String packagename) {
        boolean isInstalled = true;
        PackageManager packageManager = context.getPackageManager();
        try {
            packageManager.getPackageInfo(packagename,
                    PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            isInstalled = false;
        }

        return isInstalled;
    }

    /**
     * Receives progress and completion of the zip transfer started by ZipUtils.downloadZipFile;
     * unzip results arrive separately through mUnZipHandler.
     */
    DownloadCallback mDownloadCallback = new DownloadCallback() {
        @Override
        public void onStart() {
            mDownloadDialog.initDownload(mRenderName);
        }

        @Override
        public void onLoading(long max, long progress) {
            // The percentage is computed in long before the cast, so large files do not overflow:
            // 512000 of 2048000 bytes gives 25. max must be positive, since zero would make the
            // long division throw.
            int barMax = (int) ((progress * 100) / (max));
            if (mDownloadDialog != null) {
                mDownloadDialog.updateProgress(barMax);
            }
        }

        @Override
        public void onFailure(Throwable t, int errorNo, String strMsg) {
            closeDialog();
            // The toast is posted through mUnZipHandler so it is shown on the main thread.
            mUnZipHandler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(PreviewActivityBack.this, "NetWork Error!",
                            Toast.LENGTH_SHORT).show();
                }
            });
        }

        @Override
        public void onSuccess() {
            EventUtil.NEW.downloadWallpaperId(PreviewActivityBack.this,
                    mWallpaperId);
            // Marks the download state, then initLockState on the main thread swaps the download
            // label back to the setting label; the dialog closes 500 ms later.
            SharePrefUtil.setDownloadState(PreviewActivityBack.this, mRenderName, true);
            mUnZipHandler.post(new Runnable() {
                @Override
                public void run() {
                    initLockState();
                }
            });
            mUnZipHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    closeDialog();
                }
            }, 500);
        }
    };
}
