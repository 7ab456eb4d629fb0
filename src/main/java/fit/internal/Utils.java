package fit.internal;

import android.content.Context;
import android.content.SharedPreferences;

public final class Utils {

    /**
     * get SharedPreferences Editor
     *
     * @param key SharedPreferences name
     */
    public static SharedPreferences.Editor getSharedPreferenceEditor(Context context, String key) {
        // Opens the named preferences file in private mode; edits take effect only after apply or
        // commit on the returned editor.
        return context.getSharedPreferences(key, Context.MODE_PRIVATE).edit();
    }

    /**
     * reference not null
     */
    public static boolean checkNonNull(Object reference) {
        return null != reference;
    }
}
