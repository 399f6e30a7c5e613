/*
 * Holds one cube theme as strings naming six face images, a background and ball images, plus
 * integer settings and a share URI. initData fills most fields at once, and setFaceTexture
 * replaces one or all face images. getIndexImg and getCubeFaces read the faces back in two
 * different orders, so callers must use the order that matches the method they call. getString
 * joins the image fields and the ball count into one debug line.
 */
package com.nordetix.livewp.bean;

import android.text.TextUtils;

public class CubeData {
	
	private String cube_name ;
	private String cube_top ;
	private String cube_below;
	private String cube_left ;
	private String cube_right ;
	private String cube_front;
	private String cube_behind;
	private String cube_bg ;
	private String cube_ball_img;
	private String cube_ball_base ;
	private String shareUri;
	/**
	 * Left at 0 unless initData gets a parsable number or the setter is called.
	 */
	private int cube_ball_num = 0;
	private boolean isDownload ;
	/**
	 * These three stay at 0 unless set through their setters; initData does not touch them.
	 */
	private int cube_isdrop = 0 ;
	private int cube_ball_type = 0 ;
	private int cube_teartype = 0 ;

	
	/**
	 * Parameters arrive in front, behind, left, right, top, below order, which differs from the
	 * field order.
	 */
	public void initData(String cube_name,
			String cubeFront,String cubeBehind,String cubeLeft,String cubeRight,
			String cubeTop,String cubeBelow,
			String cube_bg,String cube_ball_img,String cube_ball_base,String cube_ball_num ,String shareUri)	{
		
		this.cube_name = cube_name ;
		this.cube_top = cubeTop ;
		this.cube_below = cubeBelow ;
		this.cube_left = cubeLeft ;
		this.cube_right = cubeRight ;
		this.cube_front = cubeFront ;
		this.cube_behind = cubeBehind ;
		this.cube_bg = cube_bg ;
		this.shareUri = shareUri;
		this.cube_ball_img = cube_ball_img ;
		this.cube_ball_base = cube_ball_base ;
		// An empty or null count leaves the previous value; a non-numeric one such as "3a" logs
		// the exception and sets the count to 0.
		if(!TextUtils.isEmpty(cube_ball_num))	{
			int temp = 0;
			try {
				temp = Integer.parseInt(cube_ball_num);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			this.cube_ball_num = temp;
		}
	}
	
	/**
	 * Index order is front, behind, left, right, top, below; any other index returns the empty
	 * string, while a listed index can return null if that face was never set.
	 */
	public String getIndexImg(int index)	{
		String imgName = "";
		switch (index) {
		case 0:
			imgName = cube_front ;
			break;
		case 1:
			imgName = cube_behind  ;
			break;
		case 2:
			imgName = cube_left ;
			break ;
		case 3:
			imgName = cube_right ;
			break;
		case 4:
			imgName = cube_top ;
			break;
		case 5:
			imgName = cube_below ;
			break;
		default:
			break;
		}
		return imgName ;
	}

	
	/**
	 * Leaves out shareUri, the download flag and the integer settings other than the ball count.
	 */
	public String getString()	{
		String temp = "cube_name=" + cube_name +
				 "--cube_top=" + cube_top + "--cube_below=" + cube_below + "--cube_left=" + cube_left + 
				 "--cube_right=" + cube_right + "--cube_front=" + cube_front + "--cube_behind=" + cube_behind +
				 "--cube_bg=" + cube_bg ;
		temp += "--cube_ball_img=" + cube_ball_img + 
				"--cube_ball_base=" + cube_ball_base +
				"--cube_ball_num=" + cube_ball_num;
		return temp;
	}
	
	public boolean isDownload() {
		return isDownload;
	}
	public void setDownload(boolean isDownload) {
		this.isDownload = isDownload;
	}
	public int getCube_isdrop() {
		return cube_isdrop;
	}
	public void setCube_isdrop(int cube_isdrop) {
		this.cube_isdrop = cube_isdrop;
	}
	public int getCube_ball_type() {
		return cube_ball_type;
	}
	public void setCube_ball_type(int cube_ball_type) {
		this.cube_ball_type = cube_ball_type;
	}
	public int getCube_teartype() {
		return cube_teartype;
	}
	public void setCube_teartype(int cube_teartype) {
		this.cube_teartype = cube_teartype;
	}
	public int getCube_ball_num() {
		return cube_ball_num;
	}
	public void setCube_ball_num(int cube_ball_num) {
		this.cube_ball_num = cube_ball_num;
	}

	public String getCube_ball_img() {
		return cube_ball_img;
	}
	public void setCube_ball_img(String cube_ball_img) {
		this.cube_ball_img = cube_ball_img;
	}
	public String getCube_ball_base() {
		return cube_ball_base;
	}
	public void setCube_ball_base(String cube_ball_base) {
		this.cube_ball_base = cube_ball_base;
	}
	
	/**
	 * With isAll true, faceName is ignored and all six faces get the drawable; otherwise only an
	 * exact field name such as "cube_left" matches, and an empty or unknown name changes nothing.
	 */
	public void setFaceTexture(String faceName, String drawable , boolean isAll) {
		if(!isAll)	{
			if(!TextUtils.isEmpty(faceName))	{
				if(faceName.equals("cube_front"))	{
					cube_front = drawable ;
				}else	if(faceName.equals("cube_behind"))	{
					cube_behind = drawable ;
				}else	if(faceName.equals("cube_left"))	{
					cube_left = drawable ;
				}else	if(faceName.equals("cube_right"))	{
					cube_right = drawable ;
				}else	if(faceName.equals("cube_top"))	{
					cube_top = drawable ;
				}else	if(faceName.equals("cube_below"))	{
					cube_below = drawable ;
				}
			}
		}else	{
			cube_top = drawable ;
			cube_below = drawable ;
			cube_left = drawable ;
			cube_right = drawable ;
			cube_front = drawable ;
			cube_behind = drawable ;
		}
		
	}
	
	/**
	 * Returns top, below, left, right, front, behind, not the getIndexImg order; the array is new
	 * on each call but holds the same strings.
	 */
	public String[] getCubeFaces()	{
		return new String[]{cube_top,cube_below,cube_left,cube_right,cube_front,cube_behind};
	}

	public String getShareUri() {
		return shareUri;
	}

	public void setShareUri(String shareUri) {
		this.shareUri = shareUri;
	}

	public String getCube_name() {
		return cube_name;
	}

	public void setCube_name(String cube_name) {
		this.cube_name = cube_name;
	}

	public String getCube_top() {
		return cube_top;
	}

	public void setCube_top(String cube_top) {
		this.cube_top = cube_top;
	}

	public String getCube_below() {
		return cube_below;
	}

	public void setCube_below(String cube_below) {
		this.cube_below = cube_below;
	}

	public String getCube_left() {
		return cube_left;
	}

	public void setCube_left(String cube_left) {
		this.cube_left = cube_left;
	}

	public String getCube_right() {
		return cube_right;
	}

	public void setCube_right(String cube_right) {
		this.cube_right = cube_right;
	}

	public String getCube_front() {
		return cube_front;
	}

	public void setCube_front(String cube_front) {
		this.cube_front = cube_front;
	}

	public String getCube_behind() {
		return cube_behind;
	}

	public void setCube_behind(String cube_behind) {
		this.cube_behind = cube_behind;
	}

	public String getCube_bg() {
		return cube_bg;
	}

	public void setCube_bg(String cube_bg) {
		this.cube_bg = cube_bg;
	}
	
}
