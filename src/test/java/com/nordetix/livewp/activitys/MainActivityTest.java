/*
 * Drives the launcher activity under Robolectric against one catalogue server, which is started
 * before the first test and stopped after the last. The tests cover the tab lists, the cached list
 * when the network is down, coins, the menu, the rate prompt and the back key. Every test calls
 * launch(), which makes AsyncTasks run inline and grants storage before building the activity
 * through setup. The helpers page, list, rows and names go from the fragment manager down to the
 * text of each list row. waitUntil idles the main looper and polls, because network answers are
 * delivered on the main thread. Preferences and database rows that a test needs are written before
 * launch(), so the activity reads them on creation.
 */
package com.nordetix.livewp.activitys;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nordetix.livewp.R;
import com.nordetix.livewp.bean.rcresponse.WPDataResponse;
import com.nordetix.livewp.coins.RcAd;
import com.nordetix.livewp.db.cube.WPDataOperate;
import com.nordetix.livewp.fragment.MainFragment;
import com.nordetix.livewp.fragment.RecommandListFragment;
import com.nordetix.livewp.utils.GsonUtil;
import com.nordetix.livewp.utils.SharePrefUtil;

import catalogue.CatalogueServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static CatalogueServer server;
    /**
     * The Robolectric application; tests use it to reach preferences, the database and system
     * services.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() throws IOException {
        server = CatalogueServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private MainActivity launch() {
        // the app-list task runs within execute(), so none is left running into the next test
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Granted before the activity is built, so the permission is already held when the
        // activity is created.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // setup() takes the activity through create, start and resume, so its fragments and views
        // exist on return.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * A condition that waitUntil evaluates again on every pass.
     */
    private interface Check {
        boolean holds();
    }

    /** Idles the main thread (network answers come on it) for up to 10 s until the check holds. */
    private static void waitUntil(Check check) throws InterruptedException {
        // Each pass first idles the looper so that queued callbacks run before the check. After
        // 200 passes with 50 ms sleeps, the test fails.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (check.holds()) {
                return;
            }
            Thread.sleep(50);
        }
        fail("timed out");
    }

    /** The fragment of tab page (0, 1 the wallpapers, 2 "More"). */
    private static Fragment page(MainActivity activity, int page) {
        // The "More" page is the RecommandListFragment. Pages 0 and 1 are the other fragments
        // whose "page_type" argument equals the page. The method returns null while no matching
        // fragment has been added.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            boolean isMore = fragment instanceof RecommandListFragment;
            if (page == 2 ? isMore : !isMore && fragment.getArguments().getInt("page_type") == page) {
                return fragment;
            }
        }
        return null;
    }

    private static ListView list(MainActivity activity, int page) {
        // page() is called twice. The result stays null until both the fragment and its view
        // exist.
        View root = page(activity, page) == null ? null : page(activity, page).getView();
        // The fragment's root is either the ListView itself or a layout that holds one with id
        // gv_listview. A null root is cast and returned as null.
        return root == null || root instanceof ListView ? (ListView) root : (ListView) root.findViewById(R.id.gv_listview);
    }

    /** The names the page's rows show, once there are count of them. */
    private static List<String> rows(MainActivity activity, int page, int count) throws InterruptedException {
        // The wait ends once the list exists and its adapter holds at least count entries. names()
        // then reads every entry, so more than count names can come back.
        waitUntil(() -> list(activity, page) != null && list(activity, page).getAdapter().getCount() >= count);
        return names(list(activity, page));
    }

    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Passing a null convertView builds a fresh row for each position, so the text read
            // does not depend on which rows are on screen.
            View row = list.getAdapter().getView(i, null, list);
            names.add(((TextView) row.findViewById(R.id.tv_mian_listitem_text)).getText().toString());
        }
        return names;
    }

    private static View tab(MainActivity activity, int position) {
        // The first child of hl_navigate holds the tab views in order, and position indexes into
        // them.
        return ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.hl_navigate)).getChildAt(0)).getChildAt(position);
    }

    private static String coins(MainActivity activity) {
        return ((TextView) activity.findViewById(R.id.tv_coins)).getText().toString();
    }

    @Test
    public void tabsShowTheServersListsAndMoreItsPromotedApps() throws Exception {
        MainActivity activity = launch();
        assertEquals(asList("Cube", "Ball", "More"), asList(
                ((TextView) tab(activity, 0).findViewById(R.id.tv_title)).getText().toString(),
                ((TextView) tab(activity, 1).findViewById(R.id.tv_title)).getText().toString(),
                ((TextView) tab(activity, 2).findViewById(R.id.tv_title)).getText().toString()));
        // Rows appear in the order of the server's list for each wallpaper type.
        assertEquals(asList("cube_sky", "cube_sea"), rows(activity, 0, 2));
        assertEquals(asList("ball_fire", "ball_snow"), rows(activity, 1, 2));
        // kept for the next start
        assertEquals(2, WPDataOperate.getInstance(app).getWPList(1).size());

        // the app list came in: the new-data dot shows on "More" until it is seen
        waitUntil(() -> tab(activity, 2).findViewById(R.id.red_prompt).getVisibility() == View.VISIBLE);
        ((ViewPager) activity.findViewById(R.id.vp_wallpaper)).setCurrentItem(2, false);
        // setCurrentItem(2, false) jumps to the "More" page without scrolling. The rows there show
        // package names.
        assertEquals(asList("com.nordetix.galaxycube", "com.nordetix.auroraball"), rows(activity, 2, 2));
        // Viewing the page hides the dot as INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, tab(activity, 2).findViewById(R.id.red_prompt).getVisibility());

        // Position 1 is the second entry, so the store link names its package.
        list(activity, 2).performItemClick(null, 1, 1);
        assertEquals("market://details?id=com.nordetix.auroraball",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void cachedListShowsWhenTheServerIsDownAndAnItemOpensThePreview() throws Exception {
        // Seeds the stored list for type 0 with two entries (ids 7 and 8) before launch. The
        // entries are parsed from the same response shape the server returns.
        WPDataOperate.getInstance(app).insertWPListData(GsonUtil.jsonToBean("{\"stat\":10000,\"list\":["
                + "{\"id\":7,\"name\":\"cached_one\",\"previewUrl\":\"http://p/one.png\",\"zipUrl\":\"http://z/one.zip\"},"
                + "{\"id\":8,\"name\":\"cached_two\",\"previewUrl\":\"http://p/two.png\",\"zipUrl\":\"http://z/two.zip\"}]}",
                WPDataResponse.class).getList(), 0);
        // Without an active network the activity cannot treat the device as online.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Saved here so the finally block can put it back.
        String port = System.getProperty("http.proxyPort");
        // The socket binds an ephemeral localhost port and is closed when the try block ends. HTTP
        // requests sent through that proxy port then find nothing listening.
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getByName("localhost"))) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        MainActivity activity = launch();
        try {
            // The test waits for any toast first, then checks its text.
            waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals("Check your connection and try again", ShadowToast.getTextOfLatestToast());
            // The cached rows still appear, in the order in which they were stored.
            assertEquals(asList("cached_one", "cached_two"), rows(activity, 0, 2));

            // Clicking the second row starts the preview with that entry, position 1 and the tab's
            // type 0.
            list(activity, 0).performItemClick(null, 1, 1);
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(PreviewActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals("cached_two", ((WPDataResponse.WPDataDetail) intent.getSerializableExtra("wpDataDetail")).getName());
            assertEquals(1, intent.getIntExtra("currentPosition", -1));
            assertEquals(0, intent.getIntExtra("wp_type", -1));
        } finally {
            // Restored even if an assertion fails, so later tests reach the server again.
            System.setProperty("http.proxyPort", port);
        }
        // the server is back: pulling the list down shows its wallpapers, highest id first
        ((MainFragment) page(activity, 0)).onRefresh();
        // The test waits on an exact match rather than a count, because the two cached rows
        // already fill the list. The wait ends only once the refreshed rows replace them.
        waitUntil(() -> names(list(activity, 0)).equals(asList("cube_sea", "cube_sky")));
    }

    @Test
    public void getMoreAddsTwentyFiveAndALaterStartGrantsNothingMore() {
        MainActivity activity = launch();
        // The balance shown at first start.
        assertEquals("50", coins(activity));
        activity.findViewById(R.id.tv_getmore).performClick();
        // Confirming the dialog grants the coins. The looper is idled so the posted update reaches
        // the view: 50 + 25 = 75.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("75", coins(activity));
        assertNull(RcAd.mActivity);
        // A second launch still shows 75, so starting again adds nothing to the stored balance.
        assertEquals("75", coins(launch()));
    }

    @Test
    public void menuRatesSharesWithAFirstTimeBonusAndOpensThePrivacyPolicy() {
        MainActivity activity = launch();
        shadowOf(activity).clickMenuItem(R.id.mian_rate);
        // Rate opens the store page of the app's own package.
        assertEquals("market://details?id=com.nordetix.livewp", shadowOf(activity).getNextStartedActivity().getDataString());

        shadowOf(activity).clickMenuItem(R.id.mian_share);
        shadowOf(activity).clickMenuItem(R.id.mian_share);
        // Two shares leave 75, that is 50 + 25, so only the first share pays.
        assertEquals("75", coins(activity));
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Try this 3D live wallpaper: http://share.example/app", share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());

        shadowOf(activity).clickMenuItem(R.id.mian_privacy);
        // Robolectric records the started intent but does not launch it, so the test builds the
        // policy screen from that intent itself.
        PrivacyPolicyActivity policy = Robolectric.buildActivity(PrivacyPolicyActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        assertTrue(((TextView) policy.findViewById(R.id.tv_privacy_policy)).getText().toString()
                .startsWith("3D Live Wallpaper asks for no account."));
    }

    @Test
    public void ratePromptAfterAWallpaperIsSetSendsHighRatingsToTheStoreAndLowOnesToFeedback() {
        // Marks the app list as just fetched and records one wallpaper set before launch. The rate
        // dialog then appears on start.
        SharePrefUtil.refreshAndroidAppLastRequestTime(app);
        SharePrefUtil.setSettingWallpaperCount(app, 1);
        MainActivity activity = launch();
        RatingBar bar = (RatingBar) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.rb_rate);
        // The listener is called directly with fromUser true. A rating of 5 leads to the store
        // page.
        bar.getOnRatingBarChangeListener().onRatingChanged(bar, 5, true);
        assertEquals("market://details?id=com.nordetix.livewp", shadowOf(activity).getNextStartedActivity().getDataString());

        // once a day: a start on the same day asks nothing
        launch();
        // No new dialog was made, so the latest is still the one rated above, which no longer
        // shows.
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // A day of month of 0 matches no calendar day, so the next launch counts as a new day and
        // asks again.
        SharePrefUtil.setDayOfMonth(app, 0);
        activity = launch();
        bar = (RatingBar) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.rb_rate);
        bar.getOnRatingBarChangeListener().onRatingChanged(bar, 2, true);
        // A low rating opens a mail intent. getSchemeSpecificPart gives the address without its
        // scheme.
        assertEquals("support@mail.example", shadowOf(activity).getNextStartedActivity().getData().getSchemeSpecificPart());
    }

    @Test
    public void backTwiceExits() {
        // the app list is fresh, so no request
        SharePrefUtil.refreshAndroidAppLastRequestTime(app);
        MainActivity activity = launch();
        // The first back press only warns with a toast and leaves the activity running.
        activity.onBackPressed();
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        // The second press finishes the activity.
        assertTrue(activity.isFinishing());
    }
}
