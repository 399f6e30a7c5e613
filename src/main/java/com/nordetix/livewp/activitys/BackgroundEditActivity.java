/*
 * Lets the user choose a new background for the wallpaper named by the "wpName" extra, either from
 * a list of preset images or from a gallery picture or camera shot. Gallery and camera images go
 * to CropperForTempActivity first. When Constant.isCrop is set, onResume takes the cropped bitmap
 * from BitmapLruCache under cropPicPath and saves it as a JPEG whose path goes into imgPath.
 * Picking a preset clears imgPath and sets listPosition and downloadPath. The confirm menu item
 * applies whichever choice is set through EditProgramManager.ChangeBg, and the preset list is kept
 * in ResourceManager after the first successful fetch.
 */
package com.nordetix.livewp.activitys;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.nordetix.livewp.Constant;
import com.nordetix.livewp.R;
import com.nordetix.livewp.bean.CubeData;
import com.nordetix.livewp.bean.rcrequest.ResourceRequest;
import com.nordetix.livewp.bean.rcresponse.ResourceResponse;
import com.nordetix.livewp.bean.rcresponse.ResourceResponse.ImgData;
import com.nordetix.livewp.db.cube.DBOperate;
import com.nordetix.livewp.manager.EditProgramManager;
import com.nordetix.livewp.manager.ResourceManager;
import com.nordetix.livewp.utils.BitmapLruCache;
import com.nordetix.livewp.utils.DensityUtil;
import com.nordetix.livewp.utils.EventUtil;
import com.nordetix.livewp.utils.FileSystemUtil;
import com.nordetix.livewp.utils.GsonUtil;
import com.nordetix.livewp.utils.LogUtil;
import com.nordetix.livewp.utils.op.ConfigUtil;
import com.nordetix.livewp.volley.VolleyHelper;
import com.nordetix.livewp.volley.VolleyRequestListener;
import com.nordetix.moreapp.util.RCAppUtils;
import com.nordetix.moreapp.util.RCImageUtils;

