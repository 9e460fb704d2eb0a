/*
 * Reads and writes one private preferences file named "music_player". The static methods open it
 * from the given context on every call, while an instance opens it once at construction, so both
 * see the same values. Writes use apply, which updates memory at once and saves to disk in the
 * background.
 */
package evrarix.mp3musicdownloader.utility;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored lists (favourites, last played, recent) as JSON strings, "" when nothing is
 * stored, and the equalizer settings as numeric strings.
 */
public class SharedPreferencesUtil1 {
    private static final String PREFS = "music_player";
    /**
     * Each list key holds one whole JSON string, and a set replaces it, so a caller must read,
     * change and write back the full list.
     */
    private static final String FAVOURITES = "favourite_songs";
    private static final String LAST_PLAY = "last_play";
    private static final String RECENT = "recent_songs";

    /**
     * Fixed at construction and used only by the equalizer methods.
     */
    private final SharedPreferences preferences;

    public SharedPreferencesUtil1(Context context) {
        preferences = prefs(context);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static String getFavouriteSongData(Context context) {
        return prefs(context).getString(FAVOURITES, "");
    }

    public static void setFavouriteSongData(Context context, String json) {
        prefs(context).edit().putString(FAVOURITES, json).apply();
    }

    public static String getLastPlay(Context context) {
        return prefs(context).getString(LAST_PLAY, "");
    }

    public static void setLastPlay(Context context, String json) {
        prefs(context).edit().putString(LAST_PLAY, json).apply();
    }

    public static String getRecentSongData(Context context) {
        return prefs(context).getString(RECENT, "");
    }

    public static void setRecentSongData(Context context, String json) {
        prefs(context).edit().putString(RECENT, json).apply();
    }

    /** "1" when the equalizer is on; off by default. */
    public String getTurnOnEqualizer() {
        return preferences.getString("turn_on_equalizer", "0");
    }

    /**
     * Returns "0" until setPresetReverb stores a preset.
     */
    public String getPresetReverb() {
        return preferences.getString("preset_reverb", "0");
    }

    public void setPresetReverb(String preset) {
        preferences.edit().putString("preset_reverb", preset).apply();
    }

    /**
     * A number kept as a string; "0" when unset.
     */
    public String getProgressBassBooster() {
        return preferences.getString("bass_booster", "0");
    }

    public String getProgressVirtualizer() {
        return preferences.getString("virtualizer", "0");
    }
}
