/*
 * Reads and writes rows of the cube table through the connection DBHelper shares, mapping each row
 * to and from a CubeData. One instance is kept in a static field and rebuilt by getInstance
 * whenever its connection is found closed. Writes build ContentValues through two builders that
 * share putBaseCV: inserts include the cube name, while updates leave it out because the name is
 * what the update matches on. Reads turn cursor rows back into CubeData by column name, and each
 * cursor is closed in a finally block.
 */
package com.nordetix.livewp.db.cube;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.nordetix.livewp.bean.CubeData;

import java.util.ArrayList;
import java.util.List;

public class DBOperate {

    /**
     * The same object DBHelper hands to every caller, not a private connection.
     */
    private SQLiteDatabase mSqLite;

    private DBOperate(Context context) {
        mSqLite = DBHelper.getSQLiteData(context);
    }

    private boolean isDBOpen() {
        return mSqLite.isOpen();
    }

    private static DBOperate mDBOperate;

    /**
     * Synchronized on the class so concurrent first calls build one instance. A new instance is
     * made when the shared connection was closed, for example after close() here or on
     * WPDataOperate, since both hold the same database.
     */
    public static final synchronized DBOperate getInstance(Context context) {
        if (mDBOperate == null || !mDBOperate.isDBOpen()) {
            mDBOperate = new DBOperate(context);
        }
        return mDBOperate;
    }

    /**
     * A null or empty list, or a closed database, makes this do nothing.
     */
    public void insertUserListData(List<CubeData> list) {
        if (list != null && list.size() > 0 && mSqLite.isOpen()) {
            mSqLite.beginTransaction(); // 手动设置开始事务
            try {
                for (int i = 0; i < list.size(); i++) {
                    this.insertUserData(list.get(i));
                }
                // Reached only if no insert threw; otherwise endTransaction rolls back every row
                // added in this loop. SQLiteDatabase.insert reports most SQL errors by returning
                // -1 rather than throwing, so such a row is skipped without undoing the others.
                mSqLite.setTransactionSuccessful();
            } finally {
                // Runs even when an insert throws, so the transaction is always ended on this
                // connection.
                mSqLite.endTransaction();
            }
        }
    }

    /**
     * Adds one row and ignores the returned row id; on a closed database nothing is written.
     * Inserting an existing name adds another row, as the table puts no unique constraint on it.
     */
    public void insertUserData(CubeData cubeData) {
        if (mSqLite.isOpen()) {
            ContentValues values = this.getCubeDataCV(cubeData);
            mSqLite.insert(DBHelper.TABLES.CUBELIST.TABLE_NAME, null, values);
        }
    }

    /**
     * Full column set for a new row: the name plus everything putBaseCV writes.
     */
    private ContentValues getCubeDataCV(CubeData data) {
        ContentValues values = new ContentValues();
        values.put(DBHelper.TABLES.CUBELIST.CUBE_NAME, data.getCube_name());
        putBaseCV(values, data);
        return values;
    }

    /**
     * Leaves out the name so an update never rewrites the key it was matched by.
     */
    private ContentValues getCubeUpdataCV(CubeData data) {
        ContentValues values = new ContentValues();
        putBaseCV(values, data);
        return values;
    }
    
    /**
     * Covers every cube column except the name; a column added to the table needs a line here to
     * be written by both inserts and updates.
     */
    private void putBaseCV(ContentValues values, CubeData data) {
        values.put(DBHelper.TABLES.CUBELIST.CUBE_TOP, data.getCube_top());
        values.put(DBHelper.TABLES.CUBELIST.CUBE_BELOW, data.getCube_below());
        values.put(DBHelper.TABLES.CUBELIST.CUBE_LEFT, data.getCube_left());
        values.put(DBHelper.TABLES.CUBELIST.CUBE_RIGHT, data.getCube_right());
        values.put(DBHelper.TABLES.CUBELIST.CUBE_FRONT, data.getCube_front());
        values.put(DBHelper.TABLES.CUBELIST.CUBE_BEHIND, data.getCube_behind());
        values.put(DBHelper.TABLES.CUBELIST.CUBE_BG, data.getCube_bg());
        values.put(DBHelper.TABLES.CUBELIST.CUBE_BALL_IMG, data.getCube_ball_img());
        values.put(DBHelper.TABLES.CUBELIST.CUBE_BALL_BASE, data.getCube_ball_base());
        values.put(DBHelper.TABLES.CUBELIST.CUBE_BALL_NUM, data.getCube_ball_num());
        values.put(DBHelper.TABLES.CUBELIST.CUBE_BALL_TYPE, data.getCube_ball_type());
        values.put(DBHelper.TABLES.CUBELIST.CUBE_ISDROP, data.getCube_isdrop());
        values.put(DBHelper.TABLES.CUBELIST.CUBE_TEARTYPE, data.getCube_teartype());
    }

