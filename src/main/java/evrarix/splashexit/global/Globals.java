/*
 * Static state shared by the launch screens: the app lists and the links that AppListJSONParser
 * may replace. It also holds helpers for the default preferences, a network check and creating a
 * folder on external storage.
 */
package evrarix.splashexit.global;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.preference.PreferenceManager;

import java.io.File;
import java.util.ArrayList;

import evrarix.splashexit.model.AppList;

/**
 * The promoted-app lists, their addresses and the launch module's preferences. splashstr and
 * exitstr are the addresses of the makers' promoted-app service; runs here set them.
 */
public class Globals {
    /**
     * Replaced by a non-empty ac_link from an answer whose status is true.
     */
    public static String accountLink = "https://play.google.com/store/apps";
    /**
     * Set from privacy_link in the same way.
     */
    public static String privacyPolicy = "";
    public static String splashstr = "";
    public static String exitstr = "";
    /**
     * Static, so these lists last as long as the process and are shared by every screen.
     */
    public static ArrayList<AppList> splashAppList = new ArrayList<>();
    public static ArrayList<AppList> exitAppList = new ArrayList<>();

    /**
     * false when the key is unset.
     */
    public static boolean getPrefBoolean(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, false);
    }

    public static void setPrefBoolean(Context context, String key, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).apply();
    }

    /**
     * "" when the key is unset, as "splash_json" is before the first good splash fetch.
     */
    public static String getPrefString(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, "");
    }

    public static void setPrefString(Context context, String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
    }

    /**
     * True only when there is an active network and it reports connected; this does not test
     * whether the internet is reachable.
     */
    public static boolean CheckNet(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * name is taken under the external storage root. True when the folder already existed or
     * mkdirs made it, along with any missing parent folders.
     */
    public static boolean createDirIfNotExists(String name) {
        File dir = new File(Environment.getExternalStorageDirectory(), name);
        return dir.isDirectory() || dir.mkdirs();
    }
}
