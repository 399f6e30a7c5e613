/*
 * Crops the image at the path in the imagePath extra to a square sized by the window width, then
 * on confirm saves it as the cube's front face. The layout is set before the base onCreate, which
 * runs findAllView and then init, where the crop view is loaded and configured. On the confirm
 * item, a crop larger than the window is scaled down to fit and written as a JPEG. The result is
 * then added to EditProgramManager as a front-face texture and saved into the first cube record
 * through DBOperate, and the screen closes.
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
import com.nordetix.livewp.bean.CubeData;
import com.nordetix.livewp.data.CubeImageData;
import com.nordetix.livewp.db.cube.DBOperate;
import com.nordetix.livewp.manager.EditProgramManager;
import com.nordetix.livewp.utils.DensityUtil;
import com.nordetix.livewp.utils.ScaleBitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class CropperActivity extends BaseActivity implements View.OnClickListener {

    private String imagepath;
    private String currentWallpaperName;
    private Context mContext = this;
    private String TAG = "CropperActivity";
    private Boolean isDownload = false;
    /**
     * Window size in pixels, read in init. It caps the saved crop and sets the side of the square
     * box.
     */
    private int windowHeigth;
    private int windowWidth;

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
        // Must come before super.onCreate, which sets this layout and then runs the view and init
        // hooks.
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
                // Up closes the screen without saving anything.
                finish();
                break;
            case R.id.cropper_ok:
                try {
                    if (cropImageView != null) {
                        Bitmap bitmap = cropImageView.getCroppedImage();
                        if (bitmap != null) {
                            int bitmapWidth = bitmap.getWidth();
                            int bitmapHeight = bitmap.getHeight();
                            // A crop no larger than the window in both dimensions keeps its size;
                            // for example, 800x800 on a 1080x1920 window stays 800x800.
                            if (bitmapWidth > windowWidth || bitmapHeight > windowHeigth) {
                                float ratioWidth = windowWidth * 1.0f / bitmap.getWidth();
                                float ratioHeigth = windowHeigth * 1.0f / bitmap.getHeight();
                                // The smaller ratio is used, so the result fits inside the window.
                                // Example: a 2160x2160 crop on a 1080x1920 window gives ratios 0.5
                                // and 0.889, so 1080x1080.
                                float ratio = (ratioWidth < ratioHeigth) ? ratioWidth : ratioHeigth;
                                float scaleWidth = bitmap.getWidth() * ratio;
                                ;
                                // Rounding puts the limiting side at the window size, and the
                                // other side follows the crop's aspect.
                                int width = Math.round(bitmap.getWidth() * ratio);
                                int heigth = Math.round(bitmap.getHeight() * ratio);
                                // The true flag asks for filtered, smoother scaling.
                                bitmap = Bitmap.createScaledBitmap(bitmap, width, heigth, true);
                            }
                            // path is null when writing fails; then nothing is stored and the
                            // screen stays open, as on an exception.
                            String path = writeBitmap(this, bitmap);
                            if (path == null) {
                                break;
                            }
                            EditProgramManager.TextureData texData = new EditProgramManager.TextureData();
                            // Texture type 104 on the front face, the one the row below changes.
                            texData.setType(104);
                            texData.setFaceName(EditProgramManager.CUBE_FRONT);
                            texData.setTexName(path);
                            // The same path goes to the in-memory texture list and, below, to the
                            // stored cube, so both refer to one file.
                            EditProgramManager.addTextureData(texData);
                            // The record for the first cube name is read, its front face is
                            // pointed at the new file, and it is written back. A missing record
                            // throws, lands in the catch below and leaves the screen open.
                            CubeData cubedata = DBOperate.getInstance(this).getCubeData(CubeImageData.cubeNames[0]);
                            cubedata.setCube_front(path);
                            DBOperate.getInstance(this).updataCubeData(cubedata);
                            finish();
                        }
                    }
                } catch (Exception exception) {
                    // Any failure while saving is only printed, and the activity stays open.
                    exception.printStackTrace();
                }
                break;
            default:
                break;
        }
        // Runs for every item; for home it also reaches BaseActivity's back hook after finish.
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
        currentWallpaperName = i.getStringExtra("currentPosition");
        isDownload = i.getBooleanExtra("isDownload", false);
        windowWidth = DensityUtil.getWindowWidth(mContext);
        windowHeigth = DensityUtil.getWindowHeigth(mContext);
        // On a null bitmap the crop view is left without an image.
        Bitmap bmp = ScaleBitmap.getScaleBitmap(imagepath);
        if (bmp != null) {
            cropImageView.setImageBitmap(bmp);
            cropImageView.setFixedAspectRatio(true);
            // Width against width fixes a 1:1 box, so the saved crop is square and, after fitting,
            // at most the window width on each side.
            cropImageView.setAspectRatio(windowWidth, windowWidth);
            cropImageView.setGuidelines(1);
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
     * @param bitmap  要保存的图
     */
    public static String writeBitmap(Context context, Bitmap bitmap) {

        // 创建输出路径，如果images目录不存在，则先创建，有了路径后再生成对应的输出路径
        File images = new File(Constant.BACKUP_IMAGE_CACHE_DIR);
        if (!images.exists()) {
            images.mkdirs();
        }
        // Because this method is static, it hides BaseActivity.writeBitmap, and the save path
        // above calls this copy. It writes a JPEG at quality 100, named by the current
        // milliseconds, and returns the absolute path, or null on an IOException.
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
