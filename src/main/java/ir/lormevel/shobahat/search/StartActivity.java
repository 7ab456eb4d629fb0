/*
 * Runs a text search over a SQLite database and shows the matches in a RecyclerView. onCreate
 * opens the database and wires up three controls: an image that toggles the search-mode panel, the
 * radio group that sets RadioID, and the search button. Releasing the button with at least two
 * characters entered starts AsyncSearch. AsyncSearch shows a non-cancelable spinner, calls
 * createList off the UI thread, binds the returned list to a Search_Adapter and shows resultCount
 * in Persian digits. RadioID and resultCount are the state shared between the UI thread and the
 * background task.
 */
package ir.lormevel.shobahat.search;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.iaraby.db.helper.Config;
import com.iaraby.db.helper.DatabaseHelper;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import ir.lormevel.shobahat.R;
import ir.lormevel.shobahat.shobahat_a_entity.Search_Entity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class StartActivity extends Activity implements RadioGroup.OnCheckedChangeListener {
    Context context;

    EditText editText;
    RecyclerView recList;
    public static String PACKAGE_NAME;
    public Cursor cursor;
    public Cursor cursor_id;
    public Cursor cursor_final;
    public SQLiteDatabase sql;
    public ArrayAdapter adapter;
    Animation slide_in_bottom;
    ContactAdapter contactAdapter;
    RadioGroup radioGroup;
    /**
     * Tracks the mode panel: 0 means hidden and 1 means shown; the image click flips it.
     */
    int layoutVisible = 0;
    ImageView imgRadio;
    RelativeLayout layoutRadio;
    TextView tv;
    Config config;
    /**
     * Selected search mode, defaulting to plain matching; onCheckedChanged replaces it, and
     * createList reads it when the search runs.
     */
    int RadioID = R.id.rbNormal;
    /**
     * Number of rows in the last search; createList resets and counts it on the background thread,
     * and onPostExecute reads it.
     */
    int resultCount = 0;

    @Override
    protected void attachBaseContext(Context base) {
        // Wraps the base context so that view inflation passes through ViewPump.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(base));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        context = getApplicationContext();


        config = new Config("maaref.db", 1, this);
        DatabaseHelper dbHelper = new DatabaseHelper(config);

        // An IOException from createDatabase is only printed; onCreate still goes on to open the
        // database.
        try {
            dbHelper.createDatabase();
        }
        catch (IOException e) {
            e.printStackTrace();
        }


        sql = dbHelper.getWritableDatabase();

        editText = (EditText) findViewById(R.id.search);

        imgRadio = (ImageView) findViewById(R.id.imgRadio);
        slide_in_bottom = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_in_bottom);
        imgRadio.startAnimation(slide_in_bottom);

        layoutRadio = (RelativeLayout) findViewById(R.id.LayoutRadio);

        imgRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opening swaps the icon to the close image and stops its slide animation; closing
                // restores the open icon and restarts the slide.
                if (layoutVisible == 0) {
                    layoutRadio.setVisibility(View.VISIBLE);
                    Animation open_radio_layout = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.open_radio_layout);
                    layoutRadio.startAnimation(open_radio_layout);
                    layoutVisible = 1;

                    imgRadio.setImageResource(R.drawable.close_search);
                    imgRadio.clearAnimation();
                } else if (layoutVisible == 1) {
                    layoutRadio.setVisibility(View.GONE);
                    Animation close_radio_layout = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.close_radio_layout);
                    layoutRadio.startAnimation(close_radio_layout);
                    layoutVisible = 0;

                    imgRadio.setImageResource(R.drawable.open_search);
                    imgRadio.startAnimation(slide_in_bottom);
                }

            }
        });

        final Button btn = (Button) findViewById(R.id.btnSearch);
        tv = (TextView) findViewById(R.id.text);
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/Gandom.ttf");
        btn.setTypeface(typeface);
        tv.setTypeface(typeface);

        recList = (RecyclerView) findViewById(R.id.cardList);
        recList.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);

        radioGroup = (RadioGroup) findViewById(R.id.rgSearch);
        radioGroup.setOnCheckedChangeListener(this);

        recList.setLayoutManager(llm);
        btn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent m) {

                // Any touch action with two or more characters entered reveals the result-count
                // line, even before a search finishes.
                if (editText.getText().length() >= 2)
                    tv.setVisibility(View.VISIBLE);
                // Only the release starts a search, so one tap runs one query. Short input gets a
                // toast and the event is consumed by returning true; otherwise false lets the
                // button handle the touch as usual.
                if (m.getAction() == MotionEvent.ACTION_UP) {
                    if (editText.getText().length() < 2) {
                        Toast.makeText(StartActivity.this, "لطفا بیش تر از یک کاراکتر جستجو کنید !", Toast.LENGTH_SHORT).show();
                        return true;
                    }
                    // Hides the keyboard before the search dialog appears.
                    InputMethodManager imm =(InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(StartActivity.this.getWindow().getDecorView().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    AsyncSearch RunSearch = new AsyncSearch();
                    // The Editable is passed as it is; createList turns it into a string on the
                    // background thread.
                    RunSearch.execute(editText.getText());
                }
                return false;
            }
        });
    }

    /**
     * Runs on the AsyncSearch worker thread. Builds a WHERE clause on Tafsir from RadioID, binding
     * each search word as a %word% argument, then turns every matching row into a Search_Entity.
     * Errors are only logged, and whatever was collected so far is returned, so a failure yields a
     * partial or empty list.
     */
    private List<Search_Entity> createList(Editable editText) {
        String field = null;
        int radioID = 0;
        resultCount = 0;
        String str = editText.toString();
        str = ConvertSpecial(str);
        List<String> args = new ArrayList<String>();
        // Plain mode matches the whole text as one substring, spaces included.
        if (RadioID == R.id.rbNormal) {
            radioID = 1;
            field = "Tafsir like ?";
            args.add("%" + str + "%");
        } else if (RadioID == R.id.rbAnd) {
            // starts as null; the leading "null" of the concatenation is cut off below
            String CMD = null;
            radioID = 2;
            String[] spCMD;
            String ptrn = Pattern.quote(" ");
            // Splits on single spaces, so "a b" yields the keys a and b.
            spCMD = Pattern.compile(ptrn).split(str);
            for (String key : spCMD) {
                CMD += " Tafsir like ? and";
                args.add("%" + key + "%");
            }
            // For "a b", CMD is "null Tafsir like ? and Tafsir like ? and"; cutting the
            // four-character "null" and the trailing "and" leaves " Tafsir like ? and Tafsir like
            // ? ".
            field = CMD.substring(4, CMD.length() - 3);
        } else if (RadioID == R.id.rbOr) {
            // starts as null; the leading "null" acts as SQL NULL in front of the first "or"
            String CMD = null;
            radioID = 3;
            String[] spCMD;
            String ptrn = Pattern.quote(" ");
            spCMD = Pattern.compile(ptrn).split(str);
            for (String key : spCMD) {
                // an empty key, from a leading or doubled space, would match every row
                if (key.isEmpty())
                    continue;
                CMD += " or Tafsir like ?";
                args.add("%" + key + "%");
            }
            // For "a b" this is "null or Tafsir like ? or Tafsir like ?", so a row matches when
            // any of the words occurs.
            field = CMD;
        }

        List<Search_Entity> result = new ArrayList<Search_Entity>();
        try {
            // The words go in as bound arguments, in the same order as the ? marks in field.
            cursor = sql.rawQuery("SELECT * FROM WebSite_MetaDataDB22 WHERE " + field, args.toArray(new String[0]));
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {

                        Search_Entity item = new Search_Entity();
                        // Every item keeps the converted text and the mode number: 1 for plain, 2
                        // for and, 3 for or.
                        item.searchText = str;
                        item.searchType = radioID;
                        //-------------------------------Search Item -------------------------------//
                        item.M_MetaDataID = cursor.getInt(cursor.getColumnIndex("MetaDataID"));
                        item.M_Question = cursor.getString(cursor.getColumnIndex("Comment"));
                        String tmp = cursor.getString(cursor.getColumnIndex("Tafsir"));
                        // The preview is the first 150 characters, or all of a shorter text; the
                        // full text is kept in M_Tafsir_Compelete.
                        item.M_Tafsir = tmp.substring(0, Math.min(150, tmp.length()));
                        item.M_Tafsir_Compelete = tmp;
                        item.M_Title = cursor.getString(cursor.getColumnIndex("Title"));
                        item.M_UniqueTitle = cursor.getString(cursor.getColumnIndex("UniqueTitle"));
                        item.M_Pav = cursor.getString(cursor.getColumnIndex("Pavaragi"));

                        // For each match, its related items are looked up; the ID is an int read
                        // from the row and is concatenated into the SQL.
                        cursor_id = sql.rawQuery("SELECT Item2ID FROM WebSite_ReleatedDB22 WHERE Item1ID =" +
                                item.M_MetaDataID, null);
                        try {
                            if (cursor_id != null) {
                                if (cursor_id.moveToFirst()) {
                                    do {
                                        // Each related row overwrites R_Item2ID, and each category
                                        // row overwrites C_Title, so the item keeps the last
                                        // values found. Because of the parentID != 0 filter, a
                                        // top-level category leaves C_Title unchanged.
                                        item.R_Item2ID = cursor_id.getInt(cursor_id.getColumnIndex("Item2ID"));
                                        cursor_final = sql.rawQuery("SELECT Title FROM WebSite_CategoryDB22 WHERE CategoryID =" +
                                                item.R_Item2ID + " AND parentID != 0", null);


                                        try {
                                            if (cursor_final != null) {
                                                if (cursor_final.moveToFirst()) {
                                                    do {
                                                        item.C_Title = cursor_final.getString(cursor_final.getColumnIndex("Title"));
                                                    } while (cursor_final.moveToNext());
                                                }
                                            }
                                        } catch (Exception ex) {
                                            Log.i("xxx", "You have an error");
                                        }
                                        finally {
                                            // Each cursor is closed in its own finally block, so a
                                            // failed lookup still releases it and the outer loop
                                            // goes on to add the item.
                                            if (cursor_final != null) {
                                                cursor_final.close();
                                            }
                                        }
                                    } while (cursor_id.moveToNext());
                                }
                            }
                        } catch (Exception ex) {
                            Log.i("xxx", "You have an error");
                        }
                        finally {
                            if (cursor_id != null) {
                                cursor_id.close();
                            }
                        }
                        result.add(item);
                        resultCount++;
                    } while (cursor.moveToNext());
                    adapter.notifyDataSetChanged();
                }
            }
        } catch (Exception ex) {
            Log.i("xxx", "You have an error");
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    @Override
    protected void onDestroy() {
        // Closes the database opened in onCreate.
        sql.close();
        super.onDestroy();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Only stores the new mode; the next search picks it up.
        RadioID = checkedId;

    }

    /**
     * Replaces each ASCII digit with its Persian digit, U+06F0 to U+06F9, so "12 results" becomes
     * "۱۲ results"; other characters are left unchanged.
     */
    public String GetFarsiNumber(String Text) {
        Text = Text.replace("0", "\u06f0");
        Text = Text.replace("1", "\u06f1");
        Text = Text.replace("2", "\u06f2");
        Text = Text.replace("3", "\u06f3");
        Text = Text.replace("4", "\u06f4");
        Text = Text.replace("5", "\u06f5");
        Text = Text.replace("6", "\u06f6");
        Text = Text.replace("7", "\u06f7");
        Text = Text.replace("8", "\u06f8");
        Text = Text.replace("9", "\u06f9");
        return Text;
    }

    /**
     * Replaces every Persian yeh (ی) with the alef maksura form (ى) before the text is searched;
     * nothing else is changed.
     */
    public static String ConvertSpecial(String tmp) {
        tmp = tmp.replace("ی", "ى");
        return tmp;
    }

    private class AsyncSearch extends AsyncTask<Editable, Void, List<Search_Entity>> {
        /**
         * Created when the task is constructed on the UI thread, and shown in onPreExecute.
         */
        ProgressDialog pd = new ProgressDialog(StartActivity.this);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            pd.setTitle("در حال جستجو...");
            // Not cancelable, so it stays on screen until onPostExecute dismisses it.
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected List<Search_Entity> doInBackground(Editable... texts) {
            // Only the first Editable is used.
            return createList(texts[0]);
        }

        @Override
        public void onPostExecute(List<Search_Entity> result) {
            super.onPostExecute(result);
            pd.dismiss();
            // Each search gives the list a new adapter, replacing the previous one.
            Search_Adapter adapter = new Search_Adapter(result, context);
            recList.setAdapter(adapter);
            tv.setVisibility(View.VISIBLE);
            // The count and the label are joined first and the digits converted afterwards, so a
            // count of 12 shows in Persian digits.
            String text = GetFarsiNumber(String.valueOf(resultCount) + " " + getResources().getString(R.string.result));
            tv.setText(text);
        }
    }
}
