/*
 * Settings screen for one cube wallpaper, named by the "wpName" extra. init sizes six face
 * thumbnails to fit three per row, then fills them and the background from the database record for
 * that wallpaper. Tapping the background or its row opens BackgroundEditActivity. Tapping a face,
 * or the face row, opens CubefaceEditActivity for that face, with the list position and wallpaper
 * name passed along. onResume reloads the images once whenever Constant.isSettingReflesh has been
 * set. The Up button and the back key both request a back interstitial and then call settingBack.
 */
package com.nordetix.livewp.activitys;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nordetix.adnew.newAd.RcAdNew;
import com.nordetix.livewp.Constant;
import com.nordetix.livewp.R;
import com.nordetix.livewp.bean.CubeData;
import com.nordetix.livewp.db.cube.DBOperate;
import com.nordetix.livewp.utils.DensityUtil;
import com.nordetix.livewp.utils.EventUtil;
import com.nordetix.livewp.utils.op.ConfigUtil;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

	private Context context = SettingActivity.this;

	private Toolbar toolbar;

	/**
	 * Read from the intent in init and kept across state saving under POSITIONKEY.
	 */
	int currentPosition;

	/**
	 * Key for the database lookup and for every face bitmap that loadBitmap loads.
	 */
	private String wpName;

	ImageView iv_cube_bg;

	ImageView iv_faceitem_front;
	ImageView iv_faceitem_back;
	ImageView iv_faceitem_left;
	ImageView iv_faceitem_right;
	ImageView iv_faceitem_top;
	ImageView iv_faceitem_bottom;

	RelativeLayout rl_change_bg_root;
	RelativeLayout rl_change_face_root;

	private final String POSITIONKEY = "positionkey";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setParentContentView(R.layout.activity_setting);
		super.onCreate(savedInstanceState);

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Up requests the interstitial, finishes the activity and then calls settingBack; any
		// other item goes only to the default handling.
		switch (item.getItemId()) {
		case android.R.id.home:
			showFullScreenAD1();
			finish();
			settingBack();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	private void showFullScreenAD1() {
		RcAdNew.getInstance(this).initBackInterstitial(91);
	}

	@Override
	public void onBackPressed() {
		showFullScreenAD1();
		super.onBackPressed();
		// settingBack runs after the default back handling has already started finishing the
		// activity.
		settingBack();
	}

	/**
	 * Draws two face bitmaps onto a white 1024x512 canvas, each scaled, rotated and moved, and
	 * passes the result to writeBitmap.
	 */
	private void test() {
		Bitmap bitmap = Bitmap.createBitmap(1024, 512,
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.WHITE);
		Paint paint = new Paint();
		Bitmap bitmap1 = ConfigUtil.loadBitmap(this, "cube_face1", 512);
		Bitmap bitmap2 = ConfigUtil.loadBitmap(this, "cube_face2", 512);
		Matrix matrix = new Matrix();
		getMatrix(matrix, bitmap1, 300, 300);
		matrix.postRotate(30);
		matrix.postTranslate(0, 0);
		canvas.drawBitmap(bitmap1, matrix, paint);
		getMatrix(matrix, bitmap1, 240, 240);
		matrix.postRotate(50);
		matrix.postTranslate(600, 150);
		canvas.drawBitmap(bitmap2, matrix, paint);
		writeBitmap(this, bitmap);
	}

	/**
	 * Resets the matrix, then scales it uniformly so the bitmap's longer side fits the target
	 * size. Example: a 512x256 bitmap with width 300 gives scalex 300/512 ≈ 0.586, and because it
	 * is landscape it is drawn at 300x150. A null bitmap leaves the identity matrix.
	 */
	private Matrix getMatrix(Matrix matrix, Bitmap bitmap, int width, int height) {

		matrix.reset();

		if (bitmap != null) {
			int bitmapWidth = bitmap.getWidth();
			int bitmapHeight = bitmap.getHeight();

			float scalex = (float) width / bitmapWidth;
			float scaley = (float) height / bitmapHeight;
			float scale = bitmapWidth >= bitmapHeight ? scalex : scaley;

			matrix.postScale(scale, scale);
		}
		return matrix;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.public_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	private void initActionBar() {
		// toolbar must already be found by findAllView, because init calls this method.
		setSupportActionBar(toolbar);
		getSupportActionBar().setTitle(getString(R.string.setting_title_name));
		getSupportActionBar().setDisplayShowTitleEnabled(true);

		// 在ActionBar中显示Logo
		getSupportActionBar().setDisplayUseLogoEnabled(false);

		getSupportActionBar().setDisplayShowHomeEnabled(false);

		// 决定左上角的图标是否可以点击
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// 决定左上角图标的右侧是否有向左的小箭头

	}

	@Override
	protected void findAllView() {
		toolbar = (Toolbar) findViewById(R.id.tb_toolbar);

		iv_cube_bg = (ImageView) findViewById(R.id.iv_cube_bg);

		iv_faceitem_front = (ImageView) findViewById(R.id.iv_faceitem_front);
		iv_faceitem_back = (ImageView) findViewById(R.id.iv_faceitem_back);
		iv_faceitem_left = (ImageView) findViewById(R.id.iv_faceitem_left);
		iv_faceitem_right = (ImageView) findViewById(R.id.iv_faceitem_right);
		iv_faceitem_top = (ImageView) findViewById(R.id.iv_faceitem_top);
		iv_faceitem_bottom = (ImageView) findViewById(R.id.iv_faceitem_bottom);

		rl_change_bg_root = (RelativeLayout) findViewById(R.id.rl_change_bg_root);
		rl_change_face_root = (RelativeLayout) findViewById(R.id.rl_change_face_root);
	}

	@Override
	protected void init() {
		initActionBar();
		currentPosition = getIntent().getIntExtra("currentPosition", 0);
		wpName = getIntent().getStringExtra("wpName");

		int innerSilePadding = getResources().getDimensionPixelSize(
				R.dimen.setting_faceitem_padding);
		int innerSile = getResources().getDimensionPixelSize(
				R.dimen.setting_faceitem_magin);

		// Screen width minus both paddings and both margins, split into three equal columns with
		// integer division. Example: width 1080, padding 30 and margin 15 give (1080 - 60 - 30) /
		// 3 = 330 px.
		int lengh = (DensityUtil.getWindowWidth(this) - innerSilePadding * 2 - innerSile * 2) / 3;
		// A single LayoutParams instance is shared by all six face views.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(lengh,
				lengh);

		setFaceImageViewParam(iv_faceitem_front, params);
		setFaceImageViewParam(iv_faceitem_back, params);
		setFaceImageViewParam(iv_faceitem_left, params);
		setFaceImageViewParam(iv_faceitem_right, params);
		setFaceImageViewParam(iv_faceitem_top, params);
		setFaceImageViewParam(iv_faceitem_bottom, params);
		setCubeImageData();
	}

	@Override
	protected void setListener() {

		iv_cube_bg.setOnClickListener(this);

		iv_faceitem_front.setOnClickListener(this);
		iv_faceitem_back.setOnClickListener(this);
		iv_faceitem_left.setOnClickListener(this);
		iv_faceitem_right.setOnClickListener(this);
		iv_faceitem_top.setOnClickListener(this);
		iv_faceitem_bottom.setOnClickListener(this);

		rl_change_bg_root.setOnClickListener(this);
		rl_change_face_root.setOnClickListener(this);
	}

	private void setFaceImageViewParam(ImageView img,
			FrameLayout.LayoutParams params) {
		img.setLayoutParams(params);
		img.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// Converts 3.33 dp to pixels for the screen density, so the inset looks the same on every
		// display.
		int padding = DensityUtil.dip2px(this, 3.33f);
		img.setPadding(padding, padding, padding, padding);
	}

	public void setCubeImageData() {
		// The record for wpName supplies the asset names of the background and of each face.
		CubeData cubeData = DBOperate.getInstance(this).getCubeData(wpName);

		// The background goes through the three-argument loader at size 512; faces use the
		// wallpaper-specific loader below.
		iv_cube_bg.setImageBitmap(ConfigUtil.loadBitmap(this,
				cubeData.getCube_bg(), 512));

		iv_faceitem_front.setImageBitmap(loadBitmap(cubeData.getCube_front()));
		// The back and bottom views read the "behind" and "below" fields; onClick passes the same
		// names.
		iv_faceitem_back.setImageBitmap(loadBitmap(cubeData.getCube_behind()));
		iv_faceitem_left.setImageBitmap(loadBitmap(cubeData.getCube_left()));
		iv_faceitem_right.setImageBitmap(loadBitmap(cubeData.getCube_right()));
		iv_faceitem_top.setImageBitmap(loadBitmap(cubeData.getCube_top()));
		iv_faceitem_bottom.setImageBitmap(loadBitmap(cubeData.getCube_below()));
	}

	public Bitmap loadBitmap(String faceName) {

		// Loads a face from this wallpaper's assets at size 400, with the boolean flag set to
		// true.
		return ConfigUtil.loadBitmap(this, wpName, faceName, 400, true);

	}

	private void startBgActivity() {

		EventUtil.Setting.openChangeBg(this);

		Intent intent = new Intent(this, BackgroundEditActivity.class);
		// The editor receives the same position and wallpaper name this screen was opened with.
		intent.putExtra("currentPosition", currentPosition);
		intent.putExtra("wpName", wpName);
		startActivity(intent);
	}

	private void startCubefaceActivity(String faceName) {

		EventUtil.Setting.openChangeCubeFace(this);

		Intent intent = new Intent(this, CubefaceEditActivity.class);
		// faceName is one of the field names used in setCubeImageData, such as "cube_behind" for
		// the back view.
		intent.putExtra("faceName", faceName);
		intent.putExtra("currentPosition", currentPosition);
		intent.putExtra("wpName", wpName);
		startActivity(intent);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves only currentPosition; wpName is not written to the bundle.
		outState.putInt(POSITIONKEY, currentPosition);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		currentPosition = savedInstanceState.getInt(POSITIONKEY);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (Constant.isSettingReflesh) {
			// The flag is cleared before reloading, so one change set by an editor causes exactly
			// one refresh.
			Constant.isSettingReflesh = false;
			setCubeImageData();
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.rl_change_bg_root:
			startBgActivity();
			break;
		case R.id.iv_cube_bg:
			startBgActivity();
			break;

		case R.id.rl_change_face_root:
			// falls through: opens the front face like its thumbnail
		case R.id.iv_faceitem_front:
			// Face names match the database field names, so the editor and setCubeImageData work
			// on the same field.
			startCubefaceActivity("cube_front");
			break;

		case R.id.iv_faceitem_back:
			startCubefaceActivity("cube_behind");
			break;

		case R.id.iv_faceitem_left:
			startCubefaceActivity("cube_left");
			break;

		case R.id.iv_faceitem_right:
			startCubefaceActivity("cube_right");
			break;

		case R.id.iv_faceitem_top:
			startCubefaceActivity("cube_top");
			break;

		case R.id.iv_faceitem_bottom:
			startCubefaceActivity("cube_below");
			break;

		default:
			break;
		}
	}
}
