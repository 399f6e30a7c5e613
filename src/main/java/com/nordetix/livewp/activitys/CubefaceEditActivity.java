/*
 * Lets the user choose a new texture for one face, or for all faces, of the cube wallpaper named
 * wpName, and then applies it. The bottom strip lists the faces, with a leading ALL entry unless
 * the stored cube's tear type is 1. The top strip lists preview images, taken from ResourceManager
 * or fetched by an HTTP POST. Gallery and camera pictures go through CropperForTempActivity and
 * come back through the memory cache in onResume. Choosing OK in the toolbar settles imgPath,
 * faceName and downloadPath, which the click listeners fill in. A handler message then calls
 * EditProgramManager.ChangeTexture and closes the activity.
 */
package com.nordetix.livewp.activitys;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

@SuppressLint("HandlerLeak")
public class CubefaceEditActivity extends BaseActivity implements
		VolleyRequestListener {
	private Context context = this;
	private HListView listView, listView_bt;
	private String[] names,bt_names;
	private ImageView iv_cubeface_show;
	private MyAdapter myAdapter;
	
	int windowWidth;
	int currentPosition;

	private Uri mImageUri;
	private ImageButton opengalary;
	private ImageButton opencamera;
	private Toolbar toolbar;
	private List<ResourceResponse.ImgData> list;
	private final String ALL = "ALL";
	private final int CHANGETEXTURE = 2;
	private final String ALLTEXTURE = "facecube_all";
	private String imgPath = "", faceName = "";
	
	private String[] bt_textures,face_names;
	private String wpName;
	private boolean isTearPosition = false;
	private int listPosition = -1;
	
	/**
	 * Created on the UI thread, so worker threads send what 0 and 1 to show and hide the waiting
	 * dialog, then CHANGETEXTURE to apply imgPath to faceName. Message 1 is queued before
	 * CHANGETEXTURE, so the dialog is dismissed before finish runs.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				showWaitingDialog();
				break;
			case 1:
				dismissWaitingDialog();
				break;
			case CHANGETEXTURE:
				// faceName is ALL only for index 0 of the non-tear layout. The true flag asks
				// ChangeTexture to apply the image to the whole cube rather than to one face.
				if (ALL.equals(faceName))
					EditProgramManager.ChangeTexture(context, faceName, imgPath, wpName, true);
				else {
					EditProgramManager.ChangeTexture(context, faceName, imgPath, wpName, false);
				}
				Constant.isSettingReflesh = true;
				finish();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setParentContentView(R.layout.activity_cubefaceedit);
		super.onCreate(savedInstanceState);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		case R.id.cropper_ok:
			// Three cases. If imgPath is set (a face texture or a crop), that file is used.
			// Otherwise, if a preview was picked (listPosition >= 0), the preview is used. If
			// nothing was chosen, the activity just closes. For tear type 1 the image is first
			// blended with the face's tear overlay on a worker thread.
			CubeData cubeData = DBOperate.getInstance(this).getCubeData(wpName);
			if(!TextUtils.isEmpty(imgPath)){
				if(cubeData.getCube_teartype()==1){
					handler.sendEmptyMessage(0);
					new Thread(new Runnable() {
						@Override
						public void run() {
							// The picture is reloaded at 512 px to match the 512 x 512 canvas in
							// writeTearBitmap. imgPath is replaced by the blended file, and
							// becomes null if the overlay is missing or the write fails.
							Bitmap bitmap = ConfigUtil.loadBitmap(context, wpName, imgPath, 512, true);
							imgPath = writeTearBitmap(context, bitmap, faceName, "");
							handler.sendEmptyMessage(1);
							handler.sendEmptyMessage(CHANGETEXTURE);
						}
					}).start();
				}
				else
					handler.sendEmptyMessage(CHANGETEXTURE);
			}else if(listPosition >= 0){
				if(cubeData.getCube_teartype()==1){
					handler.sendEmptyMessage(0);
					new Thread(new Runnable() {
						@Override
						public void run() {
							// The preview shown in the large ImageView is blended. The cast
							// assumes loadImage left a BitmapDrawable there.
							Bitmap bitmap = ((BitmapDrawable)iv_cubeface_show.getDrawable()).getBitmap();
							imgPath = writeTearBitmap(context, bitmap, faceName, downloadPath);
							handler.sendEmptyMessage(1);
							handler.sendEmptyMessage(CHANGETEXTURE);
						}
					}).start();
				}else{
					// A local copy already stored for this URL and wallpaper is reused. Otherwise
					// the shown preview is written through ResourceManager, and its returned path
					// becomes imgPath.
					String resourcePath = ResourceManager.getInstance().getLocalResource(downloadPath, wpName);
					if(TextUtils.isEmpty(resourcePath)){
						Bitmap bitmap = ((BitmapDrawable)iv_cubeface_show.getDrawable()).getBitmap();
						imgPath = ResourceManager.getInstance().writeBitmap(bitmap,downloadPath, wpName);
					}else{
						imgPath=resourcePath;
					}
					handler.sendEmptyMessage(CHANGETEXTURE);
				}
			}else{
				finish();
			}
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
		 // The local faceName is the face the editor was opened for. The field of the same name is
		 // set from face_names near the end of this method.
		 currentPosition = getIntent().getIntExtra("currentPosition", 0);
		 wpName = getIntent().getStringExtra("wpName");
		String faceName = getIntent().getStringExtra("faceName");
		names = CubeImageData.getCubeImgArray();
		isTearPosition = CubeImageData.isTearPosition(currentPosition);
		CubeData cubeData = DBOperate.getInstance(this).getCubeData(wpName);
		// The stored tear type decides the layout. Type 1 gives six face entries; any other value
		// adds ALL at index 0, which shifts every face by one (see getPosition).
		if(cubeData.getCube_teartype() == 1)
			isTearPosition = true;
		else
			isTearPosition = false;
		if(isTearPosition){
			// bt_textures, bt_names and face_names are parallel arrays indexed by position in the
			// bottom strip.
			bt_textures = new String[]{cubeData.getCube_front(),cubeData.getCube_behind(),
					cubeData.getCube_left(),cubeData.getCube_right(),
					cubeData.getCube_top(),cubeData.getCube_below()};
			bt_names = new String[]{"FRONT","BACK","LEFT","RIGHT","TOP","BUTTOM"};
			face_names = new String[]{"cube_front","cube_behind","cube_left","cube_right","cube_top","cube_below"};
		}
		else{
			bt_textures = new String[]{ALLTEXTURE,cubeData.getCube_front(),cubeData.getCube_behind(),
					cubeData.getCube_left(),cubeData.getCube_right(),
					cubeData.getCube_top(),cubeData.getCube_below()};
			bt_names = new String[]{"ALL","FRONT","BACK","LEFT","RIGHT","TOP","BUTTOM"};
			face_names = new String[]{"ALL","cube_front","cube_behind","cube_left","cube_right","cube_top","cube_below"};
		}
		windowWidth = DensityUtil.getWindowWidth(this);
		int windowHeigth = DensityUtil.getWindowHeigth(this);
		// The square preview's side is the window height minus 365 dp in pixels. For example, a
		// 1920 px screen at density 3 gives 1920 - 1095 = 825 px.
		int imgHeigth = windowHeigth - DensityUtil.dip2px(this, 365);

		myAdapter = new MyAdapter();
		listView.setAdapter(myAdapter);
		MyAdapterBT myAdapterBT = new MyAdapterBT();
		listView_bt.setAdapter(myAdapterBT);
		// The index from EditProgramManager is used as a place in the six-face order and shifted
		// by getPosition. For example, 2 becomes 3 when ALL is present.
		int position = EditProgramManager.getPosition(faceName);
		listView_bt.setSelection(getPosition(position));
		listView_bt.setItemChecked(getPosition(position), true);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				imgHeigth, imgHeigth);
		iv_cubeface_show.setLayoutParams(layoutParams);

		iv_cubeface_show.setImageBitmap(ConfigUtil.loadBitmap(this,
				wpName, bt_textures[getPosition(position)], windowWidth, true));
		// Keeping faceName aligned with the checked entry makes a later crop or preview go to that
		// face.
		this.faceName = face_names[getPosition(position)];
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
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Picking a preview clears imgPath so that OK takes the download branch. It
				// records listPosition and keeps the URL in downloadPath as the key for the stored
				// copy.
				if (list != null && position < list.size()) {
					imgPath = "";
					listPosition = position;
					ResourceResponse.ImgData imgData = list.get(position);
					loadImage(imgData.getPreview2Url(), iv_cubeface_show, 0);
					downloadPath = imgData.getPreview2Url();
				}
			}
		});
		listView_bt.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if(isTearPosition){
					// Picking a face shows its current texture and makes that texture imgPath.
					// Setting a new adapter on the preview strip clears its checked item. imgPath,
					// being non-empty, takes priority over listPosition in OK.
					imgPath = bt_textures[position];
					faceName = face_names[position];
					iv_cubeface_show.setImageBitmap(ConfigUtil.loadBitmap(
							context, wpName, bt_textures[position], windowWidth, true));
					if (list != null) {
						myAdapter = new MyAdapter();
						listView.setAdapter(myAdapter);
						myAdapter.refleshData(list);
					}
				}
				else{
					// ALL has no single texture, so the first preview is chosen and checked in the
					// top strip. If no previews are loaded, the click does nothing.
					if(position==0){
						if (list != null && !list.isEmpty()) {
							ResourceResponse.ImgData imgData = list.get(position);
							imgPath = "";
							listPosition = 0;
							faceName = face_names[position];
							loadImage(imgData.getPreview2Url(), iv_cubeface_show, R.drawable.load_default);
							downloadPath = imgData.getPreview2Url();
							listView.setSelection(listPosition);
							listView.setItemChecked(listPosition, true);
						}
					}else{
						imgPath = bt_textures[position];
						faceName = face_names[position];
						iv_cubeface_show.setImageBitmap(ConfigUtil.loadBitmap(
								context, wpName, bt_textures[position], windowWidth, true));
						if (list != null) {
							myAdapter = new MyAdapter();
							listView.setAdapter(myAdapter);
							myAdapter.refleshData(list);
						}
					}
				}
			}
		});
	}

	/**
	 * The cached preview list is used when ResourceManager has one. Otherwise a type 1 request
	 * with the app id is posted, and the reply reaches onSuccess with flag 0. If the app id lookup
	 * fails, the request is still sent without it.
	 */
	private void initFaceData(){
		
		if(ResourceManager.getInstance().hasFaceList()){
			list = ResourceManager.getInstance().getFaceList();
			if(myAdapter != null){
				myAdapter.refleshData(list);
			}
		}
		else{
			String url = "http://wallpaper.example/StickerWeb/3d/resource.do";
			ResourceRequest data = new ResourceRequest();
			try {
				data.setAppId(RCAppUtils.getRCAdId(this));
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			data.setType(1);
			String jsonData = GsonUtil.objectToJson(data);
			VolleyHelper.Request_Post(this, this, url, jsonData, 0);
			
		}
	}
	
	/**
	 * Starts with an empty list, so it shows no rows until refleshData. The list it is given is
	 * kept by reference, not copied. getItem and getItemId are unused placeholders; the click
	 * listeners read the activity's list field by position.
	 */
	private class MyAdapter extends BaseAdapter {

		List<ResourceResponse.ImgData> mList;

		public MyAdapter() {
			super();
			this.mList = new ArrayList<ResourceResponse.ImgData>();
		}

		/**
		 * A null list is ignored, so a failed parse cannot clear rows already shown.
		 */
		public void refleshData(List<ResourceResponse.ImgData> list) {
			
			if (list != null) {
				this.mList = list;
				this.notifyDataSetChanged();
			}
		}

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Rows are reused through convertView. Each bind starts loading the row's preview URL,
		 * with load_default as the placeholder.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// 初始化view
			if (convertView == null)
				convertView = View.inflate(context, R.layout.listitem_changebg,
						null);

			// 初始化数据
			ResourceResponse.ImgData imgData = mList.get(position);
			ImageView iv_listItem_img = (ImageView) convertView
					.findViewById(R.id.tv_listitem_img);
			loadImage(imgData.getPreview2Url(), iv_listItem_img,
					R.drawable.load_default);
			return convertView;
		}

	}

	
	/**
	 * Converts a six-face index into a strip position. With ALL at index 0, face 0 becomes 1; in
	 * the tear layout it stays 0.
	 */
	private int getPosition(int position) {
		return isTearPosition ? position : position + 1;
	}
	
	/**
	 * One row per bt_textures entry, captioned from bt_names. The ALLTEXTURE row loads its image
	 * through the overload without wpName, at Constant.LISTITEMLENGH. Face rows load the
	 * wallpaper's texture at window width.
	 */
	private class MyAdapterBT extends BaseAdapter {
		public MyAdapterBT() {
			super();
		}

		@Override
		public int getCount() {
			return bt_textures.length;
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
			// 初始化view
			if (convertView == null)
				convertView = View.inflate(context,
						R.layout.listitem_cubeface_bt, null);

			// 初始化数据

			ImageView iv_listItem_img = (ImageView) convertView
					.findViewById(R.id.tv_listitem_img);
			TextView item_text = (TextView) convertView
					.findViewById(R.id.tv_item_text);
			item_text.setText(bt_names[position]);
			if(ALLTEXTURE.equals(bt_textures[position]))
				iv_listItem_img.setImageBitmap(ConfigUtil.loadBitmap(context,bt_textures[position], Constant.LISTITEMLENGH));
			else
				iv_listItem_img.setImageBitmap(ConfigUtil.loadBitmap(context,wpName, bt_textures[position], windowWidth,true));
			return convertView;
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// The flag is cleared at once so the cropped image is taken only once. The crop is looked
		// up in the memory cache under cropPicPath, shown, and saved to a new file that becomes
		// imgPath. A crop no longer in the cache is dropped.
		if (Constant.isCrop) {
			Constant.isCrop = false;
			Bitmap bitmap = BitmapLruCache.getInstance().getBitmapFromMemCache(
					cropPicPath);
			if (bitmap != null) {
				iv_cubeface_show.setImageBitmap(bitmap);
				imgPath = writeBitmap(this, bitmap);
			}
		}
	}

	/**
	 * Scales the bitmap uniformly from the origin so that its width equals lengh. For example, a
	 * 1024 px wide bitmap with lengh 512 gets a scale of 0.5. Height scales by the same factor, so
	 * a non-square image will not exactly fill the square.
	 */
	private void setTearMatrix(Matrix matrix, int lengh,Bitmap tearBitmap){
		matrix.reset();
		float scale = lengh / (float)tearBitmap.getWidth();
		matrix.postScale(scale, scale, 0, 0);
	}
	
	/**
	 * Maps a face name to ids in the order front, behind, left, right, top, below. Returns 0 when
	 * there are no ids or the name is not a face.
	 */
	private int getTearId(String faceName){
		int id = 0;
		String data = CubeImageData.getCubeName(currentPosition);
		int[] ids = CubeImageData.getTempCubeIds(data);
		if(ids!=null){
		 if(faceName.equals("cube_front"))
				id = ids[0];
			else if(faceName.equals("cube_behind"))
				id = ids[1];
			else if(faceName.equals("cube_left"))
				id = ids[2];
			else if(faceName.equals("cube_right"))
				id = ids[3];
			else if(faceName.equals("cube_top"))
				id = ids[4];
			else if(faceName.equals("cube_below"))
				id = ids[5];
		}
		return id;
	}
	
	/**
	 * Each face has its own overlay file. Names that are not faces fall back to tearName1.png.
	 */
	private String getTearName(String faceName){
		String name = "tearName1.png";
		 if(faceName.equals("cube_front"))
			 name = "tearName1.png";
		else if(faceName.equals("cube_behind"))
			name = "tearName2.png";
		else if(faceName.equals("cube_left"))
			name = "tearName3.png";
		else if(faceName.equals("cube_right"))
			name = "tearName4.png";
		else if(faceName.equals("cube_top"))
			name = "tearName5.png";
		else if(faceName.equals("cube_below"))
			name = "tearName6.png";
		return name;
	}
	
	/**
	 * Draws the picture and then the tear overlay on top of it, both scaled to 512 px wide, onto a
	 * 512 x 512 RGB_565 bitmap, which has no alpha channel. The result is saved as a JPEG. Returns
	 * null if the overlay cannot be loaded or the file cannot be written.
	 */
	public String writeTearBitmap(Context context,Bitmap bitmap,String faceName,String path) {
		int length = 512;
		Bitmap lastBitmap = Bitmap.createBitmap(length, length,
				Bitmap.Config.RGB_565);
		String tearName = getTearName(faceName);
		Bitmap tearBitmap = ConfigUtil.loadBitmap(context,wpName, tearName, 512, true);
		if(tearBitmap == null)
			return null;
		Canvas canvas = new Canvas(lastBitmap);
		Matrix matrix = new Matrix();
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		setTearMatrix(matrix, length,bitmap);
		canvas.drawBitmap(bitmap, matrix, paint);
		setTearMatrix(matrix, length,tearBitmap);
		canvas.drawBitmap(tearBitmap, matrix, paint);

		// The file is named by the current time in milliseconds, with no extension, inside the
		// backup image directory.
		String mPath = System.currentTimeMillis() + "";
		File dir = new File(Constant.BACKUP_IMAGE_CACHE_DIR);
		if (!dir.exists())
			dir.mkdirs();
		File img = new File(dir, mPath);
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(img);
			lastBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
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
	/**
	 * Saves the bitmap as a quality 100 JPEG, named by the current millisecond, in the backup
	 * image directory. Returns its absolute path, or null if opening or writing the stream throws.
	 * A failure to close is only logged.
	 */
	public static String writeBitmap(Context context, Bitmap bitmap) {
		String mPath = System.currentTimeMillis() + "";
		File dir = new File(Constant.BACKUP_IMAGE_CACHE_DIR);
		if (!dir.exists())
			dir.mkdirs();
		File img = new File(dir, mPath);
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

	/**
	 * Neither branch gets the crop back as a result. The cropper is started with startActivity,
	 * and onResume later reads the crop from the memory cache under cropPicPath and checks
	 * Constant.isCrop. An empty or unresolvable gallery path shows a toast instead.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_CODE_GALLARY && resultCode == RESULT_OK
				&& data != null) {
			try {
				Uri selectedImage = data.getData();
				if (selectedImage == null) {
					return;
				}
				String picturePath = RCImageUtils.getRealPath(this,
						selectedImage);
				if (!TextUtils.isEmpty(picturePath)) {
					Intent intent = new Intent(context,
							CropperForTempActivity.class);
					cropPicPath = picturePath;
					intent.putExtra("imagePath", picturePath);
					intent.putExtra("cropType", CropperForTempActivity.CROPTYPE_FACE);
					startActivity(intent);
				} else {
					Toast.makeText(context, context.getString(R.string.cancle_Image), Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				Toast.makeText(context, context.getString(R.string.cancle_Image), Toast.LENGTH_SHORT).show();
				e.printStackTrace();
			}
		}

		if (requestCode == REQUEST_CODE_CAMERA && resultCode == RESULT_OK
				&& mImageUri != null) {
			// The camera wrote to the file URI built in startCamera, so its path is the photo.
			String imagePath = mImageUri.getPath();
			Intent intent = new Intent(context, CropperForTempActivity.class);
			cropPicPath = imagePath;
			intent.putExtra("imagePath", imagePath);
			intent.putExtra("cropType", CropperForTempActivity.CROPTYPE_FACE);
			startActivity(intent);
		}
	}

	/**
	 * Request codes that route onActivityResult to the camera or the gallery branch.
	 */
	private final int REQUEST_CODE_CAMERA = 1, REQUEST_CODE_GALLARY = 2;
	private String cropPicPath = "";

	private void startCamera() {
		Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// Without external storage there is no file for the shot, and the camera is not opened.
		String tempFilePath = getTempFilePath();
		if (tempFilePath == null) {
			Toast.makeText(context, context.getString(R.string.cancle_Image), Toast.LENGTH_SHORT).show();
			return;
		}
		mImageUri = Uri.fromFile(new File(tempFilePath));
		cameraIntent.putExtra("orientation", 0);
		cameraIntent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, mImageUri);
		startActivityForResult(cameraIntent, REQUEST_CODE_CAMERA);
	}

	private void startAlbum() {
		Intent intent = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(intent, REQUEST_CODE_GALLARY);
	}

	/**
	 * Returns null when external storage is not mounted. Only the folder is created; the file is
	 * left for the camera to write.
	 */
	public static String getTempFilePath() {
		String tempFilePath = null;
		if (FileSystemUtil.isExternalStorageMounted()) {
			File folder = new File(Constant.TEMP_PATH);
			if (!folder.exists())
				folder.mkdirs();
			File file = new File(Constant.TEMP_PATH, System.currentTimeMillis()
					+ "");
			tempFilePath = file.getAbsolutePath();
		}
		return tempFilePath;
	}

	private static final String INSTANCE_KEY_IMAGE_URI = "image_uri";
	private final String POSITIONKEY = "positionkey";
	private final String CROPPATHKEY = "croppathkey";

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The camera app may cause this activity to be recreated, so the output URI and cube
		// position are kept to handle its result, and the crop's cache key for onResume.
		outState.putParcelable(INSTANCE_KEY_IMAGE_URI, mImageUri);
		outState.putInt(POSITIONKEY, currentPosition);
		outState.putString(CROPPATHKEY, cropPicPath);

	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Restores what onSaveInstanceState kept, so that a camera result and a pending crop can
		// still be found after recreation.
		mImageUri = savedInstanceState.getParcelable(INSTANCE_KEY_IMAGE_URI);
		currentPosition=savedInstanceState.getInt(POSITIONKEY);
		cropPicPath = savedInstanceState.getString(CROPPATHKEY, "");
	}
	/**
	 * URL of the last preview chosen, used by OK to find or write the local copy. It stays empty
	 * until a preview is picked.
	 */
	private String downloadPath = "";
	@Override
	public void onSuccess(String response, int httpFlag) {
		
		LogUtil.e("response==" + response);
		ResourceResponse resourceResponse = GsonUtil.jsonToBean(response, ResourceResponse.class);
		// Only a parsed reply with stat 10000 is accepted. The list is stored in ResourceManager,
		// so later openings skip the request through initFaceData.
		if(resourceResponse != null && resourceResponse.getStat() ==10000){
			list = resourceResponse.getList();
			ResourceManager.getInstance().setFaceList(list);
			if(myAdapter != null){
				myAdapter.refleshData(list);
			}
		}
		
	}
	/**
	 * A failed or erroring request leaves the preview strip empty, and OK then works only with
	 * face textures or crops.
	 */
	@Override
	public void onFail(String response, int httpFlag) {
		
		
	}
	@Override
	public void onError(VolleyError error, int httpFlag) {
		
		
	}
}
