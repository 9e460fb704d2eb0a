/*
 * Shows the shared playing queue held in Constant.mListSongPlaylist as a fast-scroll list, and
 * starts playback through the MusicPlayerService singleton when a row is tapped. A row's menu
 * opens a bottom dialog with four actions: add to playlist, delete, details and share. Delete
 * opens a second confirmation dialog that removes the song from storage, preferences, the database
 * and the list. Constant.mListSongPlaylist, Constant.positionInAlbum and the local songData are
 * shared state that the tap, menu and delete paths all read and rewrite. EventBus messages about
 * play, pause and song changes redraw the list.
 */
package evrarix.mp3musicdownloader.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;

import evrarix.mp3musicdownloader.R;
import evrarix.mp3musicdownloader.adapter.AllSongAdapter;
import evrarix.mp3musicdownloader.animation.BaseCreative;
import evrarix.mp3musicdownloader.appservice.MusicPlayerService;
import evrarix.mp3musicdownloader.bottomanimation.BaseBottomDialog;
import evrarix.mp3musicdownloader.bottomanimation.BottomDialog;
import evrarix.mp3musicdownloader.model.SongData;
import evrarix.mp3musicdownloader.utility.Constant;
import evrarix.mp3musicdownloader.utility.DBAdapter;
import evrarix.mp3musicdownloader.utility.Functions;
import evrarix.mp3musicdownloader.utility.MessageEvent;
import evrarix.mp3musicdownloader.utility.SharedPreferencesUtil1;
import evrarix.mp3musicdownloader.view.fastscrollrecyclerview.AlphabetIndexFastScrollRecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;
import org.greenrobot.eventbus.Subscribe;

/**
 * Row callbacks arrive through the inner CommucationListSong. The menu and delete actions reach
 * the song by its row index i in Constant.mListSongPlaylist.
 */
public class AllPlayingSongFragment extends Fragment {

