/*
 * Renders a textured sphere of radius 1 with OpenGL ES 2.0. The sphere spins about its vertical
 * axis and can drift in X and Z, seen through a perspective camera that horizontal touch drags
 * move around it on a circle. The constructor builds the sphere's vertex and texture-coordinate
 * buffers and looks up the shader handles; initMatrix sets projection and camera. Each drawFrame
 * then sets uniforms and attributes and draws the triangles inside a push/pop of the MatrixData.
 * The rotation angle eAngle is written both by drawFrame and by the optional thread from
 * startRotateThread. The DrawBitmapAttr stored by initProgram is what writeJsonString and
 * writeTexture write back out.
 */
package com.nordetix.livewp.program;

import static java.lang.Math.cos;
import static java.lang.Math.sin;
import static java.lang.Math.toRadians;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.opengl.GLES20;
import android.view.MotionEvent;

import com.nordetix.livewp.Constant;
import com.nordetix.livewp.MyApplication;
import com.nordetix.livewp.R;
import com.nordetix.livewp.bean.DrawBitmapAttr;
import com.nordetix.livewp.data.BallControlData;
import com.nordetix.livewp.data.BallControlDataArray;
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

public class CylinderProgram extends TouchProgram{   
	int muMVPMatrixHandle;

	int maPositionHandle;
	int maTexHandle;  
    private int uTextureLocation = -1;
    
    private FloatBuffer mVertexBuffer;
	private FloatBuffer mtexBuffer;
	/**
	 * Number of vertices passed to glDrawArrays; initVertexData sets it to 3888 for the sphere.
	 */
	int vCount=0;
    private int mOrientation=0;
    RectF mCropRectF = new RectF(0,0,1,1);
   
    int textureId;
    private float[] uMVPMatrixs = new float[16];
    private Context mContext=null;

    /** 
     * 旋转角度 
     */  
    private float eAngle=0;                
    /**
     * Static, so clearing it stops the loop of every thread started by startRotateThread in any
     * instance, and a new thread loops only while it is true.
     */
    public static boolean threadFlag=true;  
  
    /**
     * Starts a background loop that adds 1 degree to eAngle every 50 ms, wrapping at 360.
     * Per-frame drawFrame also subtracts 0.5 from the same field, so the net spin depends on frame
     * rate.
     */
    public void startRotateThread(){  
		new Thread(){
			public void run() {
				while(threadFlag){  //当前线程在标志位控制下工作，可以停止
					eAngle=(eAngle+1)%360; //让球不停的旋转  
			    	try {  
			    		Thread.sleep(50);  
			    	} 
			    	catch (InterruptedException e) {  
			    		e.printStackTrace();  
			    	}  
				}
			}
		}.start();
}
	private final float TOUCH_SCALE_FACTOR = 0.5625f;//1的屏幕像素换算多少的角度  
    private final float CR_DEFAUL = 6;//摄像机与球心距离的默认值  
	float cx = 0;
	float cy = 0;
	float cz = 6;
	float cr = 6;//摄像机与球心的距离  
	float cAngle = 0;//1个位置转的总角度  
	float camera_direction=0;//摄像机方向, 1个位置角度 
	static float  mMMatrix[]=new float[16];//自身模型矩阵
	/**
	 * Peak drift depth: getZMove scales it by a non-negative sine, so the Z offset stays between
	 * -4 and 0.
	 */
	private float offsetZ=-4;
	private float increate_z=0;
	private float offsetX=-0.5f;
	private float increate_x=0;
	private boolean isMove=false;

    private boolean isCullFace=false;
    private int maxSize = 5;

    private float lastTime=0;
    /**
     * Minimum gap in the time units passed to putDrawData before another control entry is
     * appended.
     */
    private float onetimes=1.5f;

    private BallControlDataArray ballControlDataArray = new BallControlDataArray(MyApplication.getApplication().getApplicationContext());
    private ArrayList<BallControlData> moveDataList = new ArrayList<>();

    /**
     * initVertexData runs before the handle lookups because it only fills client-side buffers; the
     * lookups need the linked program from the superclass constructor.
     */
    public CylinderProgram(Context context) {
        super(context, R.raw.vertex_shader_drawbitmap, R.raw.fragment_shader_drawbitmap);
    	matrixData = new MatrixData();
	  	this.firstStartTime = System.nanoTime();
    	this.initVertexData(1);
    	this.sfactor=GLES20.GL_SRC_ALPHA;
    	this.dfactor=GLES20.GL_ONE_MINUS_SRC_ALPHA;
        uTextureLocation = GLES20.glGetUniformLocation(program,"sTexture"); 		

        maPositionHandle = GLES20.glGetAttribLocation(program, "aPosition");
		maTexHandle = GLES20.glGetAttribLocation(program, "aTexCoor");
		muMVPMatrixHandle = GLES20.glGetUniformLocation(program, "uMVPMatrix");
	
		mContext = context;

	}
	
