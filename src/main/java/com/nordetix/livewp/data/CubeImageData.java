/*
 * Builds the image-name sets for seventeen cube and ball wallpapers and seeds them as CubeData
 * rows into the database in batches. Each batch except the default one runs only once, guarded by
 * its own shared-preferences flag. Position in cubeNames picks the group and image set: 0-2
 * default, 3-6 first, 7-9 second, 10-12 third, 13-16 four. The cubeNames array can be replaced by
 * names from WallpaperInfoManager before each batch. The class also returns fixed size and offset
 * layouts for the ball faces.
 */
package com.nordetix.livewp.data;

import android.content.Context;

import com.nordetix.livewp.bean.BallFaceData;
import com.nordetix.livewp.bean.CubeData;
import com.nordetix.livewp.db.cube.DBOperate;
import com.nordetix.livewp.manager.WallpaperInfoManager;
import com.nordetix.livewp.utils.SharePrefUtil;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.core.Arrays;

public class CubeImageData {
	/**
	 * Shared buffer that each insert method and getDefaulDataList clears and refills before
	 * handing it to the database, so these calls must not overlap.
	 */
	private static ArrayList<CubeData> cubeDataList = new ArrayList<CubeData>();

	/**
	 * Order matters: getimageList, the batch methods and the group arrays all pick entries by
	 * index up to 16, so any replacement array needs at least seventeen entries.
	 */
	public static String[] cubeNames = { "one", "two", "three", "four", "five", "six", "seven", "eight", "night", "ten",
			"eleven", "twelfth", "thirteen", "fourteen", "fifteen", "sixteen", "Seventeen" };

	/**
	 * Inserts the three default cubes (indexes 0-2) with no preference flag check, so every call
	 * inserts them again.
	 */
	public static void init(Context context) {
		String[] mCubeNames = WallpaperInfoManager.getInstance().getCubeNames();
		if (mCubeNames != null && mCubeNames.length > 0)
			cubeNames = mCubeNames;
		ArrayList<CubeData> defaulDataList = getDefaulDataList();
		DBOperate.getInstance(context).insertUserListData(defaulDataList);
	}

	/**
	 * Runs only while the stored "isInsertFirst" flag reads false. The flag is set after the
	 * insert, so if the insert throws, the flag stays unset and a later call retries the batch.
	 */
	public static void insertFirst(Context context) {
		boolean isInsertFirst = SharePrefUtil.getBoolean(context, "isInsertFirst");
		if (!isInsertFirst) {
			String[] mCubeNames = WallpaperInfoManager.getInstance().getCubeNames();
			if (mCubeNames != null && mCubeNames.length > 0)
				cubeNames = mCubeNames;
			cubeDataList.clear();
			// Indexes 3-6 are the first four entries of getBallNames, so this batch holds ball
			// wallpapers.
			String[] firstNames = new String[] { cubeNames[3], cubeNames[4], cubeNames[5], cubeNames[6], };
			for (int i = 0; i < firstNames.length; i++) {
				cubeDataList.add(getCubeData(firstNames[i]));
			}
			DBOperate.getInstance(context).insertUserListData(cubeDataList);
			SharePrefUtil.setBoolean(context, "isInsertFirst", true);
		}
	}

	/**
	 * Same once-only pattern as insertFirst, under its own "isinsertsecond" flag, for indexes 7-9,
	 * the rest of the ball names.
	 */
	public static void insertSecond(Context context) {
		boolean isInsertSecond = SharePrefUtil.getBoolean(context, "isinsertsecond");
		if (!isInsertSecond) {
			String[] mCubeNames = WallpaperInfoManager.getInstance().getCubeNames();
			if (mCubeNames != null && mCubeNames.length > 0)
				cubeNames = mCubeNames;
			cubeDataList.clear();
			String[] secondNames = new String[] { cubeNames[7], cubeNames[8], cubeNames[9] };
			for (int i = 0; i < secondNames.length; i++) {
				cubeDataList.add(getCubeData(secondNames[i]));
			}
			DBOperate.getInstance(context).insertUserListData(cubeDataList);
			SharePrefUtil.setBoolean(context, "isinsertsecond", true);
		}
	}