    private View view;
    private AlphabetIndexFastScrollRecyclerView all_song_recyclerview;
    private AllSongAdapter allSongAdapter;
    private MusicPlayerService musicPlayerService;
    /**
     * Holds -1 until a row in this fragment is tapped, so -1 never matches a real row.
     */
    private int currentPlaying = -1;
    /**
     * The delete confirmation dialog. Both of its buttons dismiss it through this field.
     */
    private BaseBottomDialog baseBottomDialog;
    /**
     * The per-row options menu. Each action in initView dismisses it through this field before
     * acting.
     */
    BaseBottomDialog baseBottomDialog1;
    private TextView add_to_playlist, delete_song_file, song_detail, share;
    /**
     * Scratch list reused by the delete path to read, edit and write back each JSON-stored song
     * list.
     */
    ArrayList<SongData> allFileDatas1 = new ArrayList<>();
    Gson gson = new Gson();
    private ArrayList<SongData> songData = new ArrayList<>();
    /**
     * A TypeToken keeps the generic element type, which a plain class literal would lose to
     * erasure. With it, Gson builds an ArrayList of SongData rather than raw maps.
     */
    Type type = new TypeToken<ArrayList<SongData>>() {
    }.getType();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_all_song, container, false);
        all_song_recyclerview = (AlphabetIndexFastScrollRecyclerView) view.findViewById(R.id.all_song_recyclerview);
        all_song_recyclerview.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        musicPlayerService = new MusicPlayerService();
        // A reference assignment, not a copy. songData and Constant.mListSongPlaylist now name the
        // same list, so a removal through either shows in both.
        songData = Constant.mListSongPlaylist;
        allSongAdapter = new AllSongAdapter(songData, new CommucationListSong());
        all_song_recyclerview.setAdapter(allSongAdapter);
        return view;
    }

    /**
     * Declared as an inner class so its methods can read and set the fragment's songData and
     * currentPlaying fields.
     */
    class CommucationListSong implements AllSongAdapter.CommucationListSong {

        @Override
        public void clickSong(int pos) {
            // Resets the shared queue to this fragment's list, so the indexing below reads the
            // same rows the adapter shows.
            Constant.mListSongPlaylist = songData;
            new BaseCreative();
            // Tapping the row already recorded as playing does nothing while it is the song at
            // positionInAlbum. currentPlaying starts at -1, so the first tap always plays.
            if (pos != currentPlaying || pos != Constant.positionInAlbum) {
                currentPlaying = pos;
                Constant.positionInAlbum = pos;
                Constant.isPlayingFirst = true;
                musicPlayerService = MusicPlayerService.getInstance();
                // positionInAlbum was just set to pos, so the path, title and artist passed here
                // all come from the tapped row.
                musicPlayerService.playSong(Constant.mListSongPlaylist.get(Constant.positionInAlbum).getPath(),
                        Constant.mListSongPlaylist.get(Constant.positionInAlbum).getTitle(),
                        Constant.mListSongPlaylist.get(Constant.positionInAlbum).getArtist());
            }
        }

        @Override
        public void clickMenu(final int i) {
            // The bindView callback receives the inflated dialog_all_song_fragment view together
            // with the tapped row index, and wires that view's buttons through initView. Because
            // show() returns before any button is pressed, baseBottomDialog1 is already assigned
            // when a listener dismisses it.
            baseBottomDialog1 = BottomDialog.create(getFragmentManager())
                    .setViewListener(new BottomDialog.ViewListener() {
                        @Override
                        public void bindView(View v) {
                            initView(i, v);
                        }
                    })
                    .setLayoutRes(R.layout.dialog_all_song_fragment)
                    .setDimAmount(0.5f)
                    .setTag("BottomDialog")
                    .show();

        }
    }

    /**
     * Each listener captures the row index i and looks the song up again on click, so it acts on
     * whatever sits at i in the shared queue at that moment.
     */
    private void initView(final int i, View v) {
        add_to_playlist = (TextView) v.findViewById(R.id.add_to_playlist);
        delete_song_file = (TextView) v.findViewById(R.id.delete_song_file);
        song_detail = (TextView) v.findViewById(R.id.song_detail);
        share = (TextView) v.findViewById(R.id.share);

        add_to_playlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                baseBottomDialog1.dismiss();
                Functions.addtoplaylist(getActivity(), getFragmentManager(), Constant.mListSongPlaylist.get(i), 0);
            }
        });

        delete_song_file.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                baseBottomDialog1.dismiss();
                // The menu is dismissed before the confirmation is shown, so only one bottom
                // dialog is open at a time.
                baseBottomDialog = BottomDialog.create(getFragmentManager())
                        .setViewListener(new BottomDialog.ViewListener() {
                            @Override
                            public void bindView(View v) {
                                initDelete(v, i);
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
            public void onClick(View view) {
                baseBottomDialog1.dismiss();
                Functions.showDialogOptions(getActivity(), Constant.mListSongPlaylist.get(i));
            }
        });

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                baseBottomDialog1.dismiss();
                Functions.share(getActivity(), Constant.mListSongPlaylist.get(i).getPath());
            }
        });
    }

    private void initDelete(View v, final int i) {
        Button cancel = (Button) v.findViewById(R.id.btn_cancel);
        Button delete = (Button) v.findViewById(R.id.btn_delete);

        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletion follows this order: the file through the content resolver, then the
                // recent-song and favourite entries in preferences, then the folder-song row in
                // the database, then the in-memory list and the adapter.
                File file = new File(Constant.mListSongPlaylist.get(i).getPath());
                // The authority is the package name plus ".provider". It must match a FileProvider
                // declared with that authority, otherwise getUriForFile throws
                // IllegalArgumentException.
                Uri uri = FileProvider.getUriForFile(getActivity(),
                        getActivity().getApplicationContext().getPackageName() + ".provider", file);
                getActivity().getContentResolver().delete(uri, null, null);

                // An empty string means nothing is stored. In that case parsing is skipped and the
                // list stays empty.
                allFileDatas1 = new ArrayList<>();
                if (!SharedPreferencesUtil1.getRecentSongData(getActivity()).equals("")) {
                    allFileDatas1 = gson.fromJson(SharedPreferencesUtil1.getRecentSongData(getActivity()), type);
                }
                // Both contains and remove match through SongData.equals against the entries
                // parsed back from JSON.
                if (allFileDatas1.contains(Constant.mListSongPlaylist.get(i))) {
                    allFileDatas1.remove(Constant.mListSongPlaylist.get(i));
                }
                // The list is written back even when nothing was removed, so the stored JSON is
                // always re-serialized.
                SharedPreferencesUtil1.setRecentSongData(getActivity(), gson.toJson(allFileDatas1));

                // The list is reset so the favourite entries are read into an empty list, not on
                // top of the recent-song entries handled above.
                allFileDatas1 = new ArrayList<>();
                if (!SharedPreferencesUtil1.getFavouriteSongData(getActivity()).equals("")) {
                    allFileDatas1 = gson.fromJson(SharedPreferencesUtil1.getFavouriteSongData(getActivity()), type);
                }
                if (allFileDatas1.contains(Constant.mListSongPlaylist.get(i))) {
                    allFileDatas1.remove(Constant.mListSongPlaylist.get(i));
                }
                SharedPreferencesUtil1.setFavouriteSongData(getActivity(), gson.toJson(allFileDatas1));

                // The connection is opened and closed around this single deletion, so no handle
                // stays open after the click.
                DBAdapter dbAdapter = new DBAdapter(getActivity());
                dbAdapter.open();
                dbAdapter.deleteFolderSong(Constant.mListSongPlaylist.get(i).getPath());
                dbAdapter.close();
                // Every get(i) lookup above must run before this removal. Removing the item shifts
                // later positions down, so index i then points at the next song. Because the lists
                // are shared, this also drops the song from Constant.mListSongPlaylist, and the index
                // of the playing song moves up with the rows below it.
                if (Constant.mListSongPlaylist == songData && i <= Constant.positionInAlbum) {
                    Constant.positionInAlbum--;
                }
                songData.remove(Constant.mListSongPlaylist.get(i));
                Constant.mListSongPlaylist = songData;
                // A new adapter is built and stored instead of refreshing the old one. The event
                // handler then redraws this new adapter.
                allSongAdapter = new AllSongAdapter(songData, new CommucationListSong());
                all_song_recyclerview.setAdapter(allSongAdapter);
                baseBottomDialog.dismiss();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                baseBottomDialog.dismiss();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } catch (EventBusException exc) {
            exc.printStackTrace();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        } catch (EventBusException exc) {
            exc.printStackTrace();
        }
    }


    /**
     * With the default thread mode, this handler runs on whichever thread posted the event. It
     * assumes allSongAdapter already exists, which holds because onCreateView runs before onStart
     * registers the fragment.
     */
    @Subscribe()
    public void getEventBus(MessageEvent messageEvent) {
        // Each handled message except the time update redraws every row. The time update only
        // logs, and any other message falls through with no effect.
        switch (messageEvent.getMessage()) {
            case "volume_booster_play":
                Log.d("getEventBus11", "ACTION_PLAY");
                Constant.isplay = false;
                allSongAdapter.notifyDataSetChanged();
                break;
            case "volume_booster_pause":
                Log.d("getEventBus11", "ACTION_PAUSE");
                Constant.isplay = true;
                allSongAdapter.notifyDataSetChanged();
                break;
            case "volum_booster_update_song_info":
                Log.d("getEventBus11", "ACTION_UPDATE_SONG_INFO");
                allSongAdapter.notifyDataSetChanged();
                break;
            case "volum_booster_update_currentime":
                Log.d("getEventBus11", "ACTION_UPDATE_TIME");
                break;
        }
    }
}
