/*
 * Reads the device's audio library from MediaStore into SongData objects and keeps the latest
 * result in a shared static list, which later callers read back without a new query. It also
 * builds album-art URIs from album ids, one variant checking that the art decodes. A separate
 * check reports whether a connected network is active.
 */
package evrarix.mp3musicdownloader.utility;

import android.annotation.SuppressLint;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.util.Log;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

import evrarix.mp3musicdownloader.model.SongData;
import evrarix.mp3musicdownloader.ypyproductions.utils.StringUtils;

public class ImusicQueryFromMediaStore {
    /**
     * Holds the list from the last getAllListSong call; it starts empty, and each query replaces
     * it rather than adding to it.
     */
    public static ArrayList<SongData> listOfSongs1 = new ArrayList<>();

    /**
     * Queries every external audio row sorted by title ascending and keeps only rows whose DATA
     * path names an existing regular file. The MediaStore _ID is stored through setComposer, and
     * every song starts with selection 0.
     */
    @NonNull
    public static ArrayList<SongData> getAllListSong(Context context) {

        Cursor songCursor = context.getContentResolver().query(android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                null, null, null, android.provider.MediaStore.Audio.Media.TITLE + " ASC");

        ArrayList<SongData> tempListOfSongs = new ArrayList<>();
        // A null cursor, for example when read permission is missing, gives no songs.
        if (songCursor == null) {
            return tempListOfSongs;
        }

        @SuppressLint("InlinedApi") String[] columns = {
                android.provider.MediaStore.Audio.Media.DATA,
                android.provider.MediaStore.Audio.Media._ID,
                android.provider.MediaStore.Audio.Media.TITLE,
                android.provider.MediaStore.Audio.Media.DISPLAY_NAME,
                android.provider.MediaStore.Audio.Media.MIME_TYPE};
        while (songCursor.moveToNext()) {

            String title = songCursor.getString(songCursor.getColumnIndex(
                    MediaStore.Audio.Media.TITLE));
            String artist = songCursor.getString(songCursor.getColumnIndex(
                    MediaStore.Audio.Media.ARTIST));
            String album = songCursor.getString(songCursor.getColumnIndex(
                    MediaStore.Audio.Media.ALBUM));
            long duration = songCursor.getLong(songCursor.getColumnIndex(
                    MediaStore.Audio.Media.DURATION));
            String data = songCursor.getString(songCursor.getColumnIndex(
                    MediaStore.Audio.Media.DATA));
            long albumId = songCursor.getLong(songCursor
                    .getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));
            String id = songCursor.getString(songCursor.getColumnIndex(
                    MediaStore.Audio.Media._ID));
            // Unlike the other lookups, getColumnIndexOrThrow throws IllegalArgumentException if
            // SIZE is absent.
            String filesize = songCursor.getString(songCursor
                    .getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE));
            // Construct a song object and store it in the list
            SongData song = new SongData();
            song.setTitle(title);
            song.setSize(filesize);
            song.setAlbum(album);
            song.setArtist(artist);
            song.setDuration(duration);
            song.setPath(data);
            song.setAlbumId(albumId);
            song.setComposer(id);
            song.setSelected(0);

            if (!StringUtils.isEmptyString(data)) {
                File file = new File(data);
                if (file.exists() && file.isFile()) {
                    tempListOfSongs.add(song);

                }
            }
        }
        songCursor.close();
        // The shared list is replaced, not added to, so each call holds every song once.
        listOfSongs1 = tempListOfSongs;
        Log.e("SIZE123", "SIZE: " + tempListOfSongs.size());
        return tempListOfSongs;

    }

    /**
     * Returns the same list object that getAllListSong last stored, so a change made by one caller
     * is seen by all.
     */
    @NonNull
    public static ArrayList<SongData> getdatawithoutads() {
        return listOfSongs1;
    }

    /**
     * True only when an active network exists and reports connected; reading it needs the
     * network-state permission.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isConnected();
    }

    /**
     * Returns the album art URI only if the art decodes to a bitmap. It returns null if the bitmap
     * decode fails, and returns the URI unchecked if the file cannot be opened. The descriptor is
     * closed once the art is decoded.
     */
    public static Uri getAlbumartURI(Context context, Long albumId) {
        final Uri sArtworkUri = Uri
                .parse("content://media/external/audio/albumart");
        Uri albumArtUri = null;
        try {
            // albumId must not be null: unboxing a null Long throws NullPointerException, which
            // the Error catch does not handle.
            albumArtUri = ContentUris.withAppendedId(sArtworkUri, albumId);
        } catch (Error ignored) {

            return albumArtUri;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        try {
            @SuppressLint("Recycle") ParcelFileDescriptor pfd = null;
            try {
                pfd = context.getContentResolver().openFileDescriptor(
                        albumArtUri, "r");

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            if (pfd != null) {
                FileDescriptor fd = pfd.getFileDescriptor();

                // The full image is decoded only to test it. An Error such as OutOfMemoryError is
                // caught by the outer block and leaves the URI unchanged.
                Bitmap bitmap = BitmapFactory.decodeFileDescriptor(fd, null,
                        options);

                if (bitmap == null) {

                    albumArtUri = null;
                }
                try {
                    pfd.close();
                } catch (IOException ignored) {
                }
            }
        } catch (Error ignored) {

        }

        return albumArtUri;
    }

    /**
     * Builds the album-art URI without checking that any art exists for the album.
     */
    @NonNull
    public static Uri getAlbumartURI(Long albumId) {

        return ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), albumId);
    }

}
