/*
 * Base for the app's screens. A subclass passes its layout to setParentContentView before calling
 * super.onCreate, and onCreate then sets that layout and runs the findAllView, init and
 * setListener hooks in that order. The class also provides a blocking waiting dialog used by
 * loadImage, a single alert whose buttons call posClick and negClick, and tablet-only orientation
 * handling with portrait and landscape callbacks. It reports resume and pause to the Umeng
 * analytics agent and has a JPEG writer for bitmaps.
 */
package com.nordetix.livewp.activitys;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nordetix.livewp.Constant;
import com.nordetix.livewp.R;
import com.nordetix.livewp.utils.SharePrefUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseActivity extends ActionBarActivity {

	protected String TAG = this.getClass().getName();
	private Dialog mWaitingDialog;
	protected AlertDialog mAlertDialog;
	private int baseLayoutId;
	public static List<Activity> ACTIVITIES = new ArrayList<Activity>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// baseLayoutId must already be set by setParentContentView. The hooks run after it, so
		// init can use the views that findAllView looked up, and listeners are attached last.
		setContentView(baseLayoutId);
		findAllView();
		init();
		setListener();
	}

	/**
	 * 退出系统.
	 */
	protected void ExitSystem() {

		// Each listed activity that is not already finishing is finished. An exception from one is
		// printed and the loop goes on; the list itself is not emptied.
		if (ACTIVITIES != null && ACTIVITIES.size() > 0) {
			for (int i = 0; i < ACTIVITIES.size(); i++) {
				try {
					if (!ACTIVITIES.get(i).isFinishing()) {
						ACTIVITIES.get(i).finish();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 加载图片
	 * 
	 * @param url
	 *            图片路径
	 * @param imageview
	 *            ImageView
	 * @param defaultId
	 *            默认占位图片ID
	 */
	public void loadImage(String url, final ImageView imageview, final int defaultId) {
		// Failure, completion and cancel all clear isLoading and hide the waiting dialog, so it
		// cannot outlive the request.
		ImageLoader.getInstance().displayImage(url, imageview, new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				// A positive defaultId is shown as the placeholder. Otherwise a blocking waiting
				// dialog is shown.
				if (defaultId > 0) {
					imageview.setImageResource(defaultId);
				} else {
					showWaitingDialog();
					isLoading = true;
				}
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				isLoading = false;
				dismissWaitingDialog();
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				isLoading = false;
				dismissWaitingDialog();
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				isLoading = false;
				dismissWaitingDialog();
			}
		});
	}

	/**
	 * 把图片转换存储在SD卡中
	 * @param context
	 * @param bitmap 要保存的图
	 */
	public static String writeBitmap(Context context, Bitmap bitmap)
	{

		//		创建输出路径，如果images目录不存在，则先创建，有了路径后再生成对应的输出路径
		File images = new File(Constant.BACKUP_IMAGE_CACHE_DIR);
		if (!images.exists()){
			images.mkdirs();
		}
		File img = new File (images, System.currentTimeMillis()+"");
		FileOutputStream fos = null;
		try {

			fos = new FileOutputStream(img);
			// The file sits in the backup image directory and is named by the current time in
			// milliseconds, with no extension. The stream is closed in finally either way, and
			// null is returned only when an IOException is caught.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			try {
				if (fos != null)
				{
					fos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return img.getAbsolutePath();
	}

	private void showFullScreenAD1() {
	}

	/**
	 * 判断是否在设置界面，是否第三次进入该界面，是=》显示分享Dialog / 否
	 * =》getInt(showShare)=0，showShare（+1）；
	 */
	public void settingBack() {
			// Trace from 0: the first and second calls store 1 and 2. The third sees 2, stores 0
			// and sets Constant.isShowShare, so the flag rises on every third call.
			int show = SharePrefUtil.getInt(this, "showShare");
			if (show >= 2) {
				SharePrefUtil.setInt(this, "showShare", 0);
				Constant.isShowShare = true;
			} else {
				show++;
				SharePrefUtil.setInt(this, "showShare", show);
			}
	}
	/**
	 * 设置AdmobLayout，在界面中调用
	 */
	public void setAdmobLayout(View adLayout){
	}

	/**
	 * True only while a load started without a placeholder id, that is while its waiting dialog is
	 * up. Every outcome of that load resets it.
	 */
	public boolean isLoading = false;

	/**
	 * 设置父窗口的layout文件.
	 * 
	 * @param baseLayoutId
	 *            layout res id
	 */
	protected void setParentContentView(int baseLayoutId) {
		this.baseLayoutId = baseLayoutId;
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The dialog is bound to this activity's window, so it is hidden here and its reference
		// dropped. A later showWaitingDialog would build a new one.
		dismissWaitingDialog();
		mWaitingDialog = null;
	}

	private boolean supportScreenChange = false;

	protected abstract void findAllView();

	protected abstract void init();

	protected abstract void setListener();

	protected void startScreenChangeSupport() {
		supportScreenChange = true;
		// Phones always get the portrait callback. Tablets get the callback that matches their
		// current orientation.
		if (!isTablet()) {
			this.onScreenChangePortrait();
		} else if (isScreenLandscape()) {
			this.onScreenChangeLandscape();
		} else {
			this.onScreenChangePortrait();
		}
	}

	private void setScreenPortrait() {
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	/**
	 * 判断设备类型
	 * 
	 * @return 是否是平板
	 */
	protected boolean isTablet() {
		// Masks the size bits of screenLayout and accepts large or xlarge: NORMAL (2) fails, LARGE
		// (3) and XLARGE (4) pass.
		return (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Only tablets that opted in through startScreenChangeSupport get callbacks. Orientations
		// other than portrait and landscape are ignored.
		if (supportScreenChange && isTablet()) {
			if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
				this.onScreenChangePortrait();
			} else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
				this.onScreenChangeLandscape();
			}
		}
	}

	/**
	 * 竖屏回调
	 */
	protected void onScreenChangePortrait() {

	}

	/**
	 * 横屏回调
	 */
	protected void onScreenChangeLandscape() {
	}

	public void showWaitingDialog() {
		// The first call builds a non-cancelable, transparent-themed dialog, shows it, and only
		// then sets dialog_waiting as its content. This order keeps the dialog's own setup on
		// first show from replacing that layout.
		if (mWaitingDialog == null) {
			ProgressDialog dialog = new ProgressDialog(this, R.style.Theme_Dialog_Transparent);
			dialog.setCancelable(false);
			mWaitingDialog = dialog;
			mWaitingDialog.show();
			mWaitingDialog.setContentView(getLayoutInflater().inflate(R.layout.dialog_waiting, null));
		}
		// Skipped while the activity is finishing, since its window may be going away.
		if (!isFinishing()) {
			mWaitingDialog.show();
		}

	}

	public void dismissWaitingDialog() {
		// Does nothing when no dialog exists or it is hidden, so the image listener and onDestroy
		// call it without checks.
		if (mWaitingDialog != null && mWaitingDialog.isShowing()) {
			mWaitingDialog.dismiss();
		}
	}

	public int getScreenOrientation() {
		return getResources().getConfiguration().orientation;
	}

	public boolean isScreenLandscape() {
		return isTablet() && getScreenOrientation() == Configuration.ORIENTATION_LANDSCAPE;
	}

	protected void showAlertDialog(String message, String posstring, String negstring) {
		// Only one alert is kept: an earlier one is dismissed and replaced by a fresh dialog with
		// the new texts.
		if (mAlertDialog != null) {
			mAlertDialog.dismiss();
			mAlertDialog = null;
		}
		initAlertDialog(message, posstring, negstring);
		mAlertDialog.show();
	}

	private void initAlertDialog(String message, String posstring, String negstring) {
		mAlertDialog = new AlertDialog.Builder(this).setMessage(message).setPositiveButton(posstring, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				posClick();
			}
		}).setNegativeButton(negstring, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				negClick();
			}
		}).create();
	}

	protected void posClick() {

	}

	protected void negClick() {

	}

	public void lockScreenOrientation() {
		// Tablets are pinned to their current orientation, and anything not landscape counts as
		// portrait. Phones are left alone; unLockScreenOrientation undoes the pin.
		if (isTablet()) {
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			} else {

				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
		}
	}

	public void unLockScreenOrientation() {
		if (isTablet()) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		}
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Up/home goes to back(), a no-op here. The super call still runs for every item.
		switch (item.getItemId()) {
		case android.R.id.home:
			back();
			break;

		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	protected void back() {

	}

}
