/*
 * Tests the cube and ball settings screens and their image editors: background, face, gallery and
 * crop flows, and how the ball texture is built. setUp starts a server for each test and resets
 * the static texture queue, the resource cache and the crop and refresh flags, so nothing carries
 * over from an earlier test. install() unpacks a sample and creates its renderer once, which
 * writes the wallpaper's database row. Each screen opened by a click is built by feeding the
 * recorded intent into a new Robolectric activity. Results are checked in DBOperate rows and in
 * the queue returned by EditProgramManager.getTextureDataList(). waitFor polls, sleeping and
 * idling the main looper, because image loading and network replies finish off the test thread.
 */
package com.nordetix.livewp.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nordetix.livewp.Constant;
import com.nordetix.livewp.R;
import com.nordetix.livewp.Samples;
import com.nordetix.livewp.bean.BallFaceData;
import com.nordetix.livewp.bean.CubeData;
import com.nordetix.livewp.data.CubeImageData;
import com.nordetix.livewp.db.cube.DBOperate;
import com.nordetix.livewp.manager.EditProgramManager;
import com.nordetix.livewp.manager.EditProgramManager.TextureData;
import com.nordetix.livewp.manager.ResourceManager;
import com.nordetix.livewp.renderer.LiveWallRenderer;
import com.nordetix.livewp.utils.DensityUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.function.BooleanSupplier;

import catalogue.CatalogueServer;

@RunWith(RobolectricTestRunner.class)
public class SettingsEditorsTest {

    /**
     * A path relative to the working directory, under which the sample wallpapers sit in type
     * folders.
     */
    private static final String SAMPLES = "stubs/catalogue/data/wallpapers/";

    private final Application context = RuntimeEnvironment.getApplication();

    private CatalogueServer server;