	/**
	 * Splits the sphere into 10-degree bands, latitude 90 down to -80 and longitude 360 down to
	 * 10, giving 18 by 36 quads. Each quad is two triangles of three xyz vertices. Latitude fixes
	 * y = r·sin and the ring radius r·cos; longitude places x and z on that ring.
	 */
	public void initVertexData(float r){  
		//取得球面三角形顶点数据  
		ArrayList<Float> alVertix=new ArrayList<Float>();//存放顶点坐标的ArrayList  
		int angleSpan=10;//将球进行单位切分的角度  
		//垂直方向angleSpan度一份  
		for(float vAngle=90;vAngle>-90;vAngle=vAngle-angleSpan)//垂直方向angleSpan度一份  
			//水平方向angleSpan度一份  
			for(float hAngle=360;hAngle>0;hAngle=hAngle-angleSpan)
			{
			    //左上角点A的坐标  
				double xozLength=r*cos(toRadians(vAngle));//得到当前纬度与球心所在水平面的半径  
				float x1=(float) (xozLength*cos(toRadians(hAngle)));  
				float z1=(float) (xozLength*sin(toRadians(hAngle)));  
				float y1=(float) (r*sin(toRadians(vAngle)));  
				//左下角B点坐标  
				xozLength=r*cos(toRadians(vAngle-angleSpan));  
				float x2=(float) (xozLength*cos(toRadians(hAngle)));  
				float z2=(float) (xozLength*sin(toRadians(hAngle)));  
				float y2=(float) (r*sin(toRadians(vAngle-angleSpan)));    
				//右下角点C坐标  
				xozLength=r*cos(toRadians(vAngle-angleSpan));  
				float x3=(float) (xozLength*cos(toRadians(hAngle-angleSpan)));  
				float z3=(float) (xozLength*sin(toRadians(hAngle-angleSpan)));  
				float y3=(float) (r*sin(toRadians(vAngle-angleSpan)));    
				//右上角点D坐标  
				xozLength=r*cos(toRadians(vAngle));  
				float x4=(float) (xozLength*cos(toRadians(hAngle-angleSpan)));  
				float z4=(float) (xozLength*sin(toRadians(hAngle-angleSpan)));  
				float y4=(float) (r*sin(toRadians(vAngle)));  
				//按照左上A(1)，左下B(2)，右上D(4)， 右上D(4)，左下B(2)，右下C(3)的顺序填装顶点  
				alVertix.add(x1);alVertix.add(y1);alVertix.add(z1);//A  
				alVertix.add(x2);alVertix.add(y2);alVertix.add(z2);//B 
				alVertix.add(x4);alVertix.add(y4);alVertix.add(z4);//D  

				alVertix.add(x4);alVertix.add(y4);alVertix.add(z4);//D  
				alVertix.add(x2);alVertix.add(y2);alVertix.add(z2);//B  
				alVertix.add(x3);alVertix.add(y3);alVertix.add(z3);//C  
		}  

		// 18 bands × 36 columns × 6 vertices = 3888 vertices, from 11664 floats.
		vCount=alVertix.size()/3;//得到顶点数目 
		float vertices[]=new float[vCount*3];//加载顶点坐标值的数组  
		for(int i=0;i<alVertix.size();i++){  
			vertices[i]=alVertix.get(i);  
		}  
		ByteBuffer vbb = ByteBuffer.allocateDirect(vertices.length*4);  
		vbb.order(ByteOrder.nativeOrder());//设置字节顺序  
		mVertexBuffer = vbb.asFloatBuffer();//转换为Float型缓冲  
		mVertexBuffer.put(vertices);//向缓冲区中放入顶点坐标数据  
		mVertexBuffer.position(0);//设置缓冲区起始位置 


		//获取纹理坐标 
		float[] texCoor=generateTexCoor(36,18);
		ByteBuffer llbb = ByteBuffer.allocateDirect(texCoor.length*4);  
		llbb.order(ByteOrder.nativeOrder());//设置字节顺序  
		mtexBuffer = llbb.asFloatBuffer();  
		mtexBuffer.put(texCoor);  
		mtexBuffer.position(0);  
	}  
	/**
	 * Returns bw·bh·12 floats, one (s,t) pair per triangle vertex. s grows by 1/bw per column and
	 * t by 1/bh per row, so row 0 maps to t = 0 at the top of the image. Example: bw = 36 gives a
	 * column width of about 0.0278.
	 */
	public float[] generateTexCoor(int bw,int bh)  
	{  
		// x,y纹理s,t坐标  
		float[] result = new float[bw * bh * 6 * 2];  
		float sizew = 1.0f / bw;// 列数  
		float sizeh = 1.0f / bh;// 行数  
		int c = 0;  
		for (int i = 0; i < bh; i++)  
		{  
			for (int j = 0; j < bw; j++)  
			{  
				// 每行列一个矩形，由两个三角形构成，共六个点，12个纹理坐标值  
				float s = j * sizew;  
				float t = i * sizeh;  
				//左上
				result[c++] = s;  
				result[c++] = t;
				//左下
				result[c++] = s; 
				result[c++] = t + sizeh; 
				//右上
				result[c++] = s + sizew;  
				result[c++] = t; 
		
				//右上
				result[c++] = s + sizew;  
				result[c++] = t; 
				//左下
				result[c++] = s;  
				result[c++] = t + sizeh;
			    //右下
				result[c++] = s + sizew; 
				result[c++] = t + sizeh; 
			}  
		}  
		return result;  
	}          
    
