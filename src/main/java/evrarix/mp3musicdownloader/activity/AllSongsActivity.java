/*
 * Shows a full-screen music library of four pages (songs, artists, albums, folders) in a ViewPager
 * kept in step with four radio buttons, plus a mini player bar. Playback state lives in static
 * fields of Constant: the playlist, the current index, and the first-play and play flags.
 * MusicPlayerService is fetched as a singleton to start, toggle or skip songs. Its status comes
 * back as EventBus messages that update the play icon, the progress bar and the song info, and
 * save last-played and recent songs as JSON in shared preferences. Registration happens in onStart
 * and is removed only in onDestroy.
 */
package evrarix.mp3musicdownloader.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import evrarix.mp3musicdownloader.R;
import evrarix.mp3musicdownloader.adapter.MyPagerAdapter;
import evrarix.mp3musicdownloader.appservice.MusicPlayerService;
import evrarix.mp3musicdownloader.model.SongData;
import evrarix.mp3musicdownloader.utility.Constant;
import evrarix.mp3musicdownloader.utility.MessageEvent;
import evrarix.mp3musicdownloader.utility.SharedPreferencesUtil1;
import evrarix.mp3musicdownloader.utility.ToastUtil;
import evrarix.mp3musicdownloader.view.CircleImageView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;
import org.greenrobot.eventbus.Subscribe;

public class AllSongsActivity extends AppCompatActivity {
    private View mVisualizer;

    private View mDecorView;

    private RadioButton btn_songs;
    private RadioButton btn_artists;
    private RadioButton btn_albums;
    private RadioButton btn_folders;
    private ViewPager viewpager;

    private LinearLayout layout_play;
    private ProgressBar song_progressbar;
    private CircleImageView image_current_song;
    private TextView txt_currnt_song_name;
    private TextView txt_current_song_artist;
    private ImageView image_play;
    private ImageView image_next;
    /**
     * One Gson instance serves both the last-played JSON and the recent-list JSON.
     */
    private Gson gson = new Gson();

    public MusicPlayerService musicPlayerService;
    /**
     * Starts at construction time, so a play tap within 500 ms of the activity being created is
     * ignored.
     */
    private long timeClickPause = System.currentTimeMillis();
    private long delta;

