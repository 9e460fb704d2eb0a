/*
 * Stand-in for the device's MediaStore, which Robolectric lacks: a content provider for the
 * authority "media" on SQLite. Runs and tests register it (Robolectric.setupContentProvider);
 * the manifest does not. It stores inserted audio rows and answers audio media queries, albums
 * and artists grouped from those rows, and album-art reads (none stored: FileNotFoundException).
 */
package stub.media;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.FileNotFoundException;

public class MediaStoreProvider extends ContentProvider {
    private static final int MEDIA = 1, MEDIA_ID = 2, ALBUMS = 3, ARTISTS = 4;
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        // Only audio media, albums and artists are matched here; genres, playlists, images and
        // video, which the platform MediaStore also serves, give no match.
        for (String volume : new String[]{"external", "internal"}) {
            MATCHER.addURI("media", volume + "/audio/media", MEDIA);
            MATCHER.addURI("media", volume + "/audio/media/#", MEDIA_ID);
            MATCHER.addURI("media", volume + "/audio/albums", ALBUMS);
            MATCHER.addURI("media", volume + "/audio/artists", ARTISTS);
        }
    }

    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        helper = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT,"
                        + " title TEXT, _display_name TEXT, mime_type TEXT, artist TEXT, artist_id INTEGER,"
                        + " album TEXT, album_id INTEGER, duration INTEGER, _size INTEGER, composer TEXT,"
                        + " is_ringtone INTEGER)");
                // album_art is always NULL in this view, whereas the platform MediaStore gives a
                // file path for albums it holds art for.
                db.execSQL("CREATE VIEW albums AS SELECT album_id AS _id, album_id, album, artist,"
                        + " NULL AS album_art, COUNT(*) AS numsongs FROM audio GROUP BY album_id");
                db.execSQL("CREATE VIEW artists AS SELECT artist_id AS _id, artist,"
                        + " COUNT(DISTINCT album_id) AS number_of_albums, COUNT(*) AS number_of_tracks"
                        + " FROM audio GROUP BY artist_id");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    private static String table(Uri uri) {
        switch (MATCHER.match(uri)) {
            case MEDIA:
            case MEDIA_ID:
                return "audio";
            case ALBUMS:
                return "albums";
            case ARTISTS:
                return "artists";
            default:
                return null;
        }
    }

    private static String where(Uri uri, String selection) {
        if (MATCHER.match(uri) != MEDIA_ID) {
            return selection;
        }
        String byId = "_id = " + ContentUris.parseId(uri);
        return selection == null ? byId : byId + " AND (" + selection + ")";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String table = table(uri);
        if (table == null) {
            return null;
        }
        if (projection != null && projection.length == 1 && "*".equals(projection[0])) {
            projection = null;
        }
        return helper.getReadableDatabase().query(table, projection, where(uri, selection), selectionArgs, null, null, sortOrder);
    }

    /** Album and artist ids follow the names (unknown ones are "<unknown>"): rows of one album share its id. */
    private static long idFor(SQLiteDatabase db, String idColumn, String nameColumn, String name) {
        Cursor c = db.rawQuery("SELECT " + idColumn + " FROM audio WHERE " + nameColumn + " = ? LIMIT 1",
                new String[]{name});
        try {
            if (c.moveToFirst()) {
                return c.getLong(0);
            }
        } finally {
            c.close();
        }
        return 1 + DatabaseUtils.longForQuery(db,
                "SELECT IFNULL(MAX(" + idColumn + "), 0) FROM audio", null);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (MATCHER.match(uri) != MEDIA) {
            return null;
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues row = new ContentValues(values);
        for (String name : new String[]{"artist", "album"}) {
            if (row.getAsString(name) == null) {
                row.put(name, "<unknown>");
            }
        }
        if (!row.containsKey("album_id")) {
            row.put("album_id", idFor(db, "album_id", "album", row.getAsString("album")));
        }
        if (!row.containsKey("artist_id")) {
            row.put("artist_id", idFor(db, "artist_id", "artist", row.getAsString("artist")));
        }
        long id = db.insert("audio", null, row);
        return id < 0 ? null : ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        if (!"audio".equals(table(uri))) {
            return 0;
        }
        return helper.getWritableDatabase().delete("audio", where(uri, selection), selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        if (!"audio".equals(table(uri))) {
            return 0;
        }
        return helper.getWritableDatabase().update("audio", values, where(uri, selection), selectionArgs);
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        throw new FileNotFoundException("No album art stored for " + uri);
    }

    @Override
    public String getType(Uri uri) {
        return table(uri) == null ? null : "vnd.android.cursor.dir/audio";
    }
}
