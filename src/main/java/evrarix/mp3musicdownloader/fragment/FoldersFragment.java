/*
 * Scans the device's MediaStore audio library on a background task, reduces the songs to one entry
 * per parent folder, and shows those entries in a fast-scroll list sorted by folder name.
 * Folder_list walks every audio row and stores each song not yet in the app database, provided its
 * file exists, through DBAdapter. It fills the shared listOfSongs field, which the AsyncTask's
 * onPostExecute then sorts and hands to FolderAdapter. getFolderSong reads back the songs stored
 * under a folder name; it supplies both the per-folder count and the list opened in
 * FolderSongsActivity on a tap. init must run after inflation and before the task starts, since
 * the task's callbacks use the views it finds.
 */
package evrarix.mp3musicdownloader.fragment;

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
import java.util.Collections;
import java.util.Comparator;

import evrarix.mp3musicdownloader.R;
import evrarix.mp3musicdownloader.activity.FolderSongsActivity;
import evrarix.mp3musicdownloader.adapter.FolderAdapter;
import evrarix.mp3musicdownloader.model.SongData;
import evrarix.mp3musicdownloader.utility.Constant;
import evrarix.mp3musicdownloader.utility.DBAdapter;
import evrarix.mp3musicdownloader.utility.Functions;
import evrarix.mp3musicdownloader.view.fastscrollrecyclerview.AlphabetIndexFastScrollRecyclerView;

public class FoldersFragment extends Fragment{
    private View view;
    private AlphabetIndexFastScrollRecyclerView all_song_recyclerview;
    private ProgressBar progressView;
    private TextView txt_no_music;

