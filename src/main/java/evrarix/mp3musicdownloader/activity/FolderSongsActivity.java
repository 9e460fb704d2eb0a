/*
 * Lists the songs held in the static songData list and lets the user play, shuffle, share,
 * inspect, add to a playlist or delete them, while a mini player bar tracks the current track.
 * Playback is handed to the MusicPlayerService singleton. Shared state lives in Constant fields
 * such as mListSongPlaylist, positionInAlbum, isPlayingFirst and isplay. The service reports back
 * through EventBus string messages, which getEventBus turns into icon changes, row refreshes,
 * progress updates and recent-history writes in shared preferences. songData must be filled
 * through getArrayList before the activity is created, and an intent name of "Favourites" also
 * loads an interstitial ad behind a progress overlay.
 */
package evrarix.mp3musicdownloader.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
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

public class FolderSongsActivity extends AppCompatActivity {
    private InterstitialAd interstitialAd;
    private boolean adLoaded = false;
    private RelativeLayout ll_Ad_Progress;
    private TextView txt_title, total_song, song_detail, add_to_playlist, delete_song_file, share;
    private ImageView image_back, image_next, image_play;
    private AlphabetIndexFastScrollRecyclerView all_song_recyclerview;
    private DifferentAllSongAdapter differentAllSongAdapter;
    public MusicPlayerService musicPlayerService;
    private LinearLayout layout_play, layout_shuffle;
    private ProgressBar song_progressbar;
    private CircleImageView image_current_song;
    private TextView txt_currnt_song_name, txt_current_song_artist;
    /**
     * Static, so every FolderSongsActivity shares it and it outlives any one instance; the
     * adapter, the total label and all position-based actions read it, and deletions shrink it in
     * place.
     */
    private static ArrayList<SongData> songData = new ArrayList<>();
    private BaseBottomDialog getBaseBottomDialog;
    /**
     * Scratch list reused by the delete handler, first for the recent list and then for the
     * favourites list.
     */
    ArrayList<SongData> allFileDatas1 = new ArrayList<>();
    /**
     * Row last started through a list tap; -1 means none, so the first tap on any row, row 0
     * included, always starts playback, while tapping the same row again skips the restart as
     * long as it is still the song at positionInAlbum.
     */
    private int currentPlaying = -1;
    Gson gson = new Gson();
    /**
     * delta and timeClickPause form a 500 ms debounce shared by the shuffle and play buttons;
     * timeClickPause starts at construction time, so a tap within half a second of the screen
     * opening is dropped.
     */
    private long delta;
    private long timeClickPause = System.currentTimeMillis();
    private String title = "";


    /**
     * Replaces the static list reference without copying it; it has to run before onCreate, since
     * init hands this reference to the adapter and shows its size.
     */
    public void getArrayList(ArrayList<SongData> arrayList) {
        songData = arrayList;
    }