    @Before
    public void setUp() throws IOException {
        server = CatalogueServer.start();
        // These are static and outlive each test, so they are cleared before every test.
        EditProgramManager.clearTextureData();
        ResourceManager.getInstance().clearData();
        // The chained assignment sets all three flags to false.
        Constant.isCrop = Constant.isSettingReflesh = Constant.isBallReflesh = false;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void cubeSettingsShowTheFacesAndTakeAServerBackground() throws Exception {
        install("0/cube_sky");
        ActivityController<SettingActivity> settingsController = Robolectric.buildActivity(SettingActivity.class,
                new Intent().putExtra("currentPosition", 3).putExtra("wpName", "cube_sky")).setup();
        SettingActivity settings = settingsController.get();
        // Each of the six face views must show a bitmap.
        for (int id : new int[]{R.id.iv_faceitem_front, R.id.iv_faceitem_back, R.id.iv_faceitem_left,
                R.id.iv_faceitem_right, R.id.iv_faceitem_top, R.id.iv_faceitem_bottom}) {
            assertNotNull(bitmap(settings, id));
        }
        // The instance is kept so that an identity comparison after the edit shows that the image
        // was reloaded.
        Bitmap before = bitmap(settings, R.id.iv_cube_bg);
        assertNotNull(before);

        settings.findViewById(R.id.iv_cube_bg).performClick();
        // The background click started the editor, and that recorded intent builds it here.
        BackgroundEditActivity editor = Robolectric.buildActivity(BackgroundEditActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        // with no external storage the camera has no file to write, so it is not opened
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        // Clicked while storage is unmounted. The state is set back to mounted right after, and
        // the outcome is checked below.
        editor.findViewById(R.id.tb_changebg_opencamera).performClick();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        assertNull(shadowOf(editor).getNextStartedActivity());
        assertEquals(context.getString(R.string.cancle_Image), ShadowToast.getTextOfLatestToast());
        // The strip of server backgrounds. Its entries arrive asynchronously, so the test waits
        // for 3.
        final ViewGroup strip = row(editor, R.id.hl_changebg_HListView);
        waitFor(() -> strip.getChildCount() == 3);
        // The second entry is the image whose name appears in the applied path.
        strip.getChildAt(1).performClick();
        // The test waits until the image loader has no pending URI for the preview.
        waitForImage((ImageView) editor.findViewById(R.id.iv_changebg_show));
        shadowOf(editor).clickMenuItem(R.id.cropper_ok);

        assertTrue(editor.isFinishing());
        // The applied copy is named after the wallpaper, then "_bg_", then the image name, in
        // BACKUP_IMAGE_CACHE_DIR.
        String applied = new File(Constant.BACKUP_IMAGE_CACHE_DIR, "cube_sky_bg_forest.png").getAbsolutePath();
        assertEquals(applied, DBOperate.getInstance(context).getCubeData("cube_sky").getCube_bg());
        // poll() takes the head of the queue, which holds the background texture of type 0.
        TextureData queued = EditProgramManager.getTextureDataList().poll();
        assertEquals(0, queued.getType());
        assertEquals(applied, queued.getTexName());
        // Pausing and resuming reloads the background, so a new bitmap instance replaces the old
        // one.
        settingsController.pause().resume();
        assertNotSame(before, bitmap(settings, R.id.iv_cube_bg));
    }

    @Test
    public void aFaceEditWithAllChangesEveryFace() throws Exception {
        install("0/cube_sky");
        ActivityController<CubefaceEditActivity> controller = Robolectric.buildActivity(CubefaceEditActivity.class,
                new Intent().putExtra("faceName", "cube_top").putExtra("wpName", "cube_sky")).setup();
        CubefaceEditActivity editor = controller.get();
        // a finished crop that is no longer in the cache is dropped
        Constant.isCrop = true;
        // Resuming with isCrop set but no cropped file in the cache resets the flag.
        controller.pause().resume();
        assertFalse(Constant.isCrop);
        ViewGroup faces = row(editor, R.id.hl_cubefacebt_HListView);
        // Seven buttons: ALL at index 0 plus six faces, with index 5 active for cube_top.
        assertEquals(7, faces.getChildCount());
        assertTrue(faces.getChildAt(5).isActivated());
        final ViewGroup online = row(editor, R.id.hl_cubeface_HListView);
        // The server faces load asynchronously, so the test waits for 4.
        waitFor(() -> online.getChildCount() == 4);
        ImageView preview = (ImageView) editor.findViewById(R.id.iv_cubeface_show);
        // a server face first, then ALL, which shows and applies the first server face
        online.getChildAt(1).performClick();
        waitForImage(preview);
        faces.getChildAt(0).performClick();
        waitForImage(preview);
        shadowOf(editor).clickMenuItem(R.id.cropper_ok);
        // Runs the work the apply step posted before the finish is checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(editor.isFinishing());
        String first = new File(Constant.BACKUP_IMAGE_CACHE_DIR, "cube_sky_face_blue.png").getAbsolutePath();
        // With ALL, every face in the row stores the same path.
        for (String face : DBOperate.getInstance(context).getCubeData("cube_sky").getCubeFaces()) {
            assertEquals(first, face);
        }
        TextureData queued = EditProgramManager.getTextureDataList().poll();
        // The ALL apply queues one entry of type 104 marked isAll.
        assertEquals(104, queued.getType());
        assertTrue(queued.isAll());
        assertEquals(first, queued.getTexName());
    }

    @Test
    public void aGalleryPickIsCroppedIntoABallFaceAndTheBallIsRebuilt() throws Exception {
        install("1/ball_fire");
        ActivityController<SettingForBallActivity> settingsController = Robolectric.buildActivity(
                SettingForBallActivity.class, new Intent().putExtra("currentPosition", 2).putExtra("wpName", "ball_fire"))
                .setup();
        SettingForBallActivity settings = settingsController.get();
        // The back face's container shows for the ball, and the left face's is INVISIBLE.
        assertEquals(View.VISIBLE, ((View) settings.findViewById(R.id.iv_faceitem_back).getParent()).getVisibility());
        assertEquals(View.INVISIBLE, ((View) settings.findViewById(R.id.iv_faceitem_left).getParent()).getVisibility());
        settings.findViewById(R.id.iv_faceitem_back).performClick();
        ActivityController<BallImageEditActivity> editorController = Robolectric.buildActivity(
                BallImageEditActivity.class, shadowOf(settings).getNextStartedActivity()).setup();
        BallImageEditActivity editor = editorController.get();

        editor.findViewById(R.id.tb_cubeface_opengalary).performClick();
        // getNextStartedActivityForResult keeps the request so that receiveResult can answer it.
        Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File picked = copy("stubs/catalogue/data/backgrounds/bg_dusk.png");
        // A RESULT_OK with the file's URI makes the editor start the crop screen with that path.
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent crop = shadowOf(editor).getNextStartedActivity();
        assertEquals(picked.getAbsolutePath(), crop.getStringExtra("imagePath"));
        CropperForTempActivity cropper = Robolectric.buildActivity(CropperForTempActivity.class, crop).setup().get();
        shadowOf(cropper).clickMenuItem(R.id.cropper_ok);
        assertTrue(cropper.isFinishing());
        // the editor was recreated while the crop screen was in front
        editor = editorController.recreate().get();
        Bitmap cropped = bitmap(editor, R.id.iv_cubeface_show);
        // The crop is square.
        assertEquals(cropped.getWidth(), cropped.getHeight());
        shadowOf(editor).clickMenuItem(R.id.cropper_ok);

        CubeData row = DBOperate.getInstance(context).getCubeData("ball_fire");
        assertTrue(row.getCube_behind().startsWith(Constant.BACKUP_IMAGE_CACHE_DIR));
        // Only the edited back face changed, and the front keeps the sample's file name.
        assertEquals("face1.png", row.getCube_front());
        // Cleared so that only the texture rebuilt on resume is polled.
        EditProgramManager.clearTextureData();
        settingsController.pause().resume();
        waitFor(EditProgramManager::isHasTextureData);
        TextureData ball = EditProgramManager.getTextureDataList().poll();
        assertEquals(105, ball.getType());
        // The file name is BALL_FACE_TEMP with 2 appended, in BACKUP_IMAGE_CACHE_DIR.
        assertEquals(new File(Constant.BACKUP_IMAGE_CACHE_DIR, Constant.BALL_FACE_TEMP + 2).getAbsolutePath(),
                ball.getTexName());
        assertEquals(ball.getTexName(), DBOperate.getInstance(context).getCubeData("ball_fire").getCube_ball_img());
        Bitmap texture = BitmapFactory.decodeFile(ball.getTexName());
        // The built ball texture is 1024×512.
        assertEquals(1024, texture.getWidth());
        assertEquals(512, texture.getHeight());
    }

    @Test
    public void theBallTextureFitsEachFaceInItsAreaAndOmitsABaseImageThatIsMissing() throws Exception {
        // Fits a 100×400 bitmap into a 240×240 area. The scale is min(240/100, 240/400) = 0.6,
        // which gives 60×240.
        Matrix matrix = new BallFaceData(240, 240).setMatrix(Bitmap.createBitmap(100, 400, Bitmap.Config.ARGB_8888), new Matrix());
        RectF drawn = new RectF(0, 0, 100, 400);
        matrix.mapRect(drawn);
        // Allows half a pixel of tolerance for float rounding.
        assertEquals(60, drawn.width(), 0.5f);
        assertEquals(240, drawn.height(), 0.5f);

        install("1/ball_fire");
        ActivityController<SettingForBallActivity> controller = Robolectric.buildActivity(SettingForBallActivity.class,
                new Intent().putExtra("currentPosition", 2).putExtra("wpName", "ball_fire")).setup();
        // The base image is deleted after setup, so the rebuild on resume has to do without it.
        assertTrue(new File(Constant.ZIP_CACHE_DIR, "ball_fire/ball_base.png").delete());
        EditProgramManager.clearTextureData();
        // With the flag set, resume rebuilds the ball, and a type-105 texture is still queued
        // without the base image.
        Constant.isBallReflesh = true;
        controller.pause().resume();
        waitFor(EditProgramManager::isHasTextureData);
        assertEquals(105, EditProgramManager.getTextureDataList().poll().getType());
    }

    @Test
    public void cropperActivityCropsASquareIntoCubeOneThatFitsTheWindow() throws Exception {
        CubeData one = new CubeData();
        one.setCube_name(CubeImageData.cubeNames[0]);
        // Creates the database row for the first cube name so that the cropper has a row to
        // update.
        DBOperate.getInstance(context).insertUserData(one);
        // The sample's base image serves as the picked picture.
        File picked = copy(SAMPLES + "1/ball_fire/ball_base.png");
        CropperActivity cropper = Robolectric.buildActivity(CropperActivity.class, new Intent()
                .putExtra("imagePath", picked.getAbsolutePath()).putExtra("isDownload", true)).setup().get();
        // a crop that cannot be written is not recorded, and the screen stays open
        File images = new File(Constant.BACKUP_IMAGE_CACHE_DIR);
        // A plain file takes the backup directory's path, so the crop cannot be written there.
        assertTrue(images.createNewFile());
        shadowOf(cropper).clickMenuItem(R.id.cropper_ok);
        // On the failed write the screen stays open and nothing is queued.
        assertFalse(cropper.isFinishing());
        assertFalse(EditProgramManager.isHasTextureData());
        // Removing the blocking file lets the second confirm succeed.
        assertTrue(images.delete());
        shadowOf(cropper).clickMenuItem(R.id.cropper_ok);

        assertTrue(cropper.isFinishing());
        String front = DBOperate.getInstance(context).getCubeData(CubeImageData.cubeNames[0]).getCube_front();
        Bitmap saved = BitmapFactory.decodeFile(front);
        assertEquals(saved.getWidth(), saved.getHeight());
        // The saved crop is square and no wider than the window.
        assertTrue(saved.getWidth() <= DensityUtil.getWindowWidth(context));
        TextureData queued = EditProgramManager.getTextureDataList().poll();
        assertEquals(104, queued.getType());
        assertEquals(EditProgramManager.CUBE_FRONT, queued.getFaceName());
        assertEquals(front, queued.getTexName());
    }

    /** Unpacks a sample as a download would and builds it once, which stores its cubelist row. */
    private void install(String sample) throws IOException {
        // Building the renderer once, with a null GL context, writes the sample's cubelist row.
        new LiveWallRenderer(context, Samples.unpack(sample), true).onSurfaceCreated(null, null);
    }

    /** An image put where the gallery keeps it. */
    private static File copy(String image) throws IOException {
        // REPLACE_EXISTING lets repeated calls overwrite picked.png, and mkdirs creates the parent
        // folder if needed.
        File to = new File(Constant.TEMP_PATH, "picked.png");
        to.getParentFile().mkdirs();
        Files.copy(new File(image).toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
        return to;
    }

    private static Bitmap bitmap(Activity activity, int id) {
        // Assumes the view holds a BitmapDrawable.
        return ((BitmapDrawable) ((ImageView) activity.findViewById(id)).getDrawable()).getBitmap();
    }

    /** The entries of an HListView. */
    private static ViewGroup row(Activity activity, int id) {
        // The first child of the HListView holds the entry views.
        return (ViewGroup) ((ViewGroup) activity.findViewById(id)).getChildAt(0);
    }

    private static void waitForImage(final ImageView view) throws InterruptedException {
        // A null loading URI means the loader has nothing pending for the view.
        waitFor(() -> ImageLoader.getInstance().getLoadingUriForView(view) == null);
    }

    /** Lets the network, worker threads and the main looper run until done. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Checks before each 20 ms sleep, for at most 250 rounds (about 5 s). The final assertTrue
        // reports a timeout.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
