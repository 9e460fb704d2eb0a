/*
 * Drives a search screen over the shared song list, with a mini-player bar and a per-song options
 * menu. Each keystroke runs the SearchAdapter filter, whose matches land in the static
 * CustomFilter.filteredPlayers1. Tapping a result makes that filtered list the shared playlist and
 * starts it on the MusicPlayerService singleton. The bottom bar reads and writes the static
 * Constant fields, and EventBus messages from the player keep its icon, text and progress in step.
 * Bottom dialogs let a song be added to a playlist, deleted from storage and the saved lists,
 * shown in detail or shared.
 */
package evrarix.mp3musicdownloader.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;

import evrarix.mp3musicdownloader.R;
import evrarix.mp3musicdownloader.adapter.CustomFilter;
import evrarix.mp3musicdownloader.adapter.SearchAdapter;
import evrarix.mp3musicdownloader.appservice.MusicPlayerService;
import evrarix.mp3musicdownloader.bottomanimation.BaseBottomDialog;
import evrarix.mp3musicdownloader.bottomanimation.BottomDialog;
import evrarix.mp3musicdownloader.model.SongData;
import evrarix.mp3musicdownloader.utility.Constant;
import evrarix.mp3musicdownloader.utility.DBAdapter;
import evrarix.mp3musicdownloader.utility.Functions;
import evrarix.mp3musicdownloader.utility.MessageEvent;
import evrarix.mp3musicdownloader.utility.SharedPreferencesUtil1;
import evrarix.mp3musicdownloader.utility.ToastUtil;
import evrarix.mp3musicdownloader.view.CircleImageView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;
import org.greenrobot.eventbus.Subscribe;

public class SearchActivity extends AppCompatActivity
{
    private RecyclerView recylerview_search;
    private EditText edt_search;
    private ImageView serach_back;

    //View
    private LinearLayout layout_play;
    private CircleImageView image_current_song;
    private TextView txt_currnt_song_name, txt_current_song_artist;
    private ImageView image_play, image_next;
    private ProgressBar song_progressbar;
    /**
     * Index, in the filtered list, of the last song started from a tap on this screen; -1 means
     * none yet, so the first tap always plays. A tap on it plays again once the results or the
     * song playing have changed.
     */
    private int currentPlaying = -1;

    private long delta;
    /**
     * Set when the activity is constructed, so a play tap within half a second of opening the
     * screen is also ignored.
     */
    private long timeClickPause = System.currentTimeMillis();

    private SearchAdapter searchAdapter;
    public MusicPlayerService musicPlayerService;


    /**
     * Scratch list that the delete handler reuses to hold the decoded recent-song and favourite
     * lists.
     */
    ArrayList<SongData> allFileDatas1 = new ArrayList<>();

