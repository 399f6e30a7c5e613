/*
 * Exercises the wallpaper preview screens against a catalogue server that is started fresh for
 * each test. The tests cover downloading, unzipping and rendering, closing a download, a checksum
 * mismatch, rendering a wallpaper already on disk, sharing, settings, setting the wallpaper,
 * unlocking with coins or through the ad dialog, the push preview and the id-based back preview.
 * detail() fetches a real list entry from the server, and open() and intent() pack it into the
 * extras a list click would send. render() takes the renderer from the single child of the surface
 * root and calls the GL callbacks by hand. programs() then reads the renderer's list of effect
 * programs. waitUntil idles the main looper until the download's results arrive.
 */
package com.nordetix.livewp.activitys;

import static com.nordetix.livewp.Samples.unpack;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nordetix.livewp.Constant;
import com.nordetix.livewp.Fields;
import com.nordetix.livewp.R;
import com.nordetix.livewp.bean.WallpaperBean;
import com.nordetix.livewp.bean.rcresponse.WPDataResponse;
import com.nordetix.livewp.coins.ShareAndDownLoad;
import com.nordetix.livewp.dao.WallpaperDaoImpl;
import com.nordetix.livewp.manager.LockManager;
import com.nordetix.livewp.renderer.LiveWallRenderer;
import com.nordetix.livewp.utils.GsonUtil;
import com.nordetix.livewp.utils.SharePrefUtil;
import com.nordetix.livewp.wallService.LiveWallService;
import com.nordetix.livewp.widget.DownloadDialog;
import com.nordetix.livewp.zview.ShareDialog;

