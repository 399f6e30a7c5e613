/*
 * Runs the settings screen for one ball wallpaper, chosen by the "wpName" extra. It shows the
 * stored background and up to six face thumbnails, and opens an editor activity when one is
 * tapped. init sizes the thumbnails and fills them from the CubeData record that DBOperate
 * returns. onResume clears the refresh flags held as static fields in Constant, and then either
 * redraws the screen or rebuilds the ball texture. The texture is built on a worker thread: the
 * faces and base image are composed into a 1024x512 bitmap and saved as a PNG. The file path is
 * then posted to handler on the main thread, which passes it to
 * EditProgramManager.ChangeBallTexture.
 */
package com.nordetix.livewp.activitys;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordetix.adnew.newAd.RcAdNew;
import com.nordetix.livewp.Constant;
import com.nordetix.livewp.R;
import com.nordetix.livewp.bean.BallFaceData;
import com.nordetix.livewp.bean.CubeData;
import com.nordetix.livewp.data.CubeImageData;
import com.nordetix.livewp.db.cube.DBOperate;
import com.nordetix.livewp.manager.EditProgramManager;
import com.nordetix.livewp.utils.DensityUtil;
import com.nordetix.livewp.utils.EventUtil;
import com.nordetix.livewp.utils.LogUtil;
import com.nordetix.livewp.utils.op.ConfigUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class SettingForBallActivity extends BaseActivity implements View.OnClickListener{

    ImageView iv_cube_bg;
    ImageView iv_faceitem_front;
    ImageView iv_faceitem_back;
    ImageView iv_faceitem_left;
    ImageView iv_faceitem_right;
    ImageView iv_faceitem_top;
    ImageView iv_faceitem_bottom;
	private TextView setting_name1;
	private TextView setting_name2;
	private TextView setting_name3;
	private TextView setting_name4;
	private TextView setting_name5;
	private TextView setting_name6;
	RelativeLayout rl_change_bg_root;
	RelativeLayout rl_change_face_root;

    /**
     * Read from the launching intent in init. It is forwarded to both editors and is also the
     * suffix of the temporary texture file's name.
     */
    int currentPosition;

    
	/**
	 * The what code used by the worker thread in onResume and matched in handler.
	 */
	private static final int CHANGETEXTURE = 2;
	private Context context = this;
	private Toolbar toolbar;
	private String wpName;


	@Override
    protected void onCreate(Bundle savedInstanceState) {
        setParentContentView(R.layout.activity_setting);
        super.onCreate(savedInstanceState);

    }



	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The toolbar's up arrow follows the same steps as the system back key: prepare the back
		// interstitial, finish, then call settingBack.
		switch (item.getItemId()) {
		case android.R.id.home:
			showFullScreenAD1();
			finish();
			settingBack();
			break;
		default:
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
		settingBack();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		MenuInflater mi = getMenuInflater();
		mi.inflate(R.menu.public_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Needs toolbar from findAllView to be set already. The home button is shown as an up arrow,
	 * and its taps arrive in onOptionsItemSelected as android.R.id.home.
	 */
	private void initActionBar() {
		setSupportActionBar(toolbar);
		getSupportActionBar().setTitle(getString(R.string.setting_title_name));
		getSupportActionBar().setDisplayShowTitleEnabled(true);
		getSupportActionBar().setDisplayUseLogoEnabled(false);
		getSupportActionBar().setDisplayShowHomeEnabled(false);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	@Override
	protected void findAllView() {
		toolbar = (Toolbar) findViewById(R.id.tb_toolbar);
		iv_cube_bg=(ImageView) findViewById(R.id.iv_cube_bg);
        iv_faceitem_front=(ImageView) findViewById(R.id.iv_faceitem_front);
        iv_faceitem_back=(ImageView) findViewById(R.id.iv_faceitem_back);
        iv_faceitem_left=(ImageView) findViewById(R.id.iv_faceitem_left);
        iv_faceitem_right=(ImageView) findViewById(R.id.iv_faceitem_right);
        iv_faceitem_top=(ImageView) findViewById(R.id.iv_faceitem_top);
        iv_faceitem_bottom=(ImageView) findViewById(R.id.iv_faceitem_bottom);
        setting_name1=(TextView) findViewById(R.id.tv_setting_name1);
        setting_name2=(TextView) findViewById(R.id.tv_setting_name2);
        setting_name3=(TextView) findViewById(R.id.tv_setting_name3);
        setting_name4=(TextView) findViewById(R.id.tv_setting_name4);
        setting_name5=(TextView) findViewById(R.id.tv_setting_name5);
        setting_name6=(TextView) findViewById(R.id.tv_setting_name6);
        rl_change_bg_root=(RelativeLayout) findViewById(R.id.rl_change_bg_root);
        rl_change_face_root=(RelativeLayout) findViewById(R.id.rl_change_face_root);
	
	}
	@Override
	protected void init() {
		initActionBar();

        // A missing "currentPosition" extra defaults to 0. Both values are passed on unchanged to
        // the editor activities.
        currentPosition = getIntent().getIntExtra("currentPosition", 0);
        wpName = getIntent().getStringExtra("wpName");

        
        int screenW = DensityUtil.getWindowWidth(this);
        // Fits three squares across the width, after the padding and margin on each side; integer
        // division drops any remainder. For example, screen 1080, padding 30 and margin 15 give
        // (1080 - 60 - 30) / 3 = 330 px.
        int faceSize = (screenW - getResources().getDimensionPixelSize(R.dimen.setting_faceitem_padding)*2 - getResources().getDimensionPixelSize(R.dimen.setting_faceitem_magin)*2)/3;
        // All six face views share this single LayoutParams instance.
        FrameLayout.LayoutParams lp_face = new FrameLayout.LayoutParams(faceSize, faceSize);
        setFaceImageViewParam(this.iv_faceitem_front,lp_face);
        setFaceImageViewParam(this.iv_faceitem_back,lp_face);
        setFaceImageViewParam(this.iv_faceitem_left,lp_face);
        setFaceImageViewParam(this.iv_faceitem_right,lp_face);
        setFaceImageViewParam(this.iv_faceitem_top,lp_face);
        setFaceImageViewParam(this.iv_faceitem_bottom,lp_face);
        setSettingNames();
        setSettingShow();
 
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


    /**
     * Applies the square size, crops each image to fill it, and insets the image by 3.33 dp,
     * converted to pixels, on every side.
     */
    private void setFaceImageViewParam(ImageView img,FrameLayout.LayoutParams lp){
        img.setLayoutParams(lp);
        img.setScaleType(ImageView.ScaleType.CENTER_CROP);
        int padding_size = DensityUtil.dip2px(this,3.33f);
        img.setPadding(padding_size, padding_size, padding_size, padding_size);
    }
    
	private void setSettingNames(){
		setting_name1.setText(1+"");
		setting_name2.setText(2+"");
		setting_name3.setText(3+"");
		setting_name4.setText(4+"");
		setting_name5.setText(5+"");
		setting_name6.setText(6+"");
	}

    /**
     * Reads the record fresh on each call, so a resume after an edit shows the new images. The
     * background loads at 512 and faces load at 400 through loadBitmap.
     */
    private void setSettingShow(){
  	  CubeData cubeData = DBOperate.getInstance(this).getCubeData(wpName);
  	
  	iv_cube_bg.setImageBitmap(ConfigUtil.loadBitmap(this, cubeData.getCube_bg(), 512));
  	int cubeNum = cubeData.getCube_ball_num();
  	setVisibility(cubeNum);
        // The cases are cumulative: a count of n fills the first n views in the order front,
        // behind, left, right, top, below. For example, 3 fills front, back and left. A count of 0
        // or above 6 sets no face image.
        switch (cubeNum) {
		case 1:
			iv_faceitem_front.setImageBitmap(loadBitmap(cubeData.getCube_front()));
			break;
		case 2:
            iv_faceitem_front.setImageBitmap(loadBitmap(cubeData.getCube_front()));
            iv_faceitem_back.setImageBitmap(loadBitmap(cubeData.getCube_behind()));
			break;
		case 3:
            iv_faceitem_front.setImageBitmap(loadBitmap(cubeData.getCube_front()));
            iv_faceitem_back.setImageBitmap(loadBitmap(cubeData.getCube_behind()));
            iv_faceitem_left.setImageBitmap(loadBitmap(cubeData.getCube_left()));
			break;
		case 4:
            iv_faceitem_front.setImageBitmap(loadBitmap(cubeData.getCube_front()));
            iv_faceitem_back.setImageBitmap(loadBitmap(cubeData.getCube_behind()));
            iv_faceitem_left.setImageBitmap(loadBitmap(cubeData.getCube_left()));
            iv_faceitem_right.setImageBitmap(loadBitmap(cubeData.getCube_right()));

			break;
		case 5:
            iv_faceitem_front.setImageBitmap(loadBitmap(cubeData.getCube_front()));
            iv_faceitem_back.setImageBitmap(loadBitmap(cubeData.getCube_behind()));
            iv_faceitem_left.setImageBitmap(loadBitmap(cubeData.getCube_left()));
            iv_faceitem_right.setImageBitmap(loadBitmap(cubeData.getCube_right()));
            iv_faceitem_top.setImageBitmap(loadBitmap(cubeData.getCube_top()));

			break;
		case 6:
            iv_faceitem_front.setImageBitmap(loadBitmap(cubeData.getCube_front()));
            iv_faceitem_back.setImageBitmap(loadBitmap(cubeData.getCube_behind()));
            iv_faceitem_left.setImageBitmap(loadBitmap(cubeData.getCube_left()));
            iv_faceitem_right.setImageBitmap(loadBitmap(cubeData.getCube_right()));
            iv_faceitem_top.setImageBitmap(loadBitmap(cubeData.getCube_top()));
            iv_faceitem_bottom.setImageBitmap(loadBitmap(cubeData.getCube_below()));

			break;

		default:
			break;
		}
      
    }
    
    /**
     * Loads the named face image from this wallpaper's folder at size 400.
     */
    public Bitmap loadBitmap(String faceName) {
        return ConfigUtil.loadBitmap(this, wpName, faceName, 400, true);

    }

   /**
    * The two arrays are index-aligned, so label i belongs to face i. Each face is hidden through
    * its parent container rather than the ImageView itself.
    */
   private void  setVisibility(int num){
   	View [] contentViews = {setting_name1,setting_name2,setting_name3,setting_name4,setting_name5,setting_name6};
       View [] faceRoot = {iv_faceitem_front,iv_faceitem_back,iv_faceitem_left,iv_faceitem_right,iv_faceitem_top,iv_faceitem_bottom};

   	// Everything is hidden first so a smaller count than before leaves no stale entries visible.
   	for(int i=0;i<contentViews.length;i++){
   		contentViews[i].setVisibility(View.INVISIBLE);
           ((View)faceRoot[i].getParent()).setVisibility(View.INVISIBLE);
   	}
   	// A count above six shows nothing, and zero or a negative count also leaves all six hidden.
   	if(num <= contentViews.length){
   		for(int i=0;i<num;i++){
   			contentViews[i].setVisibility(View.VISIBLE);
               ((View)faceRoot[i].getParent()).setVisibility(View.VISIBLE);
   		}
   	}
   }

   /**
    * Records the event, then opens the background editor for the same wallpaper and position.
    */
   private void startBgActivity(){
	   EventUtil.Setting.openChangeBg(this);
       Intent intent =new Intent(this,BackgroundEditActivity.class);
       intent.putExtra("currentPosition", currentPosition);
       intent.putExtra("wpName", wpName);

       startActivity(intent); 
   }
   /**
    * key names the face to edit and is sent as "faceName". Its values come from onClick.
    */
   private void startBallImageActivity(String key){
	   EventUtil.Setting.openChangeCubeFace(this);
       Intent intent =new Intent(this,BallImageEditActivity.class);
       intent.putExtra("faceName", key);
       intent.putExtra("currentPosition", currentPosition);
       intent.putExtra("wpName", wpName);

       startActivity(intent); 
   }
   
   
   @Override
   protected void onResume() {
	   super.onResume();
	   // Each flag is cleared before its work runs, so a later resume without a new change does
	   // not repeat it.
	   if(Constant.isSettingReflesh){
		   Constant.isSettingReflesh = false;
		   setSettingShow();
	   }
	   if(Constant.isBallReflesh){
		   Constant.isBallReflesh = false;
		   // Composing and writing the texture happens off the main thread. The waiting dialog
		   // stays up until handler receives the result.
		   showWaitingDialog();
           new Thread(new Runnable() {
               @Override
               public void run() {
                   // The path is null if the write failed, and it is passed on to handler as is.
                   String ballFace_path = writeBallBitmap(context, getSaveBitmap());
                   Message msg = Message.obtain();
                   msg.what = CHANGETEXTURE;
                   msg.obj = ballFace_path;
                   handler.sendMessage(msg);
               }
           }).start();
	   }
   }
   
    
	/**
	 * Built in a field initializer while the activity is created on the main thread, so it binds
	 * to the main looper. Its messages therefore run on the UI thread, where dismissing the dialog
	 * is allowed.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case CHANGETEXTURE:
				dismissWaitingDialog();
				String ballFace_path = (String) msg.obj;
				EditProgramManager.ChangeBallTexture(context,ballFace_path,wpName);
				break;
			default:
				break;
			}
		}
	};

    /**
     * Re-reads the record, then gets the face layout list for its ball type. Face i comes from
     * getIndexImg(i), loaded at 512, and is drawn onto a 1024x512 ARGB canvas using one Matrix
     * shared across the loop.
     */
    public Bitmap getSaveBitmap() {
        CubeData cubeData = DBOperate.getInstance(this).getCubeData(wpName);
        LogUtil.e("cubeData.getCube_ball_type()=="+cubeData.getCube_ball_type());
        ArrayList<BallFaceData> list = CubeImageData.getBallDrawData(cubeData.getCube_ball_type());
        Bitmap b = Bitmap.createBitmap(1024, 512, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        Paint p = new Paint();
        Matrix m = new Matrix();
        for (int i = 0; i < list.size(); i++) {
            BallFaceData item = list.get(i);
            Bitmap img = ConfigUtil.loadBitmap(this, wpName, cubeData.getIndexImg(i), 512, true);
            // The matrix is set before drawing, and is set even when the image failed to load.
            item.setMatrix(img, m);
            // The frame is drawn before the image, so the face image covers the frame where they
            // overlap.
            if(item.isHasFrame()){
            	item.drawFrame(c);
            }
            // A face that fails to load is skipped, but its frame, if any, has already been drawn.
            if(img != null){
            c.drawBitmap(img, m, p);
            }
        }
        // Reset so the base image is drawn at the origin with no face transform, on top of every
        // face. A base image that fails to load is left out, like a face.
        m.reset();
        Bitmap base = ConfigUtil.loadBitmap(this, wpName, cubeData.getCube_ball_base(), 0, true);
        if (base != null) {
            c.drawBitmap(base, m, p);
        }
        return b;
    }

    /**
     * Saves the bitmap as a PNG in the backup image cache directory and returns its absolute path,
     * or null on failure. The file name is BALL_FACE_TEMP plus currentPosition, so each position
     * overwrites only its own file; for example, position 2 writes BALL_FACE_TEMP followed by "2".
     */
    public String writeBallBitmap(Context context, Bitmap bitmap) {
        File imageCacheDir = new File(Constant.BACKUP_IMAGE_CACHE_DIR);
        // The result of mkdirs is not checked. If the directory still does not exist, opening the
        // stream throws and the method returns null.
        if (!imageCacheDir.exists()) {
            imageCacheDir.mkdirs();
        }
        File imageFile = new File(imageCacheDir, Constant.BALL_FACE_TEMP + currentPosition);
        FileOutputStream os = null;
        try {
            os = new FileOutputStream(imageFile);
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
            // The finally block still closes the stream before this path is returned.
            return imageFile.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }
   


	@Override
	public void onClick(View v) {
		// The background image and its row both open the background editor, and the face row opens
		// the front face. The back and bottom views send "cube_behind" and "cube_below", matching
		// the CubeData getters used in setSettingShow.
		switch (v.getId()) {
		case R.id.rl_change_bg_root:
			startBgActivity();
			break;
		case R.id.iv_cube_bg:
			startBgActivity();
			break;
		case R.id.rl_change_face_root:
			startBallImageActivity("cube_front");
			break;	
		case R.id.iv_faceitem_front:
			startBallImageActivity("cube_front");
			break;
		case R.id.iv_faceitem_back:
			startBallImageActivity("cube_behind");
			break;
		case R.id.iv_faceitem_left:
			startBallImageActivity("cube_left");
			break;
		case R.id.iv_faceitem_right:
			startBallImageActivity("cube_right");
			break;
		case R.id.iv_faceitem_top:
			startBallImageActivity("cube_top");
			break;
		case R.id.iv_faceitem_bottom:
			startBallImageActivity("cube_below");
			break;
		default:
			break;
		}
		
	}
}
