/*
 * Builds fresh lists of six CubeAttr faces, one for each side of a cube centred on an axis. Each
 * face is offset by a half-size along one axis and paired with a rotation value. The list order is
 * -z, +z, -x, +x, -y, +y, and the two builders differ only in half-size and centre.
 */
package com.nordetix.livewp.control;

import com.nordetix.livewp.bean.CubeAttr;

import java.util.ArrayList;

public class DrawDataControl {
	
	/**
	 * The half-size is 0.59900004, so opposite faces sit 1.19800008 apart. Only the first rotation
	 * argument varies on each axis, taking the values 0, 180, 90, 270, 270 and 90.
	 */
	public static ArrayList<CubeAttr> getCubeList(){
		
		ArrayList<CubeAttr> cubeList = new ArrayList<CubeAttr>();
		
		CubeAttr cube0 = new CubeAttr();
		cube0.initTranslateValue(0, 0, -0.59900004f);
		cube0.initRotateValue(0, 0, 0, 0);
		
		CubeAttr cube1 = new CubeAttr();
		cube1.initTranslateValue(0, 0, 0.59900004f);
		cube1.initRotateValue(180, 0, 1, 0);
		
		CubeAttr cube2 = new CubeAttr();
		cube2.initTranslateValue(-0.59900004f, 0, 0);
		cube2.initRotateValue(90, 0, 1, 0);
		
		CubeAttr cube3 = new CubeAttr();
		cube3.initTranslateValue(0.59900004f, 0, 0);
		cube3.initRotateValue(270, 0, 1, 0);
		
		CubeAttr cube4 = new CubeAttr();
		cube4.initTranslateValue(0, -0.59900004f, 0);
		cube4.initRotateValue(270, 1, 0, 0);
		
		CubeAttr cube5 = new CubeAttr();
		cube5.initTranslateValue(0, 0.59900004f, 0);
		cube5.initRotateValue(90, 1, 0, 0);
		
		cubeList.add(cube0);
		cubeList.add(cube1);
		cubeList.add(cube2);
		cubeList.add(cube3);
		cubeList.add(cube4);
		cubeList.add(cube5);
		
		return cubeList;
	}
	
	/**
	 * Same layout and rotations as getCubeList, but with a half-size of 0.999 and every face
	 * shifted by 2 on y, so the cube is centred at (0, 2, 0).
	 */
	public static ArrayList<CubeAttr> getCubeList1(){
		
		ArrayList<CubeAttr> cubeList = new ArrayList<CubeAttr>();
		
		CubeAttr cube0 = new CubeAttr();
		cube0.initTranslateValue(0, 2, -0.999f);
		cube0.initRotateValue(0, 0, 0, 0);
		
		CubeAttr cube1 = new CubeAttr();
		cube1.initTranslateValue(0, 2, 0.999f);
		cube1.initRotateValue(180, 0, 1, 0);
		
		CubeAttr cube2 = new CubeAttr();
		cube2.initTranslateValue(-0.999f, 2, 0);
		cube2.initRotateValue(90, 0, 1, 0);
		
		CubeAttr cube3 = new CubeAttr();
		cube3.initTranslateValue(0.999f, 2, 0);
		cube3.initRotateValue(270, 0, 1, 0);
		
		CubeAttr cube4 = new CubeAttr();
		// The bottom face lands at 2 - 0.999 = 1.001, and the top face at 2 + 0.999 = 2.999.
		cube4.initTranslateValue(0, 2-0.999f, 0);
		cube4.initRotateValue(270, 1, 0, 0);
		
		CubeAttr cube5 = new CubeAttr();
		cube5.initTranslateValue(0, 2+0.999f, 0);
		cube5.initRotateValue(90, 1, 0, 0);
		
		cubeList.add(cube0);
		cubeList.add(cube1);
		cubeList.add(cube2);
		cubeList.add(cube3);
		cubeList.add(cube4);
		cubeList.add(cube5);
		
		return cubeList;
	}

}
