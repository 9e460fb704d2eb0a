/*
 * Hosts the playlist screen: it places a Playlist_Fragment in the content frame and runs a mini
 * player bar that reads the shared Constant playlist state and drives the MusicPlayerService
 * singleton. Player changes reach the screen as EventBus MessageEvent strings, which switch the
 * play icon, refresh the title, artist and art, move the progress bar, and save the last-played
 * and recent songs as Gson JSON in preferences. At startup a Facebook interstitial is loaded while
 * a progress overlay covers the screen. That overlay is hidden by whichever comes first: the ad
 * loading, a load error, or a fixed timeout.
 */
package evrarix.mp3musicdownloader.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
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

import java.lang.reflect.Type;
import java.util.ArrayList;

import evrarix.mp3musicdownloader.R;
import evrarix.mp3musicdownloader.appservice.MusicPlayerService;
import evrarix.mp3musicdownloader.fragment.Playlist_Fragment;
import evrarix.mp3musicdownloader.model.SongData;
import evrarix.mp3musicdownloader.utility.Constant;
import evrarix.mp3musicdownloader.utility.MessageEvent;
import evrarix.mp3musicdownloader.utility.SharedPreferencesUtil1;
import evrarix.mp3musicdownloader.utility.ToastUtil;
import evrarix.mp3musicdownloader.view.CircleImageView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;
import org.greenrobot.eventbus.Subscribe;

public class PlaylistActivity extends AppCompatActivity {
    Fragment fragment;
    private Gson gson = new Gson();
    ImageView image_back;
    TextView txt_artist_name;
    FrameLayout framelayout_playlist;

    CircleImageView image_current_song;
    ProgressBar song_progressbar;
    private TextView txt_currnt_song_name, txt_current_song_artist;
    private ImageView image_play, image_next;
    private LinearLayout layout_play;
    public MusicPlayerService musicPlayerService;
    /**
     * Time of the last accepted or ignored play click, used to debounce the play button; it starts
     * at construction time, so a click within 500 ms of the activity being created is ignored.
     */
    private long timeClickPause = System.currentTimeMillis();
    private long delta;
    /**
     * Gson type token for ArrayList<SongData>, needed so the recent-songs JSON deserializes into
     * SongData objects rather than generic maps.
     */
    Type type = new TypeToken<ArrayList<SongData>>() {
    }.getType();