import it.sephiroth.android.library.widget.AdapterView;
import it.sephiroth.android.library.widget.HListView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class BackgroundEditActivity extends BaseActivity implements
        VolleyRequestListener {
    private HListView listView;

    private Context context = this;

    private ImageButton opengalary, opencamera;

    private ImageView changebg_show;

    private String[] names;

    private String[] previews;

    private MyAdapter myAdapter;

    private String wpName;

    private List<ImgData> list;

    /**
     * Path of the saved cropped image. When it is non-empty, confirm applies it ahead of any
     * preset choice.
     */
    private String imgPath = "";

    /**
     * Source image path sent to the crop screen, and also the key used in onResume to look up the
     * crop result in BitmapLruCache.
     */
    private String cropPicPath = "";

    /**
     * Index of the chosen preset, where -1 means none. Confirm only applies a preset when this is
     * 0 or more and imgPath is empty.
     */
    private int listPosition = -1;

    /**
     * Preview2 URL of the chosen preset. ResourceManager uses it as the key for a local copy of
     * that image.
     */
    private String downloadPath = "";

    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setParentContentView(R.layout.activity_bgedit);
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            // A crop (imgPath) takes precedence over a preset. If neither was chosen, the screen
            // just closes and the background stays as it was.
            case R.id.cropper_ok:
                if(!TextUtils.isEmpty(imgPath)){
                	EditProgramManager.ChangeBg(this, imgPath, wpName);
                	Constant.isSettingReflesh = true;
                }else if(listPosition>=0){
                	// If no local copy exists for this URL, the bitmap now shown in the large
                	// preview is written out, and that file becomes the background.
                	String localResource=ResourceManager.getInstance().getLocalResource(downloadPath, wpName);
                	LogUtil.e("localResource====="+localResource);
                	if(TextUtils.isEmpty(localResource)){
                		BitmapDrawable bd=(BitmapDrawable) changebg_show.getDrawable();
                		String url=ResourceManager.getInstance().writeBitmap(bd.getBitmap(), downloadPath, wpName);
                		EditProgramManager.ChangeBg(this, url, wpName);
                	}else{
                		EditProgramManager.ChangeBg(this, localResource, wpName);
                	}
                	// Both branches set this flag after a background has been applied; a plain
                	// close leaves it untouched.
                	Constant.isSettingReflesh = true;
                }
                finish();
                break;

            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.cropper_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * 初始化ActionBar
     */
    private void initActionBar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getString(R.string.changebg_title_name));
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Looks up the views used by the other hooks; init and setListener dereference these fields,
     * so it has to run before them.
     */
    @Override
    protected void findAllView() {
        toolbar = (Toolbar) findViewById(R.id.tb_toolbar);
        listView = (HListView) findViewById(R.id.hl_changebg_HListView);
        changebg_show = (ImageView) findViewById(R.id.iv_changebg_show);
        opengalary = (ImageButton) findViewById(R.id.tb_changebg_opengalary);
        opencamera = (ImageButton) findViewById(R.id.tb_changebg_opencamera);
    }

    int currentPosition;

    @Override
    protected void init() {
        initActionBar();
        // Defaults to 0 when the extra is absent. The value is only carried through instance state
        // here.
        currentPosition = getIntent().getIntExtra("currentPosition", 0);
        wpName = getIntent().getStringExtra("wpName");
        // Clears any crop flag left from an earlier crop, so the first onResume does not pick up a
        // stale bitmap.
        Constant.isCrop = false;
        names = new String[]{
                "cube_bg1", "cube_bg2", "cube_bg3", "cube_bg4",
                "cube_bg5", "cube_bg6", "cube_bg7", "cube_bg8",
                "cube_bg9", "cube_bg10", "cube_bg11", "cube_bg12",
                "cube_bg13", "cube_bg14", "cube_bg15", "cube_bg16"
        };
        previews = new String[]{
                "cube_bg1_pre", "cube_bg2_pre", "cube_bg3_pre", "cube_bg4_pre",
                "cube_bg5_pre", "cube_bg6_pre", "cube_bg7_pre", "cube_bg8_pre",
                "cube_bg9_pre", "cube_bg10_pre", "cube_bg11_pre", "cube_bg12_pre",
                "cube_bg13_pre", "cube_bg14_pre", "cube_bg15_pre", "cube_bg16_pre"
        };
        windowWidth = DensityUtil.getWindowWidth(this);
        int windowHeigth = DensityUtil.getWindowHeigth(this);
        // The preview takes the window height minus 259 dp and a 9:16 width, e.g. 1920 px at
        // density 3 gives 1920 − 777 = 1143 high and (int)(1143 × 0.5625) = 642 wide.
        int imgHeigth = windowHeigth - DensityUtil.dip2px(this, 259);
        int imgWidth = (int) (imgHeigth * 0.5625f);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(imgWidth, imgHeigth);
        changebg_show.setLayoutParams(layoutParams);
        // Shows the current background from the database record for this wallpaper, decoded
        // against the window width.
        CubeData cubeData = DBOperate.getInstance(this).getCubeData(wpName);
        changebg_show.setImageBitmap(ConfigUtil.loadBitmap(context, cubeData.getCube_bg(), windowWidth));
        myAdapter = new MyAdapter();
        listView.setAdapter(myAdapter);
        isLoading = false;
        // Called after the adapter is set, so a list already cached in ResourceManager is shown at
        // once.
        initBgData();
    }

    @Override
    protected void setListener() {
        opengalary.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                EventUtil.Setting.openChangeBg_gallary(context);
                startAlbum();
            }
        });
        opencamera.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                EventUtil.Setting.openChangeBg_camara(context);
                startCamera();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(
                    it.sephiroth.android.library.widget.AdapterView<?> parent,
                    View view, int position, long id) {
                // The list is null until the presets arrive, and taps before then are ignored.
                if (list != null && position < list.size()) {
                    // Clearing imgPath discards an earlier crop, so confirm applies this preset
                    // instead.
                    imgPath = "";
                    listPosition = position;
                    ImgData imgData = list.get(position);
                    loadImage(imgData.getPreview2Url(), changebg_show, 0);
                    downloadPath = imgData.getPreview2Url();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing the flag first means later resumes, e.g. after returning from the gallery, do
        // not repeat this step.
        if (Constant.isCrop) {
            Constant.isCrop = false;
            Bitmap bitmap = BitmapLruCache.getInstance().getBitmapFromMemCache(cropPicPath);
            // A crop no longer in the cache (evicted, or the process was restarted) is dropped.
            if (bitmap != null) {
                changebg_show.setImageBitmap(bitmap);
                // If the write fails, imgPath becomes null; TextUtils.isEmpty treats that as
                // empty, so confirm falls back to a preset or does nothing.
                imgPath = writeBitmap(this, bitmap);
            }
        }
    }

    /**
     * Saves the bitmap as a quality-100 JPEG in BACKUP_IMAGE_CACHE_DIR under a name made from the
     * current time in milliseconds. Returns the absolute path, or null when compress reports
     * failure or an IOException occurs.
     */
    public static String writeBitmap(Context cotext, Bitmap bitmap) {
        File dir = new File(Constant.BACKUP_IMAGE_CACHE_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File img = new File(dir, System.currentTimeMillis() + "");
        String path = null;
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(img);
            if (bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)) {
                path = img.getAbsolutePath();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The stream is closed in every case, including when compress returns false.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {

                    e.printStackTrace();
                }
            }
        }
        return path;
    }

    /**
     * Request codes that let onActivityResult tell a camera result from a gallery result.
     */
    private final int REQUEST_CODE_CAMERA = 1;

    private final int REQUEST_CODE_GALLARY = 2;

    /**
     * File Uri the camera writes to. It is saved in instance state because the activity may be
     * recreated while the camera app is in front.
     */
    private Uri mImageUri;

    private static final String INSTANCE_KEY_IMAGE_URI = "image_uri";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled picker, a missing Intent or a missing Uri leaves the screen unchanged.
        if (requestCode == REQUEST_CODE_GALLARY && resultCode == RESULT_OK) {
            if (data == null) {
                return;
            }
            try {
                Uri selectedImage = data.getData();
                if (selectedImage == null) {
                    return;
                }
                // Turns the picked content Uri into a file path for the crop screen. An empty
                // path, or any exception on the way, shows the cancel toast instead.
                String picturePath = RCImageUtils.getRealPath(this,
                        selectedImage);
                if (!TextUtils.isEmpty(picturePath)) {
                    Intent i = new Intent(context, CropperForTempActivity.class);
                    // Set before starting the crop screen, because onResume later reads the crop
                    // result from the cache under this same path.
                    cropPicPath = picturePath;
                    i.putExtra("imagePath", picturePath);
                    i.putExtra("cropType", CropperForTempActivity.CROPTYPE_BG);
                    // Started without a result code: the outcome comes back through
                    // Constant.isCrop and the bitmap cache, read in onResume.
                    startActivity(i);
                } else {

                    Toast.makeText(context,
                            context.getString(R.string.cancle_Image), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {

                Toast.makeText(context,
                        context.getString(R.string.cancle_Image), Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }

        }
        if (requestCode == REQUEST_CODE_CAMERA && resultCode == RESULT_OK
                && mImageUri != null) {
            // mImageUri was built with Uri.fromFile, so getPath yields the file path the camera
            // wrote to.
            String imagePath = mImageUri.getPath();
            Intent i = new Intent(context, CropperForTempActivity.class);
            cropPicPath = imagePath;
            i.putExtra("imagePath", imagePath);
            i.putExtra("cropType", CropperForTempActivity.CROPTYPE_BG);
            startActivity(i);
        }
    }

    private void startCamera() {
        Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The Uri is kept in a field because the camera writes to this file and returns no data of
        // its own. onActivityResult reads the path back from here. Without external storage there
        // is no file for the shot, and the camera is not opened.
        String tempFilePath = getTempFilePath();
        if (tempFilePath == null) {
            Toast.makeText(context, context.getString(R.string.cancle_Image), Toast.LENGTH_SHORT).show();
            return;
        }
        mImageUri = Uri.fromFile(new File(tempFilePath));
        i.putExtra("orientation", 0);
        i.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri);
        startActivityForResult(i, REQUEST_CODE_CAMERA);
    }

    /**
     * 从相册中获取
     */
    private void startAlbum() {
        Intent intent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, REQUEST_CODE_GALLARY);
    }

    /**
     * Returns a path named by the current time in milliseconds under TEMP_PATH, or null when
     * external storage is not mounted. Only the directory is created, never the file itself.
     */
    public static String getTempFilePath() {
        String tempFilePath = null;
        if (FileSystemUtil.isExternalStorageMounted()) {
            File file = new File(Constant.TEMP_PATH);
            if (!file.exists()) {
                file.mkdirs();
            }
            tempFilePath = new File(Constant.TEMP_PATH,
                    System.currentTimeMillis() + "").getAbsolutePath();
        }
        return tempFilePath;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(INSTANCE_KEY_IMAGE_URI, mImageUri);
        outState.putInt(POSITIONKEY, currentPosition);
        // The crop screen caches its result under this path, so it is kept for onResume.
        outState.putString(CROPPATHKEY, cropPicPath);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        mImageUri = savedInstanceState.getParcelable(INSTANCE_KEY_IMAGE_URI);
        currentPosition = savedInstanceState.getInt(POSITIONKEY);
        // Defaults to "" so the field stays non-null, as its initializer makes it.
        cropPicPath = savedInstanceState.getString(CROPPATHKEY, "");
    }

    /**
     * Horizontal list adapter over the preset images. After refleshData it shares the same List
     * object as the activity's list field, so positions in the click handler match the rows.
     */
    private class MyAdapter extends BaseAdapter {
        List<ImgData> mList = new ArrayList<>();

        /**
         * A null list is ignored, so rows already shown stay on screen.
         */
        public void refleshData(List<ImgData> list) {
            if (list != null) {
                mList = list;
                notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            // No item object or id is supplied; the click handler reads list by position instead.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are reused, and each bind starts a new preview1 load with the load_default
            // placeholder.
            if (convertView == null) {
                convertView = View.inflate(context,
                        R.layout.listitem_changebg, null);
            }
            ImgData imgData = mList.get(position);
            ImageView iv = (ImageView) convertView
                    .findViewById(R.id.tv_listitem_img);
            loadImage(imgData.getPreview1Url(), iv, R.drawable.load_default);
            return convertView;
        }
    }

    private final String POSITIONKEY = "positionkey";
    private final String CROPPATHKEY = "croppathkey";

    int windowWidth;

    /**
     * Uses the list cached in ResourceManager when present. Otherwise it POSTs a type-0
     * ResourceRequest with httpFlag 0, and the reply arrives in onSuccess.
     */
    private void initBgData() {
        if (ResourceManager.getInstance().hasBgList()) {
            list = ResourceManager.getInstance().getBgList();
            if (myAdapter != null) {
                myAdapter.refleshData(list);
            }
        } else {
            String url = "http://api.example/stickerweb/3d/resource.do";
            ResourceRequest data = new ResourceRequest();
            try {
                // If the app id lookup throws, the error is printed and the request is still sent
                // without it.
                data.setAppId(RCAppUtils.getRCAdId(BackgroundEditActivity.this));
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            data.setType(0);
            String json_req = GsonUtil.objectToJson(data);
            VolleyHelper.Request_Post(BackgroundEditActivity.this,
                    BackgroundEditActivity.this, url, json_req, 0);

        }
    }

    @Override
    public void onSuccess(String response, int httpFlag) {

        LogUtil.e("response==" + response);
        ResourceResponse resourceResponse = GsonUtil
                .jsonToBean(response, ResourceResponse.class);
        if (resourceResponse != null) {
            // Only status 10000 is accepted. Any other reply, or JSON that does not parse, leaves
            // list null and the row empty.
            if (resourceResponse.getStat() == 10000) {
                list = resourceResponse.getList();
                // Caching the list means later openings of this screen skip the network request.
                ResourceManager.getInstance().setBgList(list);
                if (myAdapter != null) {
                    myAdapter.refleshData(list);
                }
            }
        }

    }

    /**
     * Failures are only logged, so the preset row stays empty until the screen is opened again.
     */
    @Override
    public void onFail(String response, int httpFlag) {

        LogUtil.e("onFail==");

    }

    /**
     * Volley errors are handled the same way as onFail: logged only, with no retry or message
     * shown to the user.
     */
    @Override
    public void onError(VolleyError error, int httpFlag) {

        LogUtil.e("error==");

    }

}
