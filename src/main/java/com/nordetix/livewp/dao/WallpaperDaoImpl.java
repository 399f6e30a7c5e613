/*
 * Keeps server wallpaper lists in SQLite, one table per list and one WallpaperBean per row. Every
 * instance shares one open database, which is made on first use and made again if it has been
 * closed. saveWallpaperList replaces a whole table. The updateWallpaperInfo calls and
 * delWallpaperInfo change rows in place, matching on the server id or the type. Reads come back in
 * insert order, because query sorts on the autoincrement _id.
 */
package com.nordetix.livewp.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.nordetix.livewp.bean.WallpaperBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The stored wallpaper list of the server (getWallPapers.do), one WallpaperBean per row, in the
 * order it was saved. WallpaperListRecommendDaoImpl keeps the promoted list the same way.
 */
public class WallpaperDaoImpl {

    static final String TABLE_WALLPAPER = "wallpaper";
    static final String TABLE_RECOMMEND = "wallpaper_recommend";

    private static final String ID = "id";
    private static final String MD5 = "md5";
    private static final String DOWNLOAD_URL = "downloadUrl";
    private static final String PREVIEW_URL = "previewUrl";
    private static final String SHORT_URL = "shortUrl";
    private static final String SIZE = "size";
    private static final String TYPE = "type";
    private static final String PACKAGE_NAME = "packageName";
    private static final String LOCAL_DIR = "localDir";
    private static final String IS_CLICK = "isClick";
    private static final String IS_DOWNLOAD = "isDownload";
    private static final String ASSERT_FILE_NAME = "assertFileName";

    /**
     * Shared by both DAO classes and every instance; each one picks its table through the table
     * field.
     */
    private static SQLiteDatabase mDatabase;

    private final String table;

    public WallpaperDaoImpl(Context context) {
        this(context, TABLE_WALLPAPER);
    }

    WallpaperDaoImpl(Context context, String table) {
        this.table = table;
        // The lock on the class keeps two threads constructing at once from each opening their own
        // database.
        synchronized (WallpaperDaoImpl.class) {
            if (mDatabase == null || !mDatabase.isOpen()) {
                // The application context keeps the helper from holding on to the caller's
                // activity.
                mDatabase = new Helper(context.getApplicationContext()).getWritableDatabase();
            }
        }
    }

    /**
     * Passes no selection, so every row comes back, ordered by _id, which is the order
     * saveWallpaperList inserted them.
     */
    public List<WallpaperBean> getNetAppList(Context context) {
        return query(null, null);
    }

    /** The row of that id, or null. */
    public WallpaperBean getWallpaperInfo(int id) {
        List<WallpaperBean> list = query(ID + "=?", new String[]{String.valueOf(id)});
        // If several rows share the id, the first one inserted wins.
        return list.isEmpty() ? null : list.get(0);
    }

    /** Replaces the stored list with this one. */
    public void saveWallpaperList(List<WallpaperBean> list) {
        // Delete and insert run in one transaction. If any call throws, endTransaction runs
        // without setTransactionSuccessful and the old list stays whole. An insert that fails by
        // returning -1 only drops that row.
        mDatabase.beginTransaction();
        try {
            mDatabase.delete(table, null, null);
            for (WallpaperBean wb : list) {
                mDatabase.insert(table, null, toValues(wb));
            }
            mDatabase.setTransactionSuccessful();
        } finally {
            mDatabase.endTransaction();
        }
    }

    /** Marks the wallpaper as opened. */
    public void updateWallpaperInfo(int id) {
        ContentValues values = new ContentValues();
        values.put(IS_CLICK, 1);
        update(id, values);
    }

    /** Records where the wallpaper was unzipped. */
    public void updateWallpaperInfo(int id, String localDir) {
        ContentValues values = new ContentValues();
        values.put(LOCAL_DIR, localDir);
        update(id, values);
    }

    /** Takes the server's newer version of the wallpaper. */
    public void updateWallpaperInfo(int id, String localDir, String md5, int size, String downloadUrl,
                                    String previewUrl) {
        // Only these five columns change; type, isClick, packageName and the rest keep their
        // stored values.
        ContentValues values = new ContentValues();
        values.put(LOCAL_DIR, localDir);
        values.put(MD5, md5);
        values.put(SIZE, size);
        values.put(DOWNLOAD_URL, downloadUrl);
        values.put(PREVIEW_URL, previewUrl);
        update(id, values);
    }

