/*
 * Full-screen player screen for the song at Constant.positionInAlbum in the shared
 * Constant.mListSongPlaylist. It drives the MusicPlayerService singleton for play/pause, next,
 * previous and seeking, and controls the music stream volume through AudioManager. Playback state
 * comes back through EventBus messages handled in getEventBus, which redraw the play icon, the
 * title, artist and total time, and the progress bar. Favorites and recent songs are kept as
 * Gson-encoded SongData lists in SharedPreferencesUtil1, and a bottom-sheet menu offers
 * add-to-playlist, delete, details and share. Playlist, position, shuffle and repeat are static
 * fields in Constant that other screens share, so this activity reads them fresh on each action.
 */
package evrarix.mp3musicdownloader.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;

import evrarix.mp3musicdownloader.R;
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
import evrarix.mp3musicdownloader.utility.Utilities;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;
import org.greenrobot.eventbus.Subscribe;

/**
 * Built in onCreate by init, which reads the shared playlist and sets the initial icons, then
 * click, which wires the controls; EventBus is registered from onStart until onDestroy.
 */
public class PlaySongActivity extends AppCompatActivity {
    /**
     * Confirmation sheet opened from the delete menu item; initDelete's buttons dismiss it, so it
     * must be assigned before they are tapped.
     */
    public BaseBottomDialog baseBottomDialog;
    public int ad = 0;
    Animation slide_down;
    private AudioManager audioManager;
    /**
     * The widget fields are bound in init; the four menu TextViews in the next line are rebound
     * later by initView to views inside the bottom sheet.
     */
    private ImageView back_icon, circle_imageview, image_next, image_pre, image_repeat, image_shuffel, image_fav, image_volume;
    private TextView add_to_playlist, delete_song_file, song_detail, share, txt_song_name, txt_artist_name, txt_current_duration, txt_total_duration;
    private SeekBar seekbar_volume, seekbar_song_duration;
    /**
     * Working copy of whichever stored list is being edited (favorites or recent songs); it is
     * reloaded from preferences before each edit, so it never holds state between actions.
     */
    private ArrayList<SongData> allFileDatas = new ArrayList<>();
    /**
     * Index for the previous button; each tap starts it at the current song and lowers it by one
     * before loading album art at that index.
     */
    private int previousIndex = 0;
    /**
     * Index for the next button; each tap starts it at the current song and raises it by one
     * before loading album art at that index.
     */
    public int nextIndex = 0;
    Gson gson = new Gson();
    /**
     * Drives the favorite toggle's branch; updateSongInfor sets it with the heart icon from
     * stored data.
     */
    private boolean isFavorite = false;
    /**
     * Set when the activity object is created, so play taps within 500 ms of creation are also
     * swallowed by the debounce.
     */
    private long timeClickPause = System.currentTimeMillis();
    private long delta;
    /**
     * Gson needs this captured generic type to decode the stored JSON back into an ArrayList of
     * SongData rather than a list of maps.
     */
    Type type = new TypeToken<ArrayList<SongData>>() {
    }.getType();
    private ImageView image_play;
    private RelativeLayout play_song_layout;
    /**
     * Song menu sheet opened from menu_image; initView's actions dismiss it before running.
     */
    private BaseBottomDialog baseBottomDialog1;
    private ImageView menu_image;
    private MusicPlayerService musicPlayerService;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_song);
        init();
        click();
    }

    /**
     * Every lookup of the current song indexes mListSongPlaylist with Constant.positionInAlbum, so
     * that list must be non-empty and the position in range, or get throws outside the guarded
     * block.
     */
    private void init() {
        txt_song_name = (TextView) findViewById(R.id.txt_song_name);
        txt_artist_name = (TextView) findViewById(R.id.txt_artist_name);
        image_volume = (ImageView) findViewById(R.id.image_volume);
        seekbar_volume = (SeekBar) findViewById(R.id.seekbar_volume);
        txt_current_duration = (TextView) findViewById(R.id.txt_current_duration);
        seekbar_song_duration = (SeekBar) findViewById(R.id.seekbar_song_duration);
        txt_total_duration = (TextView) findViewById(R.id.txt_total_duration);
        image_repeat = (ImageView) findViewById(R.id.image_repeat);
        image_shuffel = (ImageView) findViewById(R.id.image_shuffel);
        image_pre = (ImageView) findViewById(R.id.image_pre);
        image_play = (ImageView) findViewById(R.id.image_play);
        image_next = (ImageView) findViewById(R.id.image_next);
        image_fav = (ImageView) findViewById(R.id.image_fav);
        play_song_layout = (RelativeLayout) findViewById(R.id.play_song_layout);
        circle_imageview = (ImageView) findViewById(R.id.circle_imageview);
        menu_image = (ImageView) findViewById(R.id.menu_image);
        add_to_playlist = (TextView) findViewById(R.id.add_to_playlist);
        delete_song_file = (TextView) findViewById(R.id.delete_song_file);
        song_detail = (TextView) findViewById(R.id.song_detail);
        share = (TextView) findViewById(R.id.share);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The singleton is used only to check whether a player already exists; the field is
        // replaced further down.
        musicPlayerService = MusicPlayerService.getInstance();
        try {
            // Album art and the menu listener are set only when a player exists, or through the
            // catch block when this check throws; when getMediaPlayer returns null, neither is
            // set.
            if (musicPlayerService.getMediaPlayer() != null) {
                Log.d("TAG", "init: " + MusicPlayerService.mMediaPlayer.getAudioSessionId());
                long albumId = Constant.mListSongPlaylist.get(Constant.positionInAlbum).getAlbumId();
                // Album art is read from the MediaStore album-art content URI for the song's album
                // id; the launcher icon shows while it loads or when the album has no art.
                Glide.with(this)
                        .load("content://media/external/audio/albumart/" + albumId)
                        .apply(new RequestOptions().placeholder(R.mipmap.ic_launcher))
                        .into(circle_imageview);
                menu_image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        baseBottomDialog1 = BottomDialog.create(getSupportFragmentManager())
                                .setViewListener(new BottomDialog.ViewListener() {
                                    @Override
                                    public void bindView(View v) {
                                        initView(Constant.positionInAlbum, v);
                                    }
                                })
                                .setLayoutRes(R.layout.dialog_all_song_fragment)
                                .setDimAmount(0.5f)
                                .setTag("BottomDialog")
                                .show();
                    }
                });
            }
        } catch (Exception e) {
            long albumId = Constant.mListSongPlaylist.get(Constant.positionInAlbum).getAlbumId();
            Glide.with(this)
                    .load("content://media/external/audio/albumart/" + albumId)
                    .apply(new RequestOptions().placeholder(R.mipmap.ic_launcher))
                    .into(circle_imageview);
            menu_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    baseBottomDialog1 = BottomDialog.create(getSupportFragmentManager())
                            .setViewListener(new BottomDialog.ViewListener() {
                                @Override
                                public void bindView(View v) {
                                    initView(Constant.positionInAlbum, v);
                                }
                            })
                            .setLayoutRes(R.layout.dialog_all_song_fragment)
                            .setDimAmount(0.5f)
                            .setTag("BottomDialog")
                            .show();
                }
            });
        }
        txt_song_name.setText("" + Constant.mListSongPlaylist.get(Constant.positionInAlbum).getTitle());
        txt_artist_name.setText("" + Constant.mListSongPlaylist.get(Constant.positionInAlbum).getArtist());
        musicPlayerService = new MusicPlayerService();

        // Full song info (total time from file metadata, favorite icon) is filled only after
        // something has been played; before that, only the title and artist above are shown.
        if (Constant.isPlayingFirst) {
            updateSongInfor();
        }
        if (musicPlayerService.isPlaying()) {
            image_play.setImageResource(R.drawable.pause);
        } else {
            image_play.setImageResource(R.drawable.play);
        }
        // Shuffle and repeat icons mirror the shared Constant flags, so toggles made on other
        // screens show up here.
        if (Constant.repeate) {
            image_repeat.setImageResource(R.drawable.repeat_on);
        } else {
            image_repeat.setImageResource(R.drawable.repeat_off);
        }

        if (Constant.shuffle) {
            image_shuffel.setImageResource(R.drawable.shuffle_on);
        } else {
            image_shuffel.setImageResource(R.drawable.shuffle_off);
        }
    }

    private void click() {
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Seek bar steps map one-to-one to the device's music stream volume steps, from 0 up to
        // the stream maximum.
        seekbar_volume.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        seekbar_volume.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        seekbar_volume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar arg0, int progress, boolean arg2) {
                // Volume is applied whenever progress changes, whether from a drag or from
                // onKeyDown's setProgress, since fromUser is ignored; flag 0 suppresses the system
                // volume panel.
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
                if (progress == 0) {
                    image_volume.setImageResource(R.drawable.mute);
                } else {
                    image_volume.setImageResource(R.drawable.volume);
                }
            }

            public void onStartTrackingTouch(SeekBar arg0) {
            }

            public void onStopTrackingTouch(SeekBar arg0) {
            }
        });

        image_shuffel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the shared flag changes here; the service is expected to read
                // Constant.shuffle when choosing the next track.
                if (!Constant.shuffle) {
                    Constant.shuffle = true;
                    image_shuffel.setImageResource(R.drawable.shuffle_on);
                } else {
                    Constant.shuffle = false;
                    image_shuffel.setImageResource(R.drawable.shuffle_off);
                }
            }
        });

        image_repeat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Constant.repeate) {
                    Constant.repeate = true;
                    image_repeat.setImageResource(R.drawable.repeat_on);
                } else {
                    Constant.repeate = false;
                    image_repeat.setImageResource(R.drawable.repeat_off);
                }
            }
        });

        image_fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored favorites are reloaded first so this edit merges with changes made
                // elsewhere; an empty stored string keeps whatever list is already in memory.
                if (!SharedPreferencesUtil1.getFavouriteSongData(getApplicationContext()).equals("")) {
                    allFileDatas = new ArrayList<>();
                    allFileDatas = gson.fromJson(SharedPreferencesUtil1.getFavouriteSongData(getApplicationContext()), type);
                }

                if (isFavorite) {
                    isFavorite = false;
                    image_fav.setImageResource(R.drawable.favorite_off);
                    // A probe SongData carrying only the path is matched against the list, so
                    // whether contains and remove find an entry depends on how SongData defines
                    // equality.
                    SongData fileData = new SongData();
                    fileData.setPath(Constant.mListSongPlaylist.get(Constant.positionInAlbum).getPath());
                    if (allFileDatas.contains(fileData)) {
                        allFileDatas.remove(fileData);
                    }
                } else {
                    isFavorite = true;
                    image_fav.setImageResource(R.drawable.favorite_fill);
                    // Adding the full SongData object, not the probe, keeps all song fields in the
                    // stored favorites; the contains check prevents adding the same song twice.
                    if (allFileDatas.size() == 0) {
                        allFileDatas.add(Constant.mListSongPlaylist.get(Constant.positionInAlbum));
                    } else {
                        SongData fileData = new SongData();
                        fileData.setPath(Constant.mListSongPlaylist.get(Constant.positionInAlbum).getPath());
                        if (!allFileDatas.contains(fileData)) {
                            allFileDatas.add(Constant.mListSongPlaylist.get(Constant.positionInAlbum));
                        }
                    }
                }

                // The whole list is written back as JSON after either branch, so removals and
                // additions both persist.
                SharedPreferencesUtil1.setFavouriteSongData(getApplicationContext(), gson.toJson(allFileDatas));
                Log.d("TAG", "onClick: " + allFileDatas.size());
            }
        });


        seekbar_song_duration.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Start and stop messages bracket the drag so listeners can react while the user
                // is moving the thumb.
                EventBus.getDefault().post(new MessageEvent("volum_booster_start_change_seekbar"));
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                EventBus.getDefault().post(new MessageEvent("volum_booster_stop_change_seekbar"));
                // Before a song has been played there is no player to seek.
                if (!Constant.isPlayingFirst) {
                    return;
                }
                // Utilities.progressToTimer turns the bar's progress and the track duration into
                // the position passed to seekTo.
                int currentPosition = Utilities.progressToTimer(seekBar.getProgress(), MusicPlayerService.getInstance().getMediaPlayer().getDuration());
                // forward or backward to certain seconds
                musicPlayerService = MusicPlayerService.getInstance();
                musicPlayerService.getMediaPlayer().seekTo(currentPosition);
            }
        });

        image_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Next is allowed while the current song is not the last, so the increment below
                // never passes the last index; with 5 songs, nextIndex may be 0 to 3 and reaches 4
                // at most.
                nextIndex = Constant.positionInAlbum;
                if ((Constant.mListSongPlaylist.size() - 2) >= nextIndex) {
                    EventBus.getDefault().post(new MessageEvent("volume_booster_next"));
                    musicPlayerService = MusicPlayerService.getInstance();
                    // The service chooses the actual next track; nextIndex only chooses which album
                    // art is shown here.
                    musicPlayerService.clickNextMusic();

                    nextIndex++;
                    long albumId = Constant.mListSongPlaylist.get(nextIndex).getAlbumId();
                    Glide.with(PlaySongActivity.this)
                            .load("content://media/external/audio/albumart/" + albumId)
                            .apply(new RequestOptions().placeholder(R.mipmap.ic_launcher))
                            .into(circle_imageview);
                } else {
                    Toast.makeText(PlaySongActivity.this, "You Played Last Song..", Toast.LENGTH_SHORT).show();
                }
            }
        });

        image_pre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("count", ":====" + previousIndex);
                // Starting from the current song, each tap lowers previousIndex and loads art at
                // the new value; at the first song the toast shows instead.
                previousIndex = Constant.positionInAlbum;
                if (previousIndex != 0) {
                    EventBus.getDefault().post(new MessageEvent("volume_booster_pre"));
                    musicPlayerService = MusicPlayerService.getInstance();
                    musicPlayerService.clickPreMusic();

                    previousIndex--;
                    long albumId = Constant.mListSongPlaylist.get(previousIndex).getAlbumId();
                    Glide.with(PlaySongActivity.this)
                            .load("content://media/external/audio/albumart/" + albumId)
                            .apply(new RequestOptions().placeholder(R.mipmap.ic_launcher))
                            .into(circle_imageview);
                } else {
                    Toast.makeText(PlaySongActivity.this, "You Played First Song..", Toast.LENGTH_SHORT).show();
                }
            }
        });

        image_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon is set from the state before this tap toggles playback; the play and
                // pause events handled in getEventBus then set the final icon.
                if (musicPlayerService.isPlaying()) {
                    image_play.setImageResource(R.drawable.pause);
                } else {
                    image_play.setImageResource(R.drawable.play);
                }

                try {
                    delta = System.currentTimeMillis() - timeClickPause;
                    Log.e("test_click", "delta : " + delta + "   start time = " + timeClickPause);
                    // ignore clicks that follow the previous one too quickly
                    if (delta < 500) {
                        timeClickPause = System.currentTimeMillis();
                        return;
                    }
                    if (!Constant.mListSongPlaylist.isEmpty()) {
                        musicPlayerService = MusicPlayerService.getInstance();
                        // The first play starts the song shown, at positionInAlbum; later taps
                        // only toggle the existing player.
                        if (!Constant.isPlayingFirst) {
                            Constant.isPlayingFirst = true;
                            musicPlayerService.playSong(Constant.mListSongPlaylist.get(Constant.positionInAlbum).getPath(),
                                    Constant.mListSongPlaylist.get(Constant.positionInAlbum).getTitle(),
                                    Constant.mListSongPlaylist.get(Constant.positionInAlbum).getArtist());
                        } else {
                            if (musicPlayerService.getMediaPlayer() != null) {
                                Constant.isPlayingFirst = true;
                                musicPlayerService.clickPlayMusic();
                            }
                        }
                    } else {
                        ToastUtil.showToast(PlaySongActivity.this, "No Media");
                    }
                    // The timestamp is updated only after an accepted tap; an exception above
                    // skips it, so the next tap is not debounced.
                    timeClickPause = System.currentTimeMillis();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        try {
            // The isRegistered check avoids EventBus's exception for double registration when
            // onStart runs again after the activity was stopped.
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
            // Unregistering only in onDestroy means events still reach this activity while it is
            // stopped in the background.
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        } catch (EventBusException e) {
            e.printStackTrace();
        }
    }


    /**
     * EventBus's default thread mode delivers on the posting thread, so these view updates assume
     * the messages are posted from the main thread.
     */
    @Subscribe
    public void getEventBus(MessageEvent messageEvent) {
        switch (messageEvent.getMessage()) {
            case "volume_booster_play":
                Log.d("getEventBus11", "ACTION_PLAY");
                image_play.setImageResource(R.drawable.pause);
                // Constant.isplay is set false on play and true on pause; other code reading it
                // must follow this mapping.
                Constant.isplay = false;
                break;
            case "volume_booster_pause":
                Log.d("getEventBus11", "ACTION_PAUSE");
                image_play.setImageResource(R.drawable.play);
                Constant.isplay = true;
                break;
            // A song change shows the pause icon and reloads everything from the current position,
            // including the favorite state.
            case "volum_booster_update_song_info":
                Log.d("getEventBus11", "ACTION_UPDATE_SONG_INFO");
                image_play.setImageResource(R.drawable.pause);
                updateSongInfor();
                break;
            case "volum_booster_update_currentime":
                Log.d("getEventBus11", "ACTION_UPDATE_TIME");
                updateSeekBar(messageEvent);
                break;
        }
    }

    /**
     * Fills title, artist, total time, favorite heart and shuffle/repeat icons for
     * Constant.positionInAlbum; any failure is caught and logged, and the steps after the failing
     * one are skipped.
     */
    public void updateSongInfor() {
        try {
            txt_song_name.setText(Constant.mListSongPlaylist.get(Constant.positionInAlbum).getTitle());
            txt_artist_name.setText(Constant.mListSongPlaylist.get(Constant.positionInAlbum).getArtist());
            String time = Utilities.milliSecondsToTimer(Constant.mListSongPlaylist.get(Constant.positionInAlbum).getDuration()) + "";

            // The total time comes from the audio file's own metadata, not from the duration
            // stored in SongData.
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(Constant.mListSongPlaylist.get(Constant.positionInAlbum).getPath());
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            retriever.release();

            // If the file has no duration metadata, extractMetadata returns null and parseLong
            // throws, so the favorite, shuffle and repeat icons keep their previous state.
            txt_total_duration.setText(Utilities.milliSecondsToTimer(Long.parseLong(duration)));
            if (!SharedPreferencesUtil1.getFavouriteSongData(getApplicationContext()).equals("")) {
                allFileDatas = new ArrayList<>();
                allFileDatas = gson.fromJson(SharedPreferencesUtil1.getFavouriteSongData(getApplicationContext()), type);
            }
            SongData fileData = new SongData();
            fileData.setPath(Constant.mListSongPlaylist.get(Constant.positionInAlbum).getPath());
            // Path-only probe, as in the favorite toggle, so the heart icon follows SongData's
            // equality rule.
            isFavorite = allFileDatas.contains(fileData);
            if (isFavorite) {
                image_fav.setImageResource(R.drawable.favorite_fill);
            } else {
                image_fav.setImageResource(R.drawable.favorite_off);
            }

            if (Constant.shuffle) {
                image_shuffel.setImageResource(R.drawable.shuffle_on);
            } else {
                image_shuffel.setImageResource(R.drawable.shuffle_off);
            }

            if (Constant.repeate) {
                image_repeat.setImageResource(R.drawable.repeat_on);
            } else {
                image_repeat.setImageResource(R.drawable.repeat_off);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Hardware volume keys are consumed and moved onto the seek bar one step at a time;
        // SeekBar clamps progress to 0..max, and the bar's listener applies the change to the
        // stream.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            seekbar_volume.setProgress(seekbar_volume.getProgress() + 1);
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            seekbar_volume.setProgress(seekbar_volume.getProgress() - 1);
            return true;
        } else
            return super.onKeyDown(keyCode, event);
    }

    /**
     * Progress and the formatted current time arrive already computed in the message; this method
     * only displays them.
     */
    public void updateSeekBar(MessageEvent messageEvent) {
        seekbar_song_duration.setProgress(messageEvent.getmProgress());
        txt_current_duration.setText(messageEvent.getmCurrentTime());
    }

    /**
     * Binds the song menu sheet's actions to the song at position, captured when the sheet was
     * built; each action first dismisses the menu sheet, so baseBottomDialog1 must already be set.
     */
    private void initView(final int position, View v) {
        // These assignments point the activity's menu fields at views inside the sheet layout,
        // replacing the ones found in init.
        add_to_playlist = v.findViewById(R.id.add_to_playlist);
        delete_song_file = v.findViewById(R.id.delete_song_file);
        song_detail = v.findViewById(R.id.song_detail);
        share = v.findViewById(R.id.share);

        add_to_playlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                baseBottomDialog1.dismiss();
                Functions.addtoplaylist(PlaySongActivity.this, getSupportFragmentManager(), Constant.mListSongPlaylist.get(position), 0);
            }
        });
        delete_song_file.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                baseBottomDialog1.dismiss();
                // The menu sheet is closed before the confirmation sheet opens, so only one bottom
                // dialog is shown at a time.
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
                baseBottomDialog1.dismiss();
                Functions.showDialogOptions(PlaySongActivity.this, Constant.mListSongPlaylist.get(position));
            }
        });

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                baseBottomDialog1.dismiss();
                Functions.share(PlaySongActivity.this, Constant.mListSongPlaylist.get(position).getPath());
            }
        });

    }

    /**
     * Confirmation handlers for deleting the song at position; both buttons close
     * baseBottomDialog.
     */
    private void initDelete(View view, final int position) {
        Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
        Button btn_delete = (Button) view.findViewById(R.id.btn_delete);

        btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The file is removed through a FileProvider content URI, with authority set to
                // the package name plus ".provider", and the content resolver's delete.
                File file = new File(Constant.mListSongPlaylist.get(position).getPath());
                Uri uri = FileProvider.getUriForFile(PlaySongActivity.this,
                        getApplicationContext().getPackageName() + ".provider", file);
                PlaySongActivity.this.getContentResolver().delete(uri, null, null);

                // The song is then removed from the stored recent list and from the favorites,
                // each reloaded and saved back, so neither keeps a deleted file; here the full
                // SongData object is matched, not a path probe.
                allFileDatas = new ArrayList<>();
                if (!SharedPreferencesUtil1.getRecentSongData(PlaySongActivity.this).equals("")) {
                    allFileDatas = gson.fromJson(SharedPreferencesUtil1.getRecentSongData(PlaySongActivity.this), type);
                }
                if (allFileDatas.contains(Constant.mListSongPlaylist.get(position))) {
                    allFileDatas.remove(Constant.mListSongPlaylist.get(position));
                }
                SharedPreferencesUtil1.setRecentSongData(PlaySongActivity.this, gson.toJson(allFileDatas));

                allFileDatas = new ArrayList<>();
                if (!SharedPreferencesUtil1.getFavouriteSongData(PlaySongActivity.this).equals("")) {
                    allFileDatas = gson.fromJson(SharedPreferencesUtil1.getFavouriteSongData(PlaySongActivity.this), type);
                }
                if (allFileDatas.contains(Constant.mListSongPlaylist.get(position))) {
                    allFileDatas.remove(Constant.mListSongPlaylist.get(position));
                }
                SharedPreferencesUtil1.setFavouriteSongData(PlaySongActivity.this, gson.toJson(allFileDatas));

                // Entries for this path are also removed from the app database, with the adapter
                // opened and closed around the single call.
                DBAdapter dbAdapter = new DBAdapter(PlaySongActivity.this);
                dbAdapter.open();
                dbAdapter.deleteFolderSong(Constant.mListSongPlaylist.get(position).getPath());
                dbAdapter.close();
                // The song leaves the shared playlist before the service advances, so the index of
                // every later song drops by one.
                Constant.mListSongPlaylist.remove(Constant.mListSongPlaylist.get(position));

                // The next song is played and announced right after the delete, so the player
                // moves off the removed file.
                EventBus.getDefault().post(new MessageEvent("volume_booster_next"));
                musicPlayerService = MusicPlayerService.getInstance();
                musicPlayerService.clickNextMusic();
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
    public void onBackPressed() {
        // The screen finishes first; the slide-down animation then runs on the root layout during
        // the exit.
        finish();
        headerAnimation();
    }

    @SuppressLint("NewApi")
    public void headerAnimation() {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.anim_down);
        play_song_layout.startAnimation(animation);
    }
}
