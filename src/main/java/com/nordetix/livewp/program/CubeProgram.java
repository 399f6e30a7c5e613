/*
 * Renders a set of textured squares, one per CubeAttr entry, each placed with its own translation
 * and optional rotation, while a look-at camera circles the origin. drawFrame turns the camera
 * angle by 0.3 degrees per frame, and touch drags shift that same angle, so both paths share
 * camera_direction and the radius cr. Textures live in a slot array filled by the loadTextures
 * overloads or face by face through setPositionTexture, and draw-list entry i is drawn with slot
 * i. In drop mode the radius grows every frame and, once more than 16 seconds have passed, snaps
 * back while the draw list is reloaded. The attribute object given to initProgram is what the JSON
 * and texture writers save.
 */
package com.nordetix.livewp.program;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.opengl.GLES20;
import android.text.TextUtils;
import android.view.MotionEvent;

import com.nordetix.livewp.Constant;
import com.nordetix.livewp.R;
import com.nordetix.livewp.bean.CubeAttr;
import com.nordetix.livewp.bean.DrawBitmapAttr;
import com.nordetix.livewp.data.CubeDataArray;
import com.nordetix.livewp.data.MatrixData;
import com.nordetix.livewp.program.edit.TouchProgram;
import com.nordetix.livewp.utils.FileUtil;
import com.nordetix.livewp.utils.GsonUtil;
import com.nordetix.livewp.utils.op.ConfigUtil;
import com.nordetix.livewp.utils.op.CoordinateConvert;
import com.nordetix.livewp.utils.op.OpenGLUtils;
import com.nordetix.livewp.utils.op.TextureRotationUtil;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;

public class CubeProgram extends TouchProgram {
	private float mPreviousX, mPreviousY;


	/**
	 * Number of vertices glDrawArrays emits: 6 after initVertexData (two triangles), 4 after
	 * initVertex.
	 */
	int vCount = 0;
	/** 顶点坐标数据缓冲 */
	private FloatBuffer								mVertexBuffer;
	/** 纹理坐标数据缓冲 */
	private FloatBuffer								mtexBuffer;
	/**
	 * Overwritten with textures[index] on every draw step, so a value set by setTexture lasts only
	 * until the next drawFrame.
	 */
	int textureId;

	private DrawBitmapAttr mDrawBitmapAttr;

	public static final float CUBE_DEFAUL_SIZE=0.6f;


	static float[] mMMatrix = new float[16];

	/************ 纹理相关 ************/
	private int[] textures;
	private int uTextureLocation = -1;

	/**
	 * Orientation and crop rectangle only feed the texture coordinates built in initVertex; the
	 * full 0..1 crop samples the whole image.
	 */
	private int mOrientation = 0;
	RectF mCropRectF = new RectF(0.0f, 0.0f, 1.0f, 1.0f);
	private float[] uMVPMatrixs = new float[16];

	private Context mContext = null;
	private ArrayList<CubeAttr> dataList = new ArrayList<CubeAttr>();

	/**
	 * These starting values place the camera at (0, 2, 4) for initMatrix; drawFrame then
	 * recomputes x, y and z from camera_direction and cr.
	 */
	float cx;//摄像机位置x
	float cy = 2f;//摄像机位置y
	float cz = 4f;//摄像机位置z
	float cr = 4f;//摄像机半径
	float cAngle = 0;// 摄像机绕y轴的角度
	/**
	 * Camera angle in degrees, shared by drawFrame and onTouchEvent.
	 */
	float camera_direction=(float)0.0;

	/**
	 * Time of the last drop reset, in seconds since construction; starting at 0 means the first
	 * reset comes more than 16 seconds after the program is built.
	 */
	private float lastTime = 0;
	/**
	 * Seconds between drop resets, compared against the seconds value drawFrame computes.
	 */
	private float onetimes=16;
	private boolean isDrop=false;
	private final float TOUCH_SCALE_FACTOR = 360.0f / 640;//角度缩放比例
	private final float CR_DEFAUL=4f;

	private MatrixData matrixData;
	/**
	 * Origin for the frame clock; drawFrame divides the nanoTime difference by 1e9 to get seconds.
	 */
	private long firstStartTime;