	/**
	 * Builds a flat four-vertex quad, with width scaled by the screen ratio, and texture
	 * coordinates from the orientation and crop rectangle.
	 */
	private void initVertex() {
		
		// four vertices
		vCount=4;
		
		float r = CoordinateConvert.getRatio();
		float[] vertices = {-r*1, -1, r*1, -1, -r*1,  1, r*1,  1};
		ByteBuffer vbb = ByteBuffer.allocateDirect(vertices.length*4);  
		vbb.order(ByteOrder.nativeOrder());//设置字节顺序  
		mVertexBuffer = vbb.asFloatBuffer();//转换为Float型缓冲  
		mVertexBuffer.put(vertices);//向缓冲区中放入顶点坐标数据  
		mVertexBuffer.position(0);//设置缓冲区起始位置 
		
		/*设置纹理坐标相关属性*/
		float[] texCoor=TextureRotationUtil.getImageCoordinateRotation(mOrientation, mCropRectF);
		ByteBuffer cbb = ByteBuffer.allocateDirect(texCoor.length*4);  
		cbb.order(ByteOrder.nativeOrder());//设置字节顺序  
		mtexBuffer = cbb.asFloatBuffer();  
		mtexBuffer.put(texCoor);  
		mtexBuffer.position(0); 
		
	}
	
	/**
	 * Converts a window-space rectangle to GL coordinates and rebuilds only the position buffer
	 * from it; vCount and the texture buffer are left as they were.
	 */
	public void updateVertex(RectF windowRect){
		
		float left = CoordinateConvert.toGLX(windowRect.left);
		float top = CoordinateConvert.toGLY(windowRect.top);
		float right = CoordinateConvert.toGLX(windowRect.right);
		float bottom = CoordinateConvert.toGLY(windowRect.bottom);
		
		RectF VertexRectF = new RectF(left, top, right, bottom);

		/*采用四个顶点画矩形，一次绘制二个三角形*/
		float vertices[];
		vertices = TextureRotationUtil.getImageCoordinateRotation(0, VertexRectF);
		ByteBuffer vbb = ByteBuffer.allocateDirect(vertices.length*4);  
		vbb.order(ByteOrder.nativeOrder());//设置字节顺序  
		mVertexBuffer = vbb.asFloatBuffer();//转换为Float型缓冲  
		mVertexBuffer.put(vertices);//向缓冲区中放入顶点坐标数据  
		mVertexBuffer.position(0);//设置缓冲区起始位置
	}
	
