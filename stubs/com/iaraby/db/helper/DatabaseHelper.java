/*
 * Stand-in for the com.iaraby database helper library, which no registry here serves: an
 * SQLiteOpenHelper whose createDatabase() copies assets/<name> into the app's database folder
 * when it is not there yet.
 */
package com.iaraby.db.helper;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DatabaseHelper extends SQLiteOpenHelper {
    private final Config config;

    public DatabaseHelper(Config config) {
        super(config.context, config.name, null, config.version);
        this.config = config;
    }

    public void createDatabase() throws IOException {
        File database = config.context.getDatabasePath(config.name);
        if (database.exists()) {
            return;
        }
        database.getParentFile().mkdirs();
        InputStream in = config.context.getAssets().open(config.name);
        try {
            OutputStream out = new FileOutputStream(database);
            try {
                byte[] buffer = new byte[8192];
                for (int length; (length = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, length);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