	int maPositionHandle;
	int maTexHandle;
	int muMVPMatrixHandle;

	public CubeProgram(Context context) {
		super(context,R.raw.vertex_shader_drawbitmap,R.raw.fragment_shader_drawbitmap);
		// Standard alpha blending: source weighted by its alpha, destination by one minus that
		// alpha.
		sfactor=GLES20.GL_SRC_ALPHA;
		dfactor=GLES20.GL_ONE_MINUS_SRC_ALPHA;
		this.mContext = context;
		firstStartTime=System.nanoTime();
		matrixData=new MatrixData();
		// Buffers are built before the handle lookups; the lookups read program, which the
		// superclass constructor has set up.
		initVertexData();
		uTextureLocation = GLES20.glGetUniformLocation(program, "sTexture");
		maPositionHandle = GLES20.glGetAttribLocation(program, "aPosition");
		maTexHandle = GLES20.glGetAttribLocation(program, "aTexCoor");
		muMVPMatrixHandle = GLES20.glGetUniformLocation(program, "uMVPMatrix");
	}
	
	/**
	 * 初始化顶点数据
	 */
	private void initVertex(){
		// Builds a 20 by 20 square at z = 0 as a four-vertex strip order (bottom-left,
		// bottom-right, top-left, top-right), with texture coordinates from the orientation and
		// crop rectangle.
		vCount = 4;
		CoordinateConvert.getRatio();
		final float UNIT_SIZE = 10f;
		float[] buff = new float[] { -UNIT_SIZE, -UNIT_SIZE, 0, UNIT_SIZE,
				-UNIT_SIZE, 0, -UNIT_SIZE, UNIT_SIZE, 0, UNIT_SIZE, UNIT_SIZE,
				0
		};

		// ByteBuffer用于存储非Java基本类型数据的类
		ByteBuffer vbb = ByteBuffer.allocateDirect(buff.length * 4); // 每个浮点数占用4个字节
		vbb.order(ByteOrder.nativeOrder()); // 指定字节顺序
		mVertexBuffer = vbb.asFloatBuffer(); // 转换为Float型缓冲
		mVertexBuffer.put(buff); // 向缓冲区中放入顶点坐标数据
		mVertexBuffer.position(0); // 设置缓冲区起始位置
		
		float image_buff[] = 
				TextureRotationUtil.getImageCoordinateRotation(mOrientation, mCropRectF);

		ByteBuffer temp = ByteBuffer.allocateDirect(image_buff.length * 4);
		temp.order(ByteOrder.nativeOrder());
		mtexBuffer = temp.asFloatBuffer();
		mtexBuffer.put(image_buff);
		mtexBuffer.position(0);
	}
	
	public void initVertexData() {
		
		//顶点坐标数据的初始化================begin============================ 
		vCount=6;
		final float UNIT_SIZE=CUBE_DEFAUL_SIZE;
        // Two triangles forming a 1.2 by 1.2 square at z = 0; the matching texture coordinates
        // give the left edge u = 1 and the right edge u = 0, with v = 0 at the top and v = 1 at
        // the bottom.
        float vertices[]=new float[]
        {
        		 -UNIT_SIZE,UNIT_SIZE,0,  //顶点0 左上
                 -UNIT_SIZE,-UNIT_SIZE,0,  //顶点1 左下
                 UNIT_SIZE,-UNIT_SIZE,0,  //顶点2 右下
                  
                 UNIT_SIZE,-UNIT_SIZE,0,  //顶点3 右下
                 UNIT_SIZE,UNIT_SIZE,0,   //顶点4 右上
                 -UNIT_SIZE,UNIT_SIZE,0,  //顶点5 左上
        		
        };        
        //创建顶点坐标数据缓冲
        //vertices.length*4是因为一个浮点数四个字节
        ByteBuffer vbb = ByteBuffer.allocateDirect(vertices.length*4);
        vbb.order(ByteOrder.nativeOrder());//设置字节顺序为本地操作系统顺序
        mVertexBuffer = vbb.asFloatBuffer();//转换为Float型缓冲
        mVertexBuffer.put(vertices);//向缓冲区中放入顶点坐标数据
        mVertexBuffer.position(0);//设置缓冲区起始位置
        //特别提示：由于不同平台字节顺序不同数据单元不是字节的一定要经过ByteBuffer
        //转换，关键是要通过ByteOrder设置nativeOrder()，否则有可能会出问题    
        //顶点坐标数据的初始化================end============================
        
        //顶点纹理坐标数据的初始化================begin============================
		float texCoor[] = 
				{
					1f, 0f,    
					1f, 1f,   
					0f, 1f,
					0f, 1f,    
					0f, 0f, 	
					1f, 0f,
		};
        //创建顶点纹理坐标数据缓冲
        //texCoor.length*4是因为一个浮点数四个字节        
        ByteBuffer cbb = ByteBuffer.allocateDirect(texCoor.length*4);
        cbb.order(ByteOrder.nativeOrder());//设置字节顺序为本地操作系统顺序
        mtexBuffer = cbb.asFloatBuffer();//转换为Float型缓冲
        mtexBuffer.put(texCoor);//向缓冲区中放入纹理坐标数据
        mtexBuffer.position(0);//设置缓冲区起始位置
        //特别提示：由于不同平台字节顺序不同数据单元不是字节的一定要经过ByteBuffer
        //转换，关键是要通过ByteOrder设置nativeOrder()，否则有可能会出问题   
        //顶点纹理坐标数据的初始化================end============================	
	}

