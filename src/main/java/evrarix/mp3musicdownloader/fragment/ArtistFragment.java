/*
 * Lists the media store's artists that have at least one audio file present on disk. Tapping one
 * opens FolderSongsActivity with that artist's songs, and the menu sends the artist entry to the
 * playlist dialog. onCreateView binds the views and starts AsyncTaskRunner, whose background step
 * calls artist_list. For each artist row, artist_list calls getNoArtistSong to count that artist's
 * existing files and to save them in the static stringArrayListHashMap, keyed by artist name. The
 * tap handler later reads that map with the entry's album field, which artist_list sets to the
 * artist name.
 */
package evrarix.mp3musicdownloader.fragment;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import evrarix.mp3musicdownloader.R;
import evrarix.mp3musicdownloader.activity.FolderSongsActivity;
import evrarix.mp3musicdownloader.adapter.ArtistAdapter;
import evrarix.mp3musicdownloader.model.SongData;
import evrarix.mp3musicdownloader.utility.Constant;
import evrarix.mp3musicdownloader.utility.Functions;
import evrarix.mp3musicdownloader.view.fastscrollrecyclerview.AlphabetIndexFastScrollRecyclerView;
import evrarix.mp3musicdownloader.ypyproductions.utils.StringUtils;

public class ArtistFragment extends Fragment {
    private View view;
    /**
     * One SongData per listed artist; artist_list replaces it, and the adapter and click handlers
     * read it by position.
     */
    private ArrayList<SongData> albumData = new ArrayList<>();
    private AlphabetIndexFastScrollRecyclerView all_song_recyclerview;
    private ProgressBar progressView;
    private TextView txt_no_music;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_artist, container, false);
        init();

        new AsyncTaskRunner().execute();

        return view;
    }

    private void init() {
        all_song_recyclerview = (AlphabetIndexFastScrollRecyclerView) view.findViewById(R.id.all_song_recyclerview);
        LinearLayoutManager billingLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        all_song_recyclerview.setLayoutManager(billingLayoutManager);

        progressView = (ProgressBar) view.findViewById(R.id.progressView);
        // Hidden until onPreExecute shows it; onPostExecute hides it again.
        progressView.setVisibility(View.GONE);
        txt_no_music = (TextView) view.findViewById(R.id.txt_no_music);
        txt_no_music.setVisibility(View.GONE);
    }


    private class AsyncTaskRunner extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressView.setVisibility(View.VISIBLE);
        }

        // The view's context stays set when the fragment leaves its activity during the load,
        // where getActivity() turns null.
        @Override
        protected String doInBackground(String... params) {
            artist_list(view.getContext());
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the UI thread after artist_list has replaced albumData, and attaches a new
            // adapter over it.
            ArtistAdapter artistAdapter = new ArtistAdapter(view.getContext(), albumData, new CommucationListSong());
            all_song_recyclerview.setAdapter(artistAdapter);
            progressView.setVisibility(View.GONE);

            if (albumData.size() == 0) {
                txt_no_music.setText("No Artist");
                txt_no_music.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Builds one entry per artist that has at least one existing audio file, filling
     * stringArrayListHashMap as a side effect. Each call starts albumData as a new list, so a
     * second call lists each artist once.
     */
    public ArrayList<SongData> artist_list(Context context) {
        albumData = new ArrayList<>();
        Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI, null, null, null, MediaStore.Audio.Artists.ARTIST + " ASC");
        // A null cursor, as when the provider is missing, leaves the list empty.
        if (cursor != null && cursor.moveToFirst()) {
            do {
                int artistColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Artists._ID);
                int numeroColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Artists.NUMBER_OF_TRACKS);
                int albumColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Artists.ARTIST);
                SongData songData = new SongData();
                // artistColumn is the _ID column and albumColumn the ARTIST column: the album id
                // field gets the row's id and artist the artist name.
                songData.setAlbumId(cursor.getLong(artistColumn));
                songData.setAlbum(cursor.getString(albumColumn));
                // The track count shown comes from sogCount below, not from the NUMBER_OF_TRACKS
                // column; kept entries have this value overwritten with that count.
                songData.setNumofSong(cursor.getString(albumColumn));
                songData.setArtist(cursor.getString(albumColumn));
                songData.setSelected(0);
                // Each artist costs one more query. An artist with three media rows, of which only
                // one file still exists, is listed with a count of "1". An artist with none
                // present gets 0 and is left out.
                int sogCount = getNoArtistSong(context, cursor.getString(albumColumn));
                if (sogCount != 0) {
                    songData.setNumofSong(String.valueOf(sogCount));
                    albumData.add(songData);
                }

            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        return albumData;
    }

    /**
     * Keyed by the ARTIST string, with values holding the songs whose files exist. Being static,
     * it is shared by every instance, and each load overwrites the entry for an artist it visits.
     */
    public static HashMap<String, ArrayList<SongData>> stringArrayListHashMap = new HashMap<>();

    /**
     * albumID carries the artist name from artist_list. The name is bound through the "?"
     * placeholder, so quotes in a name don't change the query. The returned count always equals
     * the size of the list stored in the map.
     */
    public int getNoArtistSong(Context context, String albumID) {
        String selection = MediaStore.Audio.Media.ARTIST + " = ?";
        Cursor mCursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, selection, new String[]{albumID}, null);
        ArrayList<SongData> stringArrayList = new ArrayList<>();
        int count = 0;
        mCursor.moveToFirst();

        do {

            String title = mCursor.getString(mCursor.getColumnIndex(MediaStore.Audio.AudioColumns.TITLE));
            String artistName = mCursor.getString(mCursor.getColumnIndex(MediaStore.Audio.AudioColumns.ARTIST));
            String albumName = mCursor.getString(mCursor.getColumnIndex(MediaStore.Audio.AudioColumns.ALBUM));
            long duration = mCursor.getLong(mCursor.getColumnIndex(MediaStore.Audio.AudioColumns.DURATION));
            String data = mCursor.getString(mCursor.getColumnIndex(MediaStore.Audio.AudioColumns.DATA));
            long albumId = mCursor.getLong(mCursor.getColumnIndex(MediaStore.Audio.AudioColumns.ALBUM_ID));
            String id = mCursor.getString(mCursor.getColumnIndex(MediaStore.Audio.Media._ID));
            String size = mCursor.getString(mCursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.SIZE));
            SongData songData1 = new SongData();
            songData1.setTitle(title);
            songData1.setSize(size);
            songData1.setAlbum(albumName);
            songData1.setArtist(artistName);
            songData1.setDuration(duration);
            songData1.setPath(data);
            songData1.setAlbumId(albumId);
            songData1.setComposer(id);
            songData1.setSelected(0);

            // Only non-empty paths that name an existing regular file are counted and listed.
            if (!StringUtils.isEmptyString(data)) {
                File mp3 = new File(data);
                if (mp3.exists() && mp3.isFile()) {
                    count++;
                    stringArrayList.add(songData1);
                    Log.e("audioId", "    " + data);
                }
            }
        } while (mCursor.moveToNext());
        // The list is stored even when it is empty, so every visited artist gets a key.
        stringArrayListHashMap.put(albumID, stringArrayList);
        mCursor.close();
        Log.d("SIZE", "SIZE: " + albumID + "   " + stringArrayListHashMap.size());
        return count;
    }


    class CommucationListSong implements ArtistAdapter.CommucationListSong {

        @Override
        public void clickSong(int position) {
            Constant.isallfolder = true;
            // The song list is handed over through getArrayList on a separately built instance
            // before the intent starts the activity. The intent itself carries only the name.
            FolderSongsActivity folderSongsActivity = new FolderSongsActivity();
            folderSongsActivity.getArrayList(stringArrayListHashMap.get(albumData.get(position).getAlbum()));

            Intent intent = new Intent(getActivity(), FolderSongsActivity.class);
            intent.putExtra("name", albumData.get(position).getAlbum());
            startActivity(intent);

        }


        @Override
        public void clickMenu(int position) {
            // Passes the artist entry, whose album and artist fields hold the artist name,
            // together with the flag 1.
            Functions.addtoplaylist(getActivity(),getFragmentManager(),albumData.get(position),1);
        }
    }
}
