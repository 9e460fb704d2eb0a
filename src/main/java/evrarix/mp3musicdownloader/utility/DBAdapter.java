/*
 * Wraps one SQLite database with three tables: playlist names, songs per playlist and songs per
 * folder. Callers construct it with a Context and must call open() before any insert, query or
 * delete, because db is assigned only there; close() releases it afterwards. Every query returns a
 * distinct-row cursor already moved to its first row, so callers should check getCount() for zero.
 * Deleting a folder song by path also removes it from every playlist. Deleting a playlist by name
 * removes both its name rows and its song rows.
 */
package evrarix.mp3musicdownloader.utility;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DBAdapter {

	private static final String KEY_AUDIO_ID = "audio_id";

	private static final String KEY_AUDIO_NAME = "audio_name";

	private static final String KEY_PLAYLIST_NAME = "playlist_name";

	private static final String KEY_AUDIO_DURATION = "audio_duration";

	private static final String KEY_ARTIST = "artist";

	private static final String KEY_ALBUM_NAME = "album_name";

	private static final String KEY_ALBUM_ID = "album_id";

	private static final String KEY_SIZE = "size";

	private static final String KEY_DATA = "data";

	private static final String KEY_FOLDER_NAME = "folder_name";

	private static final String TAG = "DBAdapter";
	private DatabaseHelper DBHelper;
	private SQLiteDatabase db;

	private final Context context;
	private static final String DATABASE_NAME = "Music_Player";

	private static final int DATABASE_VERSION = 1;
	private static final String PLAYLIST = "playlist";
	private static final String FOLDER_SONG = "folder_song";
	private static final String PLAYLIST_SONG = "playlist_song";

	/**
	 * no_of_song is declared without a type, so SQLite gives it no type affinity.
	 * insertPlaylisname never sets it, so the column stays null.
	 */
	private static final String DATABASE_PLAYLIST = "create table " + PLAYLIST
			+ " (id integer primary key autoincrement," + KEY_PLAYLIST_NAME
			+ " text not null," + "no_of_song);";

	/**
	 * Every column is text not null and there is no primary key, so the same song can be stored
	 * twice in one playlist. A row with any null value is rejected.
	 */
	private static final String DATABASE_PLAYLIST_SONG = "create table "
			+ PLAYLIST_SONG + " (" + KEY_AUDIO_ID + " text not null,"
			+ KEY_AUDIO_NAME + " text not null," + KEY_AUDIO_DURATION
			+ " text not null," + KEY_ARTIST + " text not null,"
			+ KEY_ALBUM_NAME + " text not null," + KEY_PLAYLIST_NAME
			+ " text not null," + KEY_DATA + " text not null," + KEY_ALBUM_ID
			+ " text not null," + KEY_SIZE + " text not null" + ");";

	/**
	 * Same layout as playlist_song, with folder_name in place of playlist_name.
	 */
	private static final String DATAABSE_FOLDER_SONG = "create table "
			+ FOLDER_SONG + " (" + KEY_AUDIO_ID + " text not null,"
			+ KEY_AUDIO_NAME + " text not null," + KEY_AUDIO_DURATION
			+ " text not null," + KEY_ARTIST + " text not null,"
			+ KEY_ALBUM_NAME + " text not null," + KEY_FOLDER_NAME
			+ " text not null," + KEY_DATA + " text not null," + KEY_ALBUM_ID
			+ " text not null," + KEY_SIZE + " text not null" + ");";

	public DBAdapter(Context ctx)

	{
		this.context = ctx;

	}

	/**
	 * db is first taken writable and then reassigned from getReadableDatabase(). That call returns
	 * the same writable instance when the database can be opened for writing. Calling any other
	 * method before this leaves db null and throws NullPointerException.
	 */
	public DBAdapter open() throws SQLException {
		this.DBHelper = new DatabaseHelper(context);
		this.db = DBHelper.getWritableDatabase();
		this.db = DBHelper.getReadableDatabase();
		return this;
	}

	/**
	 * Closing the helper closes db as well. Calling this before open() throws NullPointerException
	 * because DBHelper is still null.
	 */
	public void close()

	{
		this.DBHelper.close();

	}

	/**
	 * SQLiteDatabase.insert returns the new row id, or -1 on failure instead of throwing. Names
	 * are not unique, so inserting the same name twice makes two rows.
	 */
	public long insertPlaylisname(String playlist_name) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_PLAYLIST_NAME, playlist_name);
		Log.e("error:", "inserting");
		return this.db.insert(PLAYLIST, null, initialValues);
	}

	/**
	 * Each argument goes to the column of the same meaning. A null argument breaks the not-null
	 * constraint, and the call returns -1.
	 */
	public long insertPlaylistSong(String audio_id, String audio_name,
			String duration, String artist, String album_name,
			String playlist_name, String data, String album_id, String size) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_AUDIO_ID, audio_id);
		initialValues.put(KEY_AUDIO_NAME, audio_name);
		initialValues.put(KEY_AUDIO_DURATION, duration);
		initialValues.put(KEY_ARTIST, artist);
		initialValues.put(KEY_ALBUM_NAME, album_name);
		initialValues.put(KEY_PLAYLIST_NAME, playlist_name);
		initialValues.put(KEY_DATA, data);
		initialValues.put(KEY_ALBUM_ID, album_id);
		initialValues.put(KEY_SIZE, size);
		return this.db.insert(PLAYLIST_SONG, null, initialValues);
	}

	public long insertFolderSong(String audio_id, String audio_name,
			String duration, String artist, String album_name,
			String folder_name, String data, String album_id, String size) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_AUDIO_ID, audio_id);
		initialValues.put(KEY_AUDIO_NAME, audio_name);
		initialValues.put(KEY_AUDIO_DURATION, duration);
		initialValues.put(KEY_ARTIST, artist);
		initialValues.put(KEY_ALBUM_NAME, album_name);
		initialValues.put(KEY_FOLDER_NAME, folder_name);
		initialValues.put(KEY_DATA, data);
		initialValues.put(KEY_ALBUM_ID, album_id);
		initialValues.put(KEY_SIZE, size);
		return this.db.insert(FOLDER_SONG, null, initialValues);
	}

	/**
	 * Matches rows whose playlist_name equals the argument. If the name is absent, moveToFirst()
	 * returns false and the cursor has zero rows.
	 */
	public Cursor getPlaylist_name(String data) {
		Cursor c = db.query(true, PLAYLIST, new String[] { "id",
				KEY_PLAYLIST_NAME }, KEY_PLAYLIST_NAME + "=?",
				new String[] { String.valueOf(data) }, null, null, null, null);
		if (c != null) {
			c.moveToFirst();

		}
		return c;

	}

	/**
	 * Returns every playlist's id and name, with no filter.
	 */
	public Cursor getPlaylist() {
		Cursor c = db.query(true, PLAYLIST, new String[] { "id",
				KEY_PLAYLIST_NAME }, null, null, null, null, null, null);
		if (c != null) {
			c.moveToFirst();

		}
		return c;

	}

	/**
	 * String.valueOf on a null String returns the text "null". A null name therefore searches for
	 * a playlist literally called null, not for missing names.
	 */
	public Cursor getPlaylistSong(String data) {
		Cursor c = db.query(true, PLAYLIST_SONG, new String[] { KEY_AUDIO_ID,
				KEY_AUDIO_NAME, KEY_AUDIO_DURATION, KEY_ARTIST, KEY_ALBUM_NAME,
				KEY_PLAYLIST_NAME, KEY_DATA, KEY_ALBUM_ID, KEY_SIZE },

		KEY_PLAYLIST_NAME + "=?",

		new String[] { String.valueOf(data) }, null, null, null, null);

		if (c != null) {

			c.moveToFirst();

		}

		return c;

	}

	/**
	 * Matches on both the file path and the playlist name. A non-empty cursor means that path is
	 * already in that playlist.
	 */
	public Cursor getPlaylistSongDATA(String data, String playlist_name) {
		Cursor c = db.query(true, PLAYLIST_SONG, new String[] { KEY_AUDIO_ID,
				KEY_AUDIO_NAME, KEY_AUDIO_DURATION, KEY_ARTIST, KEY_ALBUM_NAME,
				KEY_PLAYLIST_NAME, KEY_DATA, KEY_ALBUM_ID, KEY_SIZE },

		KEY_DATA + "=?" + " AND " + KEY_PLAYLIST_NAME + "=?",
				new String[] { data, String.valueOf(playlist_name) }, null,
				null, null, null);

		if (c != null) {

			c.moveToFirst();

		}

		return c;

	}

	/**
	 * Looks up folder-song rows by file path, across all folders.
	 */
	public Cursor getFolderSong(String data) {
		Cursor c = db.query(true, FOLDER_SONG, new String[] { KEY_AUDIO_ID,
				KEY_AUDIO_NAME, KEY_AUDIO_DURATION, KEY_ARTIST, KEY_ALBUM_NAME,
				KEY_FOLDER_NAME, KEY_DATA, KEY_ALBUM_ID, KEY_SIZE },

		KEY_DATA + "=?",

		new String[] { data }, null, null, null, null);

		if (c != null) {

			c.moveToFirst();

		}

		return c;

	}

	/**
	 * Returns every stored song whose folder_name equals the argument.
	 */
	public Cursor getFolderSongData(String folder_name) {
		Cursor c = db.query(true, FOLDER_SONG, new String[] { KEY_AUDIO_ID,
				KEY_AUDIO_NAME, KEY_AUDIO_DURATION, KEY_ARTIST, KEY_ALBUM_NAME,
				KEY_FOLDER_NAME, KEY_DATA, KEY_ALBUM_ID, KEY_SIZE },

		KEY_FOLDER_NAME + "=?",

		new String[] { String.valueOf(folder_name) }, null, null, null, null);

		if (c != null) {

			c.moveToFirst();

		}

		return c;

	}

	/**
	 * Matches on audio_id alone, so the song is removed from every playlist that holds it, not
	 * only one.
	 */
	public void deletePlylistSong(String id) {
		this.db.delete(PLAYLIST_SONG, KEY_AUDIO_ID + "=?",
				new String[] { String.valueOf(id) });

	}

	/**
	 * Removes the path from both tables, so no playlist keeps a row for a song dropped from its
	 * folder.
	 */
	public void deleteFolderSong(String data) {
		Log.e("deletevalue", data);
		this.db.delete(FOLDER_SONG, KEY_DATA + "=?", new String[] { data });
		this.db.delete(PLAYLIST_SONG, KEY_DATA + "=?", new String[] { data });

	}

	/**
	 * The argument is compared with playlist_name, so it must be the playlist's name, not its
	 * numeric id. The name row and all of its song rows are removed.
	 */
	public void deleteAllPlylistSong(String id) {
		this.db.delete(PLAYLIST, KEY_PLAYLIST_NAME + "=?",
				new String[] { String.valueOf(id) });
		this.db.delete(PLAYLIST_SONG, KEY_PLAYLIST_NAME + "=?",
				new String[] { String.valueOf(id) });

	}

	/**
	 * Creates the schema the first time the database file is opened at DATABASE_VERSION 1.
	 */
	private static class DatabaseHelper extends SQLiteOpenHelper {
		DatabaseHelper(Context context)

		{
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {

			// No table references another, so the order of these three statements does not matter.
			db.execSQL(DATABASE_PLAYLIST);
			db.execSQL(DATABASE_PLAYLIST_SONG);
			db.execSQL(DATAABSE_FOLDER_SONG);

			Log.e("error:", "Table create");

		}

		/**
		 * Runs when DATABASE_VERSION is raised above the stored version. It drops all three tables
		 * and recreates them empty, so every playlist and folder song is lost.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)

		{
			Log.w(TAG, "Upgrading database from version " + oldVersion + " to "
					+ newVersion + ", which will destroy all old data");
			db.execSQL("DROP TABLE IF EXISTS " + PLAYLIST);
			db.execSQL("DROP TABLE IF EXISTS " + PLAYLIST_SONG);
			db.execSQL("DROP TABLE IF EXISTS " + FOLDER_SONG);
			onCreate(db);

		}

	}

}
