/*
 * Turns Android MediaStore audio rows into SongData lists of songs, albums, artists, genres,
 * folders and playlists, and copies songs into playlist records kept through DBAdapter. Several
 * song readers keep a row only when its DATA path names an existing regular file. The album and
 * artist lists run numOfsongs or getNoArtistSong for each row, which costs one more query per
 * entry. SongData fields carry more than their names suggest: composer holds the MediaStore _ID,
 * and album and albumId often hold a group's name and id. Records written through insertFolderSong
 * and insertPlaylistSong are read back by column position in getFolderSong, addFolderToPlaylist
 * and getPlylist_from_database.
 */
package evrarix.mp3musicdownloader.utility;

import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import evrarix.mp3musicdownloader.R;
import evrarix.mp3musicdownloader.model.SongData;
import evrarix.mp3musicdownloader.ypyproductions.utils.StringUtils;

/**
 * Every member is static, so the class keeps no state between calls; the only lasting effects are
 * the records written through DBAdapter.
 */
public class UtilFunctions {
    static String LOG_CLASS = "UtilFunctions";

    /**
     * Walks every entry that ActivityManager reports and returns true when any entry's component
     * class name equals serviceName. The loop still visits the remaining entries after a match. On
     * newer Android releases, getRunningServices reports only the caller's own services.
     */
    public static boolean isServiceRunning(String serviceName, Context context) {
        boolean serviceRunning = false;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE puts no practical cap on how many entries come back.
        List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(Integer.MAX_VALUE);
        Iterator<ActivityManager.RunningServiceInfo> iterator = services.iterator();
        while (iterator.hasNext()) {
            // The comparison is exact and case-sensitive, so serviceName must be the full class
            // name including its package, in the form ComponentName.getClassName returns.
            if (serviceName.equals(iterator.next().service.getClassName())) {
                serviceRunning = true;
            }
        }
        return serviceRunning;
    }

