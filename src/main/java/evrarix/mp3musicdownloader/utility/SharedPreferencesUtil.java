package evrarix.mp3musicdownloader.utility;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * On/off flags kept in the default shared preferences.
 */
public class SharedPreferencesUtil {

    public static boolean isTagEnable(Context context, String key, boolean defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, defaultValue);
    }
}