    public FoldersFragment() {
    }
    /**
     * Filled on the background thread, then read on the UI thread by onPostExecute and the click
     * callbacks; after sorting, adapter positions are indexes into this list.
     */
    private ArrayList<SongData> listOfSongs=new ArrayList<SongData>();
    /**
     * Called from doInBackground, which ignores the return value; the folder entries reach the UI
     * only through listOfSongs.
     */
    public  ArrayList<SongData> Folder_list(Context activity) {
        // Each scan starts a new list, so scanning again lists each folder once.
        listOfSongs = new ArrayList<>();
        try{
            DBAdapter dbAdapter=new DBAdapter(activity);
            dbAdapter.open();
            Uri uri= MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            // No projection and ordered by title, so each folder's entry is built from the first
            // song title found in it; onPostExecute re-sorts by folder name later.
            Cursor cursor=activity.getContentResolver().query(uri,null,null,null,MediaStore.Audio.Media.TITLE+" ASC");
            // Holds the parent paths already listed, e.g. /sdcard/Music/a.mp3 and
            // /sdcard/Music/b.mp3 both give /sdcard/Music, so only the first adds an entry.
            ArrayList<String> directory = new ArrayList<String>();
            while (cursor.moveToNext()) {
                SongData info = new SongData();
                String title=cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.TITLE));
                String uartist=cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST));
                String alum=cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM));
                long duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.DURATION));
                String mDirectory = cursor
                        .getString(cursor
                                .getColumnIndex(MediaStore.Audio.Media.DATA));
                long albumId = cursor.getLong(cursor
                        .getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));
                String ids=cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media._ID));
                String size = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE));
                File file = new File(mDirectory);
                String absolute_directory = file.getAbsolutePath();
                File nw = new File(absolute_directory);
                // For DATA "/storage/emulated/0/Music/song.mp3" the parent is
                // "/storage/emulated/0/Music" and the name below becomes "Music".
                String fnw = nw.getParent();
                info.setPath(fnw);
                // The folder name serves as both title and album
                String init=fnw.substring(fnw.lastIndexOf("/")+1);
                info.setTitle(init);
                info.setAlbum(init);
                info.setAlbumId(albumId);
                info.setSelected(0);
                Log.e("directory", fnw);
                // Looked up by the full file path; a count above zero means the song is already
                // stored, so no insert happens.
                Cursor cursor1=dbAdapter.getFolderSong(mDirectory);
                if(cursor1.getCount()>0){
                    // Only one entry per folder is added
                    if (directory != null
                            && !directory.contains(fnw)) {
                        directory.add(fnw);
                        Log.e("Image name ", init);
                        Log.e("enter", "enter");
                        listOfSongs.add(info);
                    } else if(directory==null){
                        Log.e("Image name ", init);
                        Log.e("enterelse", "enterelse");
                        listOfSongs.add(info);
                    }
                    cursor1.close();
                }
                else{
                    cursor1.close();
                    // Song not stored yet: add it to the database if the file exists
                    File file1=new File(mDirectory);
                    // A row whose file is gone is neither stored nor used to list its folder,
                    // though another song in the same folder can still list it.
                    if(file1.exists() && file1.isFile()) {
                        if (directory != null
                                && !directory.contains(fnw)) {
                            directory.add(fnw);
                            Log.e("Image name ", init);
                            Log.e("enter", "enter");
                            listOfSongs.add(info);
                        } else if(directory==null){
                            listOfSongs.add(info);
                        }
                        // The folder name init is stored with the song, and getFolderSong later
                        // queries by that same name.
                        dbAdapter.insertFolderSong(ids,title,String.valueOf(duration),uartist,alum,
                                init,mDirectory,String.valueOf(albumId),size);
                    Log.e("inserted", "inserted");
                    }
                }
            }
            cursor.close();
            // The song counts come from the database lookup by folder name, once every song is
            // stored.
            for (SongData info : listOfSongs) {
                // Each count is the number of stored rows returned for the entry's folder name,
                // e.g. three songs stored under "Music" give "3".
                info.setNumofSong(String.valueOf(getFolderSong(getActivity(),info.getAlbum()).size()));
            }

            dbAdapter.close();
            Log.d("SIZE","SIZE: " + listOfSongs);
        } catch (Exception e) {
            return listOfSongs;
        }
        return null;
    }

    /**
     * Opens its own DBAdapter and reads columns by position: 0 composer, 1 title, 3 artist, 4
     * album, 6 path. Returns an empty list when no rows match, and closes the cursor and adapter
     * on both branches.
     */
    public static ArrayList<SongData> getFolderSong(Context context, String name) {
        DBAdapter dbAdapter=new DBAdapter(context);
        dbAdapter.open();
        ArrayList<SongData> songList=new ArrayList<>();
        Cursor c=dbAdapter.getFolderSongData(name);
        // moveToFirst is false on an empty cursor, so the loop is skipped and the list stays
        // empty.
        if (c!= null && c.moveToFirst() && c.getCount()>0) {
            do {
                SongData ad = new SongData();
                Log.e("albumlist",c.getString(0)+"   "+ c.getString(1)+ "     "+c.getString(2)+"   "+
                        c.getString(3)+"   "+ c.getString(4)+"   "+ c.getString(5)+"   "+ c.getString(6));
                ad.setComposer(c.getString(0));
                ad.setTitle(c.getString(1));
                ad.setArtist(c.getString(3));
                ad.setAlbum(c.getString(4));
                ad.setPath(c.getString(6));
                songList.add(ad);
            } while (c.moveToNext());
            dbAdapter.close();
        }
        else {
            dbAdapter.close();
        }
        if (c != null) {
            c.close();
        }
        return songList;
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view =inflater.inflate(R.layout.fragment_folder, container, false);
        init();
        AsyncTaskRunner runner = new AsyncTaskRunner();
        runner.execute();
        return view;
    }
    /**
     * onPreExecute shows the spinner, doInBackground runs the scan off the UI thread, and
     * onPostExecute builds the adapter on the UI thread once the list is complete.
     */
    private class AsyncTaskRunner extends AsyncTask<String, String, String> {

        // Call after onPreExecute method
        @Override
        protected String doInBackground(String... params) {
            Folder_list(getActivity());
            return null;
        }


        @Override
        protected void onPostExecute(String result) {
            // String.compareTo is case-sensitive, so "Zed" sorts before "alpha".
            Collections.sort(listOfSongs, new Comparator<SongData>() {
                @Override
                public int compare(SongData lhs, SongData rhs) {
                    return lhs.getTitle().compareTo(rhs.getTitle());
                }
            });
            // The adapter gets this same list, so the pos given to the click callbacks indexes
            // listOfSongs.
            FolderAdapter mediaAdapter=new FolderAdapter(getActivity(),listOfSongs,new CommucationListSong());
            all_song_recyclerview.setAdapter(mediaAdapter);
            progressView.setVisibility(View.GONE);
            // The empty message only appears when no folder entry was found; otherwise it stays
            // hidden as init left it.
            if (listOfSongs.size() == 0) {
                txt_no_music.setText("No Folder");
                txt_no_music.setVisibility(View.VISIBLE);
            }

        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Needs view already inflated; both the spinner and the empty message start hidden.
     */
    private void init() {
        all_song_recyclerview = (AlphabetIndexFastScrollRecyclerView) view.findViewById(R.id.all_song_recyclerview);
        all_song_recyclerview.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        progressView = (ProgressBar) view.findViewById(R.id.progressView);
        progressView.setVisibility(View.GONE);
        txt_no_music = (TextView) view.findViewById(R.id.txt_no_music);
        txt_no_music.setVisibility(View.GONE);
    }
    class CommucationListSong implements FolderAdapter.CommucationListSong{
        @Override
        public void clickSong(int pos) {
            Constant.isallfolder=true;
            // Constant.isallfolder is set first, then the folder's stored songs are passed through
            // getArrayList on a new FolderSongsActivity instance before the activity is started
            // with the folder name as the "name" extra.
            new FolderSongsActivity().getArrayList(getFolderSong(getActivity(),listOfSongs.get(pos).getAlbum()));
            Intent intent = new Intent(getActivity(), FolderSongsActivity.class);
            intent.putExtra("name", listOfSongs.get(pos).getTitle());
            startActivity(intent);
        }

        @Override
        public void clickMenu(int pos) {
            // Passes the folder entry at pos, with the fixed argument 3, to the shared
            // add-to-playlist routine.
            Functions.addtoplaylist(getActivity(),getFragmentManager(),listOfSongs.get(pos),3);
        }
    }
}
