/*
 * Shows two full-screen coins dialogs through one shared instance. getCoins offers a 25-coin ad
 * reward and reports a click, and getMoreCoins shows the 50 and 25 rewards and reports 25 coins on
 * OK. Both static entry points do nothing until getInstance has built the instance. Each dialog
 * records the activity and listener it was opened with, and the shared dismiss listener clears
 * them again. A click first starts an interstitial through RcAdNew with a numeric code, then calls
 * the listener, then dismisses the dialog.
 */
package com.nordetix.livewp.coins;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.nordetix.adnew.newAd.RcAdNew;
import com.nordetix.livewp.R;
import com.nordetix.livewp.utils.EventUtil;
import com.smaato.soma.nativead.NativeAd;

import java.util.Timer;

/**
 * Singleton that shows the coins dialogs. The activity lives in a static field, and every
 * getInstance call replaces it, so it points at the most recent caller until its dialog closes.
 */
public class RcAd {

	public static final long AD_AUTO_TIMEOUT = 5000;
	/**
	 * Derived from the auto timeout: 5000 + 3000 = 8000, in the same unit as AD_AUTO_TIMEOUT.
	 */
	public static final long AD_TIMEOUT = AD_AUTO_TIMEOUT + 3000;
	private static final String TAG = "RcAd";
	private static RcAd instance;

	private boolean misHomeInterstitial;
	public static long madSpaceId = 0;

	private LayoutInflater layoutInflater;
	private static int video_count = 0;
	public static Activity mActivity ;
	private int mPosition;
	private boolean isMyBackAd = false;

	private static String tag = "smaato";
	private boolean mIsKey2Init = false;
	private static NativeAd nativeAd;

	public long timeOut = 0, auto_timeOut = 0;

	private GetCoinsListener mListener;
	private InterstitialListener mInterstitialListener;

	private boolean autoShow = false;
	private boolean isUnlockClick = false;
	private Timer tExit = null;
	private Timer tHeyzapHome = null;

	private RcAd(Activity activity) {
		mActivity = activity;
	}

	/** Lets go of the activity and its listener once a coins dialog closes. */
	private final DialogInterface.OnDismissListener mRelease = new DialogInterface.OnDismissListener() {
		@Override
		public void onDismiss(DialogInterface dialog) {
			mActivity = null;
			mListener = null;
		}
	};

	private boolean homeHeyzapInterstitialAutoShow = false;
	private boolean isNoAd = false;

	/**
	 * The first call builds the instance with this activity. Later calls keep the instance and
	 * only swap in the new activity, so the object outlives any single activity.
	 */
	public static RcAd getInstance(Activity activity) {
		if (instance == null) {
			instance = new RcAd(activity);
		} else {
			mActivity = activity;
		}
		return instance;
	}

	private void showGetCoinsDialog(final Activity activity,
			final GetCoinsListener listener, final boolean isDownload,
			final int index, final String url, final String assertName) {
		mListener = listener;
		mActivity = activity;
		isUnlockClick = true;
		setBackAd(false);
		final Dialog mDialog = new Dialog(activity, R.style.GetCoinsDialog);
		mDialog.setOnDismissListener(mRelease);
		// The inflater is created once, from the application context, and reused by both dialogs.
		if (layoutInflater == null) {
			layoutInflater = LayoutInflater.from(activity.getApplicationContext());
		}
		View vDialog = layoutInflater.inflate(R.layout.dialog_fullscreen,
				null);
		TextView adCoins = (TextView) vDialog.findViewById(R.id.tv_ad_coins);
		adCoins.setText("  +25");
		// The balance is read from ShareAndDownLoad once, when the dialog opens, and is not
		// refreshed while the dialog stays up.
		int score = ShareAndDownLoad.buildInstance(activity).getCurrentPoints();
		TextView dialog_coins = (TextView) vDialog.findViewById(R.id.tv_dialog_coins);
		dialog_coins.setText("" + score);
		// The whole dialog view is the click target. The listener is called before dismiss, since
		// dismissal runs mRelease, which sets mListener to null.
		vDialog.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RcAdNew.getInstance(activity).initEditInterstitial(61);   //奖励积分弹框
				mListener.onDialogClicked();
				mDialog.dismiss();
				// Built-in wallpapers are logged by asset name and downloaded ones by index.
				if(!isDownload) {
					// 内置资源 - tname
					EventUtil.Inside.getCoinsByFullscreenAd(activity, assertName);
				} else {
					// 后台下载下来的 - index
					EventUtil.NEW.getCoinsByFullscreenAd(activity, index);
				}
			}
		});
		if (vDialog != null) {
			mDialog.show();
			mDialog.setContentView(vDialog);
		}
	}
	private void showGetMoreDialog(final Activity activity, GetCoinsListener listener) {
		setBackAd(false);
		mListener = listener;
		mActivity = activity;
		// Unlike the coins dialog, this one clears the unlock flag.
		isUnlockClick = false;
		final Dialog mDialog = new Dialog(activity, R.style.GetCoinsDialog);
		mDialog.setOnDismissListener(mRelease);
		if (layoutInflater == null) {
			layoutInflater = LayoutInflater.from(activity.getApplicationContext());
		}
		View vDialog = layoutInflater.inflate(R.layout.dialog_get_more_coins, null);
		((TextView) vDialog.findViewById(R.id.tv_video_coins)).setText("+50");
		((TextView) vDialog.findViewById(R.id.tv_ad_coins)).setText("  +25");
		// Only the OK view reacts here. It reports 25 coins with a second argument of 2 and then
		// dismisses, in the same listener-before-dismiss order as the coins dialog.
		vDialog.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RcAdNew.getInstance(activity).initEditInterstitial(71);  //领积分完成弹窗的关闭
				mListener.onCoinsGeted(25, 2);
				mDialog.dismiss();
			}
		});
		mDialog.show();
		mDialog.setContentView(vDialog);
	}

	/**
	 * Does nothing when getInstance has never been called, so callers must create the instance
	 * first.
	 */
	public static void getCoins(Activity activity,
			GetCoinsListener listener, boolean isDownload, int index, String url, String assertName) {
		if(instance != null) {
			instance.showGetCoinsDialog(activity, listener, isDownload, index, url, assertName);
		}
	}

	public static void getMoreCoins(Activity activity, GetCoinsListener listener) {
		if(instance != null) {
			instance.showGetMoreDialog(activity, listener);
		}
	}

	/**
	 * Drops the listener without closing any dialog that is open.
	 */
	public void removeListener() {
		mListener = null;
	}

	/**
	 * Both dialogs call this with false when they open.
	 */
	public void setBackAd(boolean isBackAd) {
		isMyBackAd = isBackAd;
	}
}
