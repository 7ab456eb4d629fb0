package ir.lormevel.shobahat.search;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The working database file lives on external storage at DIR_DATABASE + PACKAGE_NAME +
 * "/Shobahat/" + DB_NAME. It is seeded from the asset of the same name.
 */
public class DB extends SQLiteOpenHelper {

    private final Context myContext;
    public boolean flag=false;
    public static String PACKAGE_NAME;
    /**
     * Both paths are fixed when the class loads.
     */
    public static final String DIR_SDCARD = Environment.getExternalStorageDirectory().getAbsolutePath();
    public static final String DIR_DATABASE = DIR_SDCARD + "/Android/data/";

    private static String DB_NAME = "temp";


    public DB(Context context) {
        // Version 1 with empty onCreate and onUpgrade. The helper's own "temp" database is
        // separate from the copied file opened by openDataBase.
        super(context, DB_NAME, null, 1);
        this.myContext = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }



    /**
     * Copies in 1024-byte chunks. PACKAGE_NAME must be set first, since a null value becomes the
     * text "null" in the path.
     */
    private void copyDataBase() throws IOException {

        //Open your local db as the input stream
        InputStream myInput = myContext.getAssets().open(DB_NAME);
        // Path to the just created empty db
        String outFileName = DIR_DATABASE + PACKAGE_NAME + "/Shobahat/" + DB_NAME;
        //Open the empty db as the output stream
        OutputStream myOutput = new FileOutputStream(outFileName);
        //transfer bytes from the inputfile to the outputfile
        int length;
        byte[] buffer = new byte[1024];
        try {
            while ((length = myInput.read(buffer)) > 0) {
                myOutput.write(buffer, 0, length);
            }
        }

        catch (IOException e) {
            Log.e("Copy", e.toString());
        }

        //Close the streams
        myOutput.flush();
        myOutput.close();
        myInput.close();

    }

    /**
     * A file counts as present only if it opens read-write. Any SQLiteException is treated as
     * missing.
     */
    private boolean checkDataBase() {
        SQLiteDatabase checkDB = null;
        try {
            checkDB = SQLiteDatabase.openDatabase(DIR_DATABASE + PACKAGE_NAME + "/Shobahat/" + DB_NAME, null, SQLiteDatabase.OPEN_READWRITE);
        } catch (SQLiteException e) {
            // database doesn't exist yet.
            Log.e("asdf", "checkDataBase-->" + e.toString());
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

    /**
     * Copies from assets only when checkDataBase fails. A copy IOException is rethrown as an
     * unchecked Error.
     */
    public void CreateandOpenDataBase() throws IOException {
        boolean dbExist = checkDataBase();
        if (dbExist) {
            //do nothing - database already exist
        } else {
            //creating database by copying our database from assets to
            // the database path
            try {
                this.copyDataBase();
            } catch (IOException e) {

                throw new Error("Error copying database -->\t" + e.toString());
            }
        }
    }

    //getting package name from class which one call this
    public void GetPackageName(String packagename) {
        // Static, so every DB instance shares the last value given.
        PACKAGE_NAME = packagename;
    }

    public SQLiteDatabase openDataBase() throws SQLException {
        // openOrCreateDatabase creates an empty file if none exists, so CreateandOpenDataBase
        // should run first to get the seeded copy.
        SQLiteDatabase myDataBase=SQLiteDatabase.openOrCreateDatabase(DIR_DATABASE + PACKAGE_NAME + "/Shobahat/" + DB_NAME,null);
        return myDataBase;
    }


}