import catalogue.CatalogueServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class PreviewActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private CatalogueServer server;

    @Before
    public void startServer() throws IOException {
        server = CatalogueServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void aWallpaperNotOnDiskIsDownloadedUnzippedAndRendered() throws Exception {
        // a share prompt raised by the settings screen finds no view to capture yet
        Constant.isShowShare = true;
        // cube_sea has not been unpacked, so opening it starts a download and shows the download
        // dialog.
        PreviewActivity activity = open(detail("cube_sea", 0), 1, 0);
        DownloadDialog dialog = (DownloadDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        // The render view is added to the root only once the download has finished.
        waitUntil(() -> root(activity).getChildCount() > 0);
        assertEquals("cube_sea", ((TextView) dialog.findViewById(R.id.tv_download_name)).getText().toString());
        assertEquals("100%", ((TextView) dialog.findViewById(R.id.tv_download_percent)).getText().toString());
        // The zip is unpacked into a folder under ZIP_CACHE_DIR named after the wallpaper.
        assertTrue(new File(Constant.ZIP_CACHE_DIR, "cube_sea/config.json").isFile());
        assertEquals(4, programs(render(activity)).size());
        // Advances the main clock by 500 ms so the dialog's delayed dismissal runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertFalse(dialog.isShowing());
        // Once the wallpaper is rendered, the button changes from the download text to the
        // set-wallpaper text.
        assertEquals(app.getString(R.string.pre_setting), text(activity, R.id.tv_setting_wallpaper));
    }

    @Test
    public void closingTheDownloadStopsItAndShareBeforeTheViewDoesNothing() throws Exception {
        // created only, so the main thread has heard nothing of the download when the user closes it
        PreviewActivity activity = Robolectric.buildActivity(PreviewActivity.class, intent(detail("ball_fire", 1), 0, 1))
                .create().get();
        // The close click comes before the main thread has handled any message from the download.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_download_close).performClick();
        // Share is pressed while no render view exists yet.
        activity.findViewById(R.id.ib_pre_share).performClick();
        // The sleep gives the background download time to stop. The idle then delivers any report
        // it queued.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, root(activity).getChildCount());
        // No folder is left behind after the download is closed.
        assertFalse(new File(Constant.ZIP_CACHE_DIR, "ball_fire").exists());
        // The button keeps its download text.
        assertEquals(app.getString(R.string.download_wallpaper), text(activity, R.id.tv_setting_wallpaper));
    }

    @Test
    public void aZipWhoseMd5DiffersEndsInTheFailureToast() throws Exception {
        WPDataResponse.WPDataDetail detail = detail("cube_sea", 0);
        // A checksum that differs from the served zip's, so verification fails.
        detail.setZipMd5("0123456789abcdef0123456789abcdef");
        PreviewActivity activity = open(detail, 1, 0);
        // The test waits for any toast, then checks that it is the failure text.
        waitUntil(() -> ShadowToast.getLatestToast() != null);

        assertEquals(app.getString(R.string.download_failed), ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, root(activity).getChildCount());
        // A failed download leaves no unpacked folder.
        assertFalse(new File(Constant.ZIP_CACHE_DIR, "cube_sea").exists());
    }

    @Test
    public void aWallpaperOnDiskRendersAtOnceSharesItsScreenshotOpensItsSettingsAndIsSet() throws Exception {
        // Unpacking the sample places it in the cache, so no download is needed.
        unpack("0/cube_sky");
        PreviewActivity activity = open(detail("cube_sky", 0), 0, 0);
        // No dialog of any kind has been shown.
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
        LiveWallRenderer renderer = render(activity);
        assertEquals(4, programs(renderer).size());

        // the free (server lock true) wallpaper shares its screenshot; the first share earns 25 coins
        activity.findViewById(R.id.ib_pre_share).performClick();
        // A frame is drawn after the click, and the share dialog is waited for only after that
        // frame.
        renderer.onDrawFrame(null);
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof ShareDialog);
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing());
        // share_linear is hidden for this wallpaper.
        assertEquals(View.GONE, share.findViewById(R.id.share_linear).getVisibility());
        // The first share adds 25 to the starting 50.
        assertEquals(75, ShareAndDownLoad.buildInstance(app).getCurrentPoints());
        share.findViewById(R.id.share_system).performClick();
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        // The shared stream is the screenshot file SHARE_PREVIEW_TEMP in BACKUP_IMAGE_CACHE_DIR.
        assertEquals(Uri.fromFile(new File(Constant.BACKUP_IMAGE_CACHE_DIR, Constant.SHARE_PREVIEW_TEMP)),
                sent.getParcelableExtra(Intent.EXTRA_STREAM));

        // a cube (tab 0) wallpaper opens the cube settings
        activity.findViewById(R.id.tv_open_setting).performClick();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), settings.getComponent().getClassName());
        // The settings screen receives the wallpaper name.
        assertEquals("cube_sky", settings.getStringExtra("wpName"));

        activity.findViewById(R.id.tv_setting_wallpaper).performClick();
        // Setting the wallpaper records its name and the is_download flag in preferences.
        assertEquals("cube_sky", SharePrefUtil.getString(app, "whichWp"));
        assertTrue(SharePrefUtil.getBoolean(app, "is_download"));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, chooser.getAction());
        // The chooser names LiveWallService as the live wallpaper component.
        assertEquals(new ComponentName(app, LiveWallService.class),
                chooser.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
        // The preview finishes after handing off to the chooser.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aLockedWallpaperIsUnlockedWithFiftyCoinsOrThroughTheAdDialog() throws Exception {
        unpack("0/cube_sea");
        unpack("1/ball_fire");
        PreviewActivity activity = open(detail("cube_sea", 0), 1, 0);
        // cube_sea at position 1 shows the lock overlay.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_setting_lockview).getVisibility());
        activity.findViewById(R.id.tv_setting_wallpaper).performClick();
        Dialog consume = ShadowDialog.getLatestDialog();
        // The unlock dialog states a cost of 50.
        assertEquals("50", ((TextView) consume.findViewById(R.id.tv_dialog_coins)).getText().toString());
        consume.findViewById(R.id.tv_dialog_yes).performClick();

        // The balance drops from 50 to 0.
        assertEquals(0, ShareAndDownLoad.buildInstance(app).getCurrentPoints());
        // getLockState turns true once the wallpaper is unlocked.
        assertTrue(LockManager.getLockState(app, "cube_sea"));
        assertEquals(app.getString(R.string.Unlock_text), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_setting_lockview).getVisibility());

        // with no coins left, the next lock offers the ad dialog, whose tap unlocks
        PreviewActivity ball = open(detail("ball_fire", 1), 0, 1);
        // With 0 coins, tapping the lock opens the ad dialog, and the wallpaper stays locked.
        ball.findViewById(R.id.ll_setting_lockview).performClick();
        assertFalse(LockManager.getLockState(app, "ball_fire"));
        ((View) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_coins).getParent().getParent()).performClick();
        assertTrue(LockManager.getLockState(app, "ball_fire"));
        // The unlock through the ad dialog spends nothing, so the balance stays 0.
        assertEquals(0, ShareAndDownLoad.buildInstance(app).getCurrentPoints());
    }

    @Test
    public void pushPreviewShowsItsBundledWallpaperLinksToTheStoreAndShares() throws Exception {
        // assertName names the wallpaper bundled with the push entry, and packageName gives the
        // app for the store link.
        Intent intent = new Intent(app, PushPreviewActivity.class).putExtra("currentPosition", 0)
                .putExtra("packageName", "com.nordetix.galaxycube").putExtra("assertName", "cube_local")
                .putExtra("title", "Galaxy cube");
        PushPreviewActivity activity = Robolectric.buildActivity(PushPreviewActivity.class, intent).setup().get();
        assertEquals(4, programs(render(activity)).size());
        activity.findViewById(R.id.tv_push_install).performClick();
        // Only the end of the link is checked, not its scheme or host.
        assertTrue(shadowOf(activity).getNextStartedActivity().getData().toString()
                .endsWith("details?id=com.nordetix.galaxycube"));
        activity.findViewById(R.id.ib_pre_share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps a text intent that carries the share line.
        assertEquals("Try this 3D live wallpaper: http://share.example/app",
                chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void previewBackDownloadsTheStoredWallpaperOfItsIdAndRecordsWhereItLies() throws Exception {
        // The stored bean copies the id, zip URL and checksum of the server's entry.
        WPDataResponse.WPDataDetail detail = detail("ball_snow", 1);
        WallpaperBean bean = new WallpaperBean();
        bean.setId(detail.getId());
        bean.setDownloadUrl(detail.getZipUrl());
        bean.setMd5(detail.getZipMd5());
        WallpaperDaoImpl dao = new WallpaperDaoImpl(app);
        dao.saveWallpaperList(List.of(bean));
        // Only the id is passed, so the activity has to look up the rest from the DAO.
        Intent intent = new Intent(app, PreviewActivityBack.class).putExtra("wallpaper_Id", detail.getId())
                .putExtra("isDownload", true);
        Constant.isShowShare = true;
        PreviewActivityBack activity = Robolectric.buildActivity(PreviewActivityBack.class, intent).setup().get();
        waitUntil(() -> root(activity).getChildCount() > 0);

        // The stored local directory ends with a slash.
        assertEquals(Constant.ZIP_CACHE_DIR + "/ball_snow/", dao.getWallpaperInfo(detail.getId()).getLocalDir());
        // The DAO records the click with an isClick value of 1.
        assertEquals(1, dao.getWallpaperInfo(detail.getId()).getIsClick());
        assertEquals(4, programs(render(activity)).size());
    }

    /** Opens the preview as a list item of tab wpType does. */
    private static PreviewActivity open(WPDataResponse.WPDataDetail detail, int position, int wpType) {
        // setup() runs the full lifecycle up to resume before returning.
        return Robolectric.buildActivity(PreviewActivity.class, intent(detail, position, wpType)).setup().get();
    }

    private static Intent intent(WPDataResponse.WPDataDetail detail, int position, int wpType) {
        return new Intent(RuntimeEnvironment.getApplication(), PreviewActivity.class)
                .putExtra("wpDataDetail", detail).putExtra("currentPosition", position).putExtra("wp_type", wpType);
    }

    /** The server's list entry of that wallpaper, parsed as the home list parses it. */
    private static WPDataResponse.WPDataDetail detail(String name, int type) throws IOException {
        // POSTs the list request with the given type and a count of 20. It reads the whole reply,
        // returns the first entry whose name matches, and throws an AssertionError if none does.
        HttpURLConnection conn = (HttpURLConnection) new URL("http://api.example/StickerWeb/3d/wallpaper.do").openConnection();
        conn.setDoOutput(true);
        conn.getOutputStream().write(("{\"appId\":1001,\"type\":" + type + ",\"minId\":0,\"count\":20}").getBytes("UTF-8"));
        String json = new String(conn.getInputStream().readAllBytes(), "UTF-8");
        for (WPDataResponse.WPDataDetail detail : GsonUtil.jsonToBean(json, WPDataResponse.class).getList()) {
            if (detail.getName().equals(name)) {
                return detail;
            }
        }
        throw new AssertionError(name + " not listed");
    }

    /** Idles the main thread, where the download reports, for up to 10 s until the check holds. */
    private static void waitUntil(BooleanSupplier check) throws InterruptedException {
        // Polls 200 times with 50 ms sleeps, idling before each check, then fails.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (check.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        }
        fail("timed out");
    }

    private static ViewGroup root(Activity activity) {
        // The container that holds the render view once it exists.
        return (ViewGroup) activity.findViewById(R.id.rl_surfaceView_root);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The render view's renderer, run as its GL thread would: surface created, sized, a frame drawn. */
    private static LiveWallRenderer render(Activity activity) throws Exception {
        // The method requires exactly one child, the render view.
        assertEquals(1, root(activity).getChildCount());
        // Reads the private mRenderer field of the child view.
        LiveWallRenderer renderer = (LiveWallRenderer) Fields.get(root(activity).getChildAt(0), "mRenderer");
        // The callbacks run on the test thread with null GL arguments and a 320×470 surface.
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, 320, 470);
        renderer.onDrawFrame(null);
        return renderer;
    }

    private static List<?> programs(LiveWallRenderer renderer) throws Exception {
        // Reads baseProgramList from the renderer's effectProgramsControl field.
        return (List<?>) Fields.get(Fields.get(renderer, "effectProgramsControl"), "baseProgramList");
    }
}
