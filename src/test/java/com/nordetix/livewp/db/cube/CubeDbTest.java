/*
 * Exercises two SQLite-backed caches under Robolectric. One is the wallpaper list cache, which
 * stores parsed catalogue entries under a numeric type so each type can be read and cleared on its
 * own. The other is the cubelist table, where a row keyed by wallpaper name holds each face
 * texture path and the ball count. Both tests use singletons obtained with the application
 * context, so rows written in one step are what the later reads see.
 */
package com.nordetix.livewp.db.cube;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.nordetix.livewp.bean.CubeData;
import com.nordetix.livewp.bean.rcresponse.WPDataResponse;
import com.nordetix.livewp.utils.GsonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CubeDbTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Wraps a bare JSON array in the response envelope, so the entries are built by the same Gson
     * path and bean a full list response would use.
     */
    private static List<WPDataResponse.WPDataDetail> parse(String list) {
        return GsonUtil.jsonToBean("{\"stat\":10000,\"list\":" + list + "}", WPDataResponse.class).getList();
    }

    @Test
    public void wpdataIsCachedPerType() {
        WPDataOperate op = WPDataOperate.getInstance(context);
        op.insertWPListData(parse("[{\"id\":2,\"name\":\"Sky\",\"previewUrl\":\"http://p/sky.png\","
                + "\"zipUrl\":\"http://z/cube_sky.zip\",\"zipSize\":10,\"zipMd5\":\"ab\",\"lock\":true,\"coin\":50},"
                + "{\"id\":1,\"name\":\"Sea\",\"zipUrl\":\"http://z/cube_sea.zip\"}]"), 0);
        // The same table holds both lists; the second argument is the type each batch is filed
        // under.
        op.insertWPListData(parse("[{\"id\":3,\"name\":\"Fire\",\"zipUrl\":\"http://z/ball_fire.zip\"}]"), 1);

        List<WPDataResponse.WPDataDetail> cubes = op.getWPList(0);
        assertEquals(2, cubes.size());
        // The first row read back is the first one inserted (id 2), not the lowest id.
        WPDataResponse.WPDataDetail sky = cubes.get(0);
        // The expected entry has no zipSize, lock or coin, yet it must equal the stored one, so
        // the bean's equality does not cover those fields; they are checked one by one below.
        assertEquals(parse("[{\"id\":2,\"name\":\"Sky\",\"previewUrl\":\"http://p/sky.png\","
                + "\"zipUrl\":\"http://z/cube_sky.zip\",\"zipMd5\":\"ab\"}]").get(0), sky);
        assertTrue(sky.isLock());
        assertEquals(50, sky.getCoin());
        assertEquals(10, sky.getZipSize());
        assertEquals("cube_sky", sky.getWpNmae());

        // Clearing type 0 must leave the type 1 row ("Fire") untouched.
        op.clearWPTypeListDb(0);
        assertEquals(0, op.getWPList(0).size());
        assertEquals("Fire", op.getWPList(1).get(0).getName());
    }

    @Test
    public void cubelistFaceIsUpdated() {
        DBOperate op = DBOperate.getInstance(context);
        CubeData data = new CubeData();
        data.initData("cube_sky", "f.png", "b.png", "l.png", "r.png", "t.png", "d.png",
                "bg.png", null, null, "4", "");
        op.insertUserData(data);

        CubeData row = op.getCubeData("cube_sky");
        // Only the left face is replaced; the update below must keep every other column as it was.
        row.setFaceTexture("cube_left", "/sdcard/images/123", false);
        op.updataCubeData(row);

        CubeData read = op.getCubeData("cube_sky");
        assertEquals("/sdcard/images/123", read.getCube_left());
        assertEquals("f.png", read.getCube_front());
        assertEquals("bg.png", read.getCube_bg());
        // The ball count was stored from the string "4" and must come back as the int 4.
        assertEquals(4, read.getCube_ball_num());
    }
}
