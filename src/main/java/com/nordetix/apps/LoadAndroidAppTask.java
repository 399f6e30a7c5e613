/*
 * Work runs in the background: an expiry check, a JSON POST, parsing of the answer, then a merge
 * with the stored list. Only when the merge finds a change is the list saved and a broadcast sent
 * from the main thread. Any failure before the merge leaves both the stored list and the
 * last-request time as they were.
 */
package com.nordetix.apps;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gcm.MetaHelper;
import com.nordetix.livewp.bean.WallpaperBean;
import com.nordetix.livewp.dao.WallpaperListRecommendDaoImpl;
import com.nordetix.livewp.utils.SharePrefUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Loads the promoted apps (the entries of type 1 in getWallPapers.do) into
 * WallpaperListRecommendDaoImpl, at most once in 12 hours (SharePrefUtil.isAndroidAppExpired), and
 * broadcasts "<package>_new_data" with isNewData 2 when the list changed. One task at a time: a
 * second execute() while it runs throws, as a task executes only once.
 */
public class LoadAndroidAppTask extends AsyncTask<Void, Void, Boolean> {

    private static final String TAG = "LoadAndroidAppTask";
    private static final String URL = "http://wallpaper.example/RcStickerWeb/wallpaper/getWallPapers.do";
    /**
     * Only list entries of this type are kept, and the same value is written into each bean's
     * type.
     */
    private static final int TYPE_PROMOTED = 1;

    /**
     * This is shared by all callers and replaced only once the previous task has FINISHED. While a
     * run is pending or under way, callers get that same task back.
     */
    private static LoadAndroidAppTask instance;

    private final Context context;

    private LoadAndroidAppTask(Context context) {
        this.context = context;
    }

    public static synchronized LoadAndroidAppTask getInstance(Context context) {
        if (instance == null || instance.getStatus() == Status.FINISHED) {
            // The application context is kept, not the caller's, so a task that outlives an
            // Activity does not hold on to it.
            instance = new LoadAndroidAppTask(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        // This returns before any network use while the wait has not passed, and on this path the
        // request time is not refreshed.
        if (!SharePrefUtil.isAndroidAppExpired(context)) {
            return false;
        }
        List<WallpaperBean> promoted;
        try {
            promoted = getPromotedList(post());
        } catch (IOException | JSONException e) {
            Log.e(TAG, "app list not loaded: " + e);
            // A failed request or an unreadable answer keeps the stored list and the request time
            // unchanged, so the next run tries again.
            return false;
        }
        // A stat other than the success code also skips both the save and the time refresh.
        if (promoted == null) {
            return false;
        }
        WallpaperListRecommendDaoImpl dao = new WallpaperListRecommendDaoImpl(context);
        List<WallpaperBean> local = dao.getNetAppList(context);
        // the server's order; a row whose id and md5 are unchanged keeps what is stored with it
        // (its download folder)
        List<WallpaperBean> result = new ArrayList<WallpaperBean>();
        // A size difference alone marks a change, which catches removed rows the loop cannot see.
        // For example, with 5 rows stored and 4 sent, all of which match, the loop finds no change
        // but 5 != 4 does.
        boolean isChange = local.size() != promoted.size();
        for (WallpaperBean wb : promoted) {
            WallpaperBean kept = null;
            for (WallpaperBean old : local) {
                // The inner loop does not stop at a match, so if duplicate id and md5 pairs are
                // stored, the last one wins.
                if (old.getId() == wb.getId() && TextUtils.equals(old.getMd5(), wb.getMd5())) {
                    kept = old;
                }
            }
            // A server entry with no stored match, whether a new id or the same id with another
            // md5, marks a change.
            isChange |= kept == null;
            result.add(kept == null ? wb : kept);
        }
        if (isChange) {
            // When nothing changed, the stored rows are left as they are and nothing is written.
            dao.saveWallpaperList(result);
        }
        // The time is refreshed after every parsed answer, changed or not, which restarts the
        // wait.
        SharePrefUtil.refreshAndroidAppLastRequestTime(context);
        return isChange;
    }

    @Override
    protected void onPostExecute(Boolean isChange) {
        if (isChange) {
            // The action is the package name plus a suffix, so only receivers registered for that
            // exact string see it.
            Intent intent = new Intent(context.getPackageName() + "_new_data");
            intent.putExtra("isNewData", 2);
            context.sendBroadcast(intent);
        }
    }

    /** POST {appId,country}, as BallFragment asks for the same list. */
    private String post() throws IOException, JSONException {
        JSONObject json = new JSONObject();
        json.put("appId", MetaHelper.getRCAppId(context));
        json.put("country", MetaHelper.getCountry());
        HttpURLConnection conn = (HttpURLConnection) new URL(URL).openConnection();
        try {
            // A connect or read taking longer than five seconds ends as an IOException and lands
            // in doInBackground's catch.
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.addRequestProperty("Content-Type", "application/json;charset=UTF-8");
            OutputStream output = conn.getOutputStream();
            output.write(json.toString().getBytes("UTF-8"));
            output.close();
            // getInputStream throws for HTTP error statuses, and this also goes down the
            // IOException path.
            InputStream is = conn.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int n;
            while ((n = is.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            is.close();
            return bytes.toString("UTF-8");
        } finally {
            // This disconnect runs even when writing or reading throws.
            conn.disconnect();
        }
    }

    /** The promoted entries of the answer, or null when its stat is not 10000. */
    private static List<WallpaperBean> getPromotedList(String jsonStr) throws JSONException {
        JSONObject jsonObject = new JSONObject(jsonStr);
        // A missing stat makes getInt throw JSONException, which the caller treats like a network
        // failure.
        if (jsonObject.getInt("stat") != 10000) {
            return null;
        }
        List<WallpaperBean> list = new ArrayList<WallpaperBean>();
        JSONArray array = jsonObject.getJSONArray("list");
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.getJSONObject(i);
            // Other types are skipped, so an answer with no promoted entries gives an empty list,
            // not null. That empty list replaces any stored rows, because the sizes differ.
            if (object.getInt("type") != TYPE_PROMOTED) {
                continue;
            }
            WallpaperBean wallpaper = new WallpaperBean();
            wallpaper.setId(object.getInt("id"));
            wallpaper.setMd5(object.getString("md5"));
            wallpaper.setDownloadUrl(object.getString("zipUrl"));
            wallpaper.setPreviewUrl(object.getString("previewUrl"));
            wallpaper.setShortUrl(object.getString("shortUrl"));
            wallpaper.setSize(object.getInt("size"));
            wallpaper.setDownload(true);
            wallpaper.setType(TYPE_PROMOTED);
            wallpaper.setPackageName(object.getString("packageName"));
            list.add(wallpaper);
        }
        return list;
    }
}