	/**
	 * Sends MatrixData's current final matrix, so it must run after the frame's translate and
	 * rotate. The texture is bound to unit 0, matching the sampler value 0.
	 */
	public void setUniforms(int textureId) {  
		GLES20.glUniformMatrix4fv(muMVPMatrixHandle, 1, false, matrixData.getFinalMatrix(), 0);
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);  
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);  
		GLES20.glUniform1i(uTextureLocation, 0);
	}  

	/**
	 * Position data is read as 3 floats (12-byte stride) and texture data as 2 floats (8-byte
	 * stride), matching the sphere buffers' layouts.
	 */
	public void setAttrib() {
		GLES20.glVertexAttribPointer(maPositionHandle, 3, GLES20.GL_FLOAT, 
			    false,3*4, mVertexBuffer);  
		GLES20.glVertexAttribPointer(maTexHandle, 2, GLES20.GL_FLOAT, 
			    false,2*4, mtexBuffer);
		GLES20.glEnableVertexAttribArray(maPositionHandle);
		GLES20.glEnableVertexAttribArray(maTexHandle);
	}
	    
	public void draw() {
		GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, vCount);
	}	
	

	public int getTexture(){
    	return textureId;
    }
	
    /**
     * Frees any existing GL texture before uploading the bitmap, so repeated calls do not keep old
     * textures alive.
     */
    public void setTexture(Bitmap bgBitmap) {
		
		if(textureId!=OpenGLUtils.NO_TEXTURE){
			OpenGLUtils.deleteTexture(textureId);
			textureId = OpenGLUtils.NO_TEXTURE;
		}
		textureId = OpenGLUtils.loadTexture(bgBitmap, textureId);
	}
 	

	public void setTexture(Context context, String categaryfilename,String filename, boolean isDownload) {
  		Bitmap  bitmap = ConfigUtil.loadDiyBitmap(context, Constant.PARTIAL_DIR, categaryfilename, filename, isDownload);
  		// The previous texture is deleted first; a null bitmap leaves textureId unchanged.
  		if(bitmap!=null) {
  			OpenGLUtils.deleteTexture(textureId);
  			textureId = OpenGLUtils.loadTexture(bitmap, OpenGLUtils.NO_TEXTURE);    //加载纹理
  		}
	}
	/**
	 * Keeps the caller's array reference rather than a copy.
	 */
	public void setMatrix(float[] matrix) {
		uMVPMatrixs= matrix;
	}
	public float[] getMatrix(){
		return uMVPMatrixs;
	}
	public void setBlendValue(int sfactor, int dfactor) {
		this.sfactor = sfactor;
		this.dfactor = dfactor;
	}
	
	@Override
    public boolean isOnTouch(MotionEvent event) {
        return false;
    }
	
	/**
	 * Only ACTION_MOVE changes angles. Every event updates the previous touch position, so a new
	 * gesture starts from its down point.
	 */
	@Override
    public void onTouchEvent(MotionEvent e) { 
    	float y = e.getY();
    	float x = e.getX();
    	switch (e.getAction()) { 
    	case MotionEvent.ACTION_MOVE: 
    		float dy = y - mPreviousY;  //计算触控笔Y位移 
    		float dx = x - mPreviousX;  //计算触控笔X位移
    		cAngle = cAngle + dx * TOUCH_SCALE_FACTOR;
    		// Drags of 10 px or less per event leave the camera direction unchanged, so only fast
    		// swipes orbit it. Moving right lowers the direction angle.
    		if(dx< -10){
    			camera_direction-=dx*0.1f;
    		}else if(dx>10){
    			camera_direction-=dx*0.1f;
    		}
    		break;
    	}
    	mPreviousY = y;//记录触控笔位置 
    	mPreviousX = x;//记录触控笔位置
    	// Places the camera on a circle of radius cr in the XZ plane. Example: a 20 px move gives
    	// direction -2 degrees, so cx ≈ 6·sin(-2°) ≈ -0.21 and cz ≈ 5.996.
    	cx=(float)(cr*Math.sin(Math.toRadians(camera_direction)));  //相机位置X
		cz=(float)(cr*Math.cos(Math.toRadians(camera_direction)));  //相机位置Z
		matrixData.setCamera(cx,cy,cz, 0f,0f,0.0f, 0f,1.0f,0.0f); 
    }
    
    /**
     * The absolute sine keeps the depth offset on one side, cycling from 0 to offsetZ and back
     * every 180 degrees of increate_z.
     */
    private float getZMove(){
		float z= (float) (offsetZ * Math.abs(Math.sin(Math.toRadians(increate_z))));
		return z;
	}
	
	private float getXMove(){
		float x= (float) (offsetX * Math.sin(Math.toRadians(increate_x)));
		return x;
	}
	
	public void setIsMove(boolean ismove){
    	isMove=ismove;
    }
	
	/**
	 * Only 1 turns movement on; every other value turns it off.
	 */
	public void setIsMove(int ismove){
		if(ismove==1){
			isMove=true;
		}else{
			isMove=false;
		}
	 }
    
    public void setCullFace(boolean isCullFace) {
		this.isCullFace = isCullFace;
	}
	
	public void setRotation(float rotation){
		matrixData.rotate(rotation, 0, 0, 1);
    }
	
	public void setTranslate(float tx, float ty,float tz){
		matrixData.translate(tx, ty, tz);
    }
	
	private MatrixData matrixData;
    
    // 绘图开始时间
    private long firstStartTime;  
    
    public void setDrawList(ArrayList<BallControlData> list) {
    	moveDataList=list;
    }
    
    public void setDataArray(BallControlDataArray dataArray) {
    	ballControlDataArray=dataArray;
    }
    
    /**
     * Appends one control entry whenever more than onetimes has passed since the last append.
     * Example: with lastTime 0, time 1.0 adds nothing, time 1.6 adds one and the next add needs
     * time above 3.1.
     */
    public void putDrawData(float time){
        if(time-lastTime>onetimes){
        	if(ballControlDataArray!=null){
        	    moveDataList.add(ballControlDataArray.getMoveControl1Data(mContext, time));
        	}	
            lastTime=time;
        }
    }
    
	@Override
	public void drawFrame() {  
		
		GLES20.glEnable(GLES20.GL_DEPTH_TEST);
		// Face culling is enabled only while isCullFace is false.
		if(!isCullFace){
			GLES20.glEnable(GLES20.GL_CULL_FACE);
		}

		// Isolates this frame's translate and rotate so that popMatrix undoes them and they do not
		// pile up across frames.
		matrixData.pushMatrix();
		eAngle-=0.5f;
		if(isMove){
			// At 0.3 degrees per frame, one full X sine cycle takes 1200 frames, and the Z offset
			// repeats every 600.
			increate_z += 0.3f;
			increate_x += 0.3f;
			matrixData.translate(getXMove(), 0,getZMove());
		}	
		matrixData.rotate(eAngle, 0f,1.0f, 0.0f);
		useProgram();
		// 传入模型总体变换矩阵
		setUniforms(getTexture());
		// 传入纹理坐标和顶点坐标
		setAttrib();
		draw();
		matrixData.popMatrix();

		// Turns the depth and cull state off again so later programs are not affected by this
		// program's settings.
		GLES20.glDisable(GLES20.GL_DEPTH_TEST);
		GLES20.glDisable(GLES20.GL_CULL_FACE);
	}

    @Override
    public void initMatrix(float ratio) 
    {
        //设置透视投影矩阵     
    	matrixData.setProjectFrustum(-ratio, ratio, -1, 1, 2, 1000); 
        //设置相机的MatrixData     
    	matrixData.setCamera(cx,cy,cz, 0,0,0f, 0f,1.0f,0.0f);  
    
    }

	@Override
	public float[] getFinalMatrix() {
		return new float[0];
	}

	@Override
	public RectF getSourceRect() {
		return null;
	}

    private DrawBitmapAttr mDrawBitmapAttr;
    public void initProgram(Context context, DrawBitmapAttr bitmapAttr) {
        //保存，回写时使用
        mDrawBitmapAttr = bitmapAttr;
    }

    @Override
    public int getProgramType() {
        return 0;
    }

    @Override
    public void writeJsonString(String dir, String fileName) {
        if(mDrawBitmapAttr!=null){
            boolean tempDownload = mDrawBitmapAttr.isDownload();
            // The JSON is produced with the download flag forced to true, then the in-memory flag
            // is restored. Without initProgram having stored an attribute, nothing is written.
            mDrawBitmapAttr.setDownload(true);
            String json = (GsonUtil.objectToJson(mDrawBitmapAttr));
            mDrawBitmapAttr.setDownload(tempDownload);
            File file = new File(dir, fileName);
            try {
                FileUtil.writeSdcardFile(file.getAbsolutePath(), json);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void writeTexture(Context context, String dir) {
        if(mDrawBitmapAttr!=null){
            String texture = mDrawBitmapAttr.getTexture();
            boolean isDownload = mDrawBitmapAttr.isDownload();
            // Reloads the bitmap named by the saved attribute from the partial directory, with an
            // empty category, and writes it into dir under that same name.
            Bitmap  bitmap = ConfigUtil.loadDiyBitmap(context, Constant.PARTIAL_DIR,"",texture, isDownload);
            writeBitmap(dir,texture,bitmap);
        }
    }
}
