/*
 * Runs the app under Robolectric and prints what its home screen shows. start() launches the local
 * catalogue server and grants the storage permission. It then builds MainActivity and runs each
 * service the activity asked to start, because Robolectric only records those requests. Next it
 * reads the tab titles and the coin count. For each tab it moves the pager there and polls through
 * waitForList and pageList until that page's list has rows, then collects the row names through
 * rows, texts and find. The server is stopped in finally, so its proxy setting is cleared even
 * when a wait fails.
 */
package com.nordetix.livewp;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.nordetix.livewp.activitys.MainActivity;

import catalogue.CatalogueServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The start command: runs the app as its host does here (README "Start the app"). It starts the
 * catalogue server stand-in, grants the storage permission as a user tapping Allow would, opens
 * MainActivity, runs the services it starts, waits for the lists and prints the home screen.
 */
@RunWith(Launcher.Runner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launcher {

    /**
     * Upper bound for each page's wait in waitForList; past it the run fails instead of hanging.
     */
    private static final long TIMEOUT_MS = 30000;

    /** Robolectric's native graphics, which draw the screenshot, exist for every machine but Arm Linux. */
    private static final boolean NATIVE_GRAPHICS = !(System.getProperty("os.name").startsWith("Linux")
            && System.getProperty("os.arch").matches("aarch64|arm.*"));

    /** Robolectric, in its native graphics mode where this machine has it. */
    public static class Runner extends RobolectricTestRunner {
        static {
            // This static block runs when the runner class loads, so the graphics mode is set
            // before Robolectric starts the test.
            if (NATIVE_GRAPHICS) {
                System.setProperty("robolectric.graphicsMode", "NATIVE");
            }
        }

        public Runner(Class<?> testClass) throws InitializationError {
            super(testClass);
        }
    }

    @Test
    public void start() throws Exception {
        CatalogueServer server = CatalogueServer.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
            Intent service;
            // Each call takes the next queued start request, and the loop ends when none are left;
            // services started by these services join the queue and run too.
            while ((service = shadowOf(app).getNextStartedService()) != null) {
                Class<? extends Service> cls = Class.forName(service.getComponent().getClassName()).asSubclass(Service.class);
                // Each service is driven through onCreate and then onStartCommand, with flags 0
                // and start id 1.
                Robolectric.buildService(cls, service).create().startCommand(0, 1);
            }

            ViewPager pager = (ViewPager) activity.findViewById(R.id.vp_wallpaper);
            List<String> tabs = texts(activity.findViewById(R.id.hl_navigate), R.id.tv_title);
            StringBuilder screen = new StringBuilder("Home screen\n");
            screen.append("  tabs: ").append(tabs).append('\n');
            screen.append("  coins: ").append(((TextView) activity.findViewById(R.id.tv_coins)).getText()).append('\n');
            for (int page = 0; page < tabs.size(); page++) {
                // Passing false turns off smooth scrolling, so the next main-looper idle lays out
                // the chosen page directly.
                pager.setCurrentItem(page, false);
                screen.append("  ").append(tabs.get(page)).append(": ").append(rows(waitForList(pager, page))).append('\n');
            }
            // Returns to the first tab, which is the one the screenshot shows.
            pager.setCurrentItem(0, false);
            // the preview images come in on their own
            for (int i = 0; i < 20; i++) {
                // Twenty rounds of idling with 50 ms sleeps give about one second for preview
                // loads to post their results to the main thread.
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            screen.append(NATIVE_GRAPHICS ? screenshot(activity.getWindow().getDecorView(), "target/home.png")
                    : "  no screenshot: Robolectric has no native graphics on this machine");
            System.out.println(screen);
        } finally {
            server.stop();
        }
    }

    /** Idles the main thread until the page's list has rows. */
    private static ListView waitForList(ViewPager pager, int page) throws InterruptedException {
        // The deadline is wall-clock time, because the lists fill from HTTP answers on other
        // threads.
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        while (System.currentTimeMillis() < end) {
            // Runs the main-thread work already posted, such as adapter updates made after a
            // response arrives.
            shadowOf(Looper.getMainLooper()).idle();
            ListView list = pageList(pager, page);
            // A list counts as loaded only once it has an adapter with at least one row, so an
            // empty first answer keeps the loop waiting.
            if (list != null && list.getAdapter() != null && list.getAdapter().getCount() > 0) {
                return list;
            }
            Thread.sleep(50);
        }
        // fail throws AssertionError, so the null return after it is never reached.
        fail("page " + page + " shows no rows after " + TIMEOUT_MS + " ms");
        return null;
    }

    /** The list view of the page's fragment (the pager holds the pages next to the current one). */
    private static ListView pageList(ViewPager pager, int page) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            // Decor children belong to the pager itself rather than to a page, so they are
            // skipped.
            if (((ViewPager.LayoutParams) child.getLayoutParams()).isDecor) {
                continue;
            }
            // Pages sit side by side one pager width apart. For example, at 360dp xhdpi the width
            // is 720 px, so page 2 has its left edge at 1440. Only the pages the pager currently
            // keeps as children can match.
            if (child.getLeft() == page * pager.getWidth()) {
                List<View> lists = new ArrayList<View>();
                find(child, ListView.class, lists);
                // Takes the first ListView in depth-first order.
                return lists.isEmpty() ? null : (ListView) lists.get(0);
            }
        }
        return null;
    }

    /** What each row of the list shows as its name. */
    private static List<String> rows(ListView list) {
        List<String> names = new ArrayList<String>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // A null convertView makes the adapter build a fresh row each time; a row with several
            // matching TextViews adds every one of them.
            names.addAll(texts(adapter.getView(i, null, list), R.id.tv_mian_listitem_text));
        }
        return names;
    }

    /**
     * Returns, in depth-first order, the text of every TextView under root that carries this id,
     * keeping duplicates.
     */
    private static List<String> texts(View root, int id) {
        List<View> views = new ArrayList<View>();
        find(root, TextView.class, views);
        List<String> texts = new ArrayList<String>();
        for (View view : views) {
            if (view.getId() == id) {
                texts.add(((TextView) view).getText().toString());
            }
        }
        return texts;
    }

    /**
     * Pre-order walk that includes the root itself.
     */
    private static void find(View view, Class<?> type, List<View> found) {
        if (type.isInstance(view)) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                find(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
    }

    /** Draws the window into a PNG (needs Robolectric's native graphics). */
    private static String screenshot(View root, String path) {
        try {
            // A window with zero width or height makes createBitmap throw, and the catch below
            // turns that into a line of the report.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            OutputStream out = new FileOutputStream(path);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            return "  screenshot: " + path + " (" + root.getWidth() + "x" + root.getHeight() + ")";
        } catch (Throwable e) {
            return "  no screenshot: " + e;
        }
    }
}