    /**
     * Builds the device-wide song list from one query over all external audio rows, sorted by
     * title ascending. Each row becomes one SongData, kept only when its path passes the emptiness
     * check and names an existing regular file. Rows are appended in cursor order, so the result
     * keeps the provider's title order.
     */
    public static ArrayList<SongData> listOfSongs(Context context) {
        DBAdapter dbAdapter = new DBAdapter(context);
        ContentResolver musicResolver = context.getContentResolver();
        // A null projection returns every column, which the reads below need: title, artist,
        // album, duration, DATA, album id, _ID and size.
        Cursor musicCursor = musicResolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null, MediaStore.Audio.AudioColumns.TITLE + " ASC");
        ArrayList<SongData> songsList = new ArrayList();
        String[] projection = {MediaStore.MediaColumns.DATA, MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE, MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.Audio.Media.MIME_TYPE};
        // A fresh cursor sits before its first row, so moveToNext both advances and guards the
        // loop. An empty query therefore gives an empty list without reading any column.
        while (musicCursor.moveToNext()) {
            String title = musicCursor.getString(musicCursor.getColumnIndex(MediaStore.Audio.Media.TITLE));
            String artist = musicCursor.getString(musicCursor.getColumnIndex(MediaStore.Audio.Media.ARTIST));
            String album = musicCursor.getString(musicCursor.getColumnIndex(MediaStore.Audio.Media.ALBUM));
            long duration = musicCursor.getLong(musicCursor.getColumnIndex(MediaStore.Audio.Media.DURATION));
            String songPath = musicCursor.getString(musicCursor.getColumnIndex(MediaStore.MediaColumns.DATA));
            long albumId = musicCursor.getLong(musicCursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));
            String audioId = musicCursor.getString(musicCursor.getColumnIndex(MediaStore.Audio.Media._ID));
            // getColumnIndexOrThrow raises IllegalArgumentException if the SIZE column is absent.
            // The size is kept as the provider's text form of the byte count.
            String size = musicCursor.getString(musicCursor.getColumnIndexOrThrow(MediaStore.MediaColumns.SIZE));
            SongData song = new SongData();
            song.setTitle(title);
            song.setSize(size);
            song.setAlbum(album);
            song.setArtist(artist);
            song.setDuration(duration);
            song.setPath(songPath);
            song.setAlbumId(albumId);
            // The composer field carries the MediaStore _ID rather than a composer name. The other
            // MediaStore song readers here store the id the same way, and addTracksToPlaylist
            // queries rows by _ID.
            song.setComposer(audioId);
            song.setSelected(0);
            // Rows that StringUtils.isEmptyString rejects are dropped before any File is built
            // from their path.
            if (!StringUtils.isEmptyString(songPath)) {
                File file = new File(songPath);
                Log.e("jdsakaskdsada", String.valueOf(file.exists() + " +++++ " + file.isFile()));
                // Both checks matter: exists alone would keep a directory. MediaStore can also
                // keep rows for files deleted since its last scan; those fail exists and are left
                // out.
                if (file.exists() && file.isFile()) {
                    songsList.add(song);
                    Log.e("audioId", "    " + songPath);
                }
            }
        }
        musicCursor.close();
        Log.e("SIZE123", "SIZE: " + songsList.size());
        return songsList;
    }

    /**
     * Lists albums from the Albums table sorted by album name, with at most one entry per distinct
     * name. Each entry carries the album id, name, artist, art column and a count from numOfsongs.
     * An album whose count is 0 is left out. Example: two Albums rows both named Hits give one
     * entry, built from whichever row sorts first, and its count covers every audio row tagged
     * Hits regardless of artist.
     */
    public static ArrayList<SongData> Album_list(Context context) {
        long albumIndex = 0;
        ArrayList<String> albumlists = new ArrayList<>();
        ContentResolver musicResolver = context.getContentResolver();
        String[] proj2 = {MediaStore.Audio.Albums._ID, MediaStore.Audio.Albums.ALBUM, MediaStore.Audio.Albums.ARTIST, MediaStore.Audio.Albums.ALBUM_ART, MediaStore.Audio.Albums.NUMBER_OF_SONGS};
        Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, null, null, null, MediaStore.Audio.Albums.ALBUM + " ASC");
        ArrayList<SongData> albumlist = new ArrayList<>();
        // moveToFirst positions the cursor for the do-while, whose body reads that row before any
        // moveToNext. The count check that follows keeps an empty table from being read, and the
        // method then returns the empty list.
        cursor.moveToFirst();
        if (cursor != null && cursor.getCount() > 0) {
            do {
                albumIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.AlbumColumns.ALBUM);
                Log.e("AlbumInfo", " , " + cursor.getString((int) albumIndex));
                int albumColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.AlbumColumns.ALBUM);
                int artistColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.AlbumColumns.ARTIST);
                int albumart = cursor.getColumnIndexOrThrow(MediaStore.Audio.AlbumColumns.ALBUM_ART);
                int albumsong = cursor.getColumnIndexOrThrow(MediaStore.Audio.AlbumColumns.NUMBER_OF_SONGS);
                SongData songData = new SongData();
                // albumId takes the Albums row's _ID, not a value from the audio table.
                songData.setAlbumId(cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Albums._ID)));
                songData.setAlbum(cursor.getString(albumColumn));
                songData.setArtist(cursor.getString(artistColumn));
                // Stores the ALBUM_ART column's raw text, which may be null when the provider has
                // none.
                songData.setAlbumArt(cursor.getString(albumart));
                songData.setSelected(0);
                // albumlists holds every name already handled. A repeated name is skipped
                // outright, so the first row in sort order decides the artist, id and art shown
                // for that name.
                if (albumlists != null && !albumlists.contains(cursor.getString(albumColumn))) {
                    int nums = numOfsongs(context, cursor.getString(albumColumn));
                    songData.setNumofSong(String.valueOf(nums));
                    // The name is recorded even when the count is 0. Later rows with the same name
                    // are therefore neither counted again nor listed.
                    albumlists.add(cursor.getString(albumColumn));
                    if (nums != 0) {
                        albumlist.add(songData);
                    }
                    Log.e("numberofsong1", String.valueOf(0));
                } else if (albumlists == null) {
                    albumlists.add(cursor.getString(albumColumn));
                    int numberofsong = numOfsongs(context, cursor.getString(albumColumn));
                    songData.setNumofSong(String.valueOf(numberofsong));
                    if (numberofsong != 0) {
                        albumlist.add(songData);
                    }
                }
            } while (cursor.moveToNext());
            return albumlist;
        }
        return albumlist;
    }

    /**
     * Counts the audio rows tagged with exactly this album name whose DATA path is an existing
     * regular file; only the path affects the result. Example: 3 matching rows with one file
     * deleted give 2. The do-while reads the row that moveToFirst lands on before testing
     * anything. Callers must therefore pass names that have audio rows, as Album_list does with
     * names from the Albums table.
     */
    public static int numOfsongs(Context context, String album) {
        int numberOfsong = 0;
        ContentResolver musicResolver = context.getContentResolver();
        // The name goes in as a bound ? argument, so quotes or other SQL characters in an album
        // name are matched literally.
        Cursor musicCursor = musicResolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, MediaStore.Audio.AudioColumns.ALBUM + " = ?", new String[]{album}, null);
        musicCursor.moveToFirst();
        do {
            String title = musicCursor.getString(musicCursor.getColumnIndex(MediaStore.Audio.AudioColumns.TITLE));
            String artist = musicCursor.getString(musicCursor.getColumnIndex(MediaStore.Audio.AudioColumns.ARTIST));
            String album1 = musicCursor.getString(musicCursor.getColumnIndex(MediaStore.Audio.AudioColumns.ALBUM));
            long duration = musicCursor.getLong(musicCursor.getColumnIndex(MediaStore.Audio.AudioColumns.DURATION));
            String songPath = musicCursor.getString(musicCursor.getColumnIndex(MediaStore.MediaColumns.DATA));
            long albumId = musicCursor.getLong(musicCursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));
            String composer = musicCursor.getString(musicCursor.getColumnIndex(MediaStore.Audio.AudioColumns.COMPOSER));
            String size = musicCursor.getString(musicCursor.getColumnIndexOrThrow(MediaStore.MediaColumns.SIZE));
            Log.e("albumvdfggdxcv", songPath);
            File file = new File(songPath);
            if (file.exists() && file.isFile()) {
                numberOfsong++;
                Log.e("audioId", "    " + numberOfsong);
            }
        } while (musicCursor.moveToNext());
        musicCursor.close();
        return numberOfsong;
    }

    /**
     * Finds an ALBUM_ID for this artist by walking every matching audio row and returning the
     * value from the last row visited. The query has no sort order, so when the artist spans
     * several albums, the id returned follows the provider's row order.
     */
    public static long getArtistimage(Context context, String artist) {
        String title;
        String artist1;
        String album;
        long duration;
        String songPath;
        long albumId;
        String audioId;
        ContentResolver musicResolver = context.getContentResolver();
        String[] proj2 = {MediaStore.Audio.Albums._ID, MediaStore.Audio.Albums.ALBUM, MediaStore.Audio.Albums.ARTIST, MediaStore.Audio.Albums.ALBUM_ART, MediaStore.Audio.Albums.NUMBER_OF_SONGS};
        Log.e("artistname", artist);
        Cursor musicCursor = musicResolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, MediaStore.Audio.AudioColumns.ARTIST + " = ?", new String[]{artist}, null);
        musicCursor.moveToFirst();
        musicCursor.moveToFirst();
        // An artist with no songs reads no row and gives 0; the cursor is closed either way.
        if (musicCursor.getCount() > 0) {
            do {
                title = musicCursor.getString(musicCursor.getColumnIndex(MediaStore.Audio.AudioColumns.TITLE));
                artist1 = musicCursor.getString(musicCursor.getColumnIndex(MediaStore.Audio.AudioColumns.ARTIST));
                album = musicCursor.getString(musicCursor.getColumnIndex(MediaStore.Audio.AudioColumns.ALBUM));
                duration = musicCursor.getLong(musicCursor.getColumnIndex(MediaStore.Audio.AudioColumns.DURATION));
                songPath = musicCursor.getString(musicCursor.getColumnIndex(MediaStore.MediaColumns.DATA));
                albumId = musicCursor.getLong(musicCursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));
                audioId = musicCursor.getString(musicCursor.getColumnIndex(MediaStore.Audio.Media._ID));
                Log.e("audioId", "    " + albumId);
                Log.e("AlbumInfo", " , " + album);
            } while (musicCursor.moveToNext());
            musicCursor.close();
            // albumId is definitely assigned here because the do-while body always runs once
            // before its condition is tested.
            return albumId;
        }
        musicCursor.close();
        return 0;
    }

    /**
     * Returns the songs tagged with exactly this album name whose file exists, in the provider's
     * default order. Each row is read inside its own try, so a row that throws is skipped and the
     * loop moves on. For example, a null path makes new File throw NullPointerException.
     */
    public static ArrayList<SongData> getAlbumSong(Context context, String album) {
        String title;
        String artist;
        String album1;
        long duration;
        String songPath;
        long albumId;
        String audioId;
        ContentResolver musicResolver = context.getContentResolver();
        Cursor musicCursor = musicResolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, MediaStore.Audio.AudioColumns.ALBUM + " = ?", new String[]{album}, null);
        ArrayList<SongData> songsList = new ArrayList();
        // On an empty result, moveToFirst returns false and the first read throws
        // CursorIndexOutOfBoundsException. The catch swallows it, and moveToNext then returns
        // false, so the method returns an empty list.
        musicCursor.moveToFirst();
        do {
            try {
                SongData song = new SongData();
                title = musicCursor.getString(musicCursor.getColumnIndex(MediaStore.Audio.AudioColumns.TITLE));
                artist = musicCursor.getString(musicCursor.getColumnIndex(MediaStore.Audio.AudioColumns.ARTIST));
                album1 = musicCursor.getString(musicCursor.getColumnIndex(MediaStore.Audio.AudioColumns.ALBUM));
                duration = musicCursor.getLong(musicCursor.getColumnIndex(MediaStore.Audio.AudioColumns.DURATION));
                songPath = musicCursor.getString(musicCursor.getColumnIndex(MediaStore.MediaColumns.DATA));
                albumId = musicCursor.getLong(musicCursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));
                audioId = musicCursor.getString(musicCursor.getColumnIndex(MediaStore.Audio.Media._ID));
                String size = musicCursor.getString(musicCursor.getColumnIndexOrThrow(MediaStore.MediaColumns.SIZE));
                Log.e("albumvdfggdxcv", audioId);
                song.setTitle(title);
                song.setAlbum(album1);
                song.setSize(size);
                song.setArtist(artist);
                song.setDuration(duration);
                song.setPath(songPath);
                song.setAlbumId(albumId);
                song.setComposer(audioId);
                File file = new File(songPath);
                if (file.exists() && file.isFile()) {
                    songsList.add(song);
                    Log.e("audioId", "    " + songPath);
                }
            } catch (RuntimeException e) {
                Log.d("SIZE", "SIZE: " + songsList.size());
            }
        } while (musicCursor.moveToNext());
        musicCursor.close();
        return songsList;
    }

    /**
     * Maps the provider's placeholder text "<unknown>" to the caller's fallback and returns any
     * other value, null included, unchanged. For example, ("<unknown>", "Unknown Artist") gives
     * "Unknown Artist", while ("Band", "Unknown Artist") gives "Band".
     */
    private static String parseUnknown(String val, String unknown) {
        if (val != null && val.equals("<unknown>")) {
            return unknown;
        }
        return val;
    }

    /**
     * One entry per artist who has at least one existing file.
     */
    public static ArrayList<SongData> Artist_list(Context context) {
        String[] proj3 = {MediaStore.Audio.Artists._ID, MediaStore.Audio.Artists.NUMBER_OF_ALBUMS, MediaStore.Audio.Artists._COUNT, MediaStore.Audio.Artists.ARTIST};
        // Reads Artists table rows sorted by name. Each row's song count comes from
        // getNoArtistSong, which runs one more audio query per artist.
        Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI, null, null, null, MediaStore.Audio.ArtistColumns.ARTIST + " ASC");
        ArrayList<SongData> artistlist = new ArrayList<>();
        // moveToFirst comes before the count check. With zero rows the do-while is never entered,
        // and the empty list is returned.
        cursor.moveToFirst();
        if (cursor != null && cursor.getCount() > 0) {
            do {
                int id = cursor.getColumnIndexOrThrow(MediaStore.Audio.Artists._ID);
                // setAlbum and setArtist receive the artist name and setAlbumId the row id.
                int tracksColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.ArtistColumns.NUMBER_OF_TRACKS);
                int artistColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.ArtistColumns.ARTIST);
                SongData songData = new SongData();
                songData.setAlbumId(cursor.getLong(id));
                songData.setAlbum(cursor.getString(artistColumn));
                // The artist name put into numOfSong here is replaced by the file count just
                // before the entry is added. Every returned entry therefore carries the count, and
                // entries whose count is 0 are dropped along with this placeholder.
                songData.setNumofSong(cursor.getString(artistColumn));
                songData.setArtist(cursor.getString(artistColumn));
                songData.setSelected(0);
                // Counting goes by exact artist name against the audio table, so the number
                // reflects existing files. It can differ from the NUMBER_OF_TRACKS value logged
                // below.
                int nums = getNoArtistSong(context, cursor.getString(artistColumn));
                if (nums != 0) {
                    songData.setNumofSong(String.valueOf(nums));
                    artistlist.add(songData);
                }
                Log.e("ArtistInfo", cursor.getString(id) + " , " + cursor.getString(tracksColumn) + " , " + cursor.getString(artistColumn));
            } while (cursor.moveToNext());
            return artistlist;
        }
        return artistlist;
    }

    /**
     * Counts audio rows with exactly this artist whose DATA names an existing regular file; the
     * other columns and the songPath bookkeeping only feed logging. The first row is read before
     * any check, so callers pass names that have audio rows, as Artist_list does with names from
     * the Artists table. Example: five rows, where one path is a directory and one file is gone,
     * return 3.
     */
    public static int getNoArtistSong(Context context, String artist) {
        String songPath;
        ContentResolver musicResolver = context.getContentResolver();
        Cursor musicCursor = musicResolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, MediaStore.Audio.AudioColumns.ARTIST + " = ?", new String[]{artist}, null);
        ArrayList<SongData> songsList = new ArrayList();
        musicCursor.moveToFirst();
        int counts = 0;
        do {
            String title = musicCursor.getString(musicCursor.getColumnIndex(MediaStore.Audio.AudioColumns.TITLE));
            String artist1 = musicCursor.getString(musicCursor.getColumnIndex(MediaStore.Audio.AudioColumns.ARTIST));
            String album = musicCursor.getString(musicCursor.getColumnIndex(MediaStore.Audio.AudioColumns.ALBUM));
            long duration = musicCursor.getLong(musicCursor.getColumnIndex(MediaStore.Audio.AudioColumns.DURATION));
            String songPath2 = musicCursor.getString(musicCursor.getColumnIndex(MediaStore.MediaColumns.DATA));
            long albumId = musicCursor.getLong(musicCursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));
            String composer = musicCursor.getString(musicCursor.getColumnIndex(MediaStore.Audio.AudioColumns.COMPOSER));
            String size = musicCursor.getString(musicCursor.getColumnIndexOrThrow(MediaStore.MediaColumns.SIZE));
            Log.e("albumvdfggdxcv", artist1 + "  " + album);
            File file = new File(songPath2);
            if (file.exists()) {
                songPath = songPath2;
                if (file.isFile()) {
                    counts++;
                    Log.e("audioId", "    " + songPath);
                }
            } else {
                songPath = songPath2;
            }
        } while (musicCursor.moveToNext());
        musicCursor.close();
        Log.d("SIZE", "SIZE: " + songsList.size());
        return counts;
    }

    /**
     * Lists genres that have at least one member, sorted by name. For each Genres row it queries
     * that genre's Members URI, then stores the member count in numOfSong, the genre name in album
     * and the genre id in albumId. Counts come straight from the provider with no file existence
     * check, unlike the album and artist lists.
     */
    public static ArrayList<SongData> Genre_list(Context context) {
        Log.e("Tag-Genre name", "abc");
        String[] proj = {MediaStore.Audio.Genres.NAME, MediaStore.Audio.Genres._ID};
        String[] proj1 = {MediaStore.Audio.Media.DISPLAY_NAME};
        ArrayList<SongData> genrelist = new ArrayList<>();
        // Only the name and _ID columns are requested, sorted by name ascending; a table with no
        // rows skips the loop and returns an empty list.
        Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI, proj, null, null, MediaStore.Audio.Genres.NAME + " ASC");
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {
            do {
                int name = cursor.getColumnIndexOrThrow(MediaStore.Audio.Genres.NAME);
                int no = cursor.getColumnIndexOrThrow(MediaStore.Audio.Genres._ID);
                Log.e("Tag-Genre name", cursor.getString(no));
                // The _ID is read as text and parsed to a long. This parsed id is what
                // addGenreToPlaylist later reads back through albumId, and what getGenreSong and
                // getGenreSongImage expect.
                long genreId = Long.parseLong(cursor.getString(no));
                // This runs one extra query per genre. The projection asks only for DISPLAY_NAME
                // because only the row count is used.
                Cursor membersCursor = context.getContentResolver().query(MediaStore.Audio.Genres.Members.getContentUri("external", genreId), proj1, null, null, null);
                if (membersCursor.getCount() != 0) {
                    SongData songData = new SongData();
                    songData.setAlbumId(genreId);
                    songData.setAlbum(cursor.getString(name));
                    songData.setNumofSong(String.valueOf(membersCursor.getCount()));
                    songData.setSelected(0);
                    genrelist.add(songData);
                }
            } while (cursor.moveToNext());
            cursor.close();
            return genrelist;
        }
        return genrelist;
    }

    /**
     * Returns every member of the given genre id as SongData, in the provider's default order.
     * There is no file existence check and no size. The id is the genre id that Genre_list stores
     * in albumId.
     */
    public static ArrayList<SongData> getGenreSong(Context context, long id) {
        String title;
        String artist;
        String album;
        long duration;
        String songPath;
        long albumId;
        String audioId;
        System.out.println("iddsffadsfadsf    " + id);
        ArrayList<SongData> songsList = new ArrayList<>();
        Uri contentUri = MediaStore.Audio.Genres.Members.getContentUri("external", id);
        String[] proj1 = {MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.ALBUM_ID, MediaStore.Audio.Media._ID};
        Cursor musicCursor = context.getContentResolver().query(contentUri, proj1, null, null, null);
        System.out.println("Tag-Number of songs for this genre" + String.valueOf(musicCursor.getCount()));
        // For an empty genre, moveToFirst returns false and the first getString throws
        // CursorIndexOutOfBoundsException. The catch logs it, and moveToNext returns false, so an
        // empty list comes back. Only that exception type is caught; any other exception from a
        // row leaves the method.
        musicCursor.moveToFirst();
        if (musicCursor != null) {
            do {
                try {
                    SongData song = new SongData();
                    title = musicCursor.getString(musicCursor.getColumnIndex(MediaStore.Audio.AudioColumns.TITLE));
                    artist = musicCursor.getString(musicCursor.getColumnIndex(MediaStore.Audio.AudioColumns.ARTIST));
                    album = musicCursor.getString(musicCursor.getColumnIndex(MediaStore.Audio.AudioColumns.ALBUM));
                    duration = musicCursor.getLong(musicCursor.getColumnIndex(MediaStore.Audio.AudioColumns.DURATION));
                    songPath = musicCursor.getString(musicCursor.getColumnIndex(MediaStore.MediaColumns.DATA));
                    albumId = musicCursor.getLong(musicCursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));
                    audioId = musicCursor.getString(musicCursor.getColumnIndex(MediaStore.Audio.Media._ID));
                    Log.e("cmhnmhbmhbgnmjgbmj", artist + "  " + albumId);
                    song.setTitle(title);
                    song.setAlbum(album);
                    song.setArtist(artist);
                    song.setDuration(duration);
                    song.setPath(songPath);
                    song.setAlbumId(albumId);
                    song.setComposer(audioId);
                    songsList.add(song);
                } catch (CursorIndexOutOfBoundsException e) {
                    Log.e("sakjdfkjdszh", String.valueOf(e));
                }
            } while (musicCursor.moveToNext());
            musicCursor.close();
        }
        return songsList;
    }

    /**
     * Returns the ALBUM_ID of the last member row of a genre that reads cleanly, or 0 when none
     * does. The title, artist and other reads serve only to reject rows that throw.
     */
    public static long getGenreSongImage(Context context, long id) {
        String title;
        String artist;
        String album;
        long duration;
        String songPath;
        long rowAlbumId;
        long albumId = 0;
        System.out.println("iddsffadsfadsf    " + id);
        Uri contentUri = MediaStore.Audio.Genres.Members.getContentUri("external", id);
        String[] proj1 = {MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.ALBUM_ID, MediaStore.Audio.Media.COMPOSER};
        // Unlike getGenreSong, this query asks for all columns through a null projection, so
        // COMPOSER is present for the logging below.
        Cursor musicCursor = context.getContentResolver().query(contentUri, null, null, null, null);
        System.out.println("Tag-Number of songs for this genre" + String.valueOf(musicCursor.getCount()));
        if (musicCursor != null) {
            // For an empty genre, moveToFirst fails and the first read throws into the catch. Its
            // continue jumps to the moveToNext test, which fails, so the method returns 0.
            musicCursor.moveToFirst();
            do {
                try {
                    title = musicCursor.getString(musicCursor.getColumnIndex(MediaStore.Audio.AudioColumns.TITLE));
                    artist = musicCursor.getString(musicCursor.getColumnIndex(MediaStore.Audio.AudioColumns.ARTIST));
                    album = musicCursor.getString(musicCursor.getColumnIndex(MediaStore.Audio.AudioColumns.ALBUM));
                    duration = musicCursor.getLong(musicCursor.getColumnIndex(MediaStore.Audio.AudioColumns.DURATION));
                    songPath = musicCursor.getString(musicCursor.getColumnIndex(MediaStore.MediaColumns.DATA));
                    rowAlbumId = musicCursor.getLong(musicCursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));
                } catch (Exception e) {
                    // A row that can't be read is skipped; the loop's moveToNext goes on.
                    continue;
                }
                // albumId is assigned only after the whole read succeeded, so a row that throws
                // keeps the id from the previous good row. Example: row A with album 7, then row B
                // that throws, gives 7.
                albumId = rowAlbumId;
                try {
                    String composer = musicCursor.getString(musicCursor.getColumnIndex(MediaStore.Audio.AudioColumns.COMPOSER));
                    Log.e("albumvdfggdxcv", artist + "  " + album);
                } catch (Exception e2) {
                    // the composer is only logged
                }
            } while (musicCursor.moveToNext());
            musicCursor.close();
        }
        return albumId;
    }

    /**
     * Any RuntimeException returns the songs collected so far, leaving the cursor open.
     */
    public static ArrayList<SongData> getArtistSong(Context context, String artistName) {
        String title;
        String artist;
        String album1;
        long duration;
        String songPath;
        long albumId;
        String audioId;
        ArrayList<SongData> songsList = new ArrayList();
        try {
            ContentResolver musicResolver = context.getContentResolver();
            // Matches the ARTIST column exactly through a bound argument.
            Cursor musicCursor = musicResolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, MediaStore.Audio.AudioColumns.ARTIST + " = ?", new String[]{artistName}, null);
            musicCursor.moveToFirst();
            // With no rows, the cursor is closed and the empty list returned; otherwise rows with
            // an existing regular file are kept in the provider's order.
            if (musicCursor != null && musicCursor.getCount() > 0) {
                do {
                    SongData song = new SongData();
                    title = musicCursor.getString(musicCursor.getColumnIndex(MediaStore.Audio.AudioColumns.TITLE));
                    artist = musicCursor.getString(musicCursor.getColumnIndex(MediaStore.Audio.AudioColumns.ARTIST));
                    album1 = musicCursor.getString(musicCursor.getColumnIndex(MediaStore.Audio.AudioColumns.ALBUM));
                    duration = musicCursor.getLong(musicCursor.getColumnIndex(MediaStore.Audio.AudioColumns.DURATION));
                    songPath = musicCursor.getString(musicCursor.getColumnIndex(MediaStore.MediaColumns.DATA));
                    albumId = musicCursor.getLong(musicCursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));
                    audioId = musicCursor.getString(musicCursor.getColumnIndex(MediaStore.Audio.Media._ID));
                    String size = musicCursor.getString(musicCursor.getColumnIndexOrThrow(MediaStore.MediaColumns.SIZE));
                    Log.e("albumvdfggdxcv", artist + "  " + album1);
                    song.setTitle(title);
                    song.setSize(size);
                    song.setAlbum(album1);
                    song.setArtist(artist);
                    song.setDuration(duration);
                    song.setPath(songPath);
                    song.setAlbumId(albumId);
                    song.setComposer(audioId);
                    File file = new File(songPath);
                    if (file.exists() && file.isFile()) {
                        songsList.add(song);
                        Log.e("audioId", "    " + songPath);
                    }
                } while (musicCursor.moveToNext());
                musicCursor.close();
                return songsList;
            }
            musicCursor.close();
            return songsList;
        } catch (RuntimeException e) {
            Log.d("SIZE", "SIZE: " + songsList.size());
            return songsList;
        }
    }

    /**
     * Lists one entry per folder that holds audio, in the order its first song appears in the
     * title-sorted audio table. Each entry's path is the folder's absolute path, its title and
     * album are the folder's last path segment, and its albumId is the album id of that first
     * song. A song path that getFolderSong already finds is listed without a file check; any other
     * existing file is inserted through insertFolderSong, so later calls skip those file checks.
     */
    public static ArrayList<SongData> Folder_list(Context context) {
        ArrayList<SongData> albumlist = new ArrayList<>();
        try {
            DBAdapter dbAdapter = new DBAdapter(context);
            dbAdapter.open();
            Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            Cursor cursor = context.getContentResolver().query(uri, null, null, null, MediaStore.Audio.AudioColumns.TITLE + " ASC");
            ArrayList<String> albumlists = new ArrayList<>();
            while (cursor.moveToNext()) {
                SongData songData = new SongData();
                String title = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.TITLE));
                String artist = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.ARTIST));
                String album = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.ALBUM));
                long duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.DURATION));
                String songPath = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA));
                long albumId3 = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));
                String audioId = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media._ID));
                String size = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.SIZE));
                // Example: /storage/emulated/0/Music/a.mp3 has parent /storage/emulated/0/Music,
                // and the name after the last slash is Music. A path with no slash would give
                // substring(0), which is the whole string.
                String path = new File(new File(songPath).getAbsolutePath()).getParent();
                songData.setPath(path);
                String albname = path.substring(path.lastIndexOf("/") + 1);
                songData.setTitle(albname);
                songData.setAlbum(albname);
                songData.setAlbumId(albumId3);
                songData.setSelected(0);
                // A hit means a record for this song path already exists, so the folder is listed
                // without checking whether the file is still there.
                Cursor cursor2 = dbAdapter.getFolderSong(songPath);
                if (cursor2.getCount() > 0) {
                    // Folders are deduplicated by full parent path. Two folders both named Music
                    // in different places therefore give two entries with the same title.
                    if (albumlists != null && !albumlists.contains(path)) {
                        albumlists.add(path);
                        albumlist.add(songData);
                    } else if (albumlists == null) {
                        albumlist.add(songData);
                    }
                    cursor2.close();
                } else {
                    cursor2.close();
                    File file = new File(songPath);
                    if (file.exists() && file.isFile()) {
                        if (albumlists != null && !albumlists.contains(path)) {
                            albumlists.add(path);
                            albumlist.add(songData);
                        } else if (albumlists == null) {
                            albumlist.add(songData);
                        }
                        // The insert runs for every existing file, not only the first file of each
                        // folder. Each song thus gets its own record tagged with the folder name
                        // albname, with columns following this argument order.
                        dbAdapter.insertFolderSong(audioId, title, String.valueOf(duration), artist, album, albname, songPath, String.valueOf(albumId3), size);
                    }
                }
            }
            cursor.close();
            dbAdapter.close();
            Log.d("SIZE", "SIZE: " + albumlist);
            return albumlist;
        } catch (Exception e) {
            return albumlist;
        }
    }

    /**
     * Reads the folder records that DBAdapter returns for the given key and turns each into a
     * SongData by column position. Column 0 goes to composer, 1 to title, 3 to artist, 4 to album
     * and 6 to path. These are the positions the matching arguments hold in Folder_list's
     * insertFolderSong call. Duration and size are not filled in.
     */
    public static ArrayList<SongData> getFolderSong(Context context, String album) {
        ArrayList<SongData> songsList = new ArrayList<>();
        DBAdapter dbAdapter = new DBAdapter(context);
        dbAdapter.open();
        Cursor cursor = dbAdapter.getFolderSongData(album);
        // A null cursor, an empty one, or one that cannot move to its first row all take this
        // branch and give an empty list. moveToFirst also positions the cursor for the do-while
        // below.
        if (cursor == null || !cursor.moveToFirst() || cursor.getCount() <= 0) {
            dbAdapter.close();
        } else {
            do {
                SongData song = new SongData();
                Log.e("albumlist", cursor.getString(0) + "   " + cursor.getString(1) + "     " + cursor.getString(2) + "   " + cursor.getString(3) + "   " + cursor.getString(4) + "   " + cursor.getString(5) + "   " + cursor.getString(6));
                song.setComposer(cursor.getString(0));
                song.setTitle(cursor.getString(1));
                song.setArtist(cursor.getString(3));
                song.setAlbum(cursor.getString(4));
                song.setPath(cursor.getString(6));
                songsList.add(song);
            } while (cursor.moveToNext());
            dbAdapter.close();
        }
        return songsList;
    }

    /**
     * Decodes the app's launcher icon resource with default options. Catching Error turns failures
     * such as OutOfMemoryError during decoding into null. decodeResource can also return null by
     * itself, so callers get null in either case.
     */
    public static Bitmap getDefaultAlbumArt(Context context) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            return BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher, options);
        } catch (Error e) {
            return null;
        }
    }

    /**
     * Formats a millisecond duration as total minutes and seconds, each zero-padded to two digits,
     * with spaces around the colon and a trailing space. Minutes do not wrap at 60. Example:
     * 3,725,000 ms gives toMinutes 62 and 3,725 minus 3,720 = 5 seconds, so "62 : 05 ", while
     * 65,000 ms gives "01 : 05 ". Only text is returned.
     */
    public static String getDuration(long mduration) {
        long second = (mduration / 1000) % 60;
        long minute = (mduration / 60000) % 60;
        long hours = mduration / 3600000;
        String secondsText = (second < 10 ? "0" : "") + second;
        String minutesText = (minute < 10 ? "0" : "") + minute;
        String hoursText = String.valueOf(hours);
        String fullTime = hours > 0 ? hoursText + ":" + minutesText + ":" + secondsText : minutesText + ":" + secondsText;
        String text = String.format("%02d : %02d ", TimeUnit.MILLISECONDS.toMinutes(mduration), TimeUnit.MILLISECONDS.toSeconds(mduration) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(mduration)));
        Log.e("timer", text);
        return text;
    }

    public static boolean currentVersionSupportBigNotification() {
        // True on API level 16 (JELLY_BEAN) and later.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    public static boolean currentVersionSupportLockScreenControls() {
        // True on API level 14 (ICE_CREAM_SANDWICH) and later.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }

    /**
     * Lists MediaStore's own playlists, not those kept through DBAdapter, in the provider's
     * default order. Each entry stores the playlist name in album and its _ID twice: as text in
     * numOfSong and as a long in albumId. Here numOfSong is therefore an id, not a song count. An
     * empty table returns an empty list.
     */
    public static ArrayList<SongData> PlaySongsFromAPlaylist(Context ctx) {
        String Name;
        String id;
        long albumss;
        Uri uri = MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI;
        // The single "*" entry asks for every playlist column.
        Cursor c = ctx.getContentResolver().query(uri, new String[]{"*"}, null, null, null);
        ArrayList<SongData> albumlist = new ArrayList<>();
        c.moveToFirst();
        if (c.getCount() > 0) {
            do {
                SongData songData = new SongData();
                Name = c.getString(c.getColumnIndexOrThrow(MediaStore.Audio.Playlists.NAME));
                id = c.getString(c.getColumnIndexOrThrow(MediaStore.Audio.Playlists._ID));
                Log.e("playlist", Name);
                songData.setAlbum(Name);
                songData.setNumofSong(id);
                albumss = c.getLong(c.getColumnIndex(MediaStore.Audio.Playlists._ID));
                songData.setAlbumId(albumss);
                albumlist.add(songData);
            } while (c.moveToNext());
            c.close();
        }
        return albumlist;
    }

    /**
     * Copies one MediaStore song, found by its _ID, into the named playlist through DBAdapter,
     * unless a record with the same path and playlist name already exists, then shows a toast. A
     * null audioID does nothing. Every exception is swallowed with no toast, including the
     * CursorIndexOutOfBoundsException that an unknown id raises on the first read.
     */
    public static void addTracksToPlaylist(final Context context, String audioID, String playlistName, final SongData song) {
        if (audioID != null) {
            try {
                String title;
                String artist;
                String album;
                long duration;
                String songPath;
                long albumId;
                String audioId;
                final DBAdapter dbAdapter = new DBAdapter(context);
                System.out.println("databaseisklj " + audioID);
                ContentResolver musicResolver = context.getContentResolver();
                // Matches rows whose _ID equals audioID, normally one; the loop would treat
                // several rows alike.
                Cursor musicCursor = musicResolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, MediaStore.Audio.AudioColumns._ID + " = ?", new String[]{audioID}, null);
                ArrayList<SongData> songsList = new ArrayList();
                musicCursor.moveToFirst();
                dbAdapter.open();
                if (musicCursor != null) {
                    // complete records how the last row handled ended: null when the song was
                    // already there, 1 when it was inserted. It decides which toast is shown
                    // below.
                    Integer complete = null;
                    do {
                        SongData song1 = new SongData();
                        title = musicCursor.getString(musicCursor.getColumnIndex(MediaStore.Audio.AudioColumns.TITLE));
                        artist = musicCursor.getString(musicCursor.getColumnIndex(MediaStore.Audio.AudioColumns.ARTIST));
                        album = musicCursor.getString(musicCursor.getColumnIndex(MediaStore.Audio.AudioColumns.ALBUM));
                        duration = musicCursor.getLong(musicCursor.getColumnIndex(MediaStore.Audio.AudioColumns.DURATION));
                        songPath = musicCursor.getString(musicCursor.getColumnIndex(MediaStore.MediaColumns.DATA));
                        albumId = musicCursor.getLong(musicCursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));
                        audioId = musicCursor.getString(musicCursor.getColumnIndex(MediaStore.Audio.Media._ID));
                        String size = musicCursor.getString(musicCursor.getColumnIndexOrThrow(MediaStore.MediaColumns.SIZE));
                        Log.e("albumlist", "    " + albumId);
                        // Duplicates are detected by song path and playlist name, not by _ID.
                        Cursor playlistSong = dbAdapter.getPlaylistSongDATA(songPath, playlistName);
                        if (playlistSong.getCount() > 0) {
                            complete = null;
                            playlistSong.close();
                        } else {
                            complete = 1;
                            dbAdapter.insertPlaylistSong(audioId, title, String.valueOf(duration), artist, album, playlistName, songPath, String.valueOf(albumId), size);
                            Log.e("inserted", "inserted");
                        }
                        Log.e("audioId", "    " + audioId);
                        song1.setTitle(title);
                        song1.setAlbum(album);
                        song1.setArtist(artist);
                        song1.setSize(size);
                        song1.setDuration(duration);
                        song1.setPath(songPath);
                        song1.setAlbumId(albumId);
                        song1.setComposer(audioId);
                        songsList.add(song1);
                    } while (musicCursor.moveToNext());
                    if (complete == null) {
                        Toast.makeText(context, "Already Inserted", Toast.LENGTH_SHORT).show();
                    } else {
                        // The message uses the title of the song argument, not the title read from
                        // the row.
                        Toast.makeText(context, song.getTitle() + " added into " + playlistName, Toast.LENGTH_LONG).show();
                    }
                    musicCursor.close();
                    dbAdapter.close();
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Inserts into the playlist every song tagged with this album name whose file exists and is
     * not already recorded under the same path and playlist. No exception is caught here, so an
     * album name with no audio rows throws on the first read. The toast reflects only how the last
     * row ended.
     */
    public static void addAlbumToPlaylist(Context context, String album, String playlist) {
        String title;
        String artist;
        String album1;
        long duration;
        String songPath;
        long albumId;
        String audioId;
        Log.d("TAG", "addAlbumToPlaylist: " + album);
        DBAdapter dbAdapter = new DBAdapter(context);
        dbAdapter.open();
        ContentResolver musicResolver = context.getContentResolver();
        Cursor musicCursor = musicResolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, MediaStore.Audio.AudioColumns.ALBUM + " = ?", new String[]{album}, null);
        ArrayList<SongData> songsList = new ArrayList();
        musicCursor.moveToFirst();
        if (musicCursor != null) {
            Integer complete = null;
            // The loop exits only through the breaks below, each taken when moveToNext finds no
            // more rows.
            while (true) {
                SongData song = new SongData();
                title = musicCursor.getString(musicCursor.getColumnIndex(MediaStore.Audio.AudioColumns.TITLE));
                artist = musicCursor.getString(musicCursor.getColumnIndex(MediaStore.Audio.AudioColumns.ARTIST));
                album1 = musicCursor.getString(musicCursor.getColumnIndex(MediaStore.Audio.AudioColumns.ALBUM));
                duration = musicCursor.getLong(musicCursor.getColumnIndex(MediaStore.Audio.AudioColumns.DURATION));
                songPath = musicCursor.getString(musicCursor.getColumnIndex(MediaStore.MediaColumns.DATA));
                albumId = musicCursor.getLong(musicCursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));
                audioId = musicCursor.getString(musicCursor.getColumnIndex(MediaStore.Audio.Media._ID));
                String size = musicCursor.getString(musicCursor.getColumnIndexOrThrow(MediaStore.MediaColumns.SIZE));
                Log.e("albumvdfggdxcv", songPath);
                song.setTitle(title);
                song.setAlbum(album1);
                song.setSize(size);
                song.setArtist(artist);
                song.setDuration(duration);
                song.setPath(songPath);
                song.setAlbumId(albumId);
                song.setComposer(audioId);
                File file = new File(songPath);
                if (file.exists() && file.isFile()) {
                    songsList.add(song);
                    Cursor playlistSong = dbAdapter.getPlaylistSongDATA(songPath, playlist);
                    // When getPlaylistSongDATA returns null, the row falls through to the general
                    // advance below, as a missing file does.
                    if (playlistSong != null) {
                        if (playlistSong.getCount() > 0) {
                            playlistSong.close();
                            complete = null;
                        } else {
                            complete = 1;
                            dbAdapter.insertPlaylistSong(audioId, title, String.valueOf(duration), artist, album1, playlist, songPath, String.valueOf(albumId), size);
                            Log.e("inserted", "inserted");
                        }
                        Log.e("audioId", "    " + songPath);
                        // A row that reached the playlist check advances here, and complete keeps
                        // the value that row set.
                        if (!musicCursor.moveToNext()) {
                            break;
                        }
                        continue;
                    }
                }
                // Reached for rows whose file is missing or whose lookup cursor was null. If such
                // a row is last, complete is reset to null, and the toast reads Already Inserted.
                if (!musicCursor.moveToNext()) {
                    complete = null;
                    break;
                }
            }
            if (complete == null) {
                Toast.makeText(context, "Already Inserted", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, album + " added into " + playlist, Toast.LENGTH_LONG).show();
            }
            musicCursor.close();
        }
        dbAdapter.close();
    }

    /**
     * Inserts each existing song by this artist into the playlist, unless a record with the same
     * path and playlist already exists. complete is cleared at the start of every row, so after
     * the loop it is 1 only if the final row was inserted. The only toast here is Already
     * Inserted, shown when the final row was a duplicate, a missing file or not a regular file.
     * Any exception is swallowed, including the one an artist with no rows raises.
     */
    public static void addArtistToPlaylist(final Context context, String artist, String playlistName) {
        try {
            String title;
            String artist1;
            String album;
            long duration;
            String songPath;
            long albumId;
            String audioId;
            final DBAdapter dbAdapter = new DBAdapter(context);
            dbAdapter.open();
            ContentResolver musicResolver = context.getContentResolver();
            Cursor musicCursor = musicResolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, MediaStore.Audio.AudioColumns.ARTIST + " = ?", new String[]{artist}, null);
            ArrayList<SongData> songsList = new ArrayList();
            musicCursor.moveToFirst();
            Integer complete = null;
            do {
                SongData song = new SongData();
                title = musicCursor.getString(musicCursor.getColumnIndex(MediaStore.Audio.AudioColumns.TITLE));
                artist1 = musicCursor.getString(musicCursor.getColumnIndex(MediaStore.Audio.AudioColumns.ARTIST));
                album = musicCursor.getString(musicCursor.getColumnIndex(MediaStore.Audio.AudioColumns.ALBUM));
                duration = musicCursor.getLong(musicCursor.getColumnIndex(MediaStore.Audio.AudioColumns.DURATION));
                songPath = musicCursor.getString(musicCursor.getColumnIndex(MediaStore.MediaColumns.DATA));
                albumId = musicCursor.getLong(musicCursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));
                audioId = musicCursor.getString(musicCursor.getColumnIndex(MediaStore.Audio.Media._ID));
                String size = musicCursor.getString(musicCursor.getColumnIndexOrThrow(MediaStore.MediaColumns.SIZE));
                Log.e("albumvdfggdxcv", songPath);
                song.setTitle(title);
                song.setAlbum(album);
                song.setSize(size);
                song.setArtist(artist1);
                song.setDuration(duration);
                song.setPath(songPath);
                song.setAlbumId(albumId);
                song.setComposer(audioId);
                File file = new File(songPath);
                complete = null;
                if (!file.exists()) {
                    // In a do-while, continue jumps to the moveToNext test, so a missing file
                    // skips only its own row.
                    continue;
                } else if (file.isFile()) {
                    songsList.add(song);
                    Cursor playlistSong = dbAdapter.getPlaylistSongDATA(songPath, playlistName);
                    if (playlistSong.getCount() > 0) {
                        playlistSong.close();
                    } else {
                        complete = 1;
                        dbAdapter.insertPlaylistSong(audioId, title, String.valueOf(duration), artist1, album, playlistName, songPath, String.valueOf(albumId), size);
                        Log.e("inserted", "inserted");
                    }
                    Log.e("audioId", "    " + songPath);
                }
            } while (musicCursor.moveToNext());
            if (complete == null) {
                Toast.makeText(context, "Already Inserted", Toast.LENGTH_SHORT).show();
            }
            musicCursor.close();
            dbAdapter.close();
        } catch (Exception e) {
        }
    }

    /**
     * Inserts each existing member song of a genre into the playlist. The genre id comes from
     * song.getAlbumId(), the slot where Genre_list stores it. complete keeps the last value set by
     * a row that reached the playlist check, so Already Inserted shows when that row was a
     * duplicate or when no row reached the check. No exception is caught, so an empty genre throws
     * on the first read.
     */
    public static void addGenreToPlaylist(final Context context, SongData song, String playlist) {
        final DBAdapter dbAdapter = new DBAdapter(context);
        dbAdapter.open();
        Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        // A null projection returns every member column, which the reads below need.
        Cursor musicCursor = context.getContentResolver().query(MediaStore.Audio.Genres.Members.getContentUri("external", song.getAlbumId()), null, null, null, null);
        ArrayList<SongData> songsList = new ArrayList();
        musicCursor.moveToFirst();
        if (musicCursor != null) {
            Integer complete = null;
            do {
                SongData song1 = new SongData();
                String title = musicCursor.getString(musicCursor.getColumnIndex(MediaStore.Audio.AudioColumns.TITLE));
                String artist = musicCursor.getString(musicCursor.getColumnIndex(MediaStore.Audio.AudioColumns.ARTIST));
                String album = musicCursor.getString(musicCursor.getColumnIndex(MediaStore.Audio.AudioColumns.ALBUM));
                long duration = musicCursor.getLong(musicCursor.getColumnIndex(MediaStore.Audio.AudioColumns.DURATION));
                String songPath = musicCursor.getString(musicCursor.getColumnIndex(MediaStore.MediaColumns.DATA));
                long albumId = musicCursor.getLong(musicCursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));
                String audioId = musicCursor.getString(musicCursor.getColumnIndex(MediaStore.Audio.Media._ID));
                String size = musicCursor.getString(musicCursor.getColumnIndexOrThrow(MediaStore.MediaColumns.SIZE));
                Log.e("albumvdfggdxcv", songPath);
                song1.setTitle(title);
                song1.setAlbum(album);
                song1.setSize(size);
                song1.setArtist(artist);
                song1.setDuration(duration);
                song1.setPath(songPath);
                song1.setAlbumId(albumId);
                song1.setComposer(audioId);
                File file = new File(songPath);
                if (file.exists() && file.isFile()) {
                    songsList.add(song1);
                    Cursor playlistSong = dbAdapter.getPlaylistSongDATA(songPath, playlist);
                    if (playlistSong.getCount() > 0) {
                        complete = null;
                        playlistSong.close();
                    } else {
                        complete = 1;
                        dbAdapter.insertPlaylistSong(audioId, title, String.valueOf(duration), artist, album, playlist, songPath, String.valueOf(albumId), size);
                        Log.e("inserted", "inserted");
                    }
                    Log.e("audioId", "    " + songPath);
                }
            } while (musicCursor.moveToNext());
            if (complete == null) {
                Toast.makeText(context, "Already Inserted", Toast.LENGTH_SHORT).show();
            }
        }
        musicCursor.close();
        dbAdapter.close();
    }

    /**
     * First collects the stored folder records for this name, then inserts into the playlist every
     * MediaStore song whose DATA contains /path/ and whose file exists, skipping those already
     * recorded. A separate toast appears for each duplicate. The LIKE pattern matches the name at
     * any depth: for Music it matches both /sdcard/Music/a.mp3 and /x/Music/sub/b.mp3. SQLite LIKE
     * ignores ASCII case and treats _ as a one-character wildcard. A pattern matching no rows
     * throws on the first read.
     */
    public static void addFolderToPlaylist(final Context context, String path, String playlist) {
        String title;
        String artist;
        String album;
        long duration;
        String songPath;
        long albumId;
        String audioId;
        final DBAdapter dbAdapter = new DBAdapter(context);
        dbAdapter.open();
        Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        dbAdapter.open();
        ArrayList<SongData> allfolder = new ArrayList<>();
        // getFolderSongData receives the same path argument that the LIKE pattern below is built
        // from.
        Cursor cursor2 = dbAdapter.getFolderSongData(path);
        if (cursor2.moveToFirst() && cursor2.getCount() > 0) {
            do {
                SongData songData = new SongData();
                Log.e("albumlist", cursor2.getString(0) + "   " + cursor2.getString(1) + "     " + cursor2.getString(2) + "   " + cursor2.getString(3) + "   " + cursor2.getString(4) + "   " + cursor2.getString(5) + "   " + cursor2.getString(6));
                songData.setTitle(cursor2.getString(1));
                songData.setArtist(cursor2.getString(3));
                songData.setAlbum(cursor2.getString(4));
                // Column 7 is parsed with Long.parseLong, which throws NumberFormatException if
                // the stored text is not a whole number; Folder_list writes it with
                // String.valueOf(long).
                songData.setAlbumId(Long.parseLong(cursor2.getString(7)));
                songData.setPath(cursor2.getString(6));
                allfolder.add(songData);
            } while (cursor2.moveToNext());
        }
        // The songs whose path runs through the folder, with the adapter still open for the
        // playlist inserts below; it is closed at the end of the method.
        Cursor musicCursor = context.getContentResolver().query(uri, null, MediaStore.MediaColumns.DATA + " LIKE ?", new String[]{"%/" + path + "/%"}, null);
        musicCursor.moveToFirst();
        do {
            SongData song = new SongData();
            title = musicCursor.getString(musicCursor.getColumnIndex(MediaStore.Audio.AudioColumns.TITLE));
            artist = musicCursor.getString(musicCursor.getColumnIndex(MediaStore.Audio.AudioColumns.ARTIST));
            album = musicCursor.getString(musicCursor.getColumnIndex(MediaStore.Audio.AudioColumns.ALBUM));
            duration = musicCursor.getLong(musicCursor.getColumnIndex(MediaStore.Audio.AudioColumns.DURATION));
            songPath = musicCursor.getString(musicCursor.getColumnIndex(MediaStore.MediaColumns.DATA));
            albumId = musicCursor.getLong(musicCursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));
            audioId = musicCursor.getString(musicCursor.getColumnIndex(MediaStore.Audio.Media._ID));
            String size = musicCursor.getString(musicCursor.getColumnIndexOrThrow(MediaStore.MediaColumns.SIZE));
            Log.e("albumvdfggdxcv", songPath);
            song.setTitle(title);
            song.setAlbum(album);
            song.setSize(size);
            song.setArtist(artist);
            song.setDuration(duration);
            song.setPath(songPath);
            song.setAlbumId(albumId);
            song.setComposer(audioId);
            File file = new File(songPath);
            // continue goes straight to the moveToNext test, so a missing file skips only this
            // row.
            if (!file.exists()) {
                continue;
            } else if (file.isFile()) {
                allfolder.add(song);
                Cursor playlistSong = dbAdapter.getPlaylistSongDATA(songPath, playlist);
                if (playlistSong.getCount() > 0) {
                    Toast.makeText(context, "already Inserted", Toast.LENGTH_SHORT).show();
                    playlistSong.close();
                } else {
                    dbAdapter.insertPlaylistSong(audioId, title, String.valueOf(duration), artist, album, playlist, songPath, String.valueOf(albumId), size);
                    Log.e("inserted", "inserted");
                }
                Log.e("audioId", "    " + songPath);
            }
        } while (musicCursor.moveToNext());
        musicCursor.close();
        dbAdapter.close();
    }

    /**
     * Lists DBAdapter's playlists, taking column 1 of each getPlaylist row as the name. The song
     * count is the row count of getPlaylistSong for that name, which adds one query per playlist.
     * An empty result gives an empty list.
     */
    public static ArrayList<SongData> getDatabaseData(Context context) {
        DBAdapter dbAdapter = new DBAdapter(context);
        dbAdapter.open();
        ArrayList<SongData> albumlist = new ArrayList<>();
        Cursor cursor = dbAdapter.getPlaylist();
        if (cursor.moveToFirst()) {
            do {
                SongData songData = new SongData();
                Log.e("albumlist", cursor.getString(1));
                songData.setAlbum(cursor.getString(1));
                songData.setNumofSong(String.valueOf(dbAdapter.getPlaylistSong(cursor.getString(1)).getCount()));
                albumlist.add(songData);
            } while (cursor.moveToNext());
        }
        dbAdapter.close();
        return albumlist;
    }

    /**
     * Reads the records of one playlist by column position, in the same order as the
     * insertPlaylistSong arguments used in this class: 0 is the audio id (into composer), 1 title,
     * 2 duration, 3 artist, 4 album, 6 path, 7 album id and 8 size. Duration and album id were
     * written with String.valueOf(long), which Long.parseLong reads back; any other text would
     * throw NumberFormatException.
     */
    public static ArrayList<SongData> getPlylist_from_database(Context context, String name) {
        DBAdapter dbAdapter = new DBAdapter(context);
        dbAdapter.open();
        ArrayList<SongData> playlistsong = new ArrayList<>();
        Cursor cursor = dbAdapter.getPlaylistSong(name);
        // The count check comes before moveToFirst, so an unknown playlist name returns an empty
        // list without reading a row.
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                SongData song = new SongData();
                Log.e("albumlist", cursor.getString(7));
                song.setTitle(cursor.getString(1));
                song.setAlbum(cursor.getString(4));
                song.setArtist(cursor.getString(3));
                song.setDuration(Long.parseLong(cursor.getString(2)));
                song.setPath(cursor.getString(6));
                song.setAlbumId(Long.parseLong(cursor.getString(7)));
                song.setSize(cursor.getString(8));
                song.setComposer(cursor.getString(0));
                playlistsong.add(song);
            } while (cursor.moveToNext());
        }

        return playlistsong;
    }

    /**
     * Lists every MediaStore song; an empty library throws on the first read.
     */
    public static ArrayList<SongData> PlaylistSong(Context context) {
        DBAdapter dbAdapter = new DBAdapter(context);
        Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        // No sort order is given, so songs come back in the provider's default order. Rows are
        // added with no path or file check and without a size, unlike listOfSongs.
        Cursor musicCursor = context.getContentResolver().query(uri, null, null, null, null);
        ArrayList<SongData> songsList = new ArrayList();
        musicCursor.moveToFirst();
        dbAdapter.open();
        do {
            SongData song = new SongData();
            String title = musicCursor.getString(musicCursor.getColumnIndex(MediaStore.Audio.AudioColumns.TITLE));
            String artist = musicCursor.getString(musicCursor.getColumnIndex(MediaStore.Audio.AudioColumns.ARTIST));
            String album = musicCursor.getString(musicCursor.getColumnIndex(MediaStore.Audio.AudioColumns.ALBUM));
            long duration = musicCursor.getLong(musicCursor.getColumnIndex(MediaStore.Audio.AudioColumns.DURATION));
            String songPath = musicCursor.getString(musicCursor.getColumnIndex(MediaStore.MediaColumns.DATA));
            long albumId = musicCursor.getLong(musicCursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));
            String audioId = musicCursor.getString(musicCursor.getColumnIndex(MediaStore.Audio.Media._ID));
            Log.e("albumlist", "    " + albumId);
            song.setTitle(title);
            song.setAlbum(album);
            song.setArtist(artist);
            song.setDuration(duration);
            song.setPath(songPath);
            song.setAlbumId(albumId);
            song.setComposer(audioId);
            songsList.add(song);
            Log.e("audioId", "    " + audioId);
        } while (musicCursor.moveToNext());
        musicCursor.close();
        dbAdapter.close();
        return songsList;
    }
}
