/*
 * Plays the playlist held in Constant through one MediaPlayer, with equalizer, bass boost,
 * virtualizer and reverb effects on its audio session, as a foreground service with a custom
 * notification and a MediaSessionCompat. Notification buttons fire broadcasts that
 * ControllPlayerReceiver turns into clickPlayMusic, clickNextMusic, clickPreMusic or a close, and
 * lock-screen or media-button commands arrive through mMediaSessionCallback; both paths end in the
 * playMedia and pauseMedia fades. playSong resets the player, redraws the notification and
 * prepares asynchronously, and onPrepared then starts playback and the 100 ms ticker that posts
 * progress on EventBus. Next, previous and completion all move Constant.positionInAlbum by the
 * same wrap, shuffle and repeat rules, while audio focus, calls and headset unplugging pause
 * playback.
 */
package evrarix.mp3musicdownloader.appservice;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.PresetReverb;
import android.media.audiofx.Virtualizer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaBrowserServiceCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaButtonReceiver;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.RemoteViews;

import java.io.IOException;
import java.util.List;
import java.util.Random;

import evrarix.mp3musicdownloader.R;
import evrarix.mp3musicdownloader.activity.MainActivity;
import evrarix.mp3musicdownloader.utility.Constant;
import evrarix.mp3musicdownloader.utility.FileUtil;
import evrarix.mp3musicdownloader.utility.ImusicQueryFromMediaStore;
import evrarix.mp3musicdownloader.utility.MessageEvent;
import evrarix.mp3musicdownloader.utility.SharedPreferencesUtil;
import evrarix.mp3musicdownloader.utility.SharedPreferencesUtil1;
import evrarix.mp3musicdownloader.utility.ToastUtil;
import evrarix.mp3musicdownloader.utility.Utilities;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;
import org.greenrobot.eventbus.Subscribe;

