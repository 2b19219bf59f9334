package com.jalneria.guaguaslapalma.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.jalneria.guaguaslapalma.R;

import java.io.InputStream;
import java.util.Scanner;

/**
 * Opens the app's database, creating it on first use from res/raw/guaguas.sql (schema and data).
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "guaguas.db";
    private static final int DATABASE_VERSION = 1;

    private static DatabaseHelper sInstance;

    private final Context mContext;

    private DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        mContext = context;
    }

    /**
     * One helper for the application, so that every cursor shares one open database; a new
     * application (as each test under Robolectric has) gets its own.
     */
    public static synchronized SQLiteDatabase getDatabase(Context context) {
        Context app = context.getApplicationContext();
        if (sInstance == null || sInstance.mContext != app) {
            if (sInstance != null) sInstance.close();
            sInstance = new DatabaseHelper(app);
        }
        // On the first call for a new file, getWritableDatabase runs onCreate.
        return sInstance.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        InputStream in = mContext.getResources().openRawResource(R.raw.guaguas);
        // Statements are split at every ';', so the SQL file must not contain a semicolon inside a
        // string literal or a trigger body.
        Scanner statements = new Scanner(in, "UTF-8").useDelimiter(";");
        while (statements.hasNext()) {
            String sql = statements.next().trim();
            // Skips the blank piece after the last ';'.
            if (!sql.isEmpty()) db.execSQL(sql);
        }
        // Closing the Scanner also closes the raw resource stream.
        statements.close();
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
