/*
 * Lets the user pick a new texture for one face, or for all faces at once, of the wallpaper named
 * by the "wpName" extra, then applies it through EditProgramManager.ChangeTexture. init reads the
 * wallpaper's face data from the database and builds three parallel arrays indexed by face-button
 * position, where position 0 is the ALL entry. It then fills a horizontal list of remote images,
 * from ResourceManager's cache or from a POST handled in onSuccess. A texture can come from a
 * remote image, an existing face texture, or a gallery or camera photo. Photos go to
 * CropperForTempActivity, and onResume picks up the cropped bitmap from BitmapLruCache under
 * cropPicPath once Constant.isCrop is set. The confirm menu item chooses between imgPath and the
 * remote selection.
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
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.nordetix.livewp.Constant;
import com.nordetix.livewp.R;
import com.nordetix.livewp.bean.CubeData;
import com.nordetix.livewp.bean.rcrequest.ResourceRequest;
import com.nordetix.livewp.bean.rcresponse.ResourceResponse;
import com.nordetix.livewp.data.CubeImageData;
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

/**
 * The Volley callbacks at the bottom receive the response to the single POST started in
 * initFaceData; its httpFlag is 0 and is not checked.
 */
public class BallImageEditActivity extends BaseActivity implements VolleyRequestListener {
    /**
     * Bundle key for mImageUri, so the camera's output target survives the activity being
     * recreated while the camera app is in front.
     */
    private static final String INSTANCE_KEY_IMAGE_URI = "image_uri";
    private Context context = BallImageEditActivity.this;
    /**
     * Serves both as the first face-button label and as the faceName that makes the confirm item
     * pass true (apply to every face) to ChangeTexture.
     */
    private final String ALL = "ALL";
    private ImageView iv_cubeface_show;
    private HListView listView;
    private HListView listView_bt;
    private MyAdapter myAdapter;
    private String[] names;
    /**
     * Row count of the face-button list; it stays 0 unless the stored face count is between 1 and
     * 6, and then it is that count plus one for the ALL row.
     */
    private int cube_ball_num = 0;
    /**
     * bt_textures, bt_names and face_names are parallel: position p gives the texture name, label
     * and face key of button p.
     */
    private String[] bt_textures;
    private String[] bt_names;
    private String[] face_names;
    /**
     * Read from the intent and carried through saved instance state.
     */
    int currentPosition;
    int windowWidth;
    private String wpName;
    private Uri mImageUri;
    /**
     * Remote images; null until filled from ResourceManager or onSuccess, so every reader checks
     * for null first.
     */
    private List<ResourceResponse.ImgData> list;
    /**
     * Index of the chosen remote image; -1 means none was chosen, which makes the confirm item
     * skip the remote branch.
     */
    private int listPosition = -1;
    /**
     * Preview URL of the chosen remote image, also used as the key when ResourceManager looks up
     * or stores its local copy.
     */
    private String downloadPath = "";
    private final String ALLTEXTURE = "facecube_all";
    /**
     * Texture chosen from a local source (a cropped photo's file or an existing face texture
     * name); when non-empty it wins over any remote selection on confirm.
     */
    private String imgPath = "";
    private String faceName = "";
    private ImageButton opengalary;
    private ImageButton opencamera;
    private Toolbar toolbar;

    /**
     * Source image path handed to the crop screen; onResume uses it as the key to find the cropped
     * bitmap in BitmapLruCache.
     */
    private String cropPicPath = "";
    private final int REQUEST_CODE_CAMERA = 1;
    private final int REQUEST_CODE_GALLARY = 2;

