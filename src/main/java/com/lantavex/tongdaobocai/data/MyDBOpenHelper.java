package com.lantavex.tongdaobocai.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The local database. Table "message" holds the pushed messages; MessageActivity reads its
 * columns by index: 0 id, 1 type, 2 title, 3 time, 4 msg.
 */
public class MyDBOpenHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "tongdaobocai.db";
    private static final int DB_VERSION = 1;

    public MyDBOpenHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table message (id INTEGER PRIMARY KEY AUTOINCREMENT, type INTEGER, "
                + "title TEXT, time TEXT, msg TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
