/*
 * Stores and reads wallpaper entries, held as WPDataDetail objects, in the wallpaper table of
 * DBHelper's shared database, grouped by an integer type the caller supplies. A static instance
 * from getInstance wraps the connection and is replaced once that connection is closed. Inserts
 * stamp the given type on each row and encode the lock flag as 1 or 0; getWPList selects one type
 * and decodes its rows back, and the clear methods delete either all rows or one type's rows.
 */
package com.nordetix.livewp.db.cube;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.nordetix.livewp.bean.rcresponse.WPDataResponse;
import com.nordetix.livewp.bean.rcresponse.WPDataResponse.WPDataDetail;

import java.util.ArrayList;
import java.util.List;

public class WPDataOperate {

    private SQLiteDatabase mSqLite;

    private WPDataOperate(Context context) {
        mSqLite = DBHelper.getSQLiteData(context);
    }

    private boolean isDBOpen() {
        return mSqLite.isOpen();
    }

    private static WPDataOperate mWPDataOperate;

    /**
     * Rebuilt whenever the shared connection is closed, including by DBOperate.close, since both
     * classes hold the same database.
     */
    public static final synchronized WPDataOperate getInstance(Context context) {
        if (mWPDataOperate == null || !mWPDataOperate.isDBOpen()) {
            mWPDataOperate = new WPDataOperate(context);
        }
        return mWPDataOperate;
    }

    public void insertWPListData(List<WPDataDetail> list, int wpType) {
        if (list != null && list.size() > 0 && mSqLite.isOpen()) {
            mSqLite.beginTransaction(); // 手动设置开始事务
            try {
                for (int i = 0; i < list.size(); i++) {
                    this.insertWPData(list.get(i), wpType);
                }
                // Reached only when no insert threw; otherwise endTransaction undoes every row
                // from this call.
                mSqLite.setTransactionSuccessful();
            } finally {
                mSqLite.endTransaction();
            }
        }
    }

    /**
     * WPDataDetail carries no type, so wpType comes in separately and is written into the wptype
     * column.
     */
    public void insertWPData(WPDataDetail wpData, int wpType) {
        if (mSqLite.isOpen()) {
            ContentValues values = this.getWPDataCV(wpData, wpType);
            mSqLite.insert(DBHelper.TABLES.WPDATA.TABLE_NAME, null, values);
        }
    }

    private ContentValues getWPDataCV(WPDataDetail data, int wpType) {
        ContentValues values = new ContentValues();
        values.put(DBHelper.TABLES.WPDATA.WPTYPE, wpType);
        putBaseCV(values, data);
        return values;
    }

    private void putBaseCV(ContentValues values, WPDataDetail data) {
        values.put(DBHelper.TABLES.WPDATA.ID, data.getId());
        values.put(DBHelper.TABLES.WPDATA.COIN, data.getCoin());
        // Lock flag stored as 1 for true and 0 for false; getWPList treats only 1 as locked.
        if (data.isLock()) {
            values.put(DBHelper.TABLES.WPDATA.ISLOCK, 1);
        } else {
            values.put(DBHelper.TABLES.WPDATA.ISLOCK, 0);
        }
        values.put(DBHelper.TABLES.WPDATA.NAME, data.getName());
        values.put(DBHelper.TABLES.WPDATA.PREIVEWURL, data.getPreviewUrl());
        values.put(DBHelper.TABLES.WPDATA.ZIPMD5, data.getZipMd5());
        values.put(DBHelper.TABLES.WPDATA.ZIPSIZE, data.getZipSize());
        values.put(DBHelper.TABLES.WPDATA.ZIPURL, data.getZipUrl());
    }

    /**
     * The type is bound as text, so 2 becomes "2"; because wptype is an INTEGER column, SQLite
     * converts that text to a number before comparing, so rows stored with 2 match. The type is
     * not copied onto the returned objects.
     */
    public ArrayList<WPDataDetail> getWPList(int wpType) {
        String spl = "select * from " + DBHelper.TABLES.WPDATA.TABLE_NAME + " where "
                + DBHelper.TABLES.WPDATA.WPTYPE + " = ?";
        Cursor cursor = mSqLite.rawQuery(spl, new String[] {
            String.valueOf(wpType)
        });
        ArrayList<WPDataDetail> list = new ArrayList<WPDataDetail>();
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    int ID = cursor.getInt(cursor.getColumnIndex(DBHelper.TABLES.WPDATA.ID));
                    int COIN = cursor.getInt(cursor.getColumnIndex(DBHelper.TABLES.WPDATA.COIN));
                    int ISLOCK = cursor.getInt(cursor.getColumnIndex(DBHelper.TABLES.WPDATA.ISLOCK));
                    String NAME = cursor.getString(cursor.getColumnIndex(DBHelper.TABLES.WPDATA.NAME));
                    String PREIVEWURL = cursor.getString(cursor
                            .getColumnIndex(DBHelper.TABLES.WPDATA.PREIVEWURL));
                    String ZIPMD5 = cursor.getString(cursor
                            .getColumnIndex(DBHelper.TABLES.WPDATA.ZIPMD5));
                    int ZIPSIZE = cursor.getInt(cursor.getColumnIndex(DBHelper.TABLES.WPDATA.ZIPSIZE));
                    String ZIPURL = cursor.getString(cursor
                            .getColumnIndex(DBHelper.TABLES.WPDATA.ZIPURL));
                    // WPDataDetail is an inner class, so each one needs an enclosing
                    // WPDataResponse instance, created fresh per row.
                    WPDataDetail wpData = new WPDataResponse().new WPDataDetail();
                    wpData.setId(ID);
                    wpData.setCoin(COIN);
                    if (ISLOCK == 1) {
                        wpData.setLock(true);
                    } else {
                        wpData.setLock(false);
                    }
                    wpData.setName(NAME);
                    wpData.setPreviewUrl(PREIVEWURL);
                    wpData.setZipMd5(ZIPMD5);
                    wpData.setZipSize(ZIPSIZE);
                    wpData.setZipUrl(ZIPURL);
                    list.add(wpData);
                }
            } finally {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Counts every wallpaper row across all types by fetching them and reading the cursor size.
     */
    public int getDbCount() {
        String spl = "select * from " + DBHelper.TABLES.WPDATA.TABLE_NAME;
        Cursor cursor = mSqLite.rawQuery(spl, null);
        int count = 0;
        if (cursor != null) {
            try {
                count = cursor.getCount();
            } finally {
                cursor.close();
            }
        }
        return count;
    }

    public void clearWPListDb() {
        if (mSqLite.isOpen()) {
            mSqLite.delete(DBHelper.TABLES.WPDATA.TABLE_NAME, null, null);
        }
    }

    /**
     * Deletes only rows whose wptype equals the given value; rows of other types remain.
     */
    public void clearWPTypeListDb(int wpType) {
        if (mSqLite.isOpen()) {
            String whereClause = DBHelper.TABLES.WPDATA.WPTYPE + "=?";
            mSqLite.delete(DBHelper.TABLES.WPDATA.TABLE_NAME,
                    whereClause, new String[]{String.valueOf(wpType)});
        }
    }
    
    /**
     * Closes the shared connection, so DBOperate and DBHelper callers lose it too until
     * getInstance or getSQLiteData opens a new one.
     */
    public void close() {
        if (mWPDataOperate != null && mWPDataOperate.isDBOpen()) {
            try {
                mSqLite.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