    //--fields for save and restoreInstanceState
    private final String POSITIONKEY = "positionkey"; //位置
    private final String CROPPATHKEY = "croppathkey";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setParentContentView(R.layout.activity_cubefaceedit);

        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.cropper_ok:
                // A local choice takes priority; choosing a remote image clears imgPath, so only
                // the latest choice applies.
                if (!TextUtils.isEmpty(imgPath)) {
                    if (ALL.equals(faceName)) {
                        EditProgramManager.ChangeTexture(this, faceName, imgPath, wpName, true);
                    } else {
                        EditProgramManager.ChangeTexture(this, faceName, imgPath, wpName, false);
                    }
                    // The refresh flags are raised only when a texture was actually changed.
                    Constant.isSettingReflesh = true;
                    Constant.isBallReflesh = true;
                } else if (listPosition >= 0) {
                    String localPath = ResourceManager.getInstance().getLocalResource(downloadPath, wpName);
                    if (TextUtils.isEmpty(localPath)) {
                        // Assumes the preview holds a BitmapDrawable, which setImageBitmap and the
                        // image loader put there.
                        Bitmap bitmap = ((BitmapDrawable) iv_cubeface_show.getDrawable()).getBitmap();
                        imgPath = ResourceManager.getInstance().writeBitmap(bitmap, downloadPath, wpName);
                    } else {
                        imgPath = localPath;
                    }
                    if (ALL.equals(faceName)) {
                        EditProgramManager.ChangeTexture(this, faceName, imgPath, wpName, true);
                    } else {
                        EditProgramManager.ChangeTexture(this, faceName, imgPath, wpName, false);
                    }

                    Constant.isSettingReflesh = true;
                    Constant.isBallReflesh = true;
                }
                // The screen closes on confirm even when nothing was chosen, leaving the textures
                // unchanged.
                finish();
                break;
            case android.R.id.home:
                finish();
                break;
            default:
                break;

        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.cropper_menu, menu);

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * 初始化Action bar控件
     */
    private void initActionBar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getString(R.string.cubeface_title_name));
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    }

    @Override
    protected void findAllView() {
        toolbar = (Toolbar) findViewById(R.id.tb_toolbar);
        listView = (HListView) findViewById(R.id.hl_cubeface_HListView);
        listView_bt = (HListView) findViewById(R.id.hl_cubefacebt_HListView);
        iv_cubeface_show = (ImageView) findViewById(R.id.iv_cubeface_show);
        opengalary = (ImageButton) findViewById(R.id.tb_cubeface_opengalary);
        opencamera = (ImageButton) findViewById(R.id.tb_cubeface_opencamera);

    }

    @Override
    protected void init() {
        initActionBar();

        currentPosition = getIntent().getIntExtra("currentPosition", 0);
        wpName = getIntent().getStringExtra("wpName");
        // This local shadows the faceName field; the field is set further down from face_names
        // once the index is known.
        String faceName = getIntent().getStringExtra("faceName");//球使用时选的哪个面的名字

        names = CubeImageData.getCubeImgArray();
        CubeData cubeData = DBOperate.getInstance(this).getCubeData(wpName);

        // Index 0 is the all-faces entry; indexes 1 to 6 are front, behind, left, right, top and
        // below, read from the stored face data.
        bt_textures = new String[]{ALLTEXTURE, cubeData.getCube_front(), cubeData.getCube_behind(), cubeData.getCube_left(), cubeData.getCube_right(), cubeData.getCube_top(), cubeData.getCube_below()};
        bt_names = new String[]{ALL, "1", "2", "3", "4", "5", "6"};
        face_names = new String[]{ALL, "cube_front", "cube_behind", "cube_left", "cube_right", "cube_top", "cube_below"};
        int facenum = cubeData.getCube_ball_num();
        // Keeps the button count within the arrays: with 4 stored faces there are 5 buttons (ALL
        // plus the first four faces), and 0 or anything above 6 gives no buttons.
        if (facenum > 0 && facenum <= bt_textures.length - 1) {
            cube_ball_num = facenum + 1;
        }
        windowWidth = DensityUtil.getWindowWidth(BallImageEditActivity.this);
        int windowHight = DensityUtil.getWindowHeigth(BallImageEditActivity.this);
        // The preview is a square whose side is the window height minus 365dp in pixels; on a
        // 1920px screen at density 3 that is 1920 - 1095 = 825px.
        int imghigth = windowHight - DensityUtil.dip2px(BallImageEditActivity.this, 365);


        myAdapter = new MyAdapter();
        listView.setAdapter(myAdapter);
        MyAdapterBT myAdapterBT = new MyAdapterBT();
        listView_bt.setAdapter(myAdapterBT);
        // The +1 skips the ALL entry at position 0, so the face index from getPosition lands on
        // the matching row of the parallel arrays.
        int index = EditProgramManager.getPosition(faceName);
        listView_bt.setSelection(index + 1);

        listView_bt.setItemChecked(index + 1, true);

        RelativeLayout.LayoutParams maskParams = new RelativeLayout.LayoutParams(imghigth, imghigth);
        iv_cubeface_show.setLayoutParams(maskParams);
        // The preview starts on the current texture of the face the caller named.
        iv_cubeface_show.setImageBitmap(ConfigUtil.loadBitmap(this, wpName, bt_textures[index + 1], windowWidth, true));
        this.faceName = face_names[index + 1];

        // Runs after myAdapter is created, so a cached list can be shown at once.
        initFaceData();
        isLoading = false;

    }

    @Override
    protected void setListener() {
        opengalary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventUtil.Setting.openChangeCubeFace_gallary(context);
                startAlbum();
            }
        });

        opencamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventUtil.Setting.openChangeCubeFace_camara(context);
                startCamera();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Guards against a click before the list has loaded. Clearing imgPath makes
                // confirm use this remote image.
                if (list != null && position < list.size()) {
                    imgPath = "";
                    listPosition = position;
                    ResourceResponse.ImgData data = list.get(position);
                    loadImage(data.getPreview2Url(), iv_cubeface_show, 0);
                    downloadPath = data.getPreview2Url();
                }
            }

        });
        listView_bt.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // ALL has no single existing texture, so it preselects and shows the first remote
                // image; with no list loaded the click changes nothing, faceName included.
                if (position == 0) {
                    if (list != null && !list.isEmpty()) {
                        ResourceResponse.ImgData data = list.get(position);
                        imgPath = "";
                        listPosition = 0;
                        faceName = face_names[position];
                        loadImage(data.getPreview2Url(), iv_cubeface_show, R.drawable.load_default);
                        downloadPath = data.getPreview2Url();
                        listView.setSelection(listPosition);
                        listView.setItemChecked(listPosition, true);
                    }

                } else {
                    // A face button selects that face's current texture by name, which confirm
                    // then passes on as the texture to apply.
                    imgPath = bt_textures[position];
                    faceName = face_names[position];
                    iv_cubeface_show.setImageBitmap(ConfigUtil.loadBitmap(context, wpName, bt_textures[position], windowWidth, true));
                    if (list != null) {
                        // A fresh adapter clears any highlighted remote image; listPosition keeps
                        // its value, but the non-empty imgPath takes priority on confirm.
                        myAdapter = new MyAdapter();
                        listView.setAdapter(myAdapter);
                        myAdapter.refleshData(list);
                    }
                }
            }

        });

    }

    private void initFaceData() {
        // The list is cached in ResourceManager after the first successful fetch, so later visits
        // skip the request.
        if (ResourceManager.getInstance().hasFaceList()) {
            list = ResourceManager.getInstance().getFaceList();
            if (myAdapter != null) {
                myAdapter.refleshData(list);
            }
        } else {
            String url = "http://api.example/sticker/3d/resource.do";
            ResourceRequest rr = new ResourceRequest();
            try {
                // If the app id cannot be read, the request is still sent without it.
                rr.setAppId(RCAppUtils.getRCAdId(this));
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            rr.setType(1);
            String data = GsonUtil.objectToJson(rr);
            VolleyHelper.Request_Post(this, this, url, data, 0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is consumed once here so a later resume does not apply the same crop again.
        if (Constant.isCrop) {
            Constant.isCrop = false;
            Bitmap bitmap = BitmapLruCache.getInstance().getBitmapFromMemCache(cropPicPath);
            // A crop no longer in the cache (evicted, or the process was restarted) is dropped.
            if (bitmap != null) {
                iv_cubeface_show.setImageBitmap(bitmap);
                // writeBitmap returns null on failure; TextUtils.isEmpty treats null as empty, so
                // confirm then falls back to any remote selection.
                imgPath = writeBitmap(this, bitmap);
            }

        }
    }

    /*
    对裁剪过后的图片进行写文件操作，返回路径，供下次使用
     */
    public static String writeBitmap(Context context, Bitmap bitmap) {
        FileOutputStream fos = null;
        File file = null;
        File dir = new File(Constant.BACKUP_IMAGE_CACHE_DIR);

        //目录不存在则创建
        if (!dir.exists()) {
            dir.mkdirs();
        }

        file = new File(dir, System.currentTimeMillis() + "");
        try {

            fos = new FileOutputStream(file);
            // The boolean result of compress is not checked, so a failed encode still returns the
            // path.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return file.getAbsolutePath();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A gallery pick arrives as a content URI and is resolved to a file path, because the crop
        // screen takes a path. If it cannot be resolved, a toast is shown instead.
        if (requestCode == REQUEST_CODE_GALLARY && resultCode == RESULT_OK && data != null) {
            try {
                Uri selectedImage = data.getData();
                if (selectedImage == null) {
                    return;
                }
                String picturePath = RCImageUtils.getRealPath(this, selectedImage);
                if (!TextUtils.isEmpty(picturePath)) {
                    Intent intent = new Intent(context, CropperForTempActivity.class);
                    cropPicPath = picturePath;
                    intent.putExtra("imagePath", picturePath);
                    intent.putExtra("cropType", CropperForTempActivity.CROPTYPE_FACE);
                    // The crop screen is started without expecting a result; its output returns
                    // through the cache and flag read in onResume.
                    startActivity(intent);
                } else {
                    Toast.makeText(context, context.getString(R.string.cancle_Image), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                Toast.makeText(context, context.getString(R.string.cancle_Image), Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        }
        // mImageUri may come from restored instance state if the activity was recreated while the
        // camera was open; being a file URI, getPath gives the photo's file path.
        if (requestCode == REQUEST_CODE_CAMERA && resultCode == RESULT_OK && mImageUri != null) {
            String faceimagePath = mImageUri.getPath();
            Intent intent = new Intent(context, CropperForTempActivity.class);
            cropPicPath = faceimagePath;
            intent.putExtra("imagePath", faceimagePath);
            intent.putExtra("cropType", CropperForTempActivity.CROPTYPE_FACE);
            startActivity(intent);
        }
    }

    private void startCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Each shot goes to a new file named by the current time under the temp directory; with no
        // external storage there is none, and the camera is not opened.
        String tempFilePath = getTempFilePath();
        if (tempFilePath == null) {
            Toast.makeText(context, context.getString(R.string.cancle_Image), Toast.LENGTH_SHORT).show();
            return;
        }
        mImageUri = Uri.fromFile(new File(tempFilePath));
        intent.putExtra("orientation", 0);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri);
        startActivityForResult(intent, REQUEST_CODE_CAMERA);
    }

    private void startAlbum() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, REQUEST_CODE_GALLARY);
    }

    /**
     * Only builds a unique path; the file itself is written by the camera app. Returns null when
     * external storage is not mounted.
     */
    public static String getTempFilePath() {
        String filePath = null;
        if (FileSystemUtil.isExternalStorageMounted()) {
            File existDir = new File(Constant.TEMP_PATH);
            if (!existDir.exists()) {
                existDir.mkdirs();
            }
            File tempFile = new File(Constant.TEMP_PATH, System.currentTimeMillis() + "");
            filePath = tempFile.getAbsolutePath();
        }
        return filePath;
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
        // Defaults to empty so onResume never looks up the cache with a null key.
        cropPicPath = savedInstanceState.getString(CROPPATHKEY, "");

    }

    /**
     * Adapter for the remote image row; refleshData keeps the given list by reference, and a null
     * list leaves the old one in place.
     */
    private class MyAdapter extends BaseAdapter {
        List<ResourceResponse.ImgData> mList = new ArrayList<>();

        public void refleshData(List<ResourceResponse.ImgData> list) {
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
            // getItem and getItemId are placeholders; the click listeners read items from the
            // activity's list by position instead.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            // Rows are reused through convertView, and each bind starts a new image load for the
            // row's preview URL.
            if (convertView == null) {
                view = View.inflate(context, R.layout.listitem_changebg, null);
            }
            ResourceResponse.ImgData imgData = mList.get(position);
            ImageView iv = (ImageView) view.findViewById(R.id.tv_listitem_img);
            loadImage(imgData.getPreview2Url(), iv, R.drawable.load_default);

            return view;
        }

    }

    private class MyAdapterBT extends BaseAdapter {

        @Override
        public int getCount() {
            // Never more than the length of the parallel arrays (at most 7), so getView's lookups
            // stay in range.
            return cube_ball_num;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            if (convertView == null) {
                view = View.inflate(context, R.layout.listitem_cubeface_bt, null);
            }
            ImageView iv = (ImageView) view.findViewById(R.id.tv_listitem_img);
            TextView tv = (TextView) view.findViewById(R.id.tv_item_text);
            tv.setText(bt_names[position]);
            // The ALL row's image is loaded by name at list-item size, while face rows load the
            // wallpaper's own textures.
            if (ALLTEXTURE.equals(bt_textures[position])) {
                iv.setImageBitmap(ConfigUtil.loadBitmap(context, bt_textures[position], Constant.LISTITEMLENGH));
            } else {
                iv.setImageBitmap(ConfigUtil.loadBitmap(context, wpName, bt_textures[position], windowWidth, true));
            }

            return view;
        }

    }


    @Override
    public void onSuccess(String result, int httpFlag) {
        LogUtil.e("response==" + result);
        ResourceResponse response = GsonUtil.jsonToBean(result, ResourceResponse.class);
        // Only a parsed response with stat 10000 counts as success. Anything else leaves list
        // null, so the remote row stays empty and the ALL button does nothing.
        if (response != null && response.getStat() == 10000) {
            list = response.getList();
            // Cached so later openings of this screen skip the request.
            ResourceManager.getInstance().setFaceList(list);
            if (myAdapter != null) {
                myAdapter.refleshData(list);
            }
        }
    }

    /**
     * A failed or erroring request leaves list null, with the same effect as an unsuccessful
     * response.
     */
    @Override
    public void onFail(String result, int httpFlag) {

    }

    @Override
    public void onError(VolleyError error, int httpFlag) {

    }


}
