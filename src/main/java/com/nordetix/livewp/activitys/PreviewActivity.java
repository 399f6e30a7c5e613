/*
 * Shows a preview of one live wallpaper and lets the user download it, unlock it, configure it,
 * set it or share it. init reads the wallpaper detail from the launching intent. It either renders
 * the local copy at once or downloads and unzips the zip, and mUnZipHandler then builds the render
 * view. The lock state comes from LockManager and decides whether the set and settings buttons act
 * directly or first ask to spend 50 points through showDialog. Sharing captures a preview bitmap,
 * which comes back through handler before the share dialog opens.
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
import com.nordetix.livewp.bean.rcresponse.WPDataResponse;
import com.nordetix.livewp.coins.GetCoinsListener;
import com.nordetix.livewp.coins.RcAd;
import com.nordetix.livewp.coins.ShareAndDownLoad;
import com.nordetix.livewp.dao.WallpaperDaoImpl;
import com.nordetix.livewp.dao.WallpaperListRecommendDaoImpl;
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
 * The activity serves as the click listener for its own buttons, the GetCoinsListener that RcAd
 * reports points to, and the ShareDialog's target picker.
 */
public class PreviewActivity extends BaseActivity implements View.OnClickListener, GetCoinsListener, ShareDialog.SharePhotoClickLinstener{

	private PreviewGLSurfaceView surfaceView;