	public void updateVertex(RectF windowRect) {
		// Window coordinates are converted to GL space; only the vertex buffer is rebuilt, so the
		// texture buffer from initVertexData still pairs with the same vertex order.
		float left=CoordinateConvert.toGLX(windowRect.left);
		float top=CoordinateConvert.toGLY(windowRect.top);
		float right=CoordinateConvert.toGLX(windowRect.right);
		float bottom=CoordinateConvert.toGLY(windowRect.bottom);
		RectF VertexRectF=new RectF(left, top, right, bottom);
		// The same six three-component vertices as initVertexData, spanning the window rectangle.
		float image_buff[] = { VertexRectF.left, VertexRectF.top, 0, VertexRectF.left, VertexRectF.bottom, 0,
				VertexRectF.right, VertexRectF.bottom, 0, VertexRectF.right, VertexRectF.bottom, 0,
				VertexRectF.right, VertexRectF.top, 0, VertexRectF.left, VertexRectF.top, 0 };
		ByteBuffer cbb = ByteBuffer.allocateDirect(image_buff.length*4);
        cbb.order(ByteOrder.nativeOrder());//设置字节顺序为本地操作系统顺序
        mVertexBuffer = cbb.asFloatBuffer();//转换为Float型缓冲
        mVertexBuffer.put(image_buff);//向缓冲区中放入顶点坐标数据
        mVertexBuffer.position(0);//设置缓冲区起始位置
	}

	/**
	 * Takes the matrix from matrixData, not from uMVPMatrixs, and binds the texture to unit 0,
	 * which the sampler uniform is then set to.
	 */
	public void setUniforms(int textureId) {
		// 将最终变换矩阵传入shader程序
		GLES20.glUniformMatrix4fv(muMVPMatrixHandle, 1, false,
				matrixData.getFinalMatrix(), 0);


		// 绑定当前的纹理
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
		GLES20.glUniform1i(uTextureLocation, 0);
	}

	/**
	 * Strides are 12 bytes (three floats per position) and 8 bytes (two floats per texture
	 * coordinate); both buffers are read from position 0, which every builder resets.
	 */
	public void setAttrib() {
		// 传入顶点位置数据
		GLES20.glVertexAttribPointer(maPositionHandle, 3, GLES20.GL_FLOAT,
				false, 3 * 4, mVertexBuffer);
		GLES20.glVertexAttribPointer(maTexHandle, 2, GLES20.GL_FLOAT, false,
				2 * 4, mtexBuffer);
		GLES20.glEnableVertexAttribArray(maPositionHandle);
		GLES20.glEnableVertexAttribArray(maTexHandle);
	}

