/*
 * Builds the main screen from the SQLite database that DBHandler prepares: onCreate starts four
 * background services, opens the database, reads every category row and turns the rows into a
 * tree, with the entry list below it left empty. Tapping a category that has no sub-categories
 * runs a join query for that category and puts its entries in the list through Content_Adapter; a
 * category with sub-categories only expands. The database handle in sql is opened once and shared
 * by both query methods, so it must be set before the tree is built or tapped. The options menu
 * opens the search, settings, help and about screens.
 */
package ir.lormevel.shobahat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;

import com.unnamed.b.atv.model.TreeNode;
import com.unnamed.b.atv.view.AndroidTreeView;

import holder.IconTreeItemHolder;
import io.github.inflationx.viewpump.ViewPumpContextWrapper;
import ir.lormevel.resaleh_a_entity.M_Entity;
import ir.lormevel.shobahat.search.StartActivity;
import ir.lormevel.shobahat.shobahat_a_entity.S_ListContent_Entity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The main screen: the category tree of maaref.db, and below it the entries of the last tapped
 * category that has no sub-categories.
 */
public class MainActivity extends Activity {
    /**
     * Opened once in onCreate and kept open; the tree's click listener still queries through it
     * after onCreate has returned.
     */
    SQLiteDatabase sql;
    /**
     * The list is reused for every leaf tap, and each tap replaces its adapter, so it shows only
     * the last tapped category's entries.
     */
    RecyclerView contentList;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets ViewPump take part in inflating this screen's views.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The services are started before the database is opened, so none of them waits on the
        // tree being built.
        startService(new Intent(this, UpdateService.class));
        startService(new Intent(this, AdsService.class));
        startService(new Intent(this, AdvertiseService.class));
        startService(new Intent(this, Developers.class));

        DBHandler dbHandler = new DBHandler();
        try {
            // An IOException here is only printed; the database is opened on the next line either
            // way.
            dbHandler.createDataBase();
        } catch (IOException e) {
            e.printStackTrace();
        }
        sql = dbHandler.getReadableDatabase();

        contentList = (RecyclerView) findViewById(R.id.contentList);
        contentList.setLayoutManager(new LinearLayoutManager(this));

        // The categories must be read before the tree view exists, because AndroidTreeView takes
        // the finished root node when it is built.
        AndroidTreeView treeView = new AndroidTreeView(this, buildTree(readCategories()));
        treeView.setDefaultContainerStyle(R.style.TreeNodeStyle);
        treeView.setDefaultNodeClickListener(new TreeNode.TreeNodeClickListener() {
            @Override
            public void onClick(TreeNode node, Object value) {
                // The value is the IconTreeItem that buildTree stored in each node, so item.id is
                // the category ID as a string.
                IconTreeItemHolder.IconTreeItem item = (IconTreeItemHolder.IconTreeItem) value;
                // a category with sub-categories only expands
                if (!item.isFile) {
                    // item.id goes straight into readEntries as the query argument for r.Item2ID.
                    contentList.setAdapter(new Content_Adapter(readEntries(item.id), MainActivity.this));
                }
            }
        });
        ((ViewGroup) findViewById(R.id.treeContainer)).addView(treeView.getView());
    }

    /**
     * Reads every category in CategoryID order, so buildTree adds the children of each parent in
     * that order. The cursor is closed in finally even if a read throws.
     */
    private List<M_Entity> readCategories() {
        List<M_Entity> categories = new ArrayList<M_Entity>();
        Cursor cursor = sql.rawQuery("SELECT CategoryID, Title, parentID FROM WebSite_CategoryDB22 ORDER BY CategoryID", null);
        try {
            while (cursor.moveToNext()) {
                M_Entity category = new M_Entity();
                category._ID = cursor.getInt(0);
                category._Title = cursor.getString(1);
                category._parentID = cursor.getInt(2);
                categories.add(category);
            }
        } finally {
            cursor.close();
        }
        return categories;
    }

    /**
     * Makes three passes and then links the nodes. Example: rows 1 (parent 0), 2 (parent 1) and 3
     * (parent 1) give byID keys 1, 2 and 3; row 1 gets a child count of 2, and because no row has
     * ID 0, node 1 hangs from the root with nodes 2 and 3 beneath it.
     */
    private TreeNode buildTree(List<M_Entity> categories) {
        Map<Integer, M_Entity> byID = new HashMap<Integer, M_Entity>();
        for (M_Entity category : categories) {
            byID.put(category._ID, category);
        }
        // The counts are added onto the fresh entities' _childCount. They must be complete before
        // the nodes are made, because each node's item receives the category's "has children"
        // flag.
        for (M_Entity category : categories) {
            if (byID.containsKey(category._parentID)) {
                byID.get(category._parentID)._childCount++;
            }
        }
        Map<Integer, TreeNode> nodes = new HashMap<Integer, TreeNode>();
        for (M_Entity category : categories) {
            nodes.put(category._ID, new TreeNode(new IconTreeItemHolder.IconTreeItem(R.string.ic_category,
                    category._Title, String.valueOf(category._ID), category._childCount > 0, category._parentID))
                    .setViewHolder(new IconTreeItemHolder(this)));
        }
        TreeNode root = TreeNode.root();
        for (M_Entity category : categories) {
            // A parentID that matches no category, such as a top-level 0, attaches the node to the
            // root.
            TreeNode parent = nodes.containsKey(category._parentID) ? nodes.get(category._parentID) : root;
            parent.addChild(nodes.get(category._ID));
        }
        return root;
    }

    private List<S_ListContent_Entity> readEntries(String categoryID) {
        List<S_ListContent_Entity> entries = new ArrayList<S_ListContent_Entity>();
        // An entry belongs to a category through WebSite_ReleatedDB22, with the entry in Item1ID
        // and the category in Item2ID. The column order here must match the getXxx indexes below.
        Cursor cursor = sql.rawQuery("SELECT m.MetaDataID, m.Title, m.Comment, m.Tafsir, m.UniqueTitle, m.Pavaragi"
                + " FROM WebSite_MetaDataDB22 m JOIN WebSite_ReleatedDB22 r ON r.Item1ID = m.MetaDataID"
                + " WHERE r.Item2ID = ? ORDER BY m.MetaDataID", new String[]{categoryID});
        try {
            while (cursor.moveToNext()) {
                S_ListContent_Entity entry = new S_ListContent_Entity();
                entry._MetaDataID = cursor.getInt(0);
                entry._Title = cursor.getString(1);
                entry._Comment = cursor.getString(2);
                entry._Tafsir = cursor.getString(3);
                entry._UniqueTitle = cursor.getString(4);
                entry._Pavaragi = cursor.getString(5);
                entries.add(entry);
            }
        } finally {
            cursor.close();
        }
        return entries;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_search) {
            startActivity(new Intent(this, StartActivity.class));
        } else if (id == R.id.action_settings) {
            startActivity(new Intent(this, Settings.class));
        } else if (id == R.id.action_help) {
            startActivity(new Intent(this, Help.class));
        } else if (id == R.id.action_about_us) {
            startActivity(new Intent(this, About.class).putExtra("about", "us"));
        } else if (id == R.id.action_about_software) {
            startActivity(new Intent(this, About.class).putExtra("about", "software"));
        } else {
            // Items not handled above go to the superclass; the handled items return true.
            return super.onOptionsItemSelected(item);
        }
        return true;
    }
}