    /**
     * Holds the delete confirmation sheet so its buttons can close it; getBaseBottomDialog holds
     * the options sheet that opens it.
     */
    BaseBottomDialog baseBottomDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The fullscreen flag is set before setContentView, so the layout inflates into a window
        // that already hides the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_folder_song);
        // init must run before click, because click attaches listeners to the views that init
        // looks up.
        init();
        click();
    }

    private void init() {
        // The name extra is both the title and the switch for the ad flow; equalsIgnoreCase is
        // called on it directly, so the intent has to carry it.
        title = getIntent().getStringExtra("name");
        if (title.equalsIgnoreCase("Favourites")) {
            ll_Ad_Progress = findViewById(R.id.ll_Ad_Progress);
            ll_Ad_Progress.setVisibility(View.VISIBLE);
            // The overlay is hidden after 5000 ms even if the ad never reports back; showFbFullAd
            // may hide it sooner.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ll_Ad_Progress.setVisibility(View.GONE);
                }
            }, 5000);
            showFbFullAd();
        }
        txt_title = findViewById(R.id.txt_title);
        txt_title.setText(title);
        total_song = findViewById(R.id.total_song);
        image_back = findViewById(R.id.image_back);
        all_song_recyclerview = findViewById(R.id.all_song_recyclerview);
        all_song_recyclerview.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));

        differentAllSongAdapter = new DifferentAllSongAdapter(songData, new CommucationListSong());
        all_song_recyclerview.setAdapter(differentAllSongAdapter);

        // Only a placeholder value; every click handler below replaces it with
        // MusicPlayerService.getInstance() before calling it.
        musicPlayerService = new MusicPlayerService();
        layout_play = findViewById(R.id.layout_play);
        song_progressbar = findViewById(R.id.song_progressbar);
        // Time-update events carry their progress as a value out of this maximum of 100.
        song_progressbar.setMax(100);
        image_current_song = findViewById(R.id.image_current_song);
        txt_currnt_song_name = findViewById(R.id.txt_currnt_song_name);
        txt_current_song_artist = findViewById(R.id.txt_current_song_artist);
        image_play = findViewById(R.id.image_play);
        image_next = findViewById(R.id.image_next);
        layout_shuffle = findViewById(R.id.layout_shuffle);

        total_song.setText("Total " + songData.size());
        // Before anything has played the icon is always play; after that it follows
        // Constant.isplay, where false (playing) shows pause.
        if (!Constant.isPlayingFirst) {
            image_play.setImageResource(R.drawable.play);
        } else {
            if (!Constant.isplay) {
                image_play.setImageResource(R.drawable.pause);
            } else {
                image_play.setImageResource(R.drawable.play);
            }
        }
        // Fills the mini player from the shared playlist; if no valid song is selected,
        // updateSongInfor swallows the error and the bar keeps its layout defaults.
        updateSongInfor();

    }

    private void click() {

        image_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        layout_shuffle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the mode flags are written to Constant here; the handler itself then starts
                // track 0 or resumes, exactly as the play button does.
                Constant.shuffle = true;
                Constant.repeate = false;
                Constant.playall = false;
                // Shares the same list object, not a copy, so later deletions from songData also
                // shrink the playlist the service indexes.
                Constant.mListSongPlaylist = songData;
                try {
                    delta = System.currentTimeMillis() - timeClickPause;
                    Log.e("test_click", "delta : " + delta + "   start time = " + timeClickPause);
                    // Taps closer than 500 ms are dropped but still move the stamp: with the last
                    // stamp at 700, a tap at 1000 gives delta 300 and is ignored, and a tap at
                    // 1600 gives delta 600 and goes through.
                    if (delta < 500) {
                        timeClickPause = System.currentTimeMillis();
                        return;
                    }

                    if (songData.isEmpty()) {
                        ToastUtil.showToast(FolderSongsActivity.this, "No Media");
                        return;
                    } else {
                        musicPlayerService = MusicPlayerService.getInstance();
                        // The first playback ever starts track 0; after that clickPlayMusic
                        // toggles the current track, and nothing happens if the service has no
                        // player yet.
                        if (!Constant.isPlayingFirst) {
                            Constant.isPlayingFirst = true;
                            Constant.positionInAlbum = 0;
                            musicPlayerService.playSong(
                                    songData.get(Constant.positionInAlbum).getPath(),
                                    songData.get(Constant.positionInAlbum).getTitle(),
                                    songData.get(Constant.positionInAlbum).getArtist()
                            );
                        } else {
                            if (musicPlayerService.getMediaPlayer() != null) {
                                Constant.isPlayingFirst = true;
                                musicPlayerService.clickPlayMusic();
                            }
                        }
                    }
                    timeClickPause = System.currentTimeMillis();
                    // The full player screen opens only for a list with songs; an empty one shows
                    // the toast instead.
                    Intent intent = new Intent(FolderSongsActivity.this, PlaySongActivity.class);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        layout_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the full player without touching playback state.
                Intent intent = new Intent(FolderSongsActivity.this, PlaySongActivity.class);
                startActivity(intent);
            }
        });

        image_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    delta = System.currentTimeMillis() - timeClickPause;
                    Log.e("test_click", "delta : " + delta + "   start time = " + timeClickPause);
                    if (delta < 500) {
                        timeClickPause = System.currentTimeMillis();
                        return;
                    }

                    // The first playback makes this list the shared playlist, so the mini bar
                    // and history index the list that plays.
                    if (songData.isEmpty()) {
                        ToastUtil.showToast(FolderSongsActivity.this, "No Media");
                    } else {
                        musicPlayerService = MusicPlayerService.getInstance();
                        if (!Constant.isPlayingFirst) {
                            Constant.isPlayingFirst = true;
                            Constant.mListSongPlaylist = songData;
                            Constant.positionInAlbum = 0;
                            musicPlayerService.playSong(
                                    songData.get(Constant.positionInAlbum).getPath(),
                                    songData.get(Constant.positionInAlbum).getTitle(),
                                    songData.get(Constant.positionInAlbum).getArtist()
                            );
                        } else {
                            if (musicPlayerService.getMediaPlayer() != null) {
                                Constant.isPlayingFirst = true;
                                musicPlayerService.clickPlayMusic();
                            }

                        }
                    }
                    timeClickPause = System.currentTimeMillis();
                    // Redraws the rows so they reflect the new playing state; unlike shuffle, this
                    // button stays on this screen.
                    differentAllSongAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        image_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The next-track message is posted before clickNextMusic runs; this activity's own
                // subscriber has no case for it.
                EventBus.getDefault().post(new MessageEvent("volume_booster_next"));
                musicPlayerService = MusicPlayerService.getInstance();
                musicPlayerService.clickNextMusic();
            }
        });


    }

    /**
     * Receives row taps and menu taps from the adapter, each identified by its index in songData.
     */
    class CommucationListSong implements DifferentAllSongAdapter.CommucationListSong {


        @Override
        public void clickSong(int position) {
            // Assigned before the position check, so even a repeated tap points the shared
            // playlist back at this list.
            Constant.mListSongPlaylist = songData;
            if (position != currentPlaying || position != Constant.positionInAlbum) {
                currentPlaying = position;
                Constant.positionInAlbum = position;
                Constant.isPlayingFirst = true;
                musicPlayerService = MusicPlayerService.getInstance();
                musicPlayerService.playSong(
                        Constant.mListSongPlaylist.get(Constant.positionInAlbum).getPath(),
                        Constant.mListSongPlaylist.get(Constant.positionInAlbum).getTitle(),
                        Constant.mListSongPlaylist.get(Constant.positionInAlbum).getArtist()
                );
            }
            // The last-played song is saved as JSON on every tap, repeats included.
            SharedPreferencesUtil1.setLastPlay(getApplicationContext(), gson.toJson(Constant.mListSongPlaylist.get(Constant.positionInAlbum)));
        }

        @Override
        public void clickMenu(final int position) {
            // The sheet binds its views through the listener, so initView runs when the sheet
            // inflates and keeps this position for all four actions.
            getBaseBottomDialog = BottomDialog.create(getSupportFragmentManager())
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

    /**
     * Each option first dismisses the options sheet and then acts on songData at the captured
     * position; the TextView fields are overwritten every time a sheet is bound.
     */
    private void initView(final int position, View v) {
        add_to_playlist = v.findViewById(R.id.add_to_playlist);
        delete_song_file = v.findViewById(R.id.delete_song_file);
        song_detail = v.findViewById(R.id.song_detail);
        share = v.findViewById(R.id.share);


        add_to_playlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getBaseBottomDialog.dismiss();
                Log.d("TAG", "onClick45555: " + songData.get(position).getPath());
                Functions.addtoplaylist(FolderSongsActivity.this, getSupportFragmentManager(), songData.get(position), 000);
            }
        });

        delete_song_file.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getBaseBottomDialog.dismiss();
                // The confirmation opens as a second sheet once the first is dismissed, and it is
                // kept in baseBottomDialog so initDelete's buttons can close it.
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
            public void onClick(View v) {
                getBaseBottomDialog.dismiss();
                Functions.showDialogOptions(FolderSongsActivity.this, songData.get(position));
            }
        });

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getBaseBottomDialog.dismiss();
                Functions.share(FolderSongsActivity.this, songData.get(position).getPath());
            }
        });

    }


    /**
     * Runs the delete in a fixed order: content resolver, recent list, favourite list, database,
     * then the in-memory list and adapter, and finally it closes the sheet.
     */
    private void initDelete(View v, final int position) {
        Button btn_cancel, btn_delete;
        btn_cancel = v.findViewById(R.id.btn_cancel);
        btn_delete = v.findViewById(R.id.btn_delete);

        btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index captured when the sheet was built is resolved only now, so it must
                // still point at the same song when delete is tapped.
                final File file = new File(songData.get(position).getPath());
                Context applicationContext = getApplicationContext();
                // The authority is the package name plus ".provider" and has to match a provider
                // the app declares; getUriForFile throws if the path lies outside that provider's
                // configured roots.
                Uri fileUri = FileProvider.getUriForFile(
                        applicationContext,
                        getApplicationContext().getApplicationContext().getPackageName() + ".provider", file);
                getApplicationContext().getContentResolver().delete(fileUri, null, null);

                // An empty string means nothing is stored, and the list starts empty; otherwise the
                // JSON is parsed with type, and the match below relies on SongData equality.
                allFileDatas1 = new ArrayList<>();
                if (!SharedPreferencesUtil1.getRecentSongData(getApplicationContext()).equals("")) {
                    allFileDatas1 = gson.fromJson(SharedPreferencesUtil1.getRecentSongData(getApplicationContext()), type);
                }

                // Only the first equal entry is removed, and the list is written back even when
                // nothing changed.
                if (allFileDatas1.contains(songData.get(position))) {
                    allFileDatas1.remove(songData.get(position));
                }
                SharedPreferencesUtil1.setRecentSongData(getApplicationContext(), gson.toJson(allFileDatas1));


                // Reset so the favourite list doesn't start from the recent list when no favourite
                // data is stored.
                allFileDatas1 = new ArrayList<>();
                if (!SharedPreferencesUtil1.getFavouriteSongData(getApplicationContext()).equals("")) {
                    allFileDatas1 = gson.fromJson(SharedPreferencesUtil1.getFavouriteSongData(getApplicationContext()), type);
                }

                if (allFileDatas1.contains(songData.get(position))) {
                    allFileDatas1.remove(songData.get(position));
                }
                SharedPreferencesUtil1.setFavouriteSongData(getApplicationContext(), gson.toJson(allFileDatas1));


                // The database row for this path is removed between open and close.
                DBAdapter dbAdapter = new DBAdapter(getApplicationContext());
                dbAdapter.open();
                dbAdapter.deleteFolderSong(songData.get(position).getPath());
                dbAdapter.close();
                // When this list is the one playing, the index of the playing song moves up with
                // the rows below the deleted one.
                if (Constant.mListSongPlaylist == songData && position <= Constant.positionInAlbum) {
                    Constant.positionInAlbum--;
                }
                // remove(Object) drops the first element equal to the song, which is the tapped
                // row unless an earlier row is equal to it.
                songData.remove(songData.get(position));

                // Reassigning the shared playlist keeps the service indexing the shortened list.
                Constant.mListSongPlaylist = songData;
                total_song.setText("Total " + songData.size());
                // A fresh adapter is attached instead of notifying the old one, so the rows are
                // rebuilt from the shortened list.
                differentAllSongAdapter = new DifferentAllSongAdapter(songData, new CommucationListSong());
                all_song_recyclerview.setAdapter(differentAllSongAdapter);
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
     * Gson needs this TypeToken to keep SongData as the element type; parsing against a raw
     * ArrayList would produce generic maps instead.
     */
    Type type = new TypeToken<ArrayList<SongData>>() {
    }.getType();

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        try {
            // Registered in onStart and unregistered only in onDestroy, so events keep arriving
            // while the screen is stopped; the isRegistered check prevents a second register from
            // throwing.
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

    /**
     * Same list type as type, used when reading the recent history.
     */
    Type type1 = new TypeToken<ArrayList<SongData>>() {
    }.getType();


    /**
     * With no thread mode given, EventBus delivers on the posting thread, so messages that touch
     * views here have to be posted from the main thread.
     */
    @Subscribe
    public void getEventBus(MessageEvent event) {
        switch (event.getMessage()) {
            case "volume_booster_play":
                Log.d("getEventBus11", "ACTION_PLAY");
                image_play.setImageResource(R.drawable.pause);
                Constant.isplay = false;
                differentAllSongAdapter.notifyDataSetChanged();
                break;
            case "volume_booster_pause":
                Log.d("getEventBus11", "ACTION_PAUSE");
                image_play.setImageResource(R.drawable.play);
                Constant.isplay = true;
                differentAllSongAdapter.notifyDataSetChanged();
                break;
            // Sent when the service moves to another track: refreshes rows and the bar, stores the
            // last-played song, and adds it to the recent history if it isn't there yet.
            case "volum_booster_update_song_info":
                Log.d("getEventBus11", "ACTION_UPDATE_SONG_INFO");
                differentAllSongAdapter.notifyDataSetChanged();
                image_play.setImageResource(R.drawable.pause);
                updateSongInfor();
                SharedPreferencesUtil1.setLastPlay(getApplicationContext(), gson.toJson(Constant.mListSongPlaylist.get(Constant.positionInAlbum)));
                ArrayList<SongData> mMusicsHistory = new ArrayList<>();
                if (!SharedPreferencesUtil1.getRecentSongData(getApplicationContext()).equals("")) {
                    mMusicsHistory = gson.fromJson(SharedPreferencesUtil1.getRecentSongData(getApplicationContext()), type1);
                }
                // An empty history takes the song directly; otherwise a probe that carries only
                // the path is tested with contains, so whether a duplicate is found depends on
                // SongData's equals.
                if (mMusicsHistory.size() == 0) {
                    mMusicsHistory.add(Constant.mListSongPlaylist.get(Constant.positionInAlbum));
                } else {
                    SongData songData = new SongData();
                    songData.setPath(Constant.mListSongPlaylist.get(Constant.positionInAlbum).getPath());
                    if (!mMusicsHistory.contains(songData)) {
                        mMusicsHistory.add(Constant.mListSongPlaylist.get(Constant.positionInAlbum));
                    }
                }
                // New entries go to the end, so history keeps first-played order, and no size
                // limit is applied here.
                SharedPreferencesUtil1.setRecentSongData(getApplicationContext(), gson.toJson(mMusicsHistory));
                break;
            case "volum_booster_update_currentime":
                Log.d("getEventBus11", "ACTION_UPDATE_TIME");

                // Sent repeatedly during playback; only the progress value is used.
                updateSeekBar(event);
                break;
        }
    }

    /**
     * Reads the song from the shared playlist rather than songData, so the bar shows whatever the
     * service is playing, even from another list; any index or null error is caught and the
     * previous text stays.
     */
    public void updateSongInfor() {
        try {
            txt_currnt_song_name.setText(Constant.mListSongPlaylist.get(Constant.positionInAlbum).getTitle());
            txt_current_song_artist.setText(Constant.mListSongPlaylist.get(Constant.positionInAlbum).getArtist());
            long albumId = Constant.mListSongPlaylist.get(Constant.positionInAlbum).getAlbumId();
            // Art is loaded from the media store's album-art URI for the song's album id, with the
            // launcher icon shown while it loads.
            String albumArtUri = "content://media/external/audio/albumart/" + albumId;
            Glide.with(getApplicationContext()).load(albumArtUri)
                    .apply(new RequestOptions().placeholder(R.mipmap.ic_launcher))
                    .into(image_current_song);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateSeekBar(MessageEvent event) {
        // The value is applied unchanged against the maximum of 100 set in init.
        song_progressbar.setProgress(event.getmProgress());
    }




    /**
     * Creates and loads one interstitial; when it loads, the listener hides the overlay and shows
     * the ad, and after an error it hides the overlay 2000 ms later. It is called only from init
     * when the title is Favourites.
     */
    private void showFbFullAd() {
        interstitialAd = new InterstitialAd(this, getString(R.string.fb_inter));
        // Set listeners for the Interstitial Ad
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.i("hr", "onError:n " + adError.getErrorCode() + " " + adError.getErrorMessage());
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ll_Ad_Progress.setVisibility(View.GONE);
                    }
                }, 2000);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Shows the ad only when the field is set and reports the ad as loaded.
                if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                    ll_Ad_Progress.setVisibility(View.GONE);
                    interstitialAd.show();
                }
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        };
        interstitialAd.setAdListener(interstitialAdListener);
        interstitialAd.loadAd();
    }
}
