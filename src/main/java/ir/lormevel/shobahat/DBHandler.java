/*
 * Copies a prebuilt SQLite database from the app's assets into its databases directory on first
 * use, then opens that copy read-only. createDataBase must run before openDataBase: it checks for
 * the file by trying to open it, and copies it only when that open fails. The empty onCreate and
 * onUpgrade leave the schema and data entirely to the asset file. close releases the handle from
 * openDataBase as well as the helper's own.
 */
package ir.lormevel.shobahat;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DBHandler extends SQLiteOpenHelper {
    final private Context myContext = App.getContext();
    private static String DB_PATH = "/data/data/ir.lormevel.shobahat/databases/";
    private static String DB_NAME = "maaref.db";
    private SQLiteDatabase myDataBase;

    public DBHandler() {
        super(App.getContext(), DB_NAME, null, 1);
    }

    public void createDataBase() throws IOException {
        boolean dbExist = checkDataBase();

        if (!dbExist) {
            // Lets the helper create the database at its default path, so the databases directory
            // exists before the asset is written over it.
            this.getReadableDatabase();
            try {
                copyDataBase();

            } catch (IOException e) {
                // Turns the checked exception into an unchecked Error.
                throw new Error("Error copying database -->\t"
                        + e.toString());
            }
        }
    }

    private boolean checkDataBase() {

        SQLiteDatabase checkDB = null;

        try {
            String myPath = DB_PATH + DB_NAME;
            // A missing or unreadable file throws SQLiteException, which leaves checkDB null, so
            // the method returns false.
            checkDB = SQLiteDatabase.openDatabase(myPath, null,
                    SQLiteDatabase.OPEN_READONLY);

        } catch (SQLiteException e) {
        }
        if (checkDB != null) {
            checkDB.close();
        }
        return checkDB != null ? true : false;
    }

    @Override
    public synchronized SQLiteDatabase getReadableDatabase() {
        return super.getReadableDatabase();
    }

    private void copyDataBase() throws IOException {
        InputStream myInput = myContext.getAssets().open(DB_NAME);
        String outFileName = DB_PATH + DB_NAME;

        OutputStream myOutput = new FileOutputStream(outFileName);

        byte[] buffer = new byte[1024];
        int length;
        try {
            // Copies in 1024-byte chunks until read returns -1 at the end of the asset.
            while ((length = myInput.read(buffer)) > 0) {
                myOutput.write(buffer, 0, length);
            }

        } catch (IOException e) {
            Log.e("Copy", e.toString());
        }

        myOutput.flush();
        myOutput.close();
        myInput.close();
    }

    public void openDataBase() throws SQLException {
        String myPath = DB_PATH + DB_NAME;
        // NO_LOCALIZED_COLLATORS stops SQLite from creating the LOCALIZED collator when the copied
        // file is opened.
        myDataBase = SQLiteDatabase.openDatabase(myPath, null,
                SQLiteDatabase.NO_LOCALIZED_COLLATORS | SQLiteDatabase.OPEN_READONLY);

    }

    @Override
    public synchronized void close() {
        // myDataBase is a handle opened apart from the helper, so it is closed here before the
        // helper's own.
        if (myDataBase != null)
            myDataBase.close();
        super.close();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

}
