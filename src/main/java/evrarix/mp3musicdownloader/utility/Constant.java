/*
 * Holds app-wide mutable state as static fields: song lists, a playlist name, playback flags and a
 * position. It also holds two action strings. Any class reading these shares one copy.
 */
package evrarix.mp3musicdownloader.utility;

import java.util.ArrayList;

import evrarix.mp3musicdownloader.model.SongData;

public class Constant {

	public static ArrayList<SongData> PLAY_LIST = new ArrayList<SongData>();

	public static String Play_name = "";

	public static boolean shuffle = false;

	public static boolean repeate = false;

	public static boolean playall = true;

	public static boolean isallfolder = false;

	public static ArrayList<DataProvider> jksolapp_array = new ArrayList<DataProvider>();

	public static boolean isplay = false;

	public static int positionInAlbum;

	public static boolean isPlayingFirst;

	private static int count;

	public static final String ACTION_PLAY = "volume_booster_play";
	public static final String ACTION_PAUSE = "volume_booster_pause";

	public static ArrayList<SongData> mListSongPlaylist = new ArrayList<SongData>();

}
