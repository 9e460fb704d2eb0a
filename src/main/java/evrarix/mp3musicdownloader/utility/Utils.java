/*
 * Stores and reads playlist strings under keys the caller chooses, in the default shared
 * preferences that other helpers here also use.
 */
package evrarix.mp3musicdownloader.utility;

import android.content.Context;
import android.preference.PreferenceManager;

public class Utils {

    public static void saveplaylist(Context context, String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
    }

    public static String getplaylist(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, "");
    }
}