    private Gson gson = new Gson();
    /**
     * Gson cannot recover the element type from ArrayList.class because of erasure, so this token
     * is used for every decode of a stored song list.
     */
    Type type = new TypeToken<ArrayList<SongData>>() {
    }.getType();


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        // init must run before click, because click attaches listeners to layout_play, image_play
        // and image_next, which are only assigned in init.
        init();
        click();
    }

    private void click()
    {
        layout_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No extras are passed, so the player screen works from the shared Constant state.
                startActivity(new Intent(SearchActivity.this, PlaySongActivity.class));
            }
        });
        image_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    delta = System.currentTimeMillis() - timeClickPause;
                    Log.e("test_click", "delta : " + delta + "   start time = " + timeClickPause);
                    // Ignore repeated taps within half a second
                    if (delta < 500) {
                        timeClickPause = System.currentTimeMillis();
                        return;
                    }
                    if (Constant.mListSongPlaylist.isEmpty()) {
                        ToastUtil.showToast(SearchActivity.this, "No Media");
                    } else {
                        musicPlayerService = MusicPlayerService.getInstance();
                        // False means nothing has been started yet, so playback begins with the
                        // song the bar shows, at positionInAlbum, instead of toggling.
                        if (Constant.isPlayingFirst == false) {
                            Constant.isPlayingFirst = true;
                            musicPlayerService.playSong(Constant.mListSongPlaylist.get(Constant.positionInAlbum).getPath(),
                                    Constant.mListSongPlaylist.get(Constant.positionInAlbum).getTitle(),
                                    Constant.mListSongPlaylist.get(Constant.positionInAlbum).getArtist());
                        } else {
                            // The toggle runs only when the service already holds a MediaPlayer;
                            // otherwise the tap just updates the timestamp.
                            if (musicPlayerService.getMediaPlayer() != null) {
                                Constant.isPlayingFirst = true;
                                musicPlayerService.clickPlayMusic();
                            }
                        }
                    }
                    timeClickPause = System.currentTimeMillis();
                } catch (Exception e) {
                    // Any failure in the handler, such as a missing service instance, is only
                    // logged, so the tap has no visible effect.
                    e.printStackTrace();
                }

            }
        });
        image_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This activity's own subscriber has no case for this message, so it only reaches
                // other subscribers before the service advances.
                EventBus.getDefault().post(new MessageEvent("volume_booster_next"));
                musicPlayerService = MusicPlayerService.getInstance();
                musicPlayerService.clickNextMusic();
            }
        });
    }

    private void init()
    {
        serach_back = findViewById(R.id.serach_back);
        edt_search = findViewById(R.id.edt_search);
        recylerview_search = findViewById(R.id.recylerview_search);
        recylerview_search.setLayoutManager(new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false));
        // The adapter starts over the whole shared playlist and narrows what it shows as the query
        // filters it.
        searchAdapter = new SearchAdapter(Constant.mListSongPlaylist, new CommucationListSong());
        recylerview_search.setAdapter(searchAdapter);

        // filteredPlayers1 is static, so it can still hold matches from an earlier search; with
        // three such matches, the list is visible as soon as the screen opens.
        if (CustomFilter.filteredPlayers1.size() == 0) {
            recylerview_search.setVisibility(View.GONE);
        } else {
            recylerview_search.setVisibility(View.VISIBLE);
        }

        serach_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        edt_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                // Android's Filter works on a background thread and publishes results later. The
                // size logged in afterTextChanged can therefore still be the previous count.
                searchAdapter.getFilter().filter(s);
                // Visibility follows the query length, not the match count. A non-empty query with
                // no matches shows an empty list, and clearing the text hides it.
                if (s.length() == 0) {
                    recylerview_search.setVisibility(View.GONE);
                } else {
                    recylerview_search.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.d("TAG", "publishResults-----: " + CustomFilter.filteredPlayers1.size());
            }
        });

        //Playing Song
        layout_play = findViewById(R.id.layout_play);
        song_progressbar = findViewById(R.id.song_progressbar);
        // updateSeekBar passes the event's value straight through, so the service must send
        // progress as a percentage from 0 to 100.
        song_progressbar.setMax(100);
        image_current_song = findViewById(R.id.image_current_song);
        txt_currnt_song_name = findViewById(R.id.txt_currnt_song_name);
        txt_current_song_artist = findViewById(R.id.txt_current_song_artist);
        image_play = findViewById(R.id.image_play);
        image_next = findViewById(R.id.image_next);

        // Fills the bar from the current song because the screen can open while something is
        // already loaded.
        updateSongInfor();


        // Before anything has been played, the play icon is always shown; after that, the icon
        // follows the stored Constant.isplay flag, which is false while playing.
        if (Constant.isPlayingFirst == false) {
            image_play.setImageResource(R.drawable.play);
        } else {
            if (!Constant.isplay) {
                image_play.setImageResource(R.drawable.pause);
            } else {
                image_play.setImageResource(R.drawable.play);
            }
        }
    }

    /**
     * These views are reassigned every time a song menu opens; each listener captures the position
     * of the song that was tapped.
     */
    private TextView add_to_playlist, delete_song_file, song_detail, share;

    /**
     * Kept so the buttons of the delete confirmation can dismiss it; each new confirmation
     * overwrites it.
     */
    BaseBottomDialog baseBottomDialog;

    /**
     * Every action here looks up the song in the search results at the captured position.
     */
    private void initView(final int position, View view) {
        add_to_playlist = view.findViewById(R.id.add_to_playlist);
        delete_song_file = view.findViewById(R.id.delete_song_file);
        song_detail = view.findViewById(R.id.song_detail);
        share = view.findViewById(R.id.share);

        add_to_playlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Functions.addtoplaylist(SearchActivity.this, getSupportFragmentManager(), CustomFilter.filteredPlayers1.get(position), 0);
            }
        });
        delete_song_file.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a second bottom dialog to confirm; the deletion itself is wired in
                // initDelete.
                baseBottomDialog = BottomDialog.create(getSupportFragmentManager())
                        .setViewListener(new BottomDialog.ViewListener() {
                            @Override
                            public void bindView(View v) {
                                initDelete(v, position);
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
                Functions.showDialogOptions(SearchActivity.this, CustomFilter.filteredPlayers1.get(position));
            }
        });
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Functions.share(SearchActivity.this, CustomFilter.filteredPlayers1.get(position).getPath());
            }
        });

    }

    private void initDelete(View v, final int position) {

        Button btn_cancel = v.findViewById(R.id.btn_cancel);


        Button btn_delete = v.findViewById(R.id.btn_delete);
        btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                File file = new File(CustomFilter.filteredPlayers1.get(position).getPath());


                Context context1 = getApplicationContext();
                String authority1 = getApplicationContext().getApplicationContext().getPackageName();
                // The file is removed through the app's FileProvider, using the package name plus
                // ".provider" as authority. A provider with that authority covering the file's
                // directory must exist, because getUriForFile throws IllegalArgumentException for
                // paths outside its roots.
                Uri uri1 = FileProvider.getUriForFile(context1, authority1 + ".provider", file);
                getApplicationContext().getContentResolver().delete(uri1, null, null);


                // An empty stored string means no list was saved, so the list starts empty and the
                // JSON is decoded only when something is there.
                allFileDatas1 = new ArrayList<>();
                if (!SharedPreferencesUtil1.getRecentSongData(getApplicationContext()).equals("")) {
                    allFileDatas1 = gson.fromJson(SharedPreferencesUtil1.getRecentSongData(getApplicationContext()), type);
                }
                // Lookup and removal match entries through SongData's equals.
                if (allFileDatas1.contains(CustomFilter.filteredPlayers1.get(position))) {
                    allFileDatas1.remove(CustomFilter.filteredPlayers1.get(position));
                }

                SharedPreferencesUtil1.setRecentSongData(getApplicationContext(), gson.toJson(allFileDatas1));

                // Reset so that recent-song entries do not carry over into the favourite list.
                allFileDatas1 = new ArrayList<>();
                if (!SharedPreferencesUtil1.getFavouriteSongData(getApplicationContext()).equals("")) {
                    allFileDatas1 = gson.fromJson(SharedPreferencesUtil1.getFavouriteSongData(getApplicationContext()), type);
                }
                if (allFileDatas1.contains(CustomFilter.filteredPlayers1.get(position))) {
                    allFileDatas1.remove(CustomFilter.filteredPlayers1.get(position));
                }
                SharedPreferencesUtil1.setFavouriteSongData(getApplicationContext(), gson.toJson(allFileDatas1));

                DBAdapter dbAdapter = new DBAdapter(getApplicationContext());
                dbAdapter.open();
                // The song is also removed from the database, keyed by its file path.
                dbAdapter.deleteFolderSong(CustomFilter.filteredPlayers1.get(position).getPath());
                dbAdapter.close();

                // When the results are the list playing, the index of the playing song moves up
                // with the rows below the deleted one.
                if (Constant.mListSongPlaylist == CustomFilter.filteredPlayers1 && position <= Constant.positionInAlbum) {
                    Constant.positionInAlbum--;
                }
                // The entry at the position is dropped from the filtered list, and a new adapter
                // over that list makes the screen redraw without it.
                CustomFilter.filteredPlayers1.remove(CustomFilter.filteredPlayers1.get(position));
                searchAdapter = new SearchAdapter(CustomFilter.filteredPlayers1, new CommucationListSong());
                recylerview_search.setAdapter(searchAdapter);
                // Only the confirmation closes; the options dialog underneath stays open.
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

    @Override
    protected void onStart() {
        super.onStart();
        try {
            // Unregistering happens only in onDestroy, so onStart can run again while still
            // registered; the check avoids the exception from registering twice.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } catch (EventBusException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (EventBus.getDefault().isRegistered(SearchActivity.this)) {
                EventBus.getDefault().unregister(SearchActivity.this);
            }
        } catch (EventBusException e) {
            e.printStackTrace();
        }
    }

    /**
     * Messages are matched as exact strings, including the "volum_booster" spelling of the last
     * two keys, so senders must use the same text.
     */
    @Subscribe
    public void getEventBus(MessageEvent messageEvent) {
        String message = messageEvent.getMessage();
        switch (message) {
            case "volume_booster_play": {
                Log.d("getEventBus11", "ACTION_PLAY");
                Constant.isplay = false;
                image_play.setImageResource(R.drawable.pause);
                // Rows are re-bound so they reflect the changed playback flag.
                searchAdapter.notifyDataSetChanged();
                break;
            }
            case "volume_booster_pause": {
                Log.d("getEventBus11", "ACTION_PAUSE");
                image_play.setImageResource(R.drawable.play);
                Constant.isplay = true;
                searchAdapter.notifyDataSetChanged();
                break;
            }
            case "volum_booster_update_song_info": {
                Log.d("getEventBus11", "ACTION_UPDATE_SONG_INFO");
                image_play.setImageResource(R.drawable.pause);
                updateSongInfor();
                // The current song is stored as the last played entry, as JSON, before being added
                // to the saved recent list.
                SharedPreferencesUtil1.setLastPlay(getApplicationContext(), gson.toJson(Constant.mListSongPlaylist.get(Constant.positionInAlbum)));
                ArrayList<SongData> allFileDatas = new ArrayList<>();

                if (!SharedPreferencesUtil1.getRecentSongData(getApplicationContext()).equals("")) {
                    allFileDatas = gson.fromJson(SharedPreferencesUtil1.getRecentSongData(getApplicationContext()), type);
                }
                // An empty or missing list takes the song directly with no lookup.
                if (allFileDatas.size() == 0) {

                    allFileDatas.add(Constant.mListSongPlaylist.get(Constant.positionInAlbum));

                } else {
                    // The lookup uses a probe object that carries only the path, so whether a song
                    // counts as already present depends on how SongData.equals compares against a
                    // path-only object.
                    SongData songData = new SongData();
                    songData.setPath(Constant.mListSongPlaylist.get(Constant.positionInAlbum).getPath());
                    if (allFileDatas.contains(songData) == false) {
                        allFileDatas.add(Constant.mListSongPlaylist.get(Constant.positionInAlbum));
                    }
                }

                SharedPreferencesUtil1.setRecentSongData(getApplicationContext(), gson.toJson(allFileDatas));
                break;
            }
            case "volum_booster_update_currentime": {
                Log.d("getEventBus11", "ACTION_UPDATE_TIME");
                // Progress ticks only move the bar; the break after the block ends this case.
                updateSeekBar(messageEvent);
            }
            break;
            default:
                break;
        }
    }

    public void updateSongInfor() {
        try {
            // Reads the song at Constant.positionInAlbum. An empty list or an out-of-range index
            // throws, and the catch leaves the previous text and art in place.
            txt_currnt_song_name.setText(Constant.mListSongPlaylist.get(Constant.positionInAlbum).getTitle());
            txt_current_song_artist.setText(Constant.mListSongPlaylist.get(Constant.positionInAlbum).getArtist());

            long id = Constant.mListSongPlaylist.get(Constant.positionInAlbum).getAlbumId();
            // Album art is loaded from the media store's album-art content path keyed by albumId,
            // with the launcher icon shown while it loads.
            Glide.with(getApplicationContext()).load("content://media/external/audio/albumart/" + id).apply(new RequestOptions().placeholder(R.mipmap.ic_launcher)).into(image_current_song);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateSeekBar(MessageEvent messageEvent) {
        // The value goes onto the bar unchanged, since its maximum was set to 100 in init.
        song_progressbar.setProgress(messageEvent.getmProgress());
    }

    /**
     * Receives row taps and menu taps from SearchAdapter; positions refer to the filtered results.
     */
    class CommucationListSong implements SearchAdapter.CommucationListSong {

        private MusicPlayerService musicPlayerService;

        @Override
        public void clickSong(int position) {

            // A repeated tap on the position that is already playing, in the results shown, does
            // nothing.
            if (position != currentPlaying || position != Constant.positionInAlbum
                    || Constant.mListSongPlaylist != CustomFilter.filteredPlayers1) {
                currentPlaying = position;
                // The filtered list itself becomes the shared playlist, so positionInAlbum indexes
                // into the search results and the player's next and previous steps move through
                // them.
                Constant.mListSongPlaylist = CustomFilter.filteredPlayers1;
                Constant.positionInAlbum = position;
                Constant.isPlayingFirst = true;
                musicPlayerService = MusicPlayerService.getInstance();
                musicPlayerService.playSong(Constant.mListSongPlaylist.get(Constant.positionInAlbum).getPath(),
                        Constant.mListSongPlaylist.get(Constant.positionInAlbum).getTitle(),
                        Constant.mListSongPlaylist.get(Constant.positionInAlbum).getArtist());
            }
        }

        @Override
        public void clickMenu(final int position) {
            // Opens the per-song options dialog; initView binds its rows to this position.
            BottomDialog.create(getSupportFragmentManager())
                    .setViewListener(new BottomDialog.ViewListener() {
                        @Override
                        public void bindView(View v) {
                            initView(position, v);
                        }
                    })
                    .setLayoutRes(R.layout.dialog_all_song_fragment)
                    .setDimAmount(0.5f)
                    .setTag("BottomDialog")
                    .show();
        }
    }
}