	/**
	 * Built from cubeNames on each call, so it reflects any override already applied.
	 */
	public static String[] getTearArray() {
		return new String[] { cubeNames[10], cubeNames[11], cubeNames[12] };
	}

	public static String[] getFourArray() {
		return new String[] { cubeNames[13], cubeNames[14], cubeNames[15], cubeNames[16] };
	}

	/**
	 * Looks up the wallpaper name at position in the manager's list and reports whether it belongs
	 * to the tear group (indexes 10-12) or the four group (13-16). For example, an entry named
	 * cubeNames[14] is missed by the tear list, found in the four list, and gives true. A null
	 * list or a position past the end gives false.
	 */
	public static boolean isTearPosition(int position) {
		boolean isTearPosition = false;
		ArrayList<WallpaperInfoManager.WallpaperDetail> allDataList = WallpaperInfoManager.getInstance()
				.getAllDataList();
		if (allDataList != null && position < allDataList.size()) {
			String[] tears = CubeImageData.getTearArray();
			String[] fours = CubeImageData.getFourArray();
			List<String> tearsArray = Arrays.asList(tears);
			List<String> foursArray = Arrays.asList(fours);
			if (tearsArray.contains(allDataList.get(position).getWpName())) {
				isTearPosition = true;
			} else if (foursArray.contains(allDataList.get(position).getWpName())) {
				isTearPosition = true;
			}
		}
		return isTearPosition;
	}

	/**
	 * Once-only batch for the tear group under the "isinsertthird" flag.
	 */
	public static void insertThird(Context context) {
		boolean isInsertThird = SharePrefUtil.getBoolean(context, "isinsertthird");
		if (!isInsertThird) {
			String[] mCubeNames = WallpaperInfoManager.getInstance().getCubeNames();
			if (mCubeNames != null && mCubeNames.length > 0)
				cubeNames = mCubeNames;
			cubeDataList.clear();
			String[] tearNames = getTearArray();
			for (int i = 0; i < tearNames.length; i++) {
				cubeDataList.add(getCubeData(tearNames[i]));
			}
			DBOperate.getInstance(context).insertUserListData(cubeDataList);
			SharePrefUtil.setBoolean(context, "isinsertthird", true);
		}
	}

	/**
	 * Once-only batch for the four group under the "isinsertfour" flag.
	 */
	public static void insertFour(Context context) {
		boolean isInsertFour = SharePrefUtil.getBoolean(context, "isinsertfour");
		if (!isInsertFour) {
			String[] mCubeNames = WallpaperInfoManager.getInstance().getCubeNames();
			if (mCubeNames != null && mCubeNames.length > 0)
				cubeNames = mCubeNames;
			cubeDataList.clear();
			String[] fourNames = getFourArray();
			for (int i = 0; i < fourNames.length; i++) {
				cubeDataList.add(getCubeData(fourNames[i]));
			}
			DBOperate.getInstance(context).insertUserListData(cubeDataList);
			SharePrefUtil.setBoolean(context, "isinsertfour", true);
		}
	}

	public static List<String> getBallNameArray() {
		return Arrays.asList(getBallNames());
	}

	/**
	 * Indexes 3-9 are the names whose getimageList entries fill the three ball slots (default
	 * face, template and count).
	 */
	public static String[] getBallNames() {
		return new String[] { cubeNames[3], cubeNames[4], cubeNames[5], cubeNames[6], cubeNames[7], cubeNames[8],
				cubeNames[9] };
	}

