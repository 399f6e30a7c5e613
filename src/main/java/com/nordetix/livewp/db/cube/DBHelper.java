/*
 * Creates and upgrades the local SQLite file that holds two tables, one of cube entries and one of
 * wallpaper entries, and hands out one shared writable connection. TABLES holds the table and
 * column names that the schema builders here and the operate classes both use, so a rename there
 * changes the SQL and the ContentValues keys together. getSQLiteData keeps one static
 * SQLiteDatabase and opens a new one through the helper only when none exists or the last one was
 * closed; opening runs onCreate or onUpgrade as the stored version requires.
 */
package com.nordetix.livewp.db.cube;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {

    /**
     * Compared against the version stored in the file; raising it makes the next open call
     * onUpgrade.
     */
    private final static int VERSION = 4;
    private final static String DB_NAME = "cubedata.db";

    public static class TABLES {
        public static class CUBELIST {
            public static final String TABLE_NAME = "cubelist";
            public static final String CUBE_NAME = "cube_name";
            public static final String CUBE_TOP = "cube_top";
            public static final String CUBE_BELOW = "cube_below";
            public static final String CUBE_LEFT = "cube_left";
            public static final String CUBE_RIGHT = "cube_right";
            public static final String CUBE_FRONT = "cube_front";
            public static final String CUBE_BEHIND = "cube_behind";
            public static final String CUBE_BG = "cube_bg";
            public static final String CUBE_BALL_IMG = "cube_ball_img";
            public static final String CUBE_BALL_BASE = "cube_ball_base";
            public static final String CUBE_BALL_NUM = "cube_ball_num";
            public static final String CUBE_BALL_TYPE = "cube_ball_type";
            public static final String CUBE_ISDROP = "cube_isdrop";
            public static final String CUBE_TEARTYPE = "cube_teartype";
        }
        
        public static class WPDATA {
            public static final String TABLE_NAME = "wpdata";
            public static final String ID = "id";
            public static final String NAME = "name";
            public static final String PREIVEWURL = "preivewUrl";
            public static final String ZIPURL = "zipUrl";
            public static final String ZIPSIZE = "zipSize";
            public static final String ZIPMD5 = "zipMd5";
            public static final String ISLOCK = "isLock";
            public static final String COIN = "coin";
            public static final String WPTYPE = "wptype";
        }
    }

    /**
     * Shared by every caller of getSQLiteData, both operate classes included, so closing it
     * anywhere closes it for all of them.
     */
    private static SQLiteDatabase mDatabase;

    private DBHelper(Context c) {
        super(c, DB_NAME, null, VERSION);
    }

    /**
     * Synchronized so two threads can't both see a missing or closed connection and each open one.
     * The Context is used only when a new connection must be opened.
     */
    public static synchronized SQLiteDatabase getSQLiteData(Context c) {
        if (mDatabase == null || !mDatabase.isOpen()) {
            mDatabase = new DBHelper(c).getWritableDatabase();
        }
        return mDatabase;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Creating the cube table also creates the wallpaper table, so this one call builds the
        // whole schema.
        this.createTable_cubelist(db);
    }

    private void createTable_cubelist(SQLiteDatabase db) {
        // Ten text columns follow the key, then four INTEGER ones; each %s is filled by position,
        // so the argument list below must keep this count and order.
        String sql = "CREATE TABLE IF NOT EXISTS %s (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " %s VARCHAR,%s VARCHAR,%s VARCHAR,%s VARCHAR,%s VARCHAR,%s VARCHAR,%s VARCHAR," +
                "%s VARCHAR,%s VARCHAR,%s VARCHAR,%s INTEGER,%s INTEGER,%s INTEGER,%s INTEGER)";
        sql = String.format(
                sql,
                TABLES.CUBELIST.TABLE_NAME,
                TABLES.CUBELIST.CUBE_NAME,
                TABLES.CUBELIST.CUBE_TOP,
                TABLES.CUBELIST.CUBE_BELOW,
                TABLES.CUBELIST.CUBE_LEFT,
                TABLES.CUBELIST.CUBE_RIGHT,
                TABLES.CUBELIST.CUBE_FRONT,
                TABLES.CUBELIST.CUBE_BEHIND,
                TABLES.CUBELIST.CUBE_BG,
                TABLES.CUBELIST.CUBE_BALL_IMG,
                TABLES.CUBELIST.CUBE_BALL_BASE,
                TABLES.CUBELIST.CUBE_BALL_NUM,
                TABLES.CUBELIST.CUBE_ISDROP,
                TABLES.CUBELIST.CUBE_BALL_TYPE,
                TABLES.CUBELIST.CUBE_TEARTYPE);
        db.execSQL(sql);
        this.createWPDataTable(db);
    }
    
    private void createWPDataTable(SQLiteDatabase db) {
        String sql = "CREATE TABLE IF NOT EXISTS %s (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " %s INTEGER,%s VARCHAR,%s VARCHAR,%s VARCHAR,%s INTEGER,%s VARCHAR," +
                "%s INTEGER,%s INTEGER,%s INTEGER)";
        sql = String.format(
                sql,
                TABLES.WPDATA.TABLE_NAME,
                TABLES.WPDATA.ID,
                TABLES.WPDATA.NAME,
                TABLES.WPDATA.PREIVEWURL,
                TABLES.WPDATA.ZIPURL,
                TABLES.WPDATA.ZIPSIZE,
                TABLES.WPDATA.ZIPMD5,
                TABLES.WPDATA.ISLOCK,
                TABLES.WPDATA.COIN,
                TABLES.WPDATA.WPTYPE);
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only files older than version 3 lose the cube table and its rows, and the wallpaper
        // table is never dropped. Example: upgrading from 2 to 4 drops cubelist, then onCreate
        // rebuilds it and adds wpdata if absent; from 3 to 4 only missing tables are added, since
        // both statements use IF NOT EXISTS.
        if (oldVersion < 3) {
            db.execSQL("DROP TABLE IF EXISTS " + TABLES.CUBELIST.TABLE_NAME);
        }
        this.onCreate(db);
    }
}
