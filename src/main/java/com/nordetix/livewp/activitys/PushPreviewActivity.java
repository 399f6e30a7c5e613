/*
 * Shows a live preview of one wallpaper and offers back, share and a Google Play search for a
 * related app. The wallpaper asset name, package name, title and list position all arrive as
 * intent extras; init builds a PreviewGLSurfaceView from the asset name and attaches it to the
 * layout. Touches on the activity are forwarded to that view. The back button finishes the
 * activity, share sends text built from the wallpaper list entry at the given position, and
 * install logs an event before searching the package. Static and instance helpers open the system
 * live-wallpaper picker for LiveWallService and check which package owns the current wallpaper.
 */
package com.nordetix.livewp.activitys;

import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nordetix.livewp.R;
import com.nordetix.livewp.manager.LockManager;
import com.nordetix.livewp.manager.WallpaperInfoManager;
import com.nordetix.livewp.utils.EventUtil;
import com.nordetix.livewp.utils.SharePrefUtil;
import com.nordetix.livewp.wallService.LiveWallService;
import com.nordetix.livewp.zview.PreviewGLSurfaceView;
import com.nordetix.moreapp.util.RCAppUtils;

public class PushPreviewActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Refers to this activity; it is used for toasts, preferences, the GL view and the helper
	 * utilities.
	 */
	private Context context = PushPreviewActivity.this;

	/**
	 * score starts at 50 and is replaced in init by the value from LockManager; currentPosition
	 * indexes the list that shareApp reads.
	 */
	private int currentPosition, score = 50;

	private PreviewGLSurfaceView surfaceView;

	private RelativeLayout surfaceView_root;

	private ImageButton pre_back;

	private ImageButton pre_share;
	
	private TextView push_install;

	private boolean lockState = false;

	private int[] nums;

	private final String POSITIONSAVE = "positionsave";

	private String mPackageName;
	
	private String title;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setParentContentView(R.layout.activity_preview_push);
		super.onCreate(savedInstanceState);
		
	}
	
	@Override
	protected void findAllView() {
		// init adds the surface view to surfaceView_root, so these lookups must be done before
		// init runs.
		surfaceView_root = (RelativeLayout) findViewById(R.id.rl_surfaceView_root);
		pre_back = (ImageButton) findViewById(R.id.ib_pre_back);
		pre_share = (ImageButton) findViewById(R.id.ib_pre_share);
		push_install = (TextView) findViewById(R.id.tv_push_install);
	}
	   

	@Override
	protected void init() {
		Intent intent=getIntent();
		// A missing extra yields 0, so sharing then reads the first wallpaper in the list.
		currentPosition = intent.getIntExtra("currentPosition", 0);
		mPackageName=intent.getStringExtra("packageName");
		String assertName=intent.getStringExtra("assertName");
		title=intent.getStringExtra("title");
		// The GL view is created in code and added to the root container rather than being
		// declared in the layout.
		surfaceView = new PreviewGLSurfaceView(context);
		surfaceView.initData(assertName, false);
		surfaceView_root.addView(surfaceView);
		score = LockManager.getScoreValue(context);
	}

	@Override
	protected void setListener() {
		pre_back.setOnClickListener(this);
		pre_share.setOnClickListener(this);
		push_install.setOnClickListener(this);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// surfaceView stays null until init has run, so touches arriving earlier are not
		// forwarded.
		if (surfaceView != null) {
			surfaceView.onTouchEvent(event);
		}

		// The result comes from the default handling; the surface view's return value is ignored.
		return super.onTouchEvent(event);
	}

	private void setLiveWallPaper() {
		// 判断此动态壁纸是否正在运行，如果是，则点击结束；否则开启
		if (isLiveWallpaperRunning(context, getPackageName())) {
			// Both branches store the same "whichWp" value; they differ only in whether the system
			// picker is opened before finishing.
			SharePrefUtil.setString(context, "whichWp", "renderName");
			Toast.makeText(context, getString(R.string.pre_set_uccess),
					Toast.LENGTH_SHORT).show();
			finish();
		} else {
			SharePrefUtil.setString(context, "whichWp", "renderName");
			openLiveWallPaper();
			finish();
		}
	}


	public void openLiveWallPaper() {
		Intent intent = new Intent();
		// Above API 15 the picker can be preselected with this app's LiveWallService component;
		// older systems only get the generic chooser.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
			intent.setAction(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
			String pkg = getPackageName();
			String cls = LiveWallService.class.getCanonicalName();
			intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
					new ComponentName(pkg, cls));
		} else {
			intent.setAction(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
		}
		startActivityForResult(intent, 0);
	}

	/**
	 * Returns true only when a live wallpaper is active and its package equals tagetPackageName;
	 * with a static wallpaper getWallpaperInfo gives null and the result is false.
	 */
	public static boolean isLiveWallpaperRunning(Context context,
			String tagetPackageName) {
		WallpaperManager wm = WallpaperManager.getInstance(context);
		WallpaperInfo info = wm.getWallpaperInfo();
		if (info != null) {
			String currentLiveWallpaperPackageName = info.getPackageName();
			if (currentLiveWallpaperPackageName.equals(tagetPackageName)) {
				return true;
			}
		}
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	private void shareApp() {

		// get(currentPosition) throws IndexOutOfBoundsException when the position from the intent
		// lies outside the wallpaper list.
		String sMsg = getString(R.string.share_text)
				+ WallpaperInfoManager.getInstance().getWpList()
						.get(currentPosition).getWpShareUri();
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share));
		shareIntent.putExtra(Intent.EXTRA_TEXT, sMsg);
		// setFlags replaces every flag set so far, so the intent ends up carrying only
		// FLAG_ACTIVITY_NEW_TASK.
		shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(Intent.createChooser(shareIntent, getTitle()));
	}

	private void showFullScreenAD1() {
	}

	@Override
	public void onBackPressed() {
		showFullScreenAD1();
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_pre_back:
			showFullScreenAD1();
			finish();
			break;
		case R.id.ib_pre_share:
			shareApp();
			break;
		case R.id.tv_push_install:
			// The event is logged with the title extra before the Play search runs for
			// mPackageName.
			EventUtil.Home.Home_preview_get(context, title);
			RCAppUtils.searchAppInGooglePlay(context, mPackageName);
			break;
		default:
			break;
		}
		
	}

}