	/**
	 * Type 0 gives four faces, 1 gives two, and 2 gives six framed faces. Any other type falls
	 * back to the type 0 layout.
	 */
	public static ArrayList<BallFaceData> getBallDrawData(int type) {
		ArrayList<BallFaceData> ballFaceDatas = new ArrayList<BallFaceData>();
		if (type == 0) {
			addBallData1(ballFaceDatas);
		} else if (type == 1) {
			addBallData2(ballFaceDatas);
		} else if (type == 2) {
			addBallData3(ballFaceDatas, true);
		} else {
			addBallData1(ballFaceDatas);
		}
		return ballFaceDatas;
	}

	/**
	 * Four 240x240 faces in one row at y 256, with x stepping by 256 (136, 392, 648, 904), so each
	 * face sits 16 units from the next.
	 */
	public static void addBallData1(ArrayList<BallFaceData> ballFaceDatas) {
		BallFaceData ballFaceData = new BallFaceData(240, 240);
		ballFaceData.setOffetX(136);
		ballFaceData.setOffetY(256);

		BallFaceData ballFaceData1 = new BallFaceData(240, 240);
		ballFaceData1.setOffetX(392);
		ballFaceData1.setOffetY(256);

		BallFaceData ballFaceData2 = new BallFaceData(240, 240);
		ballFaceData2.setOffetX(648);
		ballFaceData2.setOffetY(256);

		BallFaceData ballFaceData3 = new BallFaceData(240, 240);
		ballFaceData3.setOffetX(904);
		ballFaceData3.setOffetY(256);

		ballFaceDatas.add(ballFaceData);
		ballFaceDatas.add(ballFaceData1);
		ballFaceDatas.add(ballFaceData2);
		ballFaceDatas.add(ballFaceData3);
	}

	/**
	 * Two 512x512 faces at x 256 and 768; the 512 step equals their width, so they sit edge to
	 * edge.
	 */
	public static void addBallData2(ArrayList<BallFaceData> ballFaceDatas) {
		BallFaceData ballFaceData = new BallFaceData(512, 512);
		ballFaceData.setOffetX(256);
		ballFaceData.setOffetY(256);

		BallFaceData ballFaceData1 = new BallFaceData(512, 512);
		ballFaceData1.setOffetX(768);
		ballFaceData1.setOffetY(256);
		ballFaceDatas.add(ballFaceData);
		ballFaceDatas.add(ballFaceData1);
	}

	/**
	 * Six faces of mixed sizes at scattered offsets, each given the same hasFrame value; they are
	 * added in the order 1 to 6.
	 */
	public static void addBallData3(ArrayList<BallFaceData> ballFaceDatas, boolean hasFrame) {
		BallFaceData ballFaceData1 = new BallFaceData(270, 270);
		ballFaceData1.setHasFrame(hasFrame);
		ballFaceData1.setOffetX(370);
		ballFaceData1.setOffetY(259);

		BallFaceData ballFaceData2 = new BallFaceData(240, 240);
		ballFaceData2.setHasFrame(hasFrame);
		ballFaceData2.setOffetX(896);
		ballFaceData2.setOffetY(267);

		BallFaceData ballFaceData3 = new BallFaceData(165, 165);
		ballFaceData3.setHasFrame(hasFrame);
		ballFaceData3.setOffetX(707);
		ballFaceData3.setOffetY(183);

		BallFaceData ballFaceData4 = new BallFaceData(195, 195);
		ballFaceData4.setHasFrame(hasFrame);
		ballFaceData4.setOffetX(145);
		ballFaceData4.setOffetY(185);

		BallFaceData ballFaceData5 = new BallFaceData(195, 195);
		ballFaceData5.setHasFrame(hasFrame);
		ballFaceData5.setOffetX(583);
		ballFaceData5.setOffetY(314);

		BallFaceData ballFaceData6 = new BallFaceData(150, 150);
		ballFaceData6.setHasFrame(hasFrame);
		ballFaceData6.setOffetX(84);
		ballFaceData6.setOffetY(324);

		ballFaceDatas.add(ballFaceData1);
		ballFaceDatas.add(ballFaceData2);
		ballFaceDatas.add(ballFaceData3);
		ballFaceDatas.add(ballFaceData4);
		ballFaceDatas.add(ballFaceData5);
		ballFaceDatas.add(ballFaceData6);
	}

