package ir.lormevel.shobahat;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/** Test helpers: the phone's database folder, and reading and tapping views. */
public class Screens {

    /** DBHandler's fixed path leads to the app's database folder, as on a phone. */
    public static void linkDatabaseFolder() throws IOException {
        File folder = RuntimeEnvironment.getApplication().getDatabasePath("maaref.db").getParentFile();
        folder.mkdirs();
        Path link = Paths.get("/data/data/ir.lormevel.shobahat/databases");
        Files.createDirectories(link.getParent());
        Files.deleteIfExists(link);
        Files.createSymbolicLink(link, folder.toPath());
    }

    /** The views with this id under root, in order. */
    public static List<View> find(View root, int id) {
        List<View> found = new ArrayList<View>();
        if (root.getId() == id) {
            found.add(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(find(((ViewGroup) root).getChildAt(i), id));
            }
        }
        return found;
    }

    public static List<String> texts(View root, int id) {
        List<String> texts = new ArrayList<String>();
        for (View view : find(root, id)) {
            texts.add(((TextView) view).getText().toString());
        }
        return texts;
    }

    /** Clicks the nearest view at or above this one that listens for clicks. */
    public static void tap(View view) {
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }
}