    /** Deletes the rows of that type. */
    public void delWallpaperInfo(int type) {
        // For example, type 1 removes the promoted rows and leaves the others.
        mDatabase.delete(table, TYPE + "=?", new String[]{String.valueOf(type)});
    }

    private void update(int id, ContentValues values) {
        // Changes every row carrying that server id. With no such row nothing happens, and no row
        // is inserted.
        mDatabase.update(table, values, ID + "=?", new String[]{String.valueOf(id)});
    }

    private List<WallpaperBean> query(String selection, String[] args) {
        List<WallpaperBean> list = new ArrayList<WallpaperBean>();
        // Ordering by _id gives insert order, because _id is AUTOINCREMENT.
        Cursor c = mDatabase.query(table, null, selection, args, null, null, "_id");
        try {
            while (c.moveToNext()) {
                WallpaperBean wb = new WallpaperBean();
                wb.setId(c.getInt(c.getColumnIndex(ID)));
                wb.setMd5(c.getString(c.getColumnIndex(MD5)));
                wb.setDownloadUrl(c.getString(c.getColumnIndex(DOWNLOAD_URL)));
                wb.setPreviewUrl(c.getString(c.getColumnIndex(PREVIEW_URL)));
                wb.setShortUrl(c.getString(c.getColumnIndex(SHORT_URL)));
                wb.setSize(c.getInt(c.getColumnIndex(SIZE)));
                wb.setType(c.getInt(c.getColumnIndex(TYPE)));
                wb.setPackageName(c.getString(c.getColumnIndex(PACKAGE_NAME)));
                wb.setLocalDir(c.getString(c.getColumnIndex(LOCAL_DIR)));
                wb.setIsClick(c.getInt(c.getColumnIndex(IS_CLICK)));
                // Columns are looked up by name, so the order of columns in the table does not
                // matter here.
                wb.setDownload(c.getInt(c.getColumnIndex(IS_DOWNLOAD)) == 1);
                wb.setAssertFileName(c.getString(c.getColumnIndex(ASSERT_FILE_NAME)));
                list.add(wb);
            }
        } finally {
            c.close();
        }
        return list;
    }

    private ContentValues toValues(WallpaperBean wb) {
        ContentValues values = new ContentValues();
        values.put(ID, wb.getId());
        values.put(MD5, wb.getMd5());
        values.put(DOWNLOAD_URL, wb.getDownloadUrl());
        values.put(PREVIEW_URL, wb.getPreviewUrl());
        values.put(SHORT_URL, wb.getShortUrl());
        values.put(SIZE, wb.getSize());
        values.put(TYPE, wb.getType());
        values.put(PACKAGE_NAME, wb.getPackageName());
        values.put(LOCAL_DIR, wb.getLocalDir());
        values.put(IS_CLICK, wb.getIsClick());
        values.put(IS_DOWNLOAD, wb.isDownload() ? 1 : 0);
        values.put(ASSERT_FILE_NAME, wb.getAssertFileName());
        return values;
    }

    private static class Helper extends SQLiteOpenHelper {

        Helper(Context context) {
            // Both tables live in this one file, so either DAO class opening it creates both.
            super(context, "wallpaper.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            for (String table : new String[]{TABLE_WALLPAPER, TABLE_RECOMMEND}) {
                // Both tables get the same columns, which is why a subclass only needs to pass a
                // different table name.
                db.execSQL("CREATE TABLE " + table + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + ID + " INTEGER, " + MD5 + " VARCHAR, " + DOWNLOAD_URL + " VARCHAR, "
                        + PREVIEW_URL + " VARCHAR, " + SHORT_URL + " VARCHAR, " + SIZE + " INTEGER, "
                        + TYPE + " INTEGER, " + PACKAGE_NAME + " VARCHAR, " + LOCAL_DIR + " VARCHAR, "
                        + IS_CLICK + " INTEGER, " + IS_DOWNLOAD + " INTEGER, " + ASSERT_FILE_NAME + " VARCHAR)");
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