    /**
     * Overwrites each row whose name equals data's name with data's other fields; if none matches
     * nothing changes, and the affected-row count is discarded. Unlike the insert methods it does
     * not check first that the database is open.
     */
    public void updataCubeData(CubeData data) {
        mSqLite.update(DBHelper.TABLES.CUBELIST.TABLE_NAME, this.getCubeUpdataCV(data),
                DBHelper.TABLES.CUBELIST.CUBE_NAME + "=?", new String[] {
                    data.getCube_name()
                });
    }

    /**
     * Always returns a CubeData: when no row has that name it is the freshly built object with
     * none of its setters called. If several rows share the name, each loop pass overwrites the
     * fields, so the last row the cursor returns wins.
     */
    public CubeData getCubeData(String cubename) {
        String spl = "select * from " + DBHelper.TABLES.CUBELIST.TABLE_NAME
                + " where " + DBHelper.TABLES.CUBELIST.CUBE_NAME + " = ?";
        Cursor cursor = mSqLite.rawQuery(spl, new String[] {
            cubename
        });
        CubeData cubeData = new CubeData();
        if (cursor != null) {
            try {
                // Columns are looked up by name, so the reads don't depend on the column order set
                // in DBHelper.
                while (cursor.moveToNext()) {
                    String CUBE_NAME = cursor.getString(cursor
                            .getColumnIndex(DBHelper.TABLES.CUBELIST.CUBE_NAME));
                    String CUBE_TOP = cursor.getString(cursor
                            .getColumnIndex(DBHelper.TABLES.CUBELIST.CUBE_TOP));
                    String CUBE_BELOW = cursor.getString(cursor
                            .getColumnIndex(DBHelper.TABLES.CUBELIST.CUBE_BELOW));
                    String CUBE_LEFT = cursor.getString(cursor
                            .getColumnIndex(DBHelper.TABLES.CUBELIST.CUBE_LEFT));
                    String CUBE_RIGHT = cursor.getString(cursor
                            .getColumnIndex(DBHelper.TABLES.CUBELIST.CUBE_RIGHT));
                    String CUBE_FRONT = cursor.getString(cursor
                            .getColumnIndex(DBHelper.TABLES.CUBELIST.CUBE_FRONT));
                    String CUBE_BEHIND = cursor.getString(cursor
                            .getColumnIndex(DBHelper.TABLES.CUBELIST.CUBE_BEHIND));
                    String CUBE_BG = cursor.getString(cursor
                            .getColumnIndex(DBHelper.TABLES.CUBELIST.CUBE_BG));
                    String CUBE_BALL_IMG = cursor.getString(cursor
                            .getColumnIndex(DBHelper.TABLES.CUBELIST.CUBE_BALL_IMG));
                    String CUBE_BALL_BASE = cursor.getString(cursor
                            .getColumnIndex(DBHelper.TABLES.CUBELIST.CUBE_BALL_BASE));
                    int CUBE_BALL_NUM = cursor.getInt(cursor
                            .getColumnIndex(DBHelper.TABLES.CUBELIST.CUBE_BALL_NUM));
                    int CUBE_BALL_TYPE = cursor.getInt(cursor
                            .getColumnIndex(DBHelper.TABLES.CUBELIST.CUBE_BALL_TYPE));
                    int CUBE_ISDROP = cursor.getInt(cursor
                            .getColumnIndex(DBHelper.TABLES.CUBELIST.CUBE_ISDROP));
                    int CUBE_TEARTYPE = cursor.getInt(cursor
                            .getColumnIndex(DBHelper.TABLES.CUBELIST.CUBE_TEARTYPE));
                    cubeData.setCube_name(CUBE_NAME);
                    cubeData.setCube_top(CUBE_TOP);
                    cubeData.setCube_below(CUBE_BELOW);
                    cubeData.setCube_left(CUBE_LEFT);
                    cubeData.setCube_right(CUBE_RIGHT);
                    cubeData.setCube_front(CUBE_FRONT);
                    cubeData.setCube_behind(CUBE_BEHIND);
                    cubeData.setCube_bg(CUBE_BG);
                    cubeData.setCube_ball_base(CUBE_BALL_BASE);
                    cubeData.setCube_ball_img(CUBE_BALL_IMG);
                    cubeData.setCube_ball_num(CUBE_BALL_NUM);
                    cubeData.setCube_ball_type(CUBE_BALL_TYPE);
                    cubeData.setCube_isdrop(CUBE_ISDROP);
                    cubeData.setCube_teartype(CUBE_TEARTYPE);
                }
            } finally {
                cursor.close();
            }
        }
        return cubeData;
    }

