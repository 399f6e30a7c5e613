/*
 * Crops the image at the path in the imagePath extra, choosing by the cropType extra between a
 * background box with the window's aspect and a square face box. On the confirm item, a crop
 * larger than the window is scaled down to fit. It is then put into the shared BitmapLruCache
 * under the source path, Constant.isCrop is set and the screen closes. This path writes nothing to
 * disk or to a database. Layout and hook order follow the base class: the layout is set before
 * super.onCreate.
 */
package com.nordetix.livewp.activitys;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.edmodo.cropper.CropImageView;
import com.nordetix.livewp.Constant;
import com.nordetix.livewp.R;
import com.nordetix.livewp.utils.BitmapLruCache;
import com.nordetix.livewp.utils.DensityUtil;
import com.nordetix.livewp.utils.ScaleBitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class CropperForTempActivity extends BaseActivity implements View.OnClickListener {

	private String imagepath;
	private String currentWallpaperName;
	private Context mContext = this;
	private String TAG = "CropperActivity";
	private Boolean isDownload = false;
	private int windowHeigth;
	private int windowWidth;
	/**
	 * Values for the cropType extra. Any value other than CROPTYPE_FACE, including a missing
	 * extra, gets the background box.
	 */
	public final static int CROPTYPE_BG = 0;
	public final static int CROPTYPE_FACE = 1;

	private Toolbar toolbar;
	private CropImageView cropImageView;

	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before super.onCreate, which uses this layout and then runs the hooks.
		setParentContentView(R.layout.activity_cropper);
		super.onCreate(savedInstanceState);
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater mi = getMenuInflater();
		mi.inflate(R.menu.cropper_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		case R.id.cropper_ok:
			try {
				if (cropImageView != null) {
					Bitmap bitmap = cropImageView.getCroppedImage();
					if (bitmap != null) {
						int bitmapWidth = bitmap.getWidth();
						int bitmapHeight = bitmap.getHeight();
						// A crop that fits the window in both dimensions is cached at its own
						// size.
						if (bitmapWidth > windowWidth || bitmapHeight > windowHeigth) {
							float ratioWidth = windowWidth * 1.0f / bitmap.getWidth();
							float ratioHeigth = windowHeigth * 1.0f / bitmap.getHeight();
							// The smaller ratio wins, so the crop fits inside the window. Example: a
							// 2160x3840 crop on a 1080x1920 window gives 0.5 and 0.5, so 1080x1920;
							// a 1500x1500 face crop gives 0.72 and 1.28, so 1080x1080.
							float ratio = (ratioWidth < ratioHeigth) ? ratioWidth : ratioHeigth;
							float scaleWidth = bitmap.getWidth() * ratio;
							;
							int width = Math.round(bitmap.getWidth() * ratio);
							int heigth = Math.round(bitmap.getHeight() * ratio);
							bitmap = Bitmap.createScaledBitmap(bitmap, width, heigth, true);
						}
						// The cache is emptied first, so the new crop is its only entry. It is
						// keyed by the source path, so a caller holding that path can find it, and
						// isCrop tells the caller that a crop exists.
						BitmapLruCache.getInstance().clearCache();
						BitmapLruCache.getInstance().addBitmapToCache(imagepath, bitmap);
						Constant.isCrop = true;
						finish();
						

					}
				}
			} catch (Exception exception) {
				// Any failure is only printed, and the screen stays open.
				exception.printStackTrace();
			}
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	private void initActionBar() {
		setSupportActionBar(toolbar);
		getSupportActionBar().setTitle(getString(R.string.cropper_title_name));
		getSupportActionBar().setDisplayShowTitleEnabled(true);
		getSupportActionBar().setDisplayUseLogoEnabled(false);
		getSupportActionBar().setDisplayShowHomeEnabled(false);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	@Override
	protected void findAllView() {
		toolbar = (Toolbar) findViewById(R.id.tb_toolbar);
		cropImageView = (CropImageView) findViewById(R.id.cv_cropper_imageview);
	}

	@Override
	protected void init() {
		initActionBar();
		Intent i = getIntent();
		imagepath = i.getStringExtra("imagePath");
		int cropType = i.getIntExtra("cropType", CROPTYPE_BG);// 0:创建背景， 1：创建主题面
		windowWidth = DensityUtil.getWindowWidth(mContext);
		windowHeigth = DensityUtil.getWindowHeigth(mContext);
		Bitmap bmp = ScaleBitmap.getScaleBitmap(imagepath);
		if (bmp != null) {
			// Face crops are square. Backgrounds use window width to height, so a 1080x1920 window
			// gives a 9:16 box.
			if (CROPTYPE_FACE == cropType) {
				cropImageView.setImageBitmap(bmp);
				cropImageView.setFixedAspectRatio(true);
				cropImageView.setAspectRatio(windowWidth, windowWidth);
				cropImageView.setGuidelines(1);
			} else {
				cropImageView.setImageBitmap(bmp);
				cropImageView.setFixedAspectRatio(true);
				cropImageView.setAspectRatio(windowWidth, windowHeigth);
				cropImageView.setGuidelines(1);
			}
		}

	}

	@Override
	protected void setListener() {

	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		default:
			break;
		}
	}

	/**
	 * 把图片转换存储在SD卡中
	 * 
	 * @param context
	 * @param bitmap
	 *            要保存的图
	 */
	public static String writeBitmap(Context context, Bitmap bitmap) {

		// 创建输出路径，如果images目录不存在，则先创建，有了路径后再生成对应的输出路径
		File images = new File(Constant.BACKUP_IMAGE_CACHE_DIR);
		if (!images.exists()) {
			images.mkdirs();
		}
		// Because this method is static, it hides the base writer. It writes a JPEG at quality 100
		// into the backup image directory, named by the current milliseconds, and returns the
		// path, or null on an IOException.
		File img = new File(images, System.currentTimeMillis() + "");
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(img);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			try {
				if (fos != null) {
					fos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return img.getAbsolutePath();
	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
	}
}