	public void draw() {
		// With vCount 6 this draws two triangles, one square.
		GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, vCount);
	}


	public int getTexture() {
		return textureId;
	}




	/**
	 * Replaces all slots; a resource that fails to decode leaves its slot at the int default of 0.
	 */
	public void loadTextures(final int[] resourceIds) {
		deleteTextures();
		textures = new int[resourceIds.length];
		for(int i=0;i<resourceIds.length;i++){
			Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(),
					resourceIds[i]);
			if (bitmap != null) {
				textures[i] = OpenGLUtils.loadTexture(bitmap, OpenGLUtils.NO_TEXTURE);
			}
		}
	}

	/**
	 * Does nothing unless the bitmap loads and at least six slots exist; with isAll every slot
	 * gets the image, otherwise one face name picks its slot (top 0, below 1, left 2, right 3,
	 * front 4, behind 5).
	 */
	public void setPositionTexture(final String face,final String texturePath,final boolean isAll) {
		Bitmap bitmap=ConfigUtil.loadBitmap(mContext, texturePath,0);
		if (bitmap != null&&textures!=null&&textures.length>=6) {
			if(isAll){
				for(int i=0;i<textures.length;i++){
					// Each slot gets its own texture object, even though all are made from the
					// same bitmap. The slot's previous texture is freed first.
					OpenGLUtils.deleteTexture(textures[i]);
					textures[i] = OpenGLUtils.loadTexture(bitmap, OpenGLUtils.NO_TEXTURE);
				}
			}else{
				// A face name not in the list changes no slot.
				if(!TextUtils.isEmpty(face)){
					if(face.equals("cube_front")){
						OpenGLUtils.deleteTexture(textures[4]);
						textures[4] = OpenGLUtils.loadTexture(bitmap, OpenGLUtils.NO_TEXTURE);
					}else if(face.equals("cube_behind")){
						OpenGLUtils.deleteTexture(textures[5]);
						textures[5] = OpenGLUtils.loadTexture(bitmap, OpenGLUtils.NO_TEXTURE);
					}else if(face.equals("cube_left")){
						OpenGLUtils.deleteTexture(textures[2]);
						textures[2] = OpenGLUtils.loadTexture(bitmap, OpenGLUtils.NO_TEXTURE);//左
					}else if(face.equals("cube_right")){
						OpenGLUtils.deleteTexture(textures[3]);
						textures[3] = OpenGLUtils.loadTexture(bitmap, OpenGLUtils.NO_TEXTURE);//右
					}else if(face.equals("cube_top")){
						OpenGLUtils.deleteTexture(textures[0]);
						textures[0] = OpenGLUtils.loadTexture(bitmap, OpenGLUtils.NO_TEXTURE);//上
					}else if(face.equals("cube_below")){
						OpenGLUtils.deleteTexture(textures[1]);
						textures[1] = OpenGLUtils.loadTexture(bitmap, OpenGLUtils.NO_TEXTURE);//下
					}

				}
			}
			
		}
	}



	/**
	 * Same as the resource overload but loads each name through ConfigUtil; failed loads leave a 0
	 * slot.
	 */
	public void loadTextures(final String[] faceNames) {
		deleteTextures();
		textures = new int[faceNames.length];
		for(int i=0;i<faceNames.length;i++){
			Bitmap bitmap=ConfigUtil.loadBitmap(mContext, faceNames[i],0);
			if (bitmap != null) {
				textures[i] = OpenGLUtils.loadTexture(bitmap, OpenGLUtils.NO_TEXTURE);
			}
		}
	}

	public void loadTextures(final String[] faceNames,final String dirName,boolean isDownLoad) {
		// The old handles stay in their slots, so each one is deleted as its slot is reloaded.
		if (textures == null || textures.length != faceNames.length) {
			deleteTextures();
			textures = new int[faceNames.length];
		}
		for(int i=0;i<faceNames.length;i++){
			Bitmap bitmap=ConfigUtil.loadBitmap(mContext, dirName, faceNames[i], 0,isDownLoad);
			if (bitmap != null) {
				// Only slots whose new bitmap loaded are freed, so a failed load keeps the old
				// texture in place.
				if(textures[i] != OpenGLUtils.NO_TEXTURE){
					OpenGLUtils.deleteTexture(textures[i]);//回收掉旧的纹理
					textures[i] = OpenGLUtils.NO_TEXTURE;
				}
				// The slot was just reset to NO_TEXTURE, so loadTexture is asked for a new texture
				// object.
				textures[i] = OpenGLUtils.loadTexture(bitmap, textures[i]);
			}
		}
	}

	/** Frees every texture loaded into the slots so far. */
	private void deleteTextures() {
		if (textures != null) {
			for (int texture : textures) {
				OpenGLUtils.deleteTexture(texture);
			}
		}
	}

	/**
	 * Loads a single image into textureId; drawFrame replaces this id from the slot array on each
	 * draw.
	 */
	public void setTexture(Context context, String dirName,
			String frameName, boolean isDownload) {
		Bitmap bitmap=null;
		bitmap=ConfigUtil.loadDiyBitmap(context,
				Constant.PARTIAL_DIR, dirName, frameName, isDownload);
		if(bitmap!=null){
			textureId = OpenGLUtils.loadTexture(bitmap, OpenGLUtils.NO_TEXTURE);
		}
	}

	public void setMatrix(float[] matrix){
		// Stores the caller's array reference itself, so later changes by the caller show through
		// getMatrix.
		uMVPMatrixs=matrix;
	}
	public float[] getMatrix(){
		return uMVPMatrixs;
	}

	public void setTranslate(float x,float y,float z){
		matrixData.translate(x,y,z);
	}

	public void setScale(float scaleX,float scaleY,float scaleZ){
		matrixData.scale(scaleX,scaleY,scaleZ);
	}

	public void setRotate(float angle,float rx,float ry,float rz){
		matrixData.rotate(angle, rx, ry, rz);
	}

	/**
	 * Each push must be matched by popMatrix, as drawFrame does per cube, so one cube's transform
	 * does not leak into the next.
	 */
	public void pushMatrix() {
		matrixData.pushMatrix();
	}

	public void popMatrix() {
		matrixData.popMatrix();
	}


	public void setBlendValue(int sfactor,int dfactor){
		this.sfactor=sfactor;
		this.dfactor=dfactor;
	}

	public void setDrawList(ArrayList<CubeAttr> dataList) {
		this.dataList = dataList;
	}
	/**
	 * Each call in drop mode adds 0.015 to the radius; at 60 frames per second over 16 seconds
	 * that is about 960 calls, taking cr from 4 to roughly 18.4 before the reset.
	 */
	private void resetLocation(float time) {
		if(isDrop){
			cr+=0.015f;
			if(time - lastTime>onetimes){
				cr=CR_DEFAUL;
				ArrayList<CubeAttr> cubeList=CubeDataArray.getCubeList(mContext);
				setDrawList(cubeList);
				lastTime = time;
			}
		}
	}
	/**
	 * Only the value 1 turns drop mode on; any other value turns it off.
	 */
	public void setDrop(int isNeeddrop){
		if(isNeeddrop==1) isDrop=true;
		else isDrop=false;
	}

	@Override
	public void drawFrame() {
		// Depth test is on only while the cubes draw and is turned off again at the end, so other
		// programs drawing after this one run without it.
		GLES20.glEnable(GLES20.GL_DEPTH_TEST);
		GLES20.glDisable(GLES20.GL_CULL_FACE);
		// Elapsed seconds since construction, e.g. 2.5e9 ns gives 2.5.
		float currentTime = (System.nanoTime()-firstStartTime)/1000000000.0f;
		resetLocation(currentTime);
		if(dataList!=null){
			camera_direction+=0.3f;
			// y and z both follow the cosine, so at 0 degrees with cr 4 the camera sits at (0, 4,
			// 4), and at 90 degrees at (4, 0, 0).
			cx = (float) (Math.sin(Math.toRadians(camera_direction)) * cr);//摄像机位置x
			cy = (float) (Math.cos(Math.toRadians(camera_direction)) *cr);//摄像机位置y
			cz = (float) (Math.cos(Math.toRadians(camera_direction)) *cr);//摄像机位置z
			matrixData.setCamera(cx, cy, cz, 0, 0f, 0f, 0f, 1.0f, 0.0f);
			for(int index=0;index<dataList.size();index++){
				// textures must hold at least as many slots as dataList has entries, since entry
				// index reads slot index directly.
				textureId = textures[index];
				CubeAttr cube=dataList.get(index);
				pushMatrix();
				setTranslate(cube.getTranslateX(), cube.getTranslateY(), cube.getTranslateZ());
				// Rotation is applied only for a positive angle; zero or negative angles leave the
				// cube unrotated.
				if(cube.getRotateAngle()>0){
					setRotate(cube.getRotateAngle(), cube.getRotateX(), cube.getRotateY(), cube.getRotateZ());
				}
				
				// Program, uniforms and attributes must be set before draw, and popMatrix comes
				// after draw because setUniforms reads the pushed transform.
				useProgram();
				setUniforms(getTexture());
				setAttrib();
				draw();
				popMatrix();
				
			}
			
		}
		GLES20.glDisable(GLES20.GL_DEPTH_TEST);

	}

	@Override
	public void initMatrix(float mRatio) {
		// Frustum spans the aspect ratio horizontally and -1..1 vertically, with near plane 2 and
		// far plane 1000.
		matrixData.setProjectFrustum(-mRatio, mRatio, -1, 1, 2, 1000);

		matrixData.setCamera(cx, cy, cz, 0, 0f, 0f, 0f, 1.0f, 0.0f);
	}

	@Override
	public void onTouchEvent(MotionEvent event) {
		float y = event.getY();
		float x = event.getX();
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			float dy = y - mPreviousY;//计算触控笔Y位移
			float dx = x - mPreviousX;//计算触控笔X位移
			cAngle += dx * TOUCH_SCALE_FACTOR;//设置摄像机绕y轴旋转的角度
			// Drags of 10 pixels or less per move event leave the angle alone; a 50-pixel drag
			// right lowers it by 5 degrees, a 50-pixel drag left raises it by 5.
			if(dx<-10){
				camera_direction-=dx*0.1f;
			}
			else if(dx>10){
				camera_direction-=dx*0.1f;
			}
			
			break;
		}
		// Stored for every action, so a down event sets the start point the next move measures
		// from.
		mPreviousY = y;//记录触控笔位置
		mPreviousX = x;//记录触控笔位置
		// Only x and z are recomputed here; y keeps the value drawFrame last set.
		cx = (float) (Math.sin(Math.toRadians(camera_direction)) * cr);//摄像机位置x
		cz = (float) (Math.cos(Math.toRadians(camera_direction)) *cr);//摄像机位置z
		matrixData.setCamera(cx, cy, cz, 0, 0f, 0f, 0f, 1.0f, 0.0f);

	}

	@Override
	public float[] getFinalMatrix() {
		// Returns null; the matrix used for drawing comes from matrixData inside setUniforms.
		return null;
	}

	@Override
	public boolean isOnTouch(MotionEvent event) {
		return false;
	}

	public void initProgram(Context context, DrawBitmapAttr drawBitmapAttr) {
		this.mDrawBitmapAttr=drawBitmapAttr;
	}

	@Override
	public int getProgramType(){
		return 0;
	}

	@Override
	public void writeJsonString(final String absoluteFilePath,final String configName) {
		if(mDrawBitmapAttr!=null){
			// Download is forced to true only for the serialised copy and then restored, so the
			// live attribute object is unchanged after saving.
			boolean tempDownLoad=mDrawBitmapAttr.isDownload();
			mDrawBitmapAttr.setDownload(true);//保存的时候设置为都是已下载的
			String configJSON=GsonUtil.objectToJson(mDrawBitmapAttr);
			mDrawBitmapAttr.setDownload(tempDownLoad);
			File file=new File(absoluteFilePath,configName);
			try {
				FileUtil.writeSdcardFile(file.getAbsolutePath(), configJSON);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	public void writeTexture(final Context context, final String absoluteFilePath) {
		if(mDrawBitmapAttr!=null){
			String nameString = mDrawBitmapAttr.getTexture();
			boolean isDownLoad = mDrawBitmapAttr.isDownload();
			// Loads the image named in the attributes from the partial directory with an empty
			// sub-directory, then writes it under the given path with the same name.
			Bitmap bitmap=ConfigUtil.loadDiyBitmap(context, Constant.PARTIAL_DIR, "", nameString,isDownLoad);
			writeBitmap(absoluteFilePath,nameString,bitmap);
		}
	}

	@Override
	public RectF getSourceRect() {
		return null;
	}
}