    private InterstitialAd interstitialAd;
    /**
     * Overlay that covers the screen while the interstitial loads; it is hidden on ad load, 2 s
     * after an ad error, or 5 s after onCreate, whichever runs first.
     */
    private RelativeLayout ll_Ad_Progress;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_playlist);
        ll_Ad_Progress = findViewById(R.id.ll_Ad_Progress);
        ll_Ad_Progress.setVisibility(View.VISIBLE);
        // Fallback timer: the overlay is hidden after 5 s even if the ad callbacks never fire.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ll_Ad_Progress.setVisibility(View.GONE);
            }
        }, 5000);
        // Starts the ad request before the rest of the layout is wired; its callbacks arrive later
        // on the main thread, so ll_Ad_Progress must already be assigned, which the lines above
        // ensure.
        showFbFullAd();

        image_back = (ImageView) findViewById(R.id.image_back);
        txt_artist_name = (TextView) findViewById(R.id.txt_artist_name);
        framelayout_playlist = (FrameLayout) findViewById(R.id.framelayout_playlist);
        fragment = new Playlist_Fragment();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // replace rather than add, so the frame holds a single playlist fragment.
        fragmentTransaction.replace(R.id.framelayout_playlist, fragment);
        fragmentTransaction.commit();

        image_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlaylistActivity.this.onBackPressed();
            }
        });
        // Must run after setContentView, because init looks up the player bar views and calls
        // updateSongInfor on them.
        init();
    }

    private void init() {
        layout_play = (LinearLayout) findViewById(R.id.layout_play);
        song_progressbar = (ProgressBar) findViewById(R.id.song_progressbar);
        song_progressbar.setMax(100);
        image_current_song = (CircleImageView) findViewById(R.id.image_current_song);
        txt_currnt_song_name = (TextView) findViewById(R.id.txt_currnt_song_name);
        txt_current_song_artist = (TextView) findViewById(R.id.txt_current_song_artist);
        image_play = (ImageView) findViewById(R.id.image_play);
        image_next = (ImageView) findViewById(R.id.image_next);

        // Picks the initial play button icon. Before anything has been played it always shows
        // play; afterwards the icon follows Constant.isplay, which is false while playing.
        if (!Constant.isPlayingFirst)
            image_play.setImageResource(R.drawable.play);
        else if (!Constant.isplay)
            image_play.setImageResource(R.drawable.pause);
        else image_play.setImageResource(R.drawable.play);
        updateSongInfor();

        layout_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(PlaylistActivity.this, PlaySongActivity.class));
            }
        });
        image_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Worked example: a click at t=1000 followed by one at t=1300 gives delta 300,
                    // so the second is ignored. Because the ignored click also resets
                    // timeClickPause, a further click at t=1700 (delta 400) is ignored as well.
                    // Steady rapid tapping therefore never gets through until there is a 500 ms
                    // pause.
                    delta = System.currentTimeMillis() - timeClickPause;
                    Log.e("test_click", "delta : " + delta + "   start time = " + timeClickPause);

                    // Ignore clicks that follow the previous one too quickly
                    if (delta < 500) {
                        timeClickPause = System.currentTimeMillis();
                        return;
                    }

                    // An empty shared playlist only shows a toast; the service is not touched.
                    if (Constant.mListSongPlaylist.isEmpty()) {
                        ToastUtil.showToast(PlaylistActivity.this, "No Media");
                    } else {
                        musicPlayerService = MusicPlayerService.getInstance();
                        // The first press starts the song the bar shows, at positionInAlbum,
                        // through playSong. Later presses toggle the current song through
                        // clickPlayMusic, but only when the service already holds a media player.
                        // Any exception, for example from a null service instance, is caught below
                        // and only logged.
                        if (!Constant.isPlayingFirst) {
                            Constant.isPlayingFirst = true;
                            musicPlayerService.playSong(Constant.mListSongPlaylist.get(Constant.positionInAlbum).getPath(),
                                    Constant.mListSongPlaylist.get(Constant.positionInAlbum).getTitle(),
                                    Constant.mListSongPlaylist.get(Constant.positionInAlbum).getArtist());

                        } else if (musicPlayerService.getMediaPlayer() != null) {
                            Constant.isPlayingFirst = true;
                            musicPlayerService.clickPlayMusic();
                        }

                    }
                    // Recorded after a handled click as well, so the 500 ms window is measured
                    // from the last press of any kind.
                    timeClickPause=System.currentTimeMillis();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        image_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts the next event first, then asks the service to advance the track. This
                // handler has no debounce and no empty-list check.
                EventBus.getDefault().post(new MessageEvent("volume_booster_next"));
                musicPlayerService = MusicPlayerService.getInstance();
                musicPlayerService.clickNextMusic();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        try {
            // The isRegistered guard stops EventBus from throwing on a second register when
            // onStart runs again after the activity returns to the foreground.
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

    @Subscribe
    public void getEventBus(MessageEvent messageEvent) {
        // Dispatches on the message string. Unknown messages fall through the switch with no
        // effect.
        switch (messageEvent.getMessage()) {
            case "volume_booster_play":
                Log.d("getEventBus11", "ACTION_PLAY");
                image_play.setImageResource(R.drawable.pause);
                Constant.isplay = false;
                break;
            case "volume_booster_pause":
                Log.d("getEventBus11", "ACTION_PAUSE");
                image_play.setImageResource(R.drawable.play);
                Constant.isplay = true;
                break;
            case "volum_booster_update_song_info":
                Log.d("getEventBus11", "ACTION_UPDATE_SONG_INFO");
                image_play.setImageResource(R.drawable.pause);
                updateSongInfor();
                // Saves the now-current song as JSON for later restore. This runs before the
                // recent list is touched, so it throws if positionInAlbum is outside the playlist.
                SharedPreferencesUtil1.setLastPlay(getApplicationContext(), gson.toJson(Constant.mListSongPlaylist.get(Constant.positionInAlbum)));
                ArrayList<SongData> listRecent = new ArrayList<>();
                // An empty stored string means no recent list has been saved yet, and the new
                // empty list is kept.
                if (!SharedPreferencesUtil1.getRecentSongData(getApplicationContext()).equals("")) {
                    listRecent = gson.fromJson(SharedPreferencesUtil1.getRecentSongData(getApplicationContext()), type);
                }
                // An empty recent list takes the current song directly. Otherwise a probe SongData
                // carrying only the current path is passed to contains, and the current song is
                // appended only when contains reports it missing.
                if (listRecent.size()==0){
                    listRecent.add(Constant.mListSongPlaylist.get(Constant.positionInAlbum));
                }else {
                    SongData songData = new SongData();
                    songData.setPath(Constant.mListSongPlaylist.get(Constant.positionInAlbum).getPath());
                if (!listRecent.contains(songData))
                    listRecent.add(Constant.mListSongPlaylist.get(Constant.positionInAlbum));
                }
                // The whole list is written back every time, so it grows by at most one entry per
                // song-info update.
                SharedPreferencesUtil1.setRecentSongData(getApplicationContext(), gson.toJson(listRecent));
                break;
            case "volum_booster_update_currentime":
                Log.d("getEventBus11", "ACTION_UPDATE_TIME");
                // Time updates carry a progress value in the event, which goes straight to the
                // bar.
                updateSeekBar(messageEvent);
                break;
        }
    }

    public void updateSongInfor() {
        try {
            // Reads the song at Constant.positionInAlbum. An empty list or an out-of-range
            // position throws, and the catch below leaves the old text and image in place.
            txt_currnt_song_name.setText(Constant.mListSongPlaylist.get(Constant.positionInAlbum).getTitle());
            txt_current_song_artist.setText(Constant.mListSongPlaylist.get(Constant.positionInAlbum).getArtist());
            long albumId = Constant.mListSongPlaylist.get(Constant.positionInAlbum).getAlbumId();
            // Album art is loaded from the MediaStore album-art content URI for the song's album
            // id, with the launcher icon shown while loading or when no art exists.
            Glide.with(getApplicationContext()).load("content://media/external/audio/albumart/" + albumId).
                    apply(new RequestOptions().placeholder(R.mipmap.ic_launcher)).into(image_current_song);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void updateSeekBar(MessageEvent message) {
        // The bar's max is 100 (set in init), so the event's progress acts as a percentage;
        // ProgressBar clamps values outside 0..100.
        song_progressbar.setProgress(message.getmProgress());
    }

    private void showFbFullAd() {
        // The placement id comes from string resources. The ad is shown as soon as it loads, with
        // no user action.
        interstitialAd = new InterstitialAd(this, getString(R.string.fb_inter));
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                Log.i("hr", "onError:n " + adError.getErrorCode() + " " + adError.getErrorMessage());

                // On a load error the overlay stays 2 s more before hiding, so the user sees it
                // briefly instead of a flash.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ll_Ad_Progress.setVisibility(View.GONE);
                    }
                }, 2000);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Guards against a callback for an ad that is no longer loaded; the overlay is
                // hidden before show so it does not sit under the interstitial once it is
                // dismissed.
                if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                    ll_Ad_Progress.setVisibility(View.GONE);
                    interstitialAd.show();
                }

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }
        });
        // Loading is asynchronous, and the result arrives through the listener set above.
        interstitialAd.loadAd();
    }
}