    /**
     * Returns one new CubeData per row in cursor order, or an empty list when the table is empty;
     * never null.
     */
    public ArrayList<CubeData> getCubeList() {
        String spl = "select * from " + DBHelper.TABLES.CUBELIST.TABLE_NAME;
        Cursor cursor = mSqLite.rawQuery(spl, null);
        ArrayList<CubeData> list = new ArrayList<CubeData>();
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    String CUBE_NAME = cursor.getString(cursor
                            .getColumnIndex(DBHelper.TABLES.CUBELIST.CUBE_NAME));
                    String CUBE_TOP = cursor.getString(cursor
                            .getColumnIndex(DBHelper.TABLES.CUBELIST.CUBE_TOP));
                    String CUBE_BELOW = cursor.getString(cursor
                            .getColumnIndex(DBHelper.TABLES.CUBELIST.CUBE_BELOW));
                    String CUBE_LEFT = cursor.getString(cursor
                            .getColumnIndex(DBHelper.TABLES.CUBELIST.CUBE_LEFT));
                    String CUBE_RIGHT = cursor.getString(cursor
                            .getColumnIndex(DBHelper.TABLES.CUBELIST.CUBE_RIGHT));
                    String CUBE_FRONT = cursor.getString(cursor
                            .getColumnIndex(DBHelper.TABLES.CUBELIST.CUBE_FRONT));
                    String CUBE_BEHIND = cursor.getString(cursor
                            .getColumnIndex(DBHelper.TABLES.CUBELIST.CUBE_BEHIND));
                    String CUBE_BG = cursor.getString(cursor
                            .getColumnIndex(DBHelper.TABLES.CUBELIST.CUBE_BG));
                    String CUBE_BALL_IMG = cursor.getString(cursor
                            .getColumnIndex(DBHelper.TABLES.CUBELIST.CUBE_BALL_IMG));
                    String CUBE_BALL_BASE = cursor.getString(cursor
                            .getColumnIndex(DBHelper.TABLES.CUBELIST.CUBE_BALL_BASE));
                    int CUBE_BALL_NUM = cursor.getInt(cursor
                            .getColumnIndex(DBHelper.TABLES.CUBELIST.CUBE_BALL_NUM));
                    int CUBE_BALL_TYPE = cursor.getInt(cursor
                            .getColumnIndex(DBHelper.TABLES.CUBELIST.CUBE_BALL_TYPE));
                    int CUBE_ISDROP = cursor.getInt(cursor
                            .getColumnIndex(DBHelper.TABLES.CUBELIST.CUBE_ISDROP));
                    int CUBE_TEARTYPE = cursor.getInt(cursor
                            .getColumnIndex(DBHelper.TABLES.CUBELIST.CUBE_TEARTYPE));
                    CubeData cubeData = new CubeData();
                    cubeData.setCube_name(CUBE_NAME);
                    cubeData.setCube_top(CUBE_TOP);
                    cubeData.setCube_below(CUBE_BELOW);
                    cubeData.setCube_left(CUBE_LEFT);
                    cubeData.setCube_right(CUBE_RIGHT);
                    cubeData.setCube_front(CUBE_FRONT);
                    cubeData.setCube_behind(CUBE_BEHIND);
                    cubeData.setCube_bg(CUBE_BG);
                    cubeData.setCube_ball_base(CUBE_BALL_BASE);
                    cubeData.setCube_ball_img(CUBE_BALL_IMG);
                    cubeData.setCube_ball_num(CUBE_BALL_NUM);
                    cubeData.setCube_ball_type(CUBE_BALL_TYPE);
                    cubeData.setCube_isdrop(CUBE_ISDROP);
                    cubeData.setCube_teartype(CUBE_TEARTYPE);
                    list.add(cubeData);
                }
            } finally {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Counts by fetching all rows and reading the cursor size; 0 when the table is empty or the
     * cursor is null.
     */
    public int getDbCount() {
        String spl = "select * from " + DBHelper.TABLES.CUBELIST.TABLE_NAME;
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

    /**
     * A null where clause deletes every row; the table itself stays.
     */
    public void clearCubeListDb() {
        if (mSqLite.isOpen()) {
            mSqLite.delete(DBHelper.TABLES.CUBELIST.TABLE_NAME, null, null);
        }
    }
    
    /**
     * Tests the static instance rather than this one, then closes the shared connection, which
     * also closes it for WPDataOperate and for any code holding it from DBHelper. Later
     * getInstance calls find it closed and open a new one.
     */
    public void close() {
        if (mDBOperate != null && mDBOperate.isDBOpen()) {
            try {
                mSqLite.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
