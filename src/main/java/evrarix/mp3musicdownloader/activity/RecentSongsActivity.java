/*
 * Displays a titled list of songs taken from a static list, with a mini player bar that both
 * reflects and drives the shared MusicPlayerService. Tapping a row makes this list the global
 * playlist in Constant and plays that row. The row menu opens a bottom sheet for adding to a
 * playlist, showing details, sharing or deleting. Playback changes come back as EventBus messages,
 * which update the play icon, progress bar and now-playing info, and append the current song to
 * the recent-songs JSON kept in shared preferences. Play position and play flags live in static
 * Constant fields, so every screen reads and writes the same state.
 */
package evrarix.mp3musicdownloader.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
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
import evrarix.mp3musicdownloader.adapter.DifferentAllSongAdapter;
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
import evrarix.mp3musicdownloader.view.fastscrollrecyclerview.AlphabetIndexFastScrollRecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;
import org.greenrobot.eventbus.Subscribe;

/**
 * Shows a song list with a mini player bar. All playback goes through the MusicPlayerService
 * singleton, and the current playlist and index are read from Constant.
 */
public class RecentSongsActivity extends AppCompatActivity {

    /**
     * Static, so every instance shares one list. The adapter and Constant.mListSongPlaylist
     * receive this same reference, which means removing an item here also removes it from the
     * active playlist.
     */
    private static ArrayList<SongData> songData = new ArrayList<>();
    private TextView txt_title;
    private ImageView image_back;
    private TextView add_to_playlist;
    private TextView delete_song_file;
    private TextView song_detail;
    private TextView share;
    private AlphabetIndexFastScrollRecyclerView all_song_recyclerview;
    private DifferentAllSongAdapter differentAllSongAdapter;
    BaseBottomDialog baseBottomDialog;
    private BaseBottomDialog getBaseBottomDialog;
    public MusicPlayerService musicPlayerService;
    private LinearLayout layout_play;
    private ProgressBar song_progressbar;
    private CircleImageView image_current_song;
    private TextView txt_currnt_song_name;
    private TextView txt_current_song_artist;
    private ImageView image_play;
    private ImageView image_next;
    private LinearLayout layout_shuffle;
    private TextView total_song;
    private boolean adLoaded = false;
    ArrayList<SongData> allFileDatas1 = new ArrayList<>();
    /**
     * Starts at -1, meaning no row has been tapped yet, so the first tap on any row, including row
     * 0, starts playback; a later tap on it restarts nothing while it is the song at
     * positionInAlbum.
     */
    private int currentPlaying = -1;
    Gson gson = new Gson();
    /**
     * Seeded with the creation time, so a play or shuffle tap within 500 ms of the activity being
     * created is ignored by the debounce.
     */
    private long timeClickPause = System.currentTimeMillis();
    private long delta;
    private String title="";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fullscreen flag is set before setContentView, so the layout is inflated into a
        // window that already hides the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_recent_song);
        // init must run before click, because the listeners are attached to views that init looks
        // up.
        init();
        click();

    }

    /**
     * Stores the reference, not a copy. It must be called before onCreate, since init binds the
     * adapter to whatever songData holds at that moment; later calls do not rebind the adapter.
     */
    public void getArrayList(ArrayList<SongData> list) {
        songData = list;
    }
    // for declare id in java file
    private void init() {
        // The screen title comes from the "name" intent extra.
        title=getIntent().getStringExtra("name");
        txt_title =  findViewById(R.id.txt_title);
        txt_title.setText(title);
        total_song = findViewById(R.id.total_song);
        image_back = findViewById(R.id.image_back);
        all_song_recyclerview = findViewById(R.id.all_song_recyclerview);
        // Lays the rows out in a vertical, non-reversed list.
        all_song_recyclerview.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
        differentAllSongAdapter = new DifferentAllSongAdapter(songData, new CommucationListSong());
        all_song_recyclerview.setAdapter(differentAllSongAdapter);
        // This instance is only a placeholder; every handler replaces it with
        // MusicPlayerService.getInstance() before use.
        musicPlayerService = new MusicPlayerService();
        layout_play = findViewById(R.id.layout_play);
        song_progressbar = findViewById(R.id.song_progressbar);
        // With a max of 100, updateSeekBar expects progress already scaled to a percentage. For
        // example, a value of 50 fills half the bar.
        song_progressbar.setMax(100);
        image_current_song = findViewById(R.id.image_current_song);
        txt_currnt_song_name = findViewById(R.id.txt_currnt_song_name);
        txt_current_song_artist = findViewById(R.id.txt_current_song_artist);
        image_play = findViewById(R.id.image_play);
        image_next = findViewById(R.id.image_next);
        layout_shuffle = findViewById(R.id.layout_shuffle);

        total_song.setText("Total " + songData.size());
        // If nothing has played yet, the play icon is shown. Otherwise the icon follows
        // Constant.isplay: pause when it is false (playing), play when it is true.
        if (!Constant.isPlayingFirst) {
            image_play.setImageResource(R.drawable.play);
        } else {
            if (!Constant.isplay) {
                image_play.setImageResource(R.drawable.pause);
            } else {
                image_play.setImageResource(R.drawable.play);
            }
        }
        // Fills the bar from Constant's playlist and index. If that playlist is empty or unset,
        // the exception is caught inside updateSongInfor.
        updateSongInfor();
    }

    /**
     * The TypeToken subclass captures the generic ArrayList<SongData> type, so Gson can rebuild
     * the list elements as SongData.
     */
    Type songListType = new TypeToken<ArrayList<SongData>>() {
    }.getType();

    //for perform click event on components
    private void click() {
        image_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();

            }
        });
        layout_shuffle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // These flags and the playlist are assigned before the debounce check, so even a
                // tap that is ignored still switches the mode to shuffle.
                Constant.shuffle = true;
                Constant.repeate = false;
                Constant.playall = false;
                Constant.mListSongPlaylist = songData;
                try {
                    // Debounce example: a tap at 1000 ms followed by one at 1300 gives a delta of
                    // 300, so the second tap is dropped and the reference time becomes 1300. Rapid
                    // repeated taps therefore keep being ignored.
                    delta = System.currentTimeMillis() - timeClickPause;
                    Log.e("test_click", "delta : " + delta + "   start time = " + timeClickPause);
                    if (delta < 500) {
                        timeClickPause = System.currentTimeMillis();
                        return;
                    }
                    if (songData.isEmpty()) {

                        ToastUtil.showToast(RecentSongsActivity.this, "No Media");
                        return;
                    } else {
                        musicPlayerService = MusicPlayerService.getInstance();
                        // On the first ever play, playback starts at index 0 of this list. Once
                        // something has played, clickPlayMusic is called instead, and only when
                        // the service already holds a MediaPlayer.
                        if (!Constant.isPlayingFirst) {
                            Constant.isPlayingFirst = true;
                            Constant.positionInAlbum = 0;
                            musicPlayerService.playSong(songData.get(Constant.positionInAlbum).getPath(), songData.get(Constant.positionInAlbum).getTitle() ,songData.get(Constant.positionInAlbum).getArtist());
                        } else {
                            if (musicPlayerService.getMediaPlayer() != null) {
                                Constant.isPlayingFirst = true;
                                musicPlayerService.clickPlayMusic();
                            }
                        }
                    }
                    timeClickPause = System.currentTimeMillis();
                    // The player screen opens once a song is there to play; an empty list only
                    // shows the toast.
                    startActivity(new Intent(RecentSongsActivity.this, PlaySongActivity.class));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        layout_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(RecentSongsActivity.this, PlaySongActivity.class));
            }
        });
        // Follows the same debounce and first-play logic as shuffle, but stays on this screen and
        // refreshes the rows so the playing indicator can change.
        image_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    delta = System.currentTimeMillis() - timeClickPause;
                    Log.e("test_click", "delta : " + delta + "   start time = " + timeClickPause);
                    if (delta < 500) {
                        timeClickPause = System.currentTimeMillis();
                        return;
                    }
                    if (songData.isEmpty()) {

                        ToastUtil.showToast(RecentSongsActivity.this, "No Media");
                    } else {
                        musicPlayerService = MusicPlayerService.getInstance();
                        if (!Constant.isPlayingFirst) {
                            Constant.isPlayingFirst = true;
                            // The first playback makes this list the shared playlist, so the mini
                            // bar and history index the list that plays.
                            Constant.mListSongPlaylist = songData;
                            Constant.positionInAlbum = 0;
                            musicPlayerService.playSong(songData.get(Constant.positionInAlbum).getPath(), songData.get(Constant.positionInAlbum).getTitle() ,songData.get(Constant.positionInAlbum).getArtist());
                        } else {
                            if (musicPlayerService.getMediaPlayer() != null) {
                                Constant.isPlayingFirst = true;
                                musicPlayerService.clickPlayMusic();
                            }
                        }
                    }
                    timeClickPause = System.currentTimeMillis();
                    differentAllSongAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        image_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // This activity is subscribed as well, so it receives its own "volume_booster_next"
               // post. getEventBus has no case for that message and ignores it.
               EventBus.getDefault().post(new MessageEvent("volume_booster_next"));
                musicPlayerService = MusicPlayerService.getInstance();
                musicPlayerService.clickNextMusic();
            }
        });
    }

    //for perform click event on components
    private void initView(int position, View view) {
        // These fields are looked up again every time a menu sheet is bound. The listeners below
        // capture position, so they act on the row that opened this sheet.
        add_to_playlist = view.findViewById(R.id.add_to_playlist);
        delete_song_file = view.findViewById(R.id.delete_song_file);
        song_detail = view.findViewById(R.id.song_detail);
        share = view.findViewById(R.id.share);


        add_to_playlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every action closes the menu sheet first. That sheet is the one stored in
                // getBaseBottomDialog by clickMenu.
                getBaseBottomDialog.dismiss();
                Log.d("TAG", "onClick45555: " + songData.get(position).getPath());
                Functions.addtoplaylist(RecentSongsActivity.this, getSupportFragmentManager(), songData.get(position), 0);
            }
        });
        delete_song_file.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getBaseBottomDialog.dismiss();
                // Delete does not act at once: it opens a second sheet, kept in baseBottomDialog,
                // whose buttons are wired in initDelete and which they dismiss.
                baseBottomDialog = BottomDialog.create(getSupportFragmentManager())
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
            public void onClick(View view) {
                getBaseBottomDialog.dismiss();

                Functions.showDialogOptions(RecentSongsActivity.this, songData.get(position));
            }
        });
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getBaseBottomDialog.dismiss();
                Functions.share(RecentSongsActivity.this, songData.get(position).getPath());
            }
        });

    }

    //for perform operation to delete selected function
    private void initDelete(View view, final int position) {
        Button btn_cancel = view.findViewById(R.id.btn_cancel);
        Button btn_delete = view.findViewById(R.id.btn_delete);
        btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                File songFile = new File(songData.get(position).getPath());
                Context applicationContext = getApplicationContext();
                String pkgname = getApplicationContext().getApplicationContext().getPackageName();
                // The URI authority is the package name plus ".provider".
                // FileProvider.getUriForFile throws IllegalArgumentException if no provider with
                // that authority covers the file, and this handler does not catch it.
                getApplicationContext().getContentResolver().delete(FileProvider.getUriForFile(applicationContext,
                        pkgname + ".provider", songFile), null, null);


                // An empty string means nothing has been saved yet. In that case allFileDatas1
                // keeps its current contents instead of being decoded from JSON.
                if (!SharedPreferencesUtil1.getRecentSongData(getApplicationContext()).equals("")) {
                    allFileDatas1 = gson.fromJson(SharedPreferencesUtil1.getRecentSongData(getApplicationContext()), songListType);
                }
                // Matching uses SongData equality. The filtered list is then written back, so the
                // deleted song drops out of the recent-songs record.
                if (allFileDatas1.contains(songData.get(position))) {
                    allFileDatas1.remove(songData.get(position));
                }
                SharedPreferencesUtil1.setRecentSongData(getApplicationContext(), gson.toJson(allFileDatas1));
                // Reset here so that, when no favourite data is stored, the recent list just
                // written is not filtered again and saved as favourite data.
                allFileDatas1 =new ArrayList<>();
                if (!SharedPreferencesUtil1.getFavouriteSongData(getApplicationContext()).equals("")) {
                    allFileDatas1 = gson.fromJson(SharedPreferencesUtil1.getFavouriteSongData(getApplicationContext()), songListType);
                }
                if (allFileDatas1.contains(songData.get(position))) {
                    allFileDatas1.remove(songData.get(position));
                }
                SharedPreferencesUtil1.setFavouriteSongData(getApplicationContext(), gson.toJson(allFileDatas1));

                // The database is opened and closed around this single delete, so no connection
                // stays open after the dialog closes.
                DBAdapter mDBAdapter = new DBAdapter(getApplicationContext());
                mDBAdapter.open();
                mDBAdapter.deleteFolderSong(songData.get(position).getPath());
                mDBAdapter.close();
                // When this list is the one playing, the index of the playing song moves up with
                // the rows below the deleted one.
                if (Constant.mListSongPlaylist == songData && position <= Constant.positionInAlbum) {
                    Constant.positionInAlbum--;
                }
                // Removal must come last, because every step above reads songData.get(position).
                // Removing first would make those steps act on the next row, or fail on the last
                // row.
                songData.remove(position);
                Constant.mListSongPlaylist = songData;
                total_song.setText("Total " + songData.size());
                // A fresh adapter is bound instead of notifying the old one, so the remaining rows
                // are drawn again from the shortened list.
                differentAllSongAdapter = new DifferentAllSongAdapter(songData, new CommucationListSong());
                all_song_recyclerview.setAdapter(differentAllSongAdapter);
                baseBottomDialog.dismiss();

            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                baseBottomDialog.dismiss();
            }
        });

    }


    @Override
    protected void onResume() {
        super.onResume();
    }
    @Override
    protected void onStart() {
        super.onStart();
/* @see - to listen to events from the activity*/
        try {
            // onStart runs every time the screen becomes visible, so the isRegistered guard
            // prevents registering twice. Unregistering happens only in onDestroy, so events keep
            // arriving while the activity is stopped.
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
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        } catch (EventBusException e) {
            e.printStackTrace();
        }
    }
    Type recentSongListType = new TypeToken<ArrayList<SongData>>() {
    }.getType();
    /**
     * Dispatches on the message string posted by the player. Messages with no matching case are
     * ignored.
     */
    @Subscribe
    public void getEventBus(MessageEvent messageEvent) {
        String id = messageEvent.getMessage();
        switch (id) {
            case "volume_booster_play":
                Log.d("getEventBus11", "ACTION_PLAY");

                image_play.setImageResource(R.drawable.pause);
                // Records Constant.isplay as false while showing the pause icon, and refreshes the
                // rows.
                Constant.isplay = false;
                differentAllSongAdapter.notifyDataSetChanged();

                break;
            case "volume_booster_pause":
                Log.d("getEventBus11", "ACTION_PAUSE");
                image_play.setImageResource(R.drawable.play);
                // Shows the play icon and records Constant.isplay as true.
                Constant.isplay = true;
                differentAllSongAdapter.notifyDataSetChanged();

                break;
            case "volum_booster_update_song_info":

                Log.d("getEventBus11", "ACTION_UPDATE_SONG_INFO");
                differentAllSongAdapter.notifyDataSetChanged();
                image_play.setImageResource(R.drawable.pause);
                updateSongInfor();
                // Saves the song at Constant.positionInAlbum as the last played song, in JSON
                // form.
                SharedPreferencesUtil1.setLastPlay(getApplicationContext(), gson.toJson(Constant.mListSongPlaylist.get(Constant.positionInAlbum)));
                ArrayList<SongData> recentSongsList = new ArrayList<>();
                if (!SharedPreferencesUtil1.getRecentSongData(getApplicationContext()).equals("")) {
                    recentSongsList = gson.fromJson(SharedPreferencesUtil1.getRecentSongData(getApplicationContext()), recentSongListType);
                }
                if (recentSongsList.size() == 0) {

                    recentSongsList.add(Constant.mListSongPlaylist.get(Constant.positionInAlbum));
                } else {
                    // The probe carries only the path. The contains check therefore finds the song
                    // only if SongData's equals compares paths; otherwise the song can be appended
                    // again on each update.
                    SongData songs = new SongData();
                    songs.setPath(Constant.mListSongPlaylist.get(Constant.positionInAlbum).getPath());
                    if (!recentSongsList.contains(songs)) {
                        recentSongsList.add(Constant.mListSongPlaylist.get(Constant.positionInAlbum));
                    }


                }
                // The recent list is always written back, even when nothing was added.
                SharedPreferencesUtil1.setRecentSongData(getApplicationContext(), gson.toJson(recentSongsList));
                break;
            // Progress ticks only move the bar; the song info is left alone.
            case "volum_booster_update_currentime":
                Log.d("getEventBus11", "ACTION_UPDATE_TIME");
                updateSeekBar(messageEvent);
                break;
        }
    }


    public void updateSongInfor() {
        try {
            txt_currnt_song_name.setText(Constant.mListSongPlaylist.get(Constant.positionInAlbum).getTitle());
            txt_current_song_artist.setText(Constant.mListSongPlaylist.get(Constant.positionInAlbum).getArtist());
            long albumId = Constant.mListSongPlaylist.get(Constant.positionInAlbum).getAlbumId();
            // Builds the MediaStore album-art content URI from the album id. Glide shows the
            // launcher icon until that image loads, and keeps it if no art exists.
            String album_art = ("content://media/external/audio/albumart/" + albumId);
            Glide.with(getApplicationContext()).load(album_art).apply(new RequestOptions().placeholder(R.mipmap.ic_launcher)).into(image_current_song);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateSeekBar(MessageEvent messageEvent) {
        // getmProgress is applied directly, so the poster must send a value within the 0 to 100
        // range set in init.
        song_progressbar.setProgress(messageEvent.getmProgress());
    }


    /**
     * Adapter callback that turns row taps and menu taps into playback changes and bottom sheets.
     */
    class CommucationListSong implements DifferentAllSongAdapter.CommucationListSong {
        @Override
        public void clickSong(int position) {
            Constant.mListSongPlaylist = songData;
            // Tapping the row that is already playing does not restart it. currentPlaying belongs
            // to this activity instance only, so after a new launch the same row plays again.
            if (position != currentPlaying || position != Constant.positionInAlbum) {
                currentPlaying = position;
                Constant.positionInAlbum = position;
                Constant.isPlayingFirst = true;
                musicPlayerService = MusicPlayerService.getInstance();
                musicPlayerService.playSong(Constant.mListSongPlaylist.get(Constant.positionInAlbum).getPath(), Constant.mListSongPlaylist.get(Constant.positionInAlbum).getTitle() ,Constant.mListSongPlaylist.get(Constant.positionInAlbum).getArtist());
            }
            // Runs on every tap, even a repeated one, so the last-played record always matches the
            // tapped row.
            SharedPreferencesUtil1.setLastPlay(getApplicationContext(), gson.toJson(Constant.mListSongPlaylist.get(Constant.positionInAlbum)));
        }

        @Override
        public void clickMenu(int position1) {
            // The sheet is kept in getBaseBottomDialog so the option handlers in initView can
            // dismiss it. position1 is passed through to those handlers.
            getBaseBottomDialog = BottomDialog.create(getSupportFragmentManager())
                    .setViewListener(new BottomDialog.ViewListener() {
                        @Override
                        public void bindView(View view) {
                            initView(position1, view);
                        }
                    })
                    .setLayoutRes(R.layout.dialog_all_song_fragment)
                    .setDimAmount(0.5f)
                    .setTag("BottomDialog")
                    .show();

        }
    }

}