	/**
	 * Exact, case-sensitive match against the current cubeNames. A null array gives false.
	 */
	public static boolean isContainName(String name) {
		boolean isContain = false;
		if (cubeNames != null) {
			List<String> names = Arrays.asList(cubeNames);
			if (names.contains(name))
				isContain = true;
		}
		return isContain;
	}

	/**
	 * Falls back to "one" when the manager's list is null or currentPosition is past its end. If
	 * cubeNames has been overridden, that fallback may match no entry.
	 */
	public static String getCubeName(int currentPosition) {
		String name = "one";
		ArrayList<WallpaperInfoManager.WallpaperDetail> allDataList = WallpaperInfoManager.getInstance()
				.getAllDataList();
		if (allDataList != null && currentPosition < allDataList.size())
			name = allDataList.get(currentPosition).getWpName();
		return name;
	}

	/**
	 * Returns the shared buffer itself, not a copy, so a later insert method clears what it
	 * returned.
	 */
	private static ArrayList<CubeData> getDefaulDataList() {
		cubeDataList.clear();
		cubeDataList.add(getCubeData(cubeNames[0]));
		cubeDataList.add(getCubeData(cubeNames[1]));
		cubeDataList.add(getCubeData(cubeNames[2]));
		return cubeDataList;
	}

	/**
	 * Passes the ten slots from getimageList plus an empty final argument. An unknown name yields
	 * ten nulls here, because getimageList's starting array is never replaced.
	 */
	private static CubeData getCubeData(String cubeName) {
		CubeData cubeData = new CubeData();
		String[] localImageName = getimageList(cubeName);
		cubeData.initData(cubeName, localImageName[0], localImageName[1], localImageName[2], localImageName[3],
				localImageName[4], localImageName[5], localImageName[6], localImageName[7], localImageName[8],
				localImageName[9], "");
		return cubeData;
	}

	public static int[] getTempCubeIds(String cubeName) {
		int[] ids = new int[6];
		return ids;
	}