	private ImageButton pre_back;// 返回键
	private ImageButton pre_share;// 分享键
	private TextView bt_setting;// 设置壁纸按钮
	private TextView open_setting;// 喜欢该壁纸点击锁图标
	private RelativeLayout surfaceView_root;// 放该壁纸的布局
	private LinearLayout setting_lockview;// 锁按钮
	private RelativeLayout mSetWallpaperLayout;
	private RelativeLayout mGooglePlayLayout;
	private WallpaperDaoImpl mWallpaperDaoImpl;
	private WallpaperListRecommendDaoImpl mListRecommendDaoImpl;
	private ShareAndDownLoad mShareAndDownLoad;
	private String mShortUrl;
	private int mWallpaperId;
	private String mAssertName;
	/** 是否锁了 */
	private boolean lockState = false;
	/** 积分 */
	private int score = 50;
	private Context context = this;
	private ShareDialog mDialog;
	/**
	 * Whatever the intent supplies is overwritten with true in init, so later checks on this flag
	 * take the downloaded-wallpaper branch.
	 */
	private boolean isDownload ;
	// 渲染实际路径名称
	private String mRenderName;
	private int currentPosition ;
	private Queue<Runnable> setWPTask = new LinkedList<Runnable>();
	private String mZipMd5;
	private String mDownloadUrl;
	/**
	 * Message codes read by handler; SHOWSHAREDIALOG expects the saved image path as msg.obj.
	 */
	public static final int SHOWSHAREDIALOG  = 2;
	public static final int DISMISSWAITINGDIALOG  = 0;
	public static final int SHOWWAITINGDIALOG  = 1;
	private FinalHttp mFinalHttp;
	private HttpHandler mHttpHandler;
	private DownloadDialog mDownloadDialog;
	private String mPackageName;
	private int mType;
	private int[] nums;
	private Timer timer;
	private ShareAndDownLoad instance;
	private WPDataResponse.WPDataDetail wpDataDetail;
	private int wp_type;
	private boolean isBackAppodealShow = false;
	private boolean isFaceBookShow = false;
	private boolean faceBookCallback = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setParentContentView(R.layout.activity_preview);
		// Each time this screen opens, the stored count of previewed wallpapers goes up by one.
		SharePrefUtil.setShowWallpaperCount(this, SharePrefUtil.getShowWallpaperCount(this)+1);
		super.onCreate(savedInstanceState);
	}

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
		findViewById(R.id.tv_push_install).setOnClickListener(this);
	}

	/**
	 * Gets the unzip result from ZipUtils, and only a success creates the render view; a failure
	 * leaves the screen without one. It is also the main-thread handler that the download
	 * callbacks post UI work to.
	 */
	private Handler mUnZipHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what == ZipUtils.UNZIP_SUCCESS){
				initRenderView();
			} else if(msg.what == ZipUtils.UNZIP_FAILED){
			}
		}
	};

	private void loadfullAd() {
	}

	@Override
	protected void init() {
		mDownloadDialog = new DownloadDialog(this);
		// Closing the download dialog also stops the running HTTP transfer, so the download does
		// not keep going with no progress shown.
		mDownloadDialog.addCallback(new DismissCallback() {
			
			@Override
			public void onClose() {
				if(mHttpHandler != null){
					mHttpHandler.stop();
				}
				closeDialog();
			}
		});
		mWallpaperDaoImpl = new WallpaperDaoImpl(this);
		mListRecommendDaoImpl = new WallpaperListRecommendDaoImpl(this);
		Intent intent = getIntent();
		currentPosition = intent.getIntExtra("currentPosition", 0);
		wp_type = intent.getIntExtra("wp_type", 0);
		// The detail object is required; it is dereferenced at once, and the zip URL, MD5, name
		// and local path all come from it.
		wpDataDetail = (WPDataResponse.WPDataDetail) intent.getSerializableExtra("wpDataDetail");
		if(wpDataDetail.isLock()){
			// Only true is stored here, so an existing unlocked state for this name is kept when
			// the server marks it locked.
			LockManager.setLockState(PreviewActivity.this, wpDataDetail.getWpNmae(), wpDataDetail.isLock());
		}
		mWallpaperId = intent.getIntExtra("wallpaper_Id", 0);
		isDownload = intent.getBooleanExtra("isDownload", false);
		mShortUrl = intent.getStringExtra("shortUrl");
		mAssertName = intent.getStringExtra("assertName");
		mPackageName = intent.getStringExtra("packageName");
		mType  = intent.getIntExtra("source_type", 0);
		// Source type 1 is a promoted app, so the install button replaces the set-wallpaper
		// controls; every other value shows the normal controls.
		if(mType == 1){
			mGooglePlayLayout.setVisibility(View.VISIBLE);
			mSetWallpaperLayout.setVisibility(View.INVISIBLE);
		} else {
			mGooglePlayLayout.setVisibility(View.INVISIBLE);
			mSetWallpaperLayout.setVisibility(View.VISIBLE);
		}
		mShareAndDownLoad = ShareAndDownLoad.buildInstance(this);
		instance = ShareAndDownLoad.initCredits(this, this, null);
		boolean isDownloadSucc = false;
		isDownload=true;
		if(isDownload){
			mZipMd5 = wpDataDetail.getZipMd5();
			mDownloadUrl = wpDataDetail.getZipUrl();
			mRenderName = wpDataDetail.getWpNmae();
			String localDir = wpDataDetail.getLocalUrl();
			// A local copy skips the network entirely; otherwise the dialog is shown first so that
			// onStart and onLoading have a dialog to update.
			if(FileUtil.isWallpaperDownload(localDir)){
				LogUtil.e("本地已经下载了,直接渲染");
				SharePrefUtil.setDownloadState(this, mRenderName, true);
				isDownloadSucc = true;
				initRenderView();
			} else {
				LogUtil.e("本地没有下载,去下载");
				SharePrefUtil.setDownloadPosition(this, 0, mRenderName);
				mDownloadDialog.show();
				mFinalHttp = new FinalHttp();
				mHttpHandler = ZipUtils.downloadZipFile(mFinalHttp, mZipMd5, mDownloadUrl, WPDataResponse.CATCHPATH + "/"
						+ mRenderName + ".zip", mUnZipHandler, mDownloadCallback);
			}
		} else {
			isDownloadSucc = true;
			mRenderName = mAssertName;
			initRenderView();
		}
		score = mShareAndDownLoad.getCurrentPoints();//获取积分
		// initLockState runs straight away here because init is on the UI thread, so the download
		// label set below overrides its text when nothing is on disk yet.
		initLockState();
		if(!isDownloadSucc){
			setting_lockview.setVisibility(View.INVISIBLE);
			// This label is what onClick later compares against to decide whether the main button
			// downloads or sets the wallpaper.
			bt_setting.setText(getString(R.string.download_wallpaper));
		}
		mDialog = new ShareDialog(this,R.style.Theme_Dialog_Custom);
			mDialog.setShareClickListener(this);

	}

	/**
	 * Each call adds a new surface view to the root, so it should run once per successful download
	 * or local load.
	 */
	private void initRenderView(){
		surfaceView = new PreviewGLSurfaceView(context);
		surfaceView.initData(mRenderName, true);
		surfaceView_root.addView(surfaceView);
	}
	
	/**
	 * Safe to call more than once: it dismisses only a showing dialog, and stopping the handler
	 * again is harmless here.
	 */
	private void closeDialog(){
		if ((mDownloadDialog != null) && mDownloadDialog.isShowing()) {
			mDownloadDialog.dismiss();
		}
		if(mHttpHandler != null){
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
		// Touches are passed to the GL view so the preview can react to them; before rendering
		// starts there is no view and they are ignored.
		if(surfaceView!=null){
			surfaceView.onTouchEvent(event);
		}
		return super.onTouchEvent(event);
	}

	/**初始界面判断是否有锁**/
	public void initLockState() {
		// Wrapped in runOnUiThread so it can be called from download and coin callbacks that may
		// not be on the main thread. A true lockState means the wallpaper is already unlocked: the
		// lock view is hidden and the set button applies it directly.
		runOnUiThread(new Runnable() {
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
	public void onCoinsGeted(int credits, int type ) {
		LogUtil.i(TAG,"获得积分："+credits);
		if (mShareAndDownLoad == null || credits == 0) {
			return;
		}
		//解锁
		if (credits >= 50) {
			if (type == 1) {
				LockManager.setLockState(context, mRenderName, true);
				initLockState();
			}
		}
		else {
			mShareAndDownLoad.earnPoints(credits);
		}
	}
	@Override
	public void onDialogClicked() {
		// Runs on the UI thread because the share dialog may call it from elsewhere; it unlocks
		// the current wallpaper.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				LockManager.setLockState(context, mRenderName, true);
				initLockState();
			}
		});
	}

	/**
	 * The name and download flag are saved before finish in both branches so the wallpaper service
	 * knows what to render. The set-count increment at the end still runs because finish does not
	 * return early.
	 */
	private void setLiveWallPaper() {
		if (!isDownload) {
			EventUtil.Inside.setwallpaper(context, mAssertName);
		} else {
			EventUtil.NEW.setwallpaper(context, currentPosition);
		}
		// If this app's wallpaper service is already the live wallpaper, saving the preferences is
		// enough; otherwise the system picker has to be opened.
		if (isLiveWallpaperRunning(context, getPackageName())) {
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
		SharePrefUtil.setSettingWallpaperCount(this, SharePrefUtil.getSettingWallpaperCount(this)+1);
	}

	public void openLiveWallPaper() {
		Intent i = new Intent();
		// ICE_CREAM_SANDWICH_MR1 is API 15, so API 16 and later open the preview of this app's
		// service directly, while older systems only get the general chooser.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
			// API 16 以上直接打开本壁纸的预览
			i.setAction(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
			String packageName = getPackageName();
			String className = LiveWallService.class.getCanonicalName();
			i.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(packageName, className));
		} else {
			i.setAction(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
		}
		startActivityForResult(i, 0);
	}

	public static boolean isLiveWallpaperRunning(Context context, String tagetPackageName) {
		WallpaperManager wallpaperManager = WallpaperManager.getInstance(context);
		// WallpaperManager returns null info when a static image wallpaper is set, so that case
		// counts as not running.
		WallpaperInfo wallpaperInfo = wallpaperManager.getWallpaperInfo();
		if (wallpaperInfo != null) {
			String currentLiveWallpaperPackageName = wallpaperInfo.getPackageName();
			if (currentLiveWallpaperPackageName.equals(tagetPackageName))
				return true;
		}
		return false;
	}

	// 显示消耗积分的dialog
	public void showDialog() {
		// The balance is read again because it may have changed since init. With at least 50
		// points a confirm dialog spends exactly 50 to unlock. With fewer, RcAd is asked to earn
		// coins, and the result comes back through onCoinsGeted.
		score = mShareAndDownLoad.getCurrentPoints();
		if (score >= 50) {

		final Dialog dialog = new Dialog(context, R.style.dialog);
			View dialog_view = View.inflate(context, R.layout.consume_dialog_view,
					null);
		TextView dialog_coins = (TextView) dialog_view.findViewById(R.id.tv_dialog_coins);//积分
		dialog_coins.setText(score + "");
		View dialog_yes = dialog_view.findViewById(R.id.tv_dialog_yes);//确定按钮
		View dialog_no = dialog_view.findViewById(R.id.tv_dialog_no);//取消按钮

		dialog_yes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!isDownload) {
					EventUtil.Inside.unlockthiswallpaper(context, mAssertName);
				} else {
					EventUtil.NEW.unlockthiswallpaper(context, currentPosition);
				}
				
				// Points are spent before the lock state is written, and both happen only on
				// confirm, so cancelling costs nothing.
				mShareAndDownLoad.reducePoints(50);
				LockManager.setLockState(context, mRenderName, true);
				initLockState();
				Toast.makeText(PreviewActivity.this, getString(R.string.Unlock_text), Toast.LENGTH_SHORT).show();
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
		// Only the two buttons can close the dialog.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();

		} else {
			RcAd.getInstance(this);
			RcAd.getCoins(this,this,  isDownload,  currentPosition,  mShortUrl,  mAssertName);
		}
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The share flag is a global one-shot: it is cleared at once so the prompt appears only
		// once. It is shown only if the user has not ticked the no-show option.
		if(Constant.isShowShare){
			Constant.isShowShare = false;
			if(mDialog != null && !mDialog.isCheckNoShow()){
				mDialog.showType(0);
				// There is no view while the download runs.
				if (surfaceView != null) {
					// The bitmap is saved in the background, and handler gets a SHOWSHAREDIALOG
					// message with the file path when it is ready.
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
		if(mHttpHandler != null){
			mHttpHandler.stop();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	private void shareApp(){
		// Sends the app's short URL as plain text through a chooser titled with the activity
		// title.
		String sMsg = context.getResources().getString(R.string.share_text) + mShortUrl;
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share));
		// Add data to the intent, the receiving app will decide
		// what to do with it.
		shareIntent.putExtra(Intent.EXTRA_TEXT, sMsg);
		shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(Intent.createChooser(shareIntent, getTitle()));
	}

	/**点击返回给弹窗**/
	@Override
	public void onBackPressed() {
		// The back interstitial is requested before the default back handling closes the activity.
		showFullScreenAD1();
		super.onBackPressed();
	}

	/** 展示全屏广告 */
	private void showFullScreenAD(){
	}

	/** 展示返回时的插屏广告 */
	private void showFullScreenAD1(){
		RcAdNew.getInstance(this).initBackInterstitial(com.nordetix.adnew.Constant.BACKAD_PREVIEW);
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ib_pre_back:// 返回
			showFullScreenAD1();
			finish();
			
			
			break;
		case R.id.ib_pre_share:// 分享
			// Share taps are logged under the asset name, and first-share credits are requested
			// before the dialog is prepared.
			EventUtil.Inside.setwallpaper(context, mAssertName);
			//首次分享
			instance.getCountsOnlyFirst();
			if(mDialog != null){
				// Type 1 is the share mode opened by the button; onResume uses type 0 for the
				// automatic prompt. The dialog itself only appears after the bitmap message
				// arrives.
				mDialog.showType(1);
				}
			if (surfaceView != null) {
				surfaceView.savePreviewBitmap(handler);
			}

			break;
		case R.id.tv_open_setting:// 喜欢该壁纸点击锁图标
			// The settings screen opens only when the files are on disk and the wallpaper is
			// unlocked. wp_type 1 opens the ball settings, 0 opens the regular settings, and any
			// other value does nothing.
			if (wpDataDetail != null
					&& FileUtil.isWallpaperDownload(wpDataDetail.getLocalUrl())) {
				// 本地已经有了直接跳转到参数设置界面
				if (lockState) {
					EventUtil.Inside.openSetting(context, mAssertName);
					if (wp_type == 1) {
						Intent intent1 = new Intent(context,
								SettingForBallActivity.class);
						intent1.putExtra("currentPosition", currentPosition);
						intent1.putExtra("wpName", mRenderName); // 渲染名称
						startActivity(intent1);
					} else if (wp_type == 0) {
						Intent intent = new Intent(context,
								SettingActivity.class);
						intent.putExtra("currentPosition", currentPosition);
						intent.putExtra("wpName", mRenderName); // 渲染名称
						startActivity(intent);
					}
				} else {
					// 点击后进行积分的判断,进行提示用其进行功率的消耗
					showDialog();
				}
			} else {
				mDownloadDialog.show();
				// Starts the download again when the files are missing, with the same dialog and
				// callbacks as init.
				mHttpHandler = ZipUtils.downloadZipFile(mFinalHttp, mZipMd5, mDownloadUrl, Constant.ZIP_CACHE_DIR
						+ "/" + mRenderName + ".zip", mUnZipHandler, mDownloadCallback);
			}
			break;
		case R.id.tv_setting_wallpaper:// 设置壁纸直接跳转

			// The mode is chosen from the label, compared case-insensitively with the two setting
			// strings. Any other label, such as the download label set in init, starts a download
			// instead.
			String btnContent = bt_setting.getText().toString().toLowerCase();

			if (btnContent.equals(getResources().getString(R.string.pre_setting)
					.toLowerCase())
					|| btnContent.equals(getResources()
							.getString(R.string.pre_setting_lock)
							.toLowerCase())) {
				if (lockState) {
					setLiveWallPaper();
				} else {
					showDialog();
				}
			} else {
				mDownloadDialog.show();
				mHttpHandler = ZipUtils.downloadZipFile(mFinalHttp, mZipMd5, mDownloadUrl, Constant.ZIP_CACHE_DIR
						+ "/" + mRenderName + ".zip", mUnZipHandler, mDownloadCallback);
			}
			break;
		case R.id.ll_setting_lockview:// 锁按钮

			String btnContent2 = bt_setting.getText().toString().toLowerCase();

			// The lock view only offers unlocking once the wallpaper is downloaded, which is when
			// the label reads as a setting string.
			if (btnContent2.equals(getResources().getString(R.string.pre_setting)
					.toLowerCase())
					|| btnContent2.equals(getResources()
							.getString(R.string.pre_setting_lock)
							.toLowerCase())) {
				showDialog();
			} else {
			}
			break;

		case R.id.tv_push_install:
			EventUtil.NEW.promote_click(this, mPackageName);
			// An installed promoted app is launched directly; otherwise its Play listing is
			// searched for.
			if(isAppInstalled(context, mPackageName)){
				startApp(context, mPackageName);
			} else {
				RCAppUtils.searchAppInGooglePlay(context, mPackageName);
			}
			break;
		}
	}
	
	private boolean isAppInstalled(Context context,String packageName) {
        PackageManager packageManager = context.getPackageManager();
        // Lists every installed package and compares names ignoring case; a null name never
        // matches.
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        for (int i = 0; i < pinfo.size(); i++) {
            if (pinfo.get(i).packageName.equalsIgnoreCase(packageName))
                return true;
        }
        return false;
    }
	
	private void startApp(Context context, String packageName) {
        Intent resolveIntent = getPackageManager()
                .getLaunchIntentForPackage(packageName);
        context.startActivity(resolveIntent);

    }

	/**
	 * Set when the preview image is ready and read later by the three share callbacks.
	 */
	Uri shareUri = null;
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
				// msg.obj must be a String file path; the resulting file URI is kept for the share
				// target the user picks.
				String path = (String) msg.obj;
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

	/**辅助分享回调**/
	@Override
	public void OnShareFaceBook(ShareDialog share) {
		shareImage(this, shareUri, getString(R.string.rc_facebbok_package), R.string.m_no_facebook);

	}

	@Override
	public void OnShareInstagram(ShareDialog share) {
		shareImage(this, shareUri, getString(R.string.rc_instagram_package), R.string.m_no_instagram);

	}

	@Override
	public void OnShareSystem(ShareDialog share) {
		// An empty package skips the install check and setPackage, so the system offers every app
		// that accepts images, and message id 0 means no toast.
		shareImage(this, shareUri, "", 0);

	}

	public static void shareImage(Context context, Uri uri, String shareApp, int messageId) {

		try {
			Intent intent = new Intent();

			intent.setAction(Intent.ACTION_SEND);

			String text = context.getString(R.string.send_text);
			intent.putExtra(Intent.EXTRA_TEXT, text);

			// When a target app is named but not installed, a toast is shown if messageId is
			// positive and nothing is sent.
			if (!TextUtils.isEmpty(shareApp)) {
				boolean isPackageInstalled = isPackageInstalled(context, shareApp);
				if (!isPackageInstalled) {
					if (messageId > 0) {
						Toast.makeText(context, context.getResources().getString(messageId), Toast.LENGTH_SHORT).show();
					}
					return;
				}

				intent.setPackage(shareApp);
			}

			intent.setType("image/*");
			intent.putExtra(Intent.EXTRA_STREAM, uri);
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			context.startActivity(intent);
			
			EventUtil.Inside.shareTo(context, shareApp);
		} catch (Throwable e) {

		}

	}

	public static boolean isPackageInstalled(Context context, String packagename) {
		PackageManager packageManager = context.getPackageManager();
		boolean installed = false;
		try {
			// GET_ACTIVITIES only decides what the lookup returns; being installed is judged by
			// whether NameNotFoundException is thrown.
			packageManager.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);

			installed = true;
		} catch (PackageManager.NameNotFoundException e) {
			installed = false;
		}

		return installed;
	}

	DownloadCallback mDownloadCallback = new DownloadCallback() {
		
		public void onLoading(long count, long current) {

			// Multiplying by 100 before dividing keeps precision in long arithmetic: count 2000
			// and current 500 give 25.
			int progress = (int) (100 * current / count);
			if (mDownloadDialog != null) {
				mDownloadDialog.updateProgress(progress);
			}

		}
		
		// Rendering is not started here; it waits for the UNZIP_SUCCESS message. This method
		// restores the setting label and lock view, then closes the dialog 500 ms later.
		public void onSuccess() {
			EventUtil.NEW.downloadWallpaperId(PreviewActivity.this, wpDataDetail.getId());
			SharePrefUtil.setDownloadState(PreviewActivity.this, mRenderName, true);
			mUnZipHandler.post(new Runnable() {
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
		
		public void onStart() {
			// Prepares the dialog for this wallpaper's name before any progress arrives.
			mDownloadDialog.initDownload(mRenderName);
		}
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			closeDialog();
			// The toast is posted to the main-thread handler so it is shown on the UI thread.
			mUnZipHandler.post(new Runnable() {
				
				@Override
				public void run() {
					Toast.makeText(PreviewActivity.this, getString(R.string.download_failed), Toast.LENGTH_SHORT).show();
				}
			});
			
		}
	};
	
}
