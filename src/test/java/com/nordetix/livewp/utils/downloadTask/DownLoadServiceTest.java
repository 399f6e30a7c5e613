/*
 * Runs the recommended-wallpaper flow end to end against CatalogueServer. LoadAndroidAppTask
 * fetches the list and stores it through WallpaperListRecommendDaoImpl. DownLoadService is then
 * started; it must create one task per stored wallpaper, broadcast its progress, and leave each
 * wallpaper unpacked under the zip cache. The broadcasts use the action package name plus
 * "_downloadTask" and carry their step in the "cmd" extra.
 */
package com.nordetix.livewp.utils.downloadTask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.nordetix.apps.LoadAndroidAppTask;
import com.nordetix.livewp.Constant;
import com.nordetix.livewp.bean.WallpaperBean;
import com.nordetix.livewp.dao.WallpaperListRecommendDaoImpl;
import com.nordetix.livewp.utils.FileUtil;

import catalogue.CatalogueServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DownLoadServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private CatalogueServer server;

    @Before
    public void startServer() throws Exception {
        server = CatalogueServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void storedWallpapersAreDownloadedInTheBackground() throws Exception {
        // The app list stores the promoted wallpapers; the service the home screen starts fetches them.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        LoadAndroidAppTask.getInstance(app).execute();
        WallpaperListRecommendDaoImpl dao = new WallpaperListRecommendDaoImpl(app);
        int count = dao.getNetAppList(app).size();
        assertTrue(count > 0);

        final List<String> cmds = new ArrayList<String>();
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                cmds.add(intent.getStringExtra("cmd"));
            }
        }, new IntentFilter(app.getPackageName() + "_downloadTask"));
        // Creating and starting the service must build its task list at once, one task per stored
        // wallpaper.
        Robolectric.buildService(DownLoadService.class).create().startCommand(0, 1);
        assertEquals(count, DownLoadService.getTaskListData().size());
        // Waits up to 400 x 25 ms, about ten seconds, for one "succ" per wallpaper, draining the
        // main looper so the broadcasts are delivered.
        for (int i = 0; i < 400 && countOf(cmds, "succ") < count; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // "start" must come first, and progress must be reported at least once with "update".
        assertEquals("start", cmds.get(0));
        assertTrue(cmds.contains("update"));
        assertEquals(count, countOf(cmds, "succ"));
        for (TaskInfo task : DownLoadService.getTaskListData()) {
            assertEquals(100, task.getProgress());
        }
        for (WallpaperBean wallpaper : dao.getNetAppList(app)) {
            // After downloading, each stored wallpaper has a local folder under the zip cache that
            // counts as downloaded.
            assertTrue(wallpaper.getLocalDir().startsWith(Constant.ZIP_CACHE_DIR));
            assertTrue(FileUtil.isWallpaperDownload(wallpaper.getLocalDir()));
        }
    }

    private static int countOf(List<String> cmds, String cmd) {
        int n = 0;
        for (String c : cmds) {
            n += cmd.equals(c) ? 1 : 0;
        }
        return n;
    }
}
