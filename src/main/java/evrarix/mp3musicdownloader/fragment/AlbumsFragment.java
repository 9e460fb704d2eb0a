/*
 * Lists the device's albums from the media store and opens one album's songs on a tap.
 * onCreateView inflates the layout, binds the views in init and starts a background task. The task
 * runs album_list, which reads album rows sorted by name and keeps each name once. For each kept
 * name, numOfsongs counts the songs whose files exist and stores them in the static
 * stringArrayListHashMap under that name. Albums with no such song are dropped; the click listener
 * later reads the map by album name to pass songs to FolderSongsActivity.
 */
package evrarix.mp3musicdownloader.fragment;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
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
import evrarix.mp3musicdownloader.adapter.AlbumAdapter;
import evrarix.mp3musicdownloader.model.SongData;
import evrarix.mp3musicdownloader.utility.Constant;
import evrarix.mp3musicdownloader.utility.Functions;
import evrarix.mp3musicdownloader.view.fastscrollrecyclerview.AlphabetIndexFastScrollRecyclerView;
import evrarix.mp3musicdownloader.ypyproductions.utils.StringUtils;

public class AlbumsFragment extends Fragment {

    private View view;
    /**
     * Replaced by each album_list call; the adapter and click listener index it by the same
     * positions, so it must not change after the adapter is set.
     */
    private ArrayList<SongData> listOfSongs = new ArrayList<>();
    private TextView txt_no_music;
    private ProgressBar progressView;
    public AlphabetIndexFastScrollRecyclerView all_song_recyclerview;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_album, container, false);
        init();
        // init must run first, since the task's onPreExecute shows progressView and onPostExecute
        // uses the views that init binds.
        new AsyncTaskRunner().execute();
        return view;
    }

    private void init() {
        all_song_recyclerview = (AlphabetIndexFastScrollRecyclerView) view.findViewById(R.id.all_song_recyclerview);
        all_song_recyclerview.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

        progressView = (ProgressBar) view.findViewById(R.id.progressView);
        // Stays hidden until onPreExecute shows it, and onPostExecute hides it again.
        progressView.setVisibility(View.GONE);
        txt_no_music = (TextView) view.findViewById(R.id.txt_no_music);
        txt_no_music.setVisibility(View.GONE);
    }

    private class AsyncTaskRunner extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {
            // Runs off the main thread and fills listOfSongs directly. The return value is
            // ignored. The view's context stays set when the fragment leaves its activity during
            // the load, where getActivity() turns null.
            album_list(view.getContext());
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the main thread after doInBackground, so the adapter gets the list that
            // album_list has finished filling.
            all_song_recyclerview.setAdapter(new AlbumAdapter(view.getContext(), listOfSongs, new CommucationListSong()));
            progressView.setVisibility(View.GONE);
            // Only an empty result shows the text; otherwise txt_no_music stays hidden from init.
            if (listOfSongs.size() == 0) {
                txt_no_music.setText("No Album");
                txt_no_music.setVisibility(View.VISIBLE);
            }

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressView.setVisibility(View.VISIBLE);
        }
    }

    public ArrayList<SongData> album_list(Context mContext) {
        // Each load starts a new list, so loading again lists each album once.
        listOfSongs = new ArrayList<>();
        ArrayList<String> list = new ArrayList<String>();
        ContentResolver musicResolver = mContext.getContentResolver();
        Uri musicUri = MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI;
        // A null projection returns all columns; rows come sorted by album name, so the filtered
        // list keeps that order.
        Cursor musicCursor = musicResolver.query(musicUri, null, null, null, MediaStore.Audio.Albums.ALBUM + " ASC");
        int search_song = 0;
        // A null cursor, as when the provider is missing, leaves the list empty.
        if (musicCursor != null && musicCursor.moveToFirst()) {

            do {
                int audio_id = musicCursor.getColumnIndexOrThrow(MediaStore.Audio.Albums.ALBUM);
                String audioId = musicCursor.getString(audio_id);
                Log.e("AlbumInfo", " , " + audioId);
                int audioAlbumname = musicCursor.getColumnIndexOrThrow(MediaStore.Audio.Albums.ALBUM);
                int audioArtistname = musicCursor.getColumnIndexOrThrow(MediaStore.Audio.Albums.ARTIST);
                int audioAlbumArt = musicCursor.getColumnIndexOrThrow(MediaStore.Audio.Albums.ALBUM_ART);
                int audioNumSongs = musicCursor.getColumnIndexOrThrow(MediaStore.Audio.Albums.NUMBER_OF_SONGS);
                SongData data = new SongData();
                // The album id comes from the album row's _ID, not from a song.
                data.setAlbumId(musicCursor.getLong(musicCursor.getColumnIndexOrThrow(MediaStore.Audio.Albums._ID)));
                data.setAlbum(musicCursor.getString(audioAlbumname));
                data.setArtist(musicCursor.getString(audioArtistname));
                data.setAlbumArt(musicCursor.getString(audioAlbumArt));
                data.setSelected(0);

                // Album rows with a name already seen are skipped. For example, two rows both
                // named "Live" give one entry, the first row's artist and art. numOfsongs matches
                // on the name, so it counts songs from both.
                if (list != null && !list.contains(musicCursor.getString(audioAlbumname))) {
                    int numberofsong1 = numOfsongs(mContext, musicCursor.getString(audioAlbumname));
                    data.setNumofSong(String.valueOf(numberofsong1));
                    list.add(musicCursor.getString(audioAlbumname));
                    // An album whose songs all lack existing files is kept in list but not shown,
                    // so its name is never counted twice.
                    if (numberofsong1 != 0) {

                        listOfSongs.add(data);
                    }
                    Log.e("numberofsong1", String.valueOf(search_song));

                } else {
                    if (list == null) {
                        list.add(musicCursor.getString(audioAlbumname));
                        int numberofsong1 = numOfsongs(mContext, musicCursor.getString(audioAlbumname));
                        data.setNumofSong(String.valueOf(numberofsong1));
                        if (numberofsong1 != 0) {

                            listOfSongs.add(data);
                        }
                    }
                }

            } while (musicCursor.moveToNext());
        }
        if (musicCursor != null) {
            musicCursor.close();
        }

        return listOfSongs;
    }

    // Counts the album's songs whose files exist and caches them in stringArrayListHashMap
    public static int numOfsongs(Context mcontext, String albumn) {

        // Songs are matched by album name through a bound argument, not by album id, with no sort
        // order.
        Cursor songCursor = mcontext.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null,
                MediaStore.Audio.Media.ALBUM + "= ?", new String[]{albumn},
                null);

        ArrayList<SongData> songList = new ArrayList<>();
        songCursor.moveToFirst();
        int i = 0;
        do {
            // getColumnIndex returns -1 for a missing column, unlike the OrThrow call for SIZE.
            String title = songCursor.getString(songCursor.getColumnIndex(MediaStore.Audio.Media.TITLE));
            String artist = songCursor.getString(songCursor.getColumnIndex(MediaStore.Audio.Media.ARTIST));
            String album = songCursor.getString(songCursor.getColumnIndex(MediaStore.Audio.Media.ALBUM));
            long duration = songCursor.getLong(songCursor.getColumnIndex(MediaStore.Audio.Media.DURATION));
            String path = songCursor.getString(songCursor.getColumnIndex(MediaStore.Audio.Media.DATA));
            long albumId = songCursor.getLong(songCursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));
            String audio_id = songCursor.getString(songCursor.getColumnIndex(MediaStore.Audio.Media._ID));
            String file_size = songCursor.getString(songCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE));


            SongData songData2 = new SongData();
            songData2.setTitle(title);
            songData2.setSize(file_size);
            songData2.setAlbum(album);
            songData2.setArtist(artist);
            songData2.setDuration(duration);
            songData2.setPath(path);
            songData2.setAlbumId(albumId);
            // The song's media _ID is stored in the composer field.
            songData2.setComposer(audio_id);
            songData2.setSelected(0);

            // Only rows with a non-empty path that names an existing regular file count. For
            // example, 5 rows with 2 deleted files return 3, and the map holds those 3.
            if (!StringUtils.isEmptyString(path)) {
                File file2 = new File(path);
                if (file2.exists() && file2.isFile()) {
                    i++;
                    songList.add(songData2);
                    Log.e("audioId", "    " + i);
                }
            }

        } while (songCursor.moveToNext());
        songCursor.close();
        // Overwrites any earlier list for this name, so the map holds the songs from the latest
        // count.
        stringArrayListHashMap.put(albumn, songList);
        return i;
    }

    /**
     * Receives taps from AlbumAdapter; position refers to listOfSongs as given to the adapter.
     */
    class CommucationListSong implements AlbumAdapter.CommucationListSong {

        @Override
        public void clickSong(int position) {
            // Sets the shared Constant flag before the activity starts.
            Constant.isallfolder = true;
            // Looks up the songs by the album's name, the key numOfsongs stored them under, and
            // hands them over through getArrayList before the Intent is sent.
            new FolderSongsActivity().getArrayList(stringArrayListHashMap.get(listOfSongs.get(position).getAlbum()));
            Intent i = new Intent(getActivity(), FolderSongsActivity.class);
            // The album name goes to the activity under the "name" extra.
            i.putExtra("name", listOfSongs.get(position).getAlbum());
            startActivity(i);
        }

        @Override
        public void clickMenu(int position) {
            // Passes this album's entry and the value 2 to the playlist helper with the fragment's
            // manager.
            Functions.addtoplaylist(getActivity(), getFragmentManager(), listOfSongs.get(position), 2);
        }

    }

    /**
     * Static, so it outlives this fragment; each album_list run fills or overwrites entries, and
     * clickSong reads them by album name.
     */
    public static HashMap<String, ArrayList<SongData>> stringArrayListHashMap = new HashMap<>();

}