	/**
	 * The first index whose name equals the argument wins. Slots 0-5 hold face image names, slot 6
	 * the background, and slots 7-9 the ball default face, the ball template and the number of
	 * non-empty face slots. For example, index 5 lists two faces and "2".
	 */
	public static String[] getimageList(String name) {
		String[] imageList = new String[10];
		// Stays as ten nulls when no name matches.
		if (cubeNames[0].equals(name)) {
			imageList = new String[] { "cube_face1", "cube_face2", "cube_face3", "cube_face4", "cube_face5",
					"cube_face6", "cube_bg4", "", "", "" };

		} else if (cubeNames[1].equals(name)) {
			imageList = new String[] { "cube_face6", "cube_face7", "cube_face8", "cube_face9", "cube_face10",
					"cube_face11", "cube_bg3", "", "", "" };

		} else if (cubeNames[2].equals(name)) {
			imageList = new String[] { "cube_face12", "cube_face13", "cube_face14", "cube_face2", "cube_face3",
					"cube_face4", "cube_bg1", "", "", "" };
		} else if (cubeNames[3].equals(name)) {
			imageList = new String[] { "cube_face20", "cube_face15", "cube_face18", "cube_face17", "", "", "cube_bg8",
					"ball_defaul_face1", "ball2_template", "4" };
		} else if (cubeNames[4].equals(name)) {
			imageList = new String[] { "cube_face20", "cube_face15", "cube_face18", "cube_face17", "", "", "cube_bg2",
					"ball_defaul_face1", "ball2_template", "4" };
		} else if (cubeNames[5].equals(name)) {
			imageList = new String[] { "cube_face22", "cube_face23", "", "", "", "", "cube_bg5", "ball_defaul_face2",
					"ball3_template", "2" };
		} else if (cubeNames[6].equals(name)) {
			imageList = new String[] { "cube_face22", "cube_face23", "", "", "", "", "cube_bg10",
					"ball_defaul_face2", "ball3_template", "2" };
		} else if (cubeNames[7].equals(name)) {
			imageList = new String[] { "cube_face7", "cube_face1", "", "", "", "", "cube_bg6", "ball_defaul_face5",
					"ball5_template", "2" };
		} else if (cubeNames[8].equals(name)) {
			imageList = new String[] { "cube_face21", "cube_face20", "cube_face12", "cube_face8", "cube_face18",
					"cube_face15", "cube_bg12", "ball_defaul_face3", "ball4_template", "6" };
		} else if (cubeNames[9].equals(name)) {
			imageList = new String[] { "cube_face23", "cube_face3", "cube_face7", "cube_face11", "cube_face19",
					"cube_face16", "cube_bg7", "ball_defaul_face4", "ball4_template", "6" };
		} else if (cubeNames[10].equals(name)) {
			imageList = new String[] { "cube_face29_temp", "cube_face28_temp", "cube_face26_temp", "cube_face24_temp",
					"cube_face25_temp", "cube_face27_temp", "cube_bg14", "", "", "" };
		} else if (cubeNames[11].equals(name)) {
			imageList = new String[] { "cube_magazine_temp1", "cube_magazine_temp2", "cube_magazine_temp3",
					"cube_magazine_temp4", "cube_magazine_temp5", "cube_magazine_temp6", "cube_bg15", "", "", "" };
		} else if (cubeNames[12].equals(name)) {
			imageList = new String[] { "cube_face29_temp", "cube_face28_temp", "cube_face26_temp", "cube_face24_temp",
					"cube_face25_temp", "cube_face27_temp", "cube_bg16", "", "", "" };
		} else if (cubeNames[13].equals(name)) {
			imageList = new String[] { "cube_tropical_temp1", "cube_tropical_temp2", "cube_tropical_temp3",
					"cube_tropical_temp4", "cube_tropical_temp5", "cube_tropical_temp6", "cube_bg4", "", "", "" };
		} else if (cubeNames[14].equals(name)) {
			imageList = new String[] { "cube_tropical_temp1", "cube_tropical_temp2", "cube_tropical_temp3",
					"cube_tropical_temp4", "cube_tropical_temp5", "cube_tropical_temp6", "cube_bg10", "", "", "" };
		} else if (cubeNames[15].equals(name)) {
			imageList = new String[] { "cube_lump_temp1", "cube_lump_temp2", "cube_lump_temp3", "cube_lump_temp4",
					"cube_lump_temp5", "cube_lump_temp6", "cube_bg8", "", "", "" };
		} else if (cubeNames[16].equals(name)) {
			imageList = new String[] { "cube_lump_temp1", "cube_lump_temp2", "cube_lump_temp3", "cube_lump_temp4",
					"cube_lump_temp5", "cube_lump_temp6", "cube_bg2", "", "", "" };
		}
		return imageList;
	}

	/**
	 * Index i holds "cube_face" followed by i+1, covering faces 1 through 29.
	 */
	public static String[] getCubeImgArray() {
		return new String[] { "cube_face1", "cube_face2", "cube_face3", "cube_face4", "cube_face5", "cube_face6",
				"cube_face7", "cube_face8", "cube_face9", "cube_face10", "cube_face11", "cube_face12", "cube_face13",
				"cube_face14", "cube_face15", "cube_face16", "cube_face17", "cube_face18", "cube_face19",
				"cube_face20", "cube_face21", "cube_face22", "cube_face23", "cube_face24", "cube_face25",
				"cube_face26", "cube_face27", "cube_face28", "cube_face29" };
	}

}