    /**
     * Gson needs this captured generic type to rebuild ArrayList of SongData, because a plain
     * Class would lose the element type to erasure.
     */
    Type type = new TypeToken<ArrayList<SongData>>() {
    }.getType();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fullscreen is set before setContentView so the layout is inflated into the fullscreen
        // window.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_all_song);
        // init must run before click, because click attaches listeners to the views that init
        // looks up.
        init();
        click();
    }

    private void init() {
        mDecorView = getWindow().getDecorView();

        btn_songs = findViewById(R.id.btn_songs);
        btn_artists = findViewById(R.id.btn_artists);
        btn_albums = findViewById(R.id.btn_albums);
        btn_folders = findViewById(R.id.btn_folders);

        viewpager = findViewById(R.id.viewpager);

        // Checks the songs button so the tabs start out matching page 0 of the pager.
        btn_songs.toggle();
        viewpager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
        // With four pages, a limit of 3 keeps every page alive, so switching tabs never rebuilds a
        // fragment.
        viewpager.setOffscreenPageLimit(3);

        layout_play = findViewById(R.id.layout_play);
        song_progressbar = findViewById(R.id.song_progressbar);
        song_progressbar.setMax(100);
        image_current_song = findViewById(R.id.image_current_song);
        txt_currnt_song_name = findViewById(R.id.txt_currnt_song_name);
        txt_current_song_artist = findViewById(R.id.txt_current_song_artist);
        image_play = findViewById(R.id.image_play);
        image_next = findViewById(R.id.image_next);

        // Shows the play icon until a song has been started, then follows Constant.isplay,
        // which the play and pause events set false and true.
        if (!Constant.isPlayingFirst) {
            image_play.setImageResource(R.drawable.play);
        } else {
            if (!Constant.isplay) {
                image_play.setImageResource(R.drawable.pause);
            } else {
                image_play.setImageResource(R.drawable.play);
            }
        }

        // If the playlist is empty or the index is out of range, updateSongInfor catches the
        // exception and the bar keeps its layout defaults.
        updateSongInfor();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the isallfolder flag every time this screen comes back to the front.
        if (Constant.isallfolder) {
            Constant.isallfolder = false;
        }
    }

    private void click() {
        btn_songs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewpager.setCurrentItem(0);
            }
        });
        btn_artists.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewpager.setCurrentItem(1);
            }
        });
        btn_albums.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewpager.setCurrentItem(2);
            }
        });
        btn_folders.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewpager.setCurrentItem(3);
            }
        });

        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // This fires many times during a drag, and position is the left page being shown.
                // For example, dragging from page 1 toward 2 keeps artists checked until page 2
                // settles. RadioButton.toggle does nothing when the button is already checked, so
                // the repeated calls are harmless.
                if (position == 0) {
                    btn_songs.toggle();
                } else if (position == 1) {
                    btn_artists.toggle();
                } else if (position == 2) {
                    btn_albums.toggle();
                } else if (position == 3) {
                    btn_folders.toggle();
                }
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        layout_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AllSongsActivity.this, PlaySongActivity.class));
            }
        });

        image_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Example: taps at 1000 ms and 1300 ms give a delta of 300, so the second tap
                    // is dropped and the mark moves to 1300. A tap at 1700 gives 400 and is
                    // dropped again, so steady rapid tapping is suppressed for as long as it
                    // lasts.
                    delta = System.currentTimeMillis() - timeClickPause;

                    // ignore repeated taps within half a second
                    if (delta < 500) {
                        timeClickPause = System.currentTimeMillis();

                        return;
                    }

                    // With an empty playlist the user only sees a toast and the service is never
                    // touched.
                    if (Constant.mListSongPlaylist.isEmpty()) {
                        ToastUtil.showToast(AllSongsActivity.this, "No Media");
                    } else {
                        musicPlayerService = MusicPlayerService.getInstance();

                        // The first play starts the song the bar shows, at positionInAlbum, using
                        // that entry's path, title and artist. Later taps only toggle play or
                        // pause, and only when the service has a media player.
                        if (!Constant.isPlayingFirst) {
                            Constant.isPlayingFirst = true;

                            musicPlayerService.playSong(Constant.mListSongPlaylist.get(Constant.positionInAlbum).getPath(), Constant.mListSongPlaylist.get(Constant.positionInAlbum).getTitle(), Constant.mListSongPlaylist.get(Constant.positionInAlbum).getArtist());
                        } else {
                            if (musicPlayerService.getMediaPlayer() != null) {
                                Constant.isPlayingFirst = true;

                                musicPlayerService.clickPlayMusic();
                            }
                        }
                    }

                    // Only taps that pass the time check, or the early return above, move the
                    // mark. An exception skips this line.
                    timeClickPause = System.currentTimeMillis();

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

        image_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event is posted before the skip. This activity's own handler has no case for
                // it, so here it changes nothing.
                EventBus.getDefault().post(new MessageEvent("volume_booster_next"));
                musicPlayerService = MusicPlayerService.getInstance();
                musicPlayerService.clickNextMusic();
            }
        });
    }

    private void resetData() {
        btn_songs.setSelected(false);
        btn_albums.setSelected(false);
        btn_artists.setSelected(false);
        btn_folders.setSelected(false);
    }

    @Override
    protected void onStart() {
        super.onStart();
        try {
            // The isRegistered check stops a second registration when onStart runs again after
            // onStop, since unregistering only happens in onDestroy.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } catch (EventBusException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        } catch (EventBusException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * With the default thread mode, this runs on whichever thread posted the event, and the views
     * are changed from there.
     */
    @Subscribe
    public void getEventBus(MessageEvent event) {
        // A switch on a String throws on a null message; unknown messages fall through and are
        // ignored.
        switch (event.getMessage()) {
            case "volume_booster_play":
                image_play.setImageResource(R.drawable.pause);
                Constant.isplay = false;
                break;
            case "volume_booster_pause":
                image_play.setImageResource(R.drawable.play);
                Constant.isplay = true;
                break;
            // The progress value is expected to be a percentage, since the bar's maximum is 100.
            case "volum_booster_update_currentime":
                updateSeekBar(event);
                break;
            case "volum_booster_update_song_info":
                image_play.setImageResource(R.drawable.pause);
                updateSongInfor();

                // Saves the song at the current index as JSON, as the last played song.
                SharedPreferencesUtil1.setLastPlay(getApplicationContext(), gson.toJson(Constant.mListSongPlaylist.get(Constant.positionInAlbum)));

                // append the current song to the recent list unless it is already there
                ArrayList<SongData> data;
                data = new ArrayList<SongData>();
                // An empty string means no recent list has been saved yet, so the fresh empty list
                // is used.
                if (!SharedPreferencesUtil1.getRecentSongData(getApplicationContext()).equals("")) {
                    data = gson.fromJson(SharedPreferencesUtil1.getRecentSongData(getApplicationContext()), type);
                }
                if (data.size() == 0) {
                    data.add(Constant.mListSongPlaylist.get(Constant.positionInAlbum));
                } else {
                    // The probe carries only the path, so the duplicate check depends on
                    // SongData.equals matching on path. New songs go at the end, and this code
                    // never removes entries.
                    SongData tem = new SongData();
                    tem.setPath(Constant.mListSongPlaylist.get(Constant.positionInAlbum).getPath());
                    if (!data.contains(tem))
                        data.add(Constant.mListSongPlaylist.get(Constant.positionInAlbum));
                }
                SharedPreferencesUtil1.setRecentSongData(getApplicationContext(), gson.toJson(data));

                break;
        }
    }


    public void updateSongInfor() {
        try {
            txt_currnt_song_name.setText(Constant.mListSongPlaylist.get(Constant.positionInAlbum).getTitle());
            txt_current_song_artist.setText(Constant.mListSongPlaylist.get(Constant.positionInAlbum).getArtist());

            long mAlbumId = Constant.mListSongPlaylist.get(Constant.positionInAlbum).getAlbumId();
            // Album art is loaded from the media store's album-art URI for this album id, with the
            // launcher icon shown as a placeholder while it loads.
            Glide.with(getApplicationContext()).load("content://media/external/audio/albumart/" + mAlbumId).apply(new RequestOptions().placeholder(R.mipmap.ic_launcher)).into(image_current_song);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void updateSeekBar(MessageEvent event) {
        // ProgressBar clamps values outside 0 to max, so an out-of-range progress just pins the
        // bar at an end.
        song_progressbar.setProgress(event.getmProgress());
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