public class MusicPlayerService extends MediaBrowserServiceCompat implements
        MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        AudioManager.OnAudioFocusChangeListener, MediaPlayer.OnErrorListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnInfoListener {

    /**
     * The player and the effects are static, so code that holds no service reference can reach
     * them. createMedia assigns all of them, and onDestroy releases and nulls mReverb, mBassbooter
     * and mVirtualizer.
     */
    public static MediaPlayer mMediaPlayer;
    public static Equalizer mEqualizer;
    /**
     * The compact and expanded notification layouts. showNotification builds both fresh for each
     * song, and later play or pause steps only swap the play button icon on them before posting
     * status again.
     */
    static RemoteViews views;
    static RemoteViews bigViews;
    public static PresetReverb mReverb;
    public static BassBoost mBassbooter;
    public static Virtualizer mVirtualizer;
    /**
     * Created when the class is initialised, so it is bound to the looper of the thread doing
     * that. The progress ticker and the delayed resume after regaining audio focus both run on it.
     */
    private static Handler mHandler = new Handler();
    public static String TAG = MusicPlayerService.class.getSimpleName();
    /**
     * The id that showNotification posts the notification under and that closeNotification
     * cancels.
     */
    public static final int STATUS_BAR_NOTIFICATION = 10000;
    public static NotificationManager notificationmanager;
    /**
     * Set in onCreate and returned by getInstance, so it stays null until the service has been
     * created once.
     */
    public static MusicPlayerService mPlayListControlService;
    SharedPreferencesUtil sPre;
    Notification status;
    NotificationCompat.Builder status1;//if OS lower than jellybean
    public SharedPreferencesUtil1 sharedPreferencesUtil1;
    private MediaSessionCompat mMediaSessionCompat;
    private PhoneStateListener phoneStateListener;
    private TelephonyManager telephonyManager;
    /**
     * Handles the broadcasts fired by the notification buttons, which showNotification creates
     * with the same action strings that onCreate registers. "volume_booster_pause" and
     * "volum_booster_click_notification" are registered but match no branch here, so nothing
     * happens for them.
     */
    public BroadcastReceiver ControllPlayerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (intent.getAction().equals("volume_booster_play")) {
                    clickPlayMusic();
                    Log.e("Playcontrol", "play/pause");
                } else if (intent.getAction().equals("volume_booster_next")) {
                    clickNextMusic();
                } else if (intent.getAction().equals("volume_booster_pre")) {
                    clickPreMusic();
                    Log.e("Playcontrol", "pre");
                } else if (intent.getAction().equals("volum_booster_close_noti")) {
                    Log.e("Close", "Pause");
                    pauseMedia();
                    EventBus.getDefault().post(new MessageEvent("volume_booster_pause"));
                    clickCloseNotifi = true;

                    // The session pause runs one second later on the main thread. By then the
                    // roughly 300 ms fade in pauseMedia has ended, so onPause only records the
                    // paused state and swaps the icons.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mMediaSessionCompat.getController().getTransportControls().pause();
                        }
                    }, 1000);

                    // From API 16 the notification is tied to the foreground state, so
                    // stopForeground(true) removes it. Below that, closeNotification cancels it by
                    // id and pauses the player directly.
                    if (Build.VERSION.SDK_INT > 15) {
                        stopForeground(true);
                    } else {
                        closeNotification();
                    }
                    // showNotification fetches the manager again for the next song before anything
                    // notifies or cancels through it.
                    notificationmanager = null;
                }
            } catch (IllegalStateException ex) {
                ex.printStackTrace();
            }
        }
    };

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Called when the prepareAsync started in playSong completes. It starts at whatever volume
        // the player has and restarts the ticker that playSong removed.
        mMediaPlayer.start();
        updateProgressBar();
    }

    /**
     * Set only by the close action and cleared at the end of every session onPause; while it is
     * true, onPause skips posting the notification.
     */
    public boolean clickCloseNotifi = false;

    @Override
    public void onCreate() {
        Log.d(TAG, "onCreate");
        super.onCreate();
        sPre = new SharedPreferencesUtil();
        mPlayListControlService = this;
        // The player and its effects are created before the session, whose token initMediaSession
        // then publishes.
        createMedia();

        initMediaSession();
        try {
            // EventBus throws if the same subscriber registers twice, so registration is checked
            // first.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } catch (EventBusException e) {
            e.printStackTrace();
        }
        // ACTION_HEADSET_PLUG is a sticky broadcast, so headsetReceiver gets the current plug
        // state as soon as it is registered.
        registerReceiver(headsetReceiver, new IntentFilter(Intent.ACTION_HEADSET_PLUG));
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("volum_booster_close_noti");
        intentFilter.addAction("volume_booster_pre");
        intentFilter.addAction("volume_booster_play");
        intentFilter.addAction("volume_booster_pause");
        intentFilter.addAction("volume_booster_next");
        intentFilter.addAction("volum_booster_click_notification");
        try {
            // Any failure to register is swallowed; onDestroy unregisters this receiver under the
            // same kind of catch.
            registerReceiver(this.ControllPlayerReceiver, intentFilter);
        } catch (Exception e) {
        }
    }

    public PresetReverb getmReverb() {
        return mReverb;
    }

    /**
     * Returns the instance most recently created, or null before the first onCreate.
     */
    public static MusicPlayerService getInstance() {
        return mPlayListControlService;
    }

    @Subscribe
    public void getEventBus(MessageEvent event) {
        String message = event.getMessage();
        int seekState = -1;
        switch (message) {
            case "volum_booster_start_change_seekbar":
                break;
            case "volum_booster_stop_change_seekbar":
                seekState = 1;
        }
    }

    private BroadcastReceiver headsetReceiver = new BroadcastReceiver() {
        // Remembers the last state seen, so repeated broadcasts of the same state change nothing.
        // Only a connected-to-0 change sets headsetSwitch to 0, and only a disconnected-to-1
        // change sets it back to 1.
        private boolean headsetConnected = false;

        @Override
        public void onReceive(Context context, Intent intent) {
            // Example: plugging in (state 1) gives connected and switch 1; unplugging (state 0)
            // gives switch 0 and playback pauses. At first registration with no headset, state 0
            // arrives while headsetConnected is false, so the switch stays 1 and nothing pauses.
            if (intent.hasExtra("state")) {
                if (headsetConnected && intent.getIntExtra("state", 0) == 0) {
                    headsetConnected = false;
                    headsetSwitch = 0;
                } else if (!headsetConnected && intent.getIntExtra("state", 0) == 1) {
                    headsetConnected = true;
                    headsetSwitch = 1;
                }
            }
            // This check runs on every headset broadcast, not only on changes, so while the switch
            // stays 0 each further broadcast calls headsetDisconnected again.
            if (headsetSwitch == 0) {
                headsetDisconnected();
            }
        }
    };

    @Override
    public void onDestroy() {
        // Tears down in order: EventBus, receivers and ticker, then the session and effects, then
        // the player and notification.
        Log.e("music service", "onDestroy: ");
        try {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        } catch (EventBusException e) {
            e.printStackTrace();
        }
        // The receivers and the position ticker stop with the service, so nothing acts on it once
        // its session is gone.
        unregisterReceiver(headsetReceiver);
        try {
            unregisterReceiver(ControllPlayerReceiver);
        } catch (Exception e) {
        }
        mHandler.removeCallbacks(mUpdateTimeTask);

        // Each released object is set to null, so a later check finds it gone rather than touching
        // a released native object.
        if (mMediaSessionCompat != null) {
            mMediaSessionCompat.release();
            mMediaSessionCompat = null;
        }
        if (mReverb != null) {
            mReverb.release();
            mReverb = null;
        }
        if (mBassbooter != null) {
            mBassbooter.release();
            mBassbooter = null;
        }
        if (mVirtualizer != null) {
            mVirtualizer.release();
            mVirtualizer = null;

        }
        // From API 16 the player is paused at once, with no fade, before the foreground
        // notification is removed; below that closeNotification cancels by id and pauses.
        if (Build.VERSION.SDK_INT > 15) {
            mMediaPlayer.pause();

            stopForeground(true);
        } else {
            closeNotification();
        }
        notificationmanager = null;
        // Leaves the shared position at -1, outside every valid list index.
        Constant.positionInAlbum = -1;
        super.onDestroy();
    }

    public MediaPlayer getMediaPlayer() {
        return mMediaPlayer;
    }

    public Equalizer getEqualizer() {
        return mEqualizer;
    }

    @Override
    @SuppressLint("WrongConstant")
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            Log.d(TAG, "onStartCommand");
            // Runs on each start command, so the telephony manager and listener are set up again
            // each time.
            this.telephonyManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
            // The listener of an earlier start command stops listening, so only one acts.
            if (this.phoneStateListener != null) {
                this.telephonyManager.listen(this.phoneStateListener, PhoneStateListener.LISTEN_NONE);
            }
            // Ringing and off-hook share one branch, and idle undoes only the pause that branch
            // made.
            this.phoneStateListener = new PhoneStateListener() {
                public void onCallStateChanged(int state, String phoneNumber) {
                    // Playback resumes on idle only if a call paused it.
                    switch (state) {
                        case TelephonyManager.CALL_STATE_IDLE:
                            // When no call paused the player, idle does nothing. playMedia(false)
                            // fades back in without starting a second ticker, because the one from
                            // the last playSong is still running.
                            if ((mMediaPlayer == null) || (!isPausedInCall)) {
                                return;
                            }
                            isPausedInCall = false;
                            playMedia(false);
                            break;
                        case TelephonyManager.CALL_STATE_RINGING:
                        case TelephonyManager.CALL_STATE_OFFHOOK:
                            // isPausedInCall is set only when a playing player was paused, so a
                            // user who had already paused is not resumed when the call ends.
                            if (mMediaPlayer.isPlaying()) {
                                pauseMedia();
                                isPausedInCall = true;
                                break;
                            }
                    }
                }
            };
            this.telephonyManager.listen(this.phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onStart(intent, startId);
        // super.onStart() is the older start hook that MediaBrowserServiceCompat still forwards.
        return START_STICKY_COMPATIBILITY;
    }


    /**
     * 1 means a headset is connected or no unplug has been seen yet; 0 means the last change seen
     * was an unplug.
     */
    private int headsetSwitch = 1;
    /**
     * Set by a ducking focus loss. On regain it stops the regain code from toggling playback and
     * only the volume is restored.
     */
    private boolean isNewNotifySound = false;
    /**
     * Set only when a transient focus loss paused a playing player, so that regaining focus
     * resumes it.
     */
    private boolean isAudioLostTransient;
    /**
     * Set only when a ringing or off-hook call paused a playing player.
     */
    private boolean isPausedInCall = false;

    @Override
    public void onAudioFocusChange(int focusChange) {
        switch (focusChange) {
            // Ducking keeps playback going at 0.3 of full volume on both channels; the regain code
            // sets it back to 1.0.
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                if (mMediaPlayer != null)
                    mMediaPlayer.setVolume(0.3F, 0.3F);
                this.isNewNotifySound = true;
                return;
            // clickPlayMusic on a playing player fades out, pauses and swaps the notification icon
            // to play.
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                if (mMediaPlayer.isPlaying()) {
                    clickPlayMusic();
                    this.isAudioLostTransient = true;
                }
                return;
            // A permanent loss pauses without setting isAudioLostTransient, so a later regain does
            // not resume.
            case AudioManager.AUDIOFOCUS_LOSS:
                if (mMediaPlayer.isPlaying()) {
                    clickPlayMusic();
                }
                return;
            // Only a gain reaches the code below; every other value returns at once.
            case AudioManager.AUDIOFOCUS_GAIN:
                break;
            default:
                return;
        }
        // Example: a transient loss pauses the song and sets the flag; on regain the player is not
        // playing, so clickPlayMusic resumes it one second later and the flag clears. After a
        // duck, isNewNotifySound skips both branches. With neither flag set and the player
        // playing, clickPlayMusic toggles it, which pauses.
        if (this.isAudioLostTransient) {
            if (!mMediaPlayer.isPlaying()) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        clickPlayMusic();
                    }
                }, 1000);
                this.isAudioLostTransient = false;
            }
        } else if ((!this.isNewNotifySound) && (mMediaPlayer.isPlaying())) {
            clickPlayMusic();
        }
        this.isNewNotifySound = false;
        // Full volume is restored on every gain, whichever branch ran.
        mMediaPlayer.setVolume(1.0F, 1.0F);
    }

    public void updateProgressBar() {
        // The first tick comes 100 ms from now. Each tick then schedules the next one, so the
        // ticker runs until removeCallbacks() is called, in playSong() or onDestroy().
        mHandler.postDelayed(mUpdateTimeTask, 100L);
    }

    public Runnable mUpdateTimeTask = new Runnable() {
        // Reads the position, formats it with Utilities and posts it with a percentage of the
        // duration. If reading the position throws, 0 is used; if building or posting the event
        // throws, the error is printed. In both cases the task still reschedules itself, so a
        // failed tick never stops the ticker.
        @Override
        public void run() {
            long currentDuration;
            try {
                currentDuration = mMediaPlayer.getCurrentPosition();
            } catch (Exception e) {
                e.printStackTrace();
                currentDuration = 0;
            }
            try {
                EventBus.getDefault().post(new MessageEvent("volum_booster_update_currentime", Utilities.milliSecondsToTimer(currentDuration), Utilities.getProgressPercentage(currentDuration, mMediaPlayer.getDuration())));
            } catch (Exception e) {
                e.printStackTrace();
            }
            mHandler.postDelayed(this, 100L);
        }
    };

    public BassBoost getmBassbooter() {
        return mBassbooter;
    }

    public void createMedia() {
        // The player gets all six listeners, and the four effects are created on its audio session
        // id at priority 0, so they act on whatever this player plays.
        try {
            Log.d(TAG, "createMedia");
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setOnCompletionListener(this);
            mMediaPlayer.setOnPreparedListener(this);
            mMediaPlayer.setOnErrorListener(this);
            mMediaPlayer.setOnBufferingUpdateListener(this);
            mMediaPlayer.setOnSeekCompleteListener(this);
            mMediaPlayer.setOnInfoListener(this);
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mEqualizer = new Equalizer(0, mMediaPlayer.getAudioSessionId());
            mBassbooter = new BassBoost(0, mMediaPlayer.getAudioSessionId());
            mVirtualizer = new Virtualizer(0, mMediaPlayer.getAudioSessionId());
            // The preferences helper is created here, before its values are read below.
            sharedPreferencesUtil1 = new SharedPreferencesUtil1(getApplicationContext());
            mReverb = new PresetReverb(0, mMediaPlayer.getAudioSessionId());
            try {
                // The stored flag "1" enables all four effects and applies the stored settings;
                // any other value disables all four.
                if (sharedPreferencesUtil1.getTurnOnEqualizer().equals("1")) {
                    mEqualizer.setEnabled(true);
                    mReverb.setEnabled(true);
                    mBassbooter.setEnabled(true);
                    mVirtualizer.setEnabled(true);
                    // The parsed stored number is first applied directly as a preset; the chain
                    // below sets it again by name for values 0 to 6, so any other number keeps
                    // this direct value.
                    mReverb.setPreset((short) Integer.parseInt(sharedPreferencesUtil1.getPresetReverb()));
                    // Example: stored progress "500" gives 500 * 18 = 9000, and integer division
                    // by 1000 gives strength 9; "1000" gives 18. The cast to short comes after the
                    // division.
                    mBassbooter.setStrength((short) (Integer.parseInt(sharedPreferencesUtil1.getProgressBassBooster()) * 18 / 1000));
                    // Uses the same scaling as the bass boost, from the virtualizer's own stored
                    // progress.
                    mVirtualizer.setStrength((short) (Integer.parseInt(sharedPreferencesUtil1.getProgressVirtualizer()) * 18 / 1000));
                    // map the stored reverb choice to a PresetReverb preset
                    if (Integer.parseInt(sharedPreferencesUtil1.getPresetReverb()) == 0) {
                        mReverb.setPreset(PresetReverb.PRESET_NONE);
                    } else if (Integer.parseInt(sharedPreferencesUtil1.getPresetReverb()) == 1) {
                        // Each matched branch writes back the string it just read, so the stored
                        // value stays the same.
                        sharedPreferencesUtil1.setPresetReverb("1");
                        mReverb.setPreset(PresetReverb.PRESET_LARGEHALL);
                    }
                    else if (Integer.parseInt(sharedPreferencesUtil1.getPresetReverb()) == 2) {
                        sharedPreferencesUtil1.setPresetReverb("2");

                        mReverb.setPreset(PresetReverb.PRESET_LARGEROOM);
                    }
                    else if (Integer.parseInt(sharedPreferencesUtil1.getPresetReverb()) == 3) {
                        sharedPreferencesUtil1.setPresetReverb("3");

                        mReverb.setPreset(PresetReverb.PRESET_MEDIUMHALL);
                    }
                    else if (Integer.parseInt(sharedPreferencesUtil1.getPresetReverb()) == 4) {
                        sharedPreferencesUtil1.setPresetReverb("4");

                        mReverb.setPreset(PresetReverb.PRESET_MEDIUMROOM);
                    }
                    else if (Integer.parseInt(sharedPreferencesUtil1.getPresetReverb()) == 5) {
                        sharedPreferencesUtil1.setPresetReverb("5");

                        mReverb.setPreset(PresetReverb.PRESET_SMALLROOM);
                    }
                    else if (Integer.parseInt(sharedPreferencesUtil1.getPresetReverb()) == 6) {
                        sharedPreferencesUtil1.setPresetReverb("6");

                        mReverb.setPreset(PresetReverb.PRESET_PLATE);
                    }
                    // Attaching throws on the player that has no song yet, so it comes after the
                    // preset is mapped.
                    mMediaPlayer.attachAuxEffect(mBassbooter.getId());
                    mMediaPlayer.setAuxEffectSendLevel(1.0f);
                } else {
                    mEqualizer.setEnabled(false);
                    mReverb.setEnabled(false);
                    mBassbooter.setEnabled(false);
                    mVirtualizer.setEnabled(false);
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (UnsupportedOperationException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
        }
    }


    public Virtualizer getmVirtualizer() {
        return mVirtualizer;
    }

    /**
     * Pauses at once with no fade, unlike pauseMedia, then posts the pause event. The session
     * pause one second later records the paused state, sets the play icon, and posts the
     * notification again unless clickCloseNotifi is set.
     */
    private void headsetDisconnected() {
        if (mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
        }
        EventBus.getDefault().post(new MessageEvent("volume_booster_pause"));

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mMediaSessionCompat.getController().getTransportControls().pause();
            }
        }, 1000);
    }

    private boolean successfullyRetrievedAudioFocus() {
        // Asks for lasting focus on the music stream, with this service as the focus listener; it
        // returns true only when the request is granted at once, and onPlay does nothing
        // otherwise.
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        return audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    private void initMediaSession() {

        // Media buttons reach the session through MediaButtonReceiver, both as the component given
        // here and as the pending intent set below.
        ComponentName mediaButtonReceiver = new ComponentName(getApplicationContext(), MediaButtonReceiver.class);
        mMediaSessionCompat = new MediaSessionCompat(getApplicationContext(), "VolumeBoosterMusicService", mediaButtonReceiver, null);
        mMediaSessionCompat.setCallback(mMediaSessionCallback);
        mMediaSessionCompat.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS | MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);

        Intent mediaButtonIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
        mediaButtonIntent.setClass(this, MediaButtonReceiver.class);
        PendingIntent mediaButtonPendingIntent = PendingIntent.getBroadcast(this, 0, mediaButtonIntent, 0);
        mMediaSessionCompat.setMediaButtonReceiver(mediaButtonPendingIntent);

        // Publishes the session token to MediaBrowserServiceCompat; the token can be set only once
        // per service, which holds because onCreate runs once.
        setSessionToken(mMediaSessionCompat.getSessionToken());
    }


    private void initMediaSessionMetadata() {

        // Built off the main thread because album art is loaded from storage. The entry is read
        // from Constant.positionInAlbum when the task runs, so if the position changes first, the
        // metadata describes the new entry. The art bitmap is loaded three times, once for each
        // art key, and both the track number and the track count are set to the playlist size.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                MediaMetadataCompat.Builder metadataBuilder = new MediaMetadataCompat.Builder();
                metadataBuilder.putBitmap(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON, FileUtil.loadBitmapFromUri(MusicPlayerService.this, ImusicQueryFromMediaStore.getAlbumartURI(MusicPlayerService.this, Constant.mListSongPlaylist.get(Constant.positionInAlbum).getAlbumId()), null));
                metadataBuilder.putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, FileUtil.loadBitmapFromUri(MusicPlayerService.this, ImusicQueryFromMediaStore.getAlbumartURI(MusicPlayerService.this, Constant.mListSongPlaylist.get(Constant.positionInAlbum).getAlbumId()), null));
                metadataBuilder.putBitmap(MediaMetadataCompat.METADATA_KEY_ART, FileUtil.loadBitmapFromUri(MusicPlayerService.this, ImusicQueryFromMediaStore.getAlbumartURI(MusicPlayerService.this, Constant.mListSongPlaylist.get(Constant.positionInAlbum).getAlbumId()), null));
                metadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_TITLE, Constant.mListSongPlaylist.get(Constant.positionInAlbum).getTitle());
                metadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_ARTIST, Constant.mListSongPlaylist.get(Constant.positionInAlbum).getArtist());
                metadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_ALBUM, Constant.mListSongPlaylist.get(Constant.positionInAlbum).getAlbum());
                metadataBuilder.putLong(MediaMetadataCompat.METADATA_KEY_TRACK_NUMBER, Constant.mListSongPlaylist.size());
                metadataBuilder.putLong(MediaMetadataCompat.METADATA_KEY_NUM_TRACKS, Constant.mListSongPlaylist.size());
                mMediaSessionCompat.setMetadata(metadataBuilder.build());
                return null;
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void setMediaPlaybackState(int state) {
        // The same five actions from getAvailablePlayerLockScreenActions are offered in every
        // state.
        PlaybackStateCompat.Builder playbackstateBuilder = new PlaybackStateCompat.Builder();
        playbackstateBuilder.setActions(getAvailablePlayerLockScreenActions());
        // Position is reported as unknown at speed 0, so controllers get no playback progress from
        // the session.
        playbackstateBuilder.setState(state, PlaybackStateCompat.PLAYBACK_POSITION_UNKNOWN, 0);
        mMediaSessionCompat.setPlaybackState(playbackstateBuilder.build());
    }

    public void pauseMedia() {
        // Does nothing when the player is not playing.
        if (mMediaPlayer.isPlaying()) {
            // fade the volume out, then pause
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    float i;
                    // Lowers the volume by 0.1 every 30 ms from 1.0 until it reaches zero, about
                    // ten steps or roughly 300 ms, on a pool thread. The pause itself happens in
                    // onPostExecute on the main thread, and the volume stays at the last low step.
                    for (i = 1.0f; i > 0.0f; i -= 0.1f) {
                        mMediaPlayer.setVolume(i, i);
                        try {
                            Thread.sleep(30);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    super.onPostExecute(aVoid);
                    mMediaPlayer.pause();
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    private void playMedia(boolean firstPlayMusic) {
        // Does nothing when the player is already playing.
        if (!mMediaPlayer.isPlaying()) {
            // start playback and fade the volume in
            new AsyncTask<Void, Void, Void>() {

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    // AsyncTask runs onPreExecute on the thread that calls executeOnExecutor, so
                    // playback starts before the fade-in begins.
                    mMediaPlayer.start();
                }

                @Override
                protected Void doInBackground(Void... params) {
                    float i;
                    // Raises the volume from 0 by 0.1 every 30 ms. The last step sets a value just
                    // under 1.0, so the player stays there until other code sets 1.0.
                    for (i = 0; i < 1f; i += 0.1f) {
                        mMediaPlayer.setVolume(i, i);
                        try {
                            Thread.sleep(30);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    return null;
                }

            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);


            // True starts the ticker; every call in this class passes false.
            if (firstPlayMusic) {
                updateProgressBar();
            }
        }
    }

    public boolean isPlaying() {
        // Any exception from the player, such as a call in a state it does not allow, is read as
        // not playing.
        boolean bPlaying;
        try {
            bPlaying = mMediaPlayer.isPlaying();
        } catch (Exception e) {
            bPlaying = false;
        }

        return bPlaying;
    }

    public void playSong(String path, String name, String artist) {
        // The ticker stops first, so no progress event reads the player during the reset;
        // onPrepared starts it again.
        mHandler.removeCallbacks(mUpdateTimeTask);
        // Reset returns the player to the idle state, where setDataSource is allowed.
        mMediaPlayer.reset();
        try {
            EventBus.getDefault().post(new MessageEvent("volum_booster_update_song_info"));
            // The notification reads album art from Constant.positionInAlbum, not from path, so
            // callers set the position before calling.
            showNotification(MusicPlayerService.this, name, artist);
            try {
                mMediaPlayer.setDataSource(path);
                // prepareAsync returns at once, and onPrepared starts playback when preparation
                // ends.
                mMediaPlayer.prepareAsync();
                mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

                initMediaSessionMetadata();
                // One second later the session play runs onPlay, which requests audio focus, marks
                // the session active and playing, and posts the notification again.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mMediaSessionCompat.getController().getTransportControls().play();
                    }
                }, 1000);

            } catch (IOException e) {
                // A file that cannot be opened shows a toast and skips on through clickNextMusic,
                // which fades and calls playSong for the next entry.
                ToastUtil.showToast(getApplicationContext(), "mp3 not found");
                e.printStackTrace();
                clickNextMusic();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
                // A player in the wrong state for these calls also shows a toast and skips to the
                // next entry.
                ToastUtil.showToast(this, "Can not play this Song");
                clickNextMusic();
            }

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Toggles playback. Pausing sets the play icon and playing sets the pause icon on both
     * layouts, then posts status again as the foreground notification under id 500.
     */
    public void clickPlayMusic() {
        try {
            if (mMediaPlayer.isPlaying()) {
                if (mMediaPlayer != null) {
                    pauseMedia();
                    EventBus.getDefault().post(new MessageEvent("volume_booster_pause"));
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mMediaSessionCompat.getController().getTransportControls().pause();
                        }
                    }, 1000);
                    views.setImageViewResource(R.id.status_bar_play, R.drawable.ic_notifi_play);
                    bigViews.setImageViewResource(R.id.status_bar_play, R.drawable.ic_notifi_play);
                    Log.d("Player Service", "Pause");
                    if (Build.VERSION.SDK_INT > 15) {
                        startForeground(500, status);
                    } else {
                        notificationmanager.notify(STATUS_BAR_NOTIFICATION, status1.build());
                    }
                    Log.d("Player Service", "Pause");
                }
            } else if (mMediaPlayer != null) {
                playMedia(false);
                EventBus.getDefault().post(new MessageEvent("volume_booster_play"));
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mMediaSessionCompat.getController().getTransportControls().play();
                    }
                }, 1000);
                views.setImageViewResource(R.id.status_bar_play, R.drawable.ic_notifi_pause);
                bigViews.setImageViewResource(R.id.status_bar_play, R.drawable.ic_notifi_pause);
                if (Build.VERSION.SDK_INT > 15) {
                    startForeground(500, status);
                } else {
                    notificationmanager.notify(STATUS_BAR_NOTIFICATION, status1.build());
                }

                Log.d("Player Service", "Play");
            }

        } catch (IllegalStateException e) {
            // A player-state error replaces mMediaPlayer with a new player that has only the
            // completion listener and the music stream type.
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setOnCompletionListener(this);
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            e.printStackTrace();
        }

    }

    public void clickNextMusic() {
        Log.v("btnNext", "btnNext");

        // Fades out on a pool thread like pauseMedia, then picks the next index and plays it on
        // the main thread.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                float i;
                for (i = 1.0f; i > 0.0f; i -= 0.1f) {
                    mMediaPlayer.setVolume(i, i);
                    try {
                        Thread.sleep(30);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                // Example with 5 songs: at index 4 the index wraps to 0 even when shuffle is on;
                // at index 2, shuffle picks a random 0 to 4, repeat keeps 2 and clears the flag,
                // and otherwise the index becomes 3.
                if (Constant.positionInAlbum >= Constant.mListSongPlaylist.size() - 1) {
                    Constant.positionInAlbum = 0;
                } else {
                    if (Constant.shuffle) {
                        Constant.positionInAlbum = new Random().nextInt(Constant.mListSongPlaylist.size());
                    } else {
                        if (Constant.repeate) {
                            Constant.repeate = false;
                        } else
                            Constant.positionInAlbum++;
                    }

                }
                playSong(Constant.mListSongPlaylist.get(Constant.positionInAlbum).getPath(), Constant.mListSongPlaylist.get(Constant.positionInAlbum).getTitle(), Constant.mListSongPlaylist.get(Constant.positionInAlbum).getArtist());
                // Full volume is restored right after playSong returns, because the fade-out left
                // it near zero.
                mMediaPlayer.setVolume(1.0f, 1.0f);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void clickPreMusic() {
        Log.d("btnPrevious", "btnPrevious");
        // Mirrors clickNextMusic but moves backwards.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                float i;
                for (i = 1.0f; i > 0.0f; i -= 0.1f) {
                    mMediaPlayer.setVolume(i, i);
                    try {
                        Thread.sleep(30);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                Log.d(TAG, "onPostExecute: " + Constant.positionInAlbum + "      " + Constant.mListSongPlaylist.size());
                // Example with 5 songs: at index 0 or below it wraps to 4; at index 2 it becomes 1
                // unless shuffle or repeat is set, which work as in clickNextMusic.
                if (Constant.positionInAlbum <= 0) {
                    Constant.positionInAlbum = Constant.mListSongPlaylist.size() - 1;
                } else {
                    if (Constant.shuffle) {
                        Constant.positionInAlbum = new Random().nextInt(Constant.mListSongPlaylist.size());
                    } else {
                        if (Constant.repeate) {
                            Constant.repeate = false;
                        } else
                            Constant.positionInAlbum--;
                    }
                }
                playSong(Constant.mListSongPlaylist.get(Constant.positionInAlbum).getPath(), Constant.mListSongPlaylist.get(Constant.positionInAlbum).getTitle(), Constant.mListSongPlaylist.get(Constant.positionInAlbum).getArtist());
                mMediaPlayer.setVolume(1.0f, 1.0f);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void closeNotification() {
        // Cancels the notification posted under STATUS_BAR_NOTIFICATION, then pauses at once with
        // no fade.
        notificationmanager.cancel(STATUS_BAR_NOTIFICATION);
        Log.e("Close", "Pause");
        if (mMediaPlayer != null) {
            mMediaPlayer.pause();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {

        // Uses the same wrap, shuffle and repeat rules as clickNextMusic, with no fade.
        if (Constant.positionInAlbum >= Constant.mListSongPlaylist.size() - 1) {
            Constant.positionInAlbum = 0;
        } else {
            if (Constant.shuffle) {
                Constant.positionInAlbum = new Random().nextInt(Constant.mListSongPlaylist.size());
            } else {
                if (Constant.repeate) {
                    Constant.repeate = false;
                } else {
                    Constant.positionInAlbum++;

                }
            }

        }
        try {
            // The position always moves, but the next song plays only while
            // Constant.isPlayingFirst is true; any exception is printed.
            if (Constant.isPlayingFirst) {
                playSong(Constant.mListSongPlaylist.get(Constant.positionInAlbum).getPath(), Constant.mListSongPlaylist.get(Constant.positionInAlbum).getTitle(), Constant.mListSongPlaylist.get(Constant.positionInAlbum).getArtist());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private Bitmap bitmap = null;

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning false makes MediaPlayer call onCompletion after an error, so a failing song
        // moves the playlist on.
        return false;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {

    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {

    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        return false;
    }

    public Bitmap getDefaultAlbumArt(Context context) {
        // Decodes the launcher icon; an Error such as running out of memory is swallowed and null
        // is returned.
        Bitmap bm = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            bm = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher, options);
        } catch (Error ee) {
        }
        return bm;
    }


    @SuppressLint("WrongConstant")
    private void showNotification(Context context, String songName, String artistName) {
        views = new RemoteViews(getPackageName(), R.layout.notification_music_bar);
        bigViews = new RemoteViews(getPackageName(), R.layout.notification_music_bar_big);
        Intent notificationIntent = new Intent(context, MainActivity.class);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // Tapping the notification body opens MainActivity, reusing it when it is already at the
        // top.
        PendingIntent pendInt = PendingIntent.getActivity(context, 100,
                notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        // All four broadcasts share request code 100 but differ in action, so they are distinct
        // PendingIntents; their actions match the filter registered in onCreate.
        PendingIntent previousIntent = PendingIntent.getBroadcast(context, 100, new Intent("volume_booster_pre"), 0);
        PendingIntent playIntent = PendingIntent.getBroadcast(context, 100, new Intent("volume_booster_play"), 0);
        PendingIntent nextIntent = PendingIntent.getBroadcast(context, 100, new Intent("volume_booster_next"), 0);
        PendingIntent closeIntent = PendingIntent.getBroadcast(context, 100, new Intent("volum_booster_close_noti"), 0);



        views.setOnClickPendingIntent(R.id.layout_notification, pendInt);
        bigViews.setOnClickPendingIntent(R.id.layout_notification, pendInt);
        views.setOnClickPendingIntent(R.id.status_bar_play, playIntent);
        bigViews.setOnClickPendingIntent(R.id.status_bar_play, playIntent);
        views.setOnClickPendingIntent(R.id.status_bar_next, nextIntent);
        bigViews.setOnClickPendingIntent(R.id.status_bar_next, nextIntent);
        // Only the expanded layout gets a previous button handler.
        bigViews.setOnClickPendingIntent(R.id.status_bar_prev, previousIntent);
        views.setOnClickPendingIntent(R.id.status_bar_collapse, closeIntent);
        bigViews.setOnClickPendingIntent(R.id.status_bar_collapse, closeIntent);

        // A new song starts playing, so both layouts begin with the pause icon.
        views.setImageViewResource(R.id.status_bar_play, R.drawable.ic_notifi_pause);
        bigViews.setImageViewResource(R.id.status_bar_play, R.drawable.ic_notifi_pause);

        // The art URI is built from the current entry's album id. Missing art raises an
        // IOException and falls back to the launcher icon.
        String uriSongCover = "content://media/external/audio/albumart/" + Constant.mListSongPlaylist.get(Constant.positionInAlbum).getAlbumId();
        try {
            bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), Uri.parse(uriSongCover));
            views.setImageViewBitmap(R.id.status_bar_album_art, bitmap);
            bigViews.setImageViewBitmap(R.id.status_bar_album_art, bitmap);
        } catch (IOException e) {
            e.printStackTrace();
            views.setImageViewResource(R.id.status_bar_album_art, R.mipmap.ic_launcher);
            bigViews.setImageViewResource(R.id.status_bar_album_art, R.mipmap.ic_launcher);
        }
        views.setTextViewText(R.id.status_bar_track_name, songName);
        bigViews.setTextViewText(R.id.status_bar_track_name, songName);

        views.setTextViewText(R.id.status_bar_artist_name, artistName);
        bigViews.setTextViewText(R.id.status_bar_artist_name, artistName);

        notificationmanager = (NotificationManager)
                getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT > 15) {

            if (Build.VERSION.SDK_INT >= 26) {
                // Creating a channel again with the same id makes no second channel, so this can
                // run for every song.
                NotificationChannel notificationChannel = new NotificationChannel("channel-01","Channel Name", NotificationManager.IMPORTANCE_HIGH);
                notificationmanager.createNotificationChannel(notificationChannel);
                status = new Notification.Builder(context, notificationChannel.getId()).build();
            } else if (Build.VERSION.SDK_INT >= 16) {
                status = new Notification.Builder(context).build();
            }

            status.contentView = views;
            status.bigContentView = bigViews;
            // Assigning the flags replaces every earlier flag with auto-cancel alone.
            status.flags = Notification.FLAG_AUTO_CANCEL;
            if (Build.VERSION.SDK_INT >= 21) {
                status.icon = R.drawable.icon_noti;
            } else {
                status.icon = R.mipmap.ic_launcher;
            }
            // Clearing defaults drops sound and vibration, and only lights are added back.
            status.defaults = 0;
            status.defaults |= Notification.DEFAULT_LIGHTS;
            // Ties the notification to the service's foreground state, which stopForeground(true)
            // later removes.
            startForeground(STATUS_BAR_NOTIFICATION, status);
        } else {
            // Below API 16 only the compact layout is used, posted as a plain notification.
            notificationmanager.notify(STATUS_BAR_NOTIFICATION, new NotificationCompat.Builder(context).setTicker("iMusic").setAutoCancel(true).setContent(views).build());

        }
    }

    private long getAvailablePlayerLockScreenActions() {

        // Play, pause, toggle, next and previous are offered to the lock screen and other
        // controllers.
        return PlaybackStateCompat.ACTION_PLAY
                | PlaybackStateCompat.ACTION_PAUSE
                | PlaybackStateCompat.ACTION_PLAY_PAUSE
                | PlaybackStateCompat.ACTION_SKIP_TO_NEXT
                | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS;
    }


    private MediaSessionCompat.Callback mMediaSessionCallback = new MediaSessionCompat.Callback() {
        private static final String TAG = "MediaSession";

        @Override
        public void onPlay() {
            super.onPlay();

            // When focus is refused, the session stays as it was and nothing plays.
            if (successfullyRetrievedAudioFocus()) {
                mMediaSessionCompat.setActive(true);
                setMediaPlaybackState(PlaybackStateCompat.STATE_PLAYING);
                if (!mMediaPlayer.isPlaying()) {
                    playMedia(false);
                    EventBus.getDefault().post(new MessageEvent("volume_booster_play"));
                    Log.e(TAG, "ACTION_PAUSE: ");
                }
                Log.e(TAG, "onPlay: ");
                views.setImageViewResource(R.id.status_bar_play, R.drawable.ic_notifi_pause);
                bigViews.setImageViewResource(R.id.status_bar_play, R.drawable.ic_notifi_pause);
                if (Build.VERSION.SDK_INT > 15) {
                    // status is posted again under id 500 so the pause icon set above shows.
                    startForeground(500, status);
                } else {
                    notificationmanager.notify(STATUS_BAR_NOTIFICATION, status1.build());
                }

            }
        }

        @Override
        public void onPause() {
            super.onPause();
            try {
                // Marks the session paused first, then pauses only if the player is still playing,
                // so a pause already done by a receiver only updates the state and icons.
                setMediaPlaybackState(PlaybackStateCompat.STATE_PAUSED);
                if (mMediaPlayer.isPlaying()) {
                    pauseMedia();
                    EventBus.getDefault().post(new MessageEvent("volume_booster_pause"));
                    Log.e(TAG, "ACTION_PLAY: ");
                }
                Log.e("MediaSession", "onPause: ");
                views.setImageViewResource(R.id.status_bar_play, R.drawable.ic_notifi_play);
                bigViews.setImageViewResource(R.id.status_bar_play, R.drawable.ic_notifi_play);
                Log.d("Player Service", "Pause");
                // After the close action the notification is left removed, and the flag is cleared
                // so the next pause posts it again.
                if (!clickCloseNotifi) {
                    if (Build.VERSION.SDK_INT > 15) {
                        startForeground(500, status);
                    } else {
                        notificationmanager.notify(STATUS_BAR_NOTIFICATION, status1.build());
                    }
                }
                // Cleared even when an exception is thrown above, because the catch covers
                // everything before it.
                clickCloseNotifi = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.d("Player Service", "Play");
        }

        @Override
        public void onSkipToNext() {
            // Session skip commands follow the same fade and index rules as the notification
            // buttons.
            clickNextMusic();
        }

        @Override
        public void onSkipToPrevious() {
            clickPreMusic();
        }

        @Override
        public void onStop() {
            super.onStop();
            // Stopping the service leads to onDestroy, which releases the session and effects.
            stopSelf();
        }
    };

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        // Returning null means no client can bind to this service.
        return null;
    }

    @Nullable
    @Override
    public BrowserRoot onGetRoot(@NonNull String parentId, int clientUid, @Nullable Bundle rootHints) {
        // Returning null refuses every media browser that tries to connect.
        return null;
    }

    @Override
    public void onLoadChildren(@NonNull String parentId, @NonNull Result<List<MediaBrowserCompat.MediaItem>> result) {

    }
}
