/*
 * Lists the audio files in the device media store whose stored paths point to existing files,
 * sorted by title, and lets the user play one, start playback from the list's top row, or open a
 * bottom sheet to add a song to a playlist, delete it, see its details or share it. onCreateView
 * binds the views and starts AsyncTaskRunner. Its background step fills songData through getSong,
 * and its UI step builds an AllSongAdapter over that list. Playback goes through the
 * MusicPlayerService singleton and the shared fields in Constant (mListSongPlaylist,
 * positionInAlbum, isPlayingFirst), which the click handlers set before they call playSong. Recent
 * and favourite songs are stored as Gson JSON lists in SharedPreferencesUtil1, and the song tap
 * and delete handlers read and rewrite them.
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
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;

import evrarix.mp3musicdownloader.R;
import evrarix.mp3musicdownloader.activity.PlaySongActivity;
import evrarix.mp3musicdownloader.adapter.AllSongAdapter;
import evrarix.mp3musicdownloader.animation.BaseCreative;
import evrarix.mp3musicdownloader.appservice.MusicPlayerService;
import evrarix.mp3musicdownloader.bottomanimation.BaseBottomDialog;
import evrarix.mp3musicdownloader.bottomanimation.BottomDialog;
import evrarix.mp3musicdownloader.model.SongData;
import evrarix.mp3musicdownloader.utility.Constant;
import evrarix.mp3musicdownloader.utility.DBAdapter;
import evrarix.mp3musicdownloader.utility.Functions;
import evrarix.mp3musicdownloader.utility.SharedPreferencesUtil1;
import evrarix.mp3musicdownloader.utility.ToastUtil;
import evrarix.mp3musicdownloader.view.fastscrollrecyclerview.AlphabetIndexFastScrollRecyclerView;
import evrarix.mp3musicdownloader.ypyproductions.utils.StringUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;

public class AllSongFragment extends Fragment {
    private View view;
    private AlphabetIndexFastScrollRecyclerView all_song_recyclerview;
    private LinearLayout shuffle_layout;
    private AllSongAdapter allSongAdapter;
    private ProgressBar progressView;
    private TextView total_song, txt_no_music;
    /**
     * The per-song menu sheet; each of its option handlers dismisses it before acting.
     */
    private BaseBottomDialog baseBottomDialog1;

    /**
     * Reassigned from MusicPlayerService.getInstance() by each click handler before playback, so
     * the instance created in onCreateView is only held until the first click.
     */
    private MusicPlayerService musicPlayerService;
    private TextView add_to_playlist, delete_song_file, song_detail, share;

    /**
     * The delete-confirmation sheet that the menu's delete option opens; both of its buttons
     * dismiss it.
     */
    BaseBottomDialog baseBottomDialog;
    /**
     * Milliseconds since timeClickPause, recomputed on each tap of shuffle_layout.
     */
    private long delta;

    /**
     * Scratch list the delete handler reuses, first for the recent list and then for the
     * favourites list.
     */
    ArrayList<SongData> allFileDatas1 = new ArrayList<>();

    /**
     * Position last started from this list by clickSong; -1 means nothing has been started from
     * here yet.
     */
    private int currentPlaying = -1;
    Gson gson = new Gson();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_all_song, container, false);

        all_song_recyclerview = (AlphabetIndexFastScrollRecyclerView) view.findViewById(R.id.all_song_recyclerview);
        LinearLayoutManager billingLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        all_song_recyclerview.setLayoutManager(billingLayoutManager);

        total_song = (TextView) view.findViewById(R.id.total_song);
        shuffle_layout = (LinearLayout) view.findViewById(R.id.shuffle_layout);
        shuffle_layout.setVisibility(View.VISIBLE);

        musicPlayerService = new MusicPlayerService();
        progressView = (ProgressBar) view.findViewById(R.id.progressView);
        progressView.setVisibility(View.GONE);
        txt_no_music = (TextView) view.findViewById(R.id.txt_no_music);
        txt_no_music.setVisibility(View.GONE);

        shuffle_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Points the shared playlist at this list even for taps that the debounce below
                // drops.
                Constant.mListSongPlaylist = songData;
                try {

                    delta = System.currentTimeMillis() - timeClickPause;
                    Log.e("test_click", "delta : " + delta + "   start time = " + timeClickPause);

                    // A tap less than 500 ms after timeClickPause is dropped, and timeClickPause
                    // also moves to that tap. With taps at 1000 and 1300 ms, the second gives
                    // delta 300 and is dropped, and the next tap is then measured from 1300.
                    // Because timeClickPause starts at construction time, a tap within 500 ms of
                    // creation is dropped too.
                    if (delta < 500) {
                        timeClickPause = System.currentTimeMillis();
                        return;
                    }
                    if (songData.isEmpty()) {
                        ToastUtil.showToast(getActivity(), "No Media");
                        return;
                    } else {

                        musicPlayerService = MusicPlayerService.getInstance();
                        // The first play in the session starts row 0 of this list. After that, the
                        // tap goes to clickPlayMusic on the existing player and does not restart
                        // from row 0.
                        if (!Constant.isPlayingFirst) {
                            Constant.isPlayingFirst = true;
                            Constant.positionInAlbum = 0;
                            musicPlayerService.playSong(songData.get(Constant.positionInAlbum).getPath(), songData.get(Constant.positionInAlbum).getTitle(), songData.get(Constant.positionInAlbum).getArtist());
                        } else if (musicPlayerService.getMediaPlayer() != null) {
                            Constant.isPlayingFirst = true;
                            musicPlayerService.clickPlayMusic();
                        }
                    }

                    // The timestamp is set only after a tap that got past the debounce, and the
                    // player screen opens only when the list has songs.
                    timeClickPause = System.currentTimeMillis();

                    Intent intent1 = new Intent(getActivity(), PlaySongActivity.class);
                    startActivity(intent1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // onPreExecute shows the progress bar on the UI thread, getSong then runs off it, and
        // onPostExecute attaches the adapter.
        new AsyncTaskRunner().execute();


        return view;
    }

    /**
     * Replaced by getSong on the background thread with a new, fully filled list, so each load
     * starts empty and the UI thread never reads a list that is still being filled.
     */
    private ArrayList<SongData> songData = new ArrayList<>();

    /**
     * Runs on the AsyncTask's background thread. It queries every column of external audio, sorted
     * by TITLE ascending, and keeps only rows whose DATA path is non-empty and names an existing
     * regular file. A row whose file was removed outside the media store is therefore skipped. The
     * result is published to songData and Constant.mListSongPlaylist only after the cursor is
     * fully read.
     */
    public void getSong(Context context) {
        Cursor mCursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null, MediaStore.Audio.Media.TITLE + " ASC");

        String[] fileinfo = {MediaStore.Audio.Media.DATA, MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Audio.Media.MIME_TYPE};
        ArrayList<SongData> songs = new ArrayList<>();
        // A null cursor, as when the provider is missing, lists no songs.
        if (mCursor == null) {
            return;
        }

        while (mCursor.moveToNext()) {

            String title = mCursor.getString(mCursor.getColumnIndex(MediaStore.Audio.AudioColumns.TITLE));
            String artistName = mCursor.getString(mCursor.getColumnIndex(MediaStore.Audio.AudioColumns.ARTIST));
            String albumName = mCursor.getString(mCursor.getColumnIndex(MediaStore.Audio.AudioColumns.ALBUM));
            long duration = mCursor.getLong(mCursor.getColumnIndex(MediaStore.Audio.AudioColumns.DURATION));
            String data = mCursor.getString(mCursor.getColumnIndex(MediaStore.Audio.AudioColumns.DATA));
            long albumId = mCursor.getLong(mCursor.getColumnIndex(MediaStore.Audio.AudioColumns.ALBUM_ID));
            String id = mCursor.getString(mCursor.getColumnIndex(MediaStore.Audio.Media._ID));
            // Unlike the other columns, SIZE is looked up with getColumnIndexOrThrow, so a cursor
            // without it throws here.
            String size = mCursor.getString(mCursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.SIZE));

            SongData songData1 = new SongData();
            songData1.setTitle(title);
            songData1.setSize(size);
            songData1.setAlbum(albumName);
            songData1.setArtist(artistName);
            songData1.setDuration(duration);
            songData1.setPath(data);
            songData1.setAlbumId(albumId);
            // The media store _ID goes into SongData's composer field.
            songData1.setComposer(id);
            songData1.setSelected(0);

            if (!StringUtils.isEmptyString(data)) {
                File mp3 = new File(data);
                if (mp3.exists() && mp3.isFile()) {
                    songs.add(songData1);
                }
            }
        }

        mCursor.close();
        // Publishing one new list in a single assignment means a reload replaces the old list and
        // never appends to it.
        songData = songs;
        Constant.mListSongPlaylist = songData;
        Log.d("TAG", "getSong: " + songData.size());
    }

    /**
     * Starts at construction time, so the shuffle_layout debounce measures its first tap from
     * fragment creation.
     */
    private long timeClickPause = System.currentTimeMillis();

    private class AsyncTaskRunner extends AsyncTask<String, String, String> {

        // The view's context stays set when the fragment leaves its activity during the load,
        // where getActivity() turns null.
        @Override
        protected String doInBackground(String... params) {
            getSong(view.getContext());
            return null;
        }

        @Override
        protected void onPostExecute(String result) {

            // Runs on the UI thread after getSong, so songData is the newly published list. A new
            // adapter is built on every load rather than updating the old one.
            total_song.setText("Total " + songData.size());
            allSongAdapter = new AllSongAdapter(songData, new CommucationListSong());
            all_song_recyclerview.setAdapter(allSongAdapter);
            progressView.setVisibility(View.GONE);

            if (songData.size() == 0) {
                txt_no_music.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected void onPreExecute() {
            progressView.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onProgressUpdate(String... text) {
        }
    }


    /**
     * Receives row and menu taps from AllSongAdapter, which reports them by position in songData.
     */
    class CommucationListSong implements AllSongAdapter.CommucationListSong {


        @Override
        public void clickSong(int position) {

            Constant.mListSongPlaylist = songData;
            try {
                Constant.mListSongPlaylist = songData;
                BaseCreative baseCreative1 = new BaseCreative();
                // Playback starts unless position matches both currentPlaying and
                // Constant.positionInAlbum. If row 3 was started here and is still positionInAlbum
                // 3, tapping row 3 does nothing. If another screen has set positionInAlbum to 5,
                // tapping row 3 restarts it.
                if (position != currentPlaying || position != Constant.positionInAlbum) {

                    currentPlaying = position;
                    Constant.positionInAlbum = position;
                    Constant.isPlayingFirst = true;

                    musicPlayerService = MusicPlayerService.getInstance();

                    musicPlayerService.playSong(Constant.mListSongPlaylist.get(Constant.positionInAlbum).getPath(),
                            Constant.mListSongPlaylist.get(Constant.positionInAlbum).getTitle(), Constant.mListSongPlaylist.get(Constant.positionInAlbum).getArtist());


                    // An empty stored string or a JSON parse failure leaves this list empty, so
                    // the recent list is rebuilt starting with the current song.
                    ArrayList<SongData> allFileDatas = new ArrayList<>();
                    if (!SharedPreferencesUtil1.getRecentSongData(getActivity().getApplicationContext()).equals("")) {
                        try {
                            allFileDatas = gson.fromJson(SharedPreferencesUtil1.getRecentSongData(getActivity().getApplicationContext()), type);
                        } catch (Exception e) {
                        }
                    }
                    if (allFileDatas.size() == 0) {
                        allFileDatas.add(Constant.mListSongPlaylist.get(Constant.positionInAlbum));
                    } else {
                        // The duplicate check uses contains on a probe object that carries only
                        // the path. Whether that matches a stored entry depends on
                        // SongData.equals. New entries are appended to the end, and the list has
                        // no size limit.
                        SongData songData1 = new SongData();
                        songData1.setPath(Constant.mListSongPlaylist.get(Constant.positionInAlbum).getPath());
                        if (!allFileDatas.contains(songData1)) {
                            allFileDatas.add(Constant.mListSongPlaylist.get(Constant.positionInAlbum));
                        }
                    }

                    String json = gson.toJson(allFileDatas);
                    SharedPreferencesUtil1.setRecentSongData(getActivity().getApplicationContext(), json);
                    Log.i("recent_songs", "onClick: " + allFileDatas.size());
                }
            } catch (Exception e) {
                allSongAdapter.notifyDataSetChanged();
            }

        }

        @Override
        public void clickMenu(final int position) {
            // The sheet calls bindView once its layout is inflated, and position is captured here
            // so each option acts on the row that was tapped.
            baseBottomDialog1 = BottomDialog.create(getFragmentManager())
                    .setViewListener(new BottomDialog.ViewListener() {
                        @Override
                        public void bindView(View view) {
                            initView(position, view);
                        }
                    })
                    .setLayoutRes(R.layout.dialog_all_song_fragment)
                    .setDimAmount(0.5f)
                    .setTag("BottomDialog")
                    .show();

        }
    }

    /*Bottom Sheet Popup for click Menu*/
    private void initView(final int position, View view) {
        add_to_playlist = (TextView) view.findViewById(R.id.add_to_playlist);
        delete_song_file = (TextView) view.findViewById(R.id.delete_song_file);
        song_detail = (TextView) view.findViewById(R.id.song_detail);
        share = (TextView) view.findViewById(R.id.share);
        add_to_playlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                baseBottomDialog1.dismiss();
                Functions.addtoplaylist(getActivity(), getFragmentManager(), songData.get(position), 0);
            }
        });
        delete_song_file.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                baseBottomDialog1.dismiss();
                // Opens a second sheet instead of deleting right away, and initDelete wires its
                // buttons to the same position.
                baseBottomDialog = BottomDialog.create(getFragmentManager())
                        .setViewListener(new BottomDialog.ViewListener() {
                            @Override
                            public void bindView(View view) {
                                initDelete(view, position);
                            }
                        })
                        .setLayoutRes(R.layout.dialog_delete)
                        .setDimAmount(0.5f)
                        .setTag("BottomDialog")
                        .show();
            }
        });

        song_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                baseBottomDialog1.dismiss();
                Functions.showDialogOptions(getActivity(), songData.get(position));
            }
        });
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                baseBottomDialog1.dismiss();
                Functions.share(getActivity(), songData.get(position).getPath());
            }
        });


    }

    /**
     * The TypeToken keeps the generic element type, so Gson builds SongData objects and not plain
     * maps when it reads the stored JSON.
     */
    Type type = new TypeToken<ArrayList<SongData>>() {
    }.getType();

    /*Initialise Delete Song Dialog*/
    private void initDelete(View view, final int position) {


        Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
        ((Button) view.findViewById(R.id.btn_delete)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                File origFile = new File(songData.get(position).getPath());
                getActivity().
                        getContentResolver().
                        delete(FileProvider.getUriForFile(getActivity(),
                                getActivity().getApplicationContext().getPackageName() + ".provider", origFile), null, null);

                // allFileDatas1 is a field, so it starts empty here: when the stored string is
                // empty, no list left over from an earlier delete is written back.
                allFileDatas1 = new ArrayList<>();
                if (!SharedPreferencesUtil1.getRecentSongData(getActivity()).equals("")) {
                    allFileDatas1 = gson.fromJson(SharedPreferencesUtil1.getRecentSongData(getActivity()), type);
                }
                // Removal relies on SongData.equals to match the stored JSON copy against the
                // in-memory row.
                if (allFileDatas1.contains(songData.get(position))) {
                    allFileDatas1.remove(songData.get(position));
                }
                String json111 = gson.toJson(allFileDatas1);
                SharedPreferencesUtil1.setRecentSongData(getActivity(), json111);

                allFileDatas1 = new ArrayList<>();
                if (!SharedPreferencesUtil1.getFavouriteSongData(getActivity()).equals("")) {
                    allFileDatas1 = gson.fromJson(SharedPreferencesUtil1.getFavouriteSongData(getActivity()), type);
                }
                if (allFileDatas1.contains(songData.get(position))) {
                    allFileDatas1.remove(songData.get(position));
                }
                String json12 = gson.toJson(allFileDatas1);
                SharedPreferencesUtil1.setFavouriteSongData(getActivity(), json12);

                // The database is opened just for this one delete by path and closed right after.
                DBAdapter dbAdapter = new DBAdapter(getActivity());
                dbAdapter.open();
                dbAdapter.deleteFolderSong(songData.get(position).getPath());
                dbAdapter.close();
                // When this list is the one playing, the index of the playing song moves up with
                // the rows below the deleted one.
                if (Constant.mListSongPlaylist == songData && position <= Constant.positionInAlbum) {
                    Constant.positionInAlbum--;
                }
                songData.remove(position);
                // The shared playlist is pointed at the shortened list, and a new adapter replaces
                // the old one so the rows match songData.
                Constant.mListSongPlaylist = songData;
                allSongAdapter = new AllSongAdapter(songData, new CommucationListSong());
                all_song_recyclerview.setAdapter(allSongAdapter);

                baseBottomDialog.dismiss();
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                baseBottomDialog.dismiss();

            }
        });
    }


    /**
     * onStart runs each time the fragment becomes visible. The isRegistered check keeps later
     * starts from registering again, and an EventBusException from register is printed without
     * stopping the fragment.
     */
    @Override
    public void onStart() {
        super.onStart();
        try {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } catch (EventBusException e) {
            e.printStackTrace();
        }
    }

    /**
     * Registration is undone only on destroy, so it stays in place while the fragment is stopped.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (EventBus.getDefault().isRegistered(this))
                EventBus.getDefault().unregister(this);
        } catch (EventBusException e) {
            e.printStackTrace();
        }
    }

}
