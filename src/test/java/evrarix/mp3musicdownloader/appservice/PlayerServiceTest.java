/*
 * Tests the music player service and the support service under Robolectric. Each player test first
 * makes the three seeded songs the shared playlist and starts one of them. It then steers the
 * service through notification broadcasts, audio focus, headset and call events, or direct calls,
 * and waits until the shared position and the playing path agree on the expected song. The last
 * test checks that the support service records ringing calls through MyCallReceiver and is started
 * again when it is destroyed.
 */
package evrarix.mp3musicdownloader.appservice;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;
import java.util.ArrayList;

import evrarix.mp3musicdownloader.AppTestBase;
import evrarix.mp3musicdownloader.R;
import evrarix.mp3musicdownloader.model.SongData;
import evrarix.mp3musicdownloader.utility.Constant;
import evrarix.mp3musicdownloader.utility.UtilFunctions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PlayerServiceTest extends AppTestBase {
    private MusicPlayerService service;
    /**
     * Paths in playlist order, filled by playing(), so index n is the song at position n.
     */
    private ArrayList<String> paths = new ArrayList<>();

    /** Three songs as the current playlist and a service playing the one at POSITION. */
    private void playing(int position) throws Exception {
        threeSongs();
        Constant.mListSongPlaylist = UtilFunctions.listOfSongs(app);
        for (SongData song : Constant.mListSongPlaylist) {
            paths.add(song.getPath());
        }
        service = playerService();
        Constant.positionInAlbum = position;
        Constant.isPlayingFirst = true;
        SongData song = Constant.mListSongPlaylist.get(position);
        service.playSong(song.getPath(), song.getTitle(), song.getArtist());
        waitUntil(service::isPlaying);
    }

    private void waitForSong(final int position) throws Exception {
        // Waits for the shared position and the player's current path to agree on the same song.
        waitUntil(() -> Constant.positionInAlbum == position && playing(service, paths.get(position)));
    }

    @Test
    public void playingShowsTheNotificationAndItsButtonsSteerThePlayer() throws Exception {
        playing(0);
        Notification notification = shadowOf(service).getLastForegroundNotification();
        View bar = notification.contentView.apply(app, new FrameLayout(app));
        assertEquals("Alpha", text(bar, R.id.status_bar_track_name));
        assertEquals("Ann", text(bar, R.id.status_bar_artist_name));
        // The compact notification height is 64 dp converted to pixels with the screen density; at
        // a density of 2.0 that is 128 px.
        int compact = (int) (64 * app.getResources().getDisplayMetrics().density);
        bar.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(compact, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 1080, compact);
        for (int id : new int[]{R.id.status_bar_play, R.id.status_bar_next, R.id.status_bar_collapse}) {
            View button = bar.findViewById(id);
            int bottom = button.getBottom();
            // A view's bottom is relative to its parent, so the tops of all parents up to the bar
            // are added in. Each button must end within the compact height.
            for (View parent = (View) button.getParent(); parent != bar; parent = (View) parent.getParent()) {
                bottom += parent.getTop();
            }
            assertTrue(bottom <= compact);
        }

        // The notification buttons send these broadcasts: next moves to song 1, previous goes back
        // to 0, play toggles twice, and close stops both playback and the foreground state.
        app.sendBroadcast(new Intent("volume_booster_next"));
        waitForSong(1);
        app.sendBroadcast(new Intent("volume_booster_pre"));
        waitForSong(0);
        app.sendBroadcast(new Intent("volume_booster_play"));
        waitUntil(() -> !service.isPlaying());
        app.sendBroadcast(new Intent("volume_booster_play"));
        waitUntil(service::isPlaying);
        app.sendBroadcast(new Intent("volum_booster_close_noti"));
        waitUntil(() -> !service.isPlaying());
        assertTrue(shadowOf(service).isForegroundStopped());
    }

    @Test
    public void focusLossHeadsetUnplugAndCallsPauseAndCallEndResumes() throws Exception {
        playing(0);
        service.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        waitUntil(() -> !service.isPlaying());
        service.clickPlayMusic();
        waitUntil(service::isPlaying);

        // Plugging in (state 1) must leave playback running, while unplugging (state 0) pauses it.
        app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
        idle();
        assertTrue(service.isPlaying());
        app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
        waitUntil(() -> !service.isPlaying());
        service.clickPlayMusic();
        waitUntil(service::isPlaying);

        TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // A ringing call pauses playback, and returning to idle resumes it without any other call.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
        waitUntil(() -> !service.isPlaying());
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
        waitUntil(service::isPlaying);
    }

    @Test
    public void nextAndPreviousWrapAroundAndRepeatHoldsTheSongOnce() throws Exception {
        // From the last song, next wraps to 0 and previous wraps back to 2.
        playing(2);
        service.clickNextMusic();
        waitForSong(0);
        service.clickPreMusic();
        waitForSong(2);

        Constant.positionInAlbum = 1;
        // With repeat on, next from position 1 replays song 1 and clears the flag, so the
        // following next moves on to 2.
        Constant.repeate = true;
        service.clickNextMusic();
        waitUntil(() -> !Constant.repeate);
        waitForSong(1);
        service.clickNextMusic();
        waitForSong(2);

        Constant.shuffle = true;
        service.clickNextMusic();
        waitForSong(0);
    }

    @Test
    public void aFinishedSongMovesOnToTheNext() throws Exception {
        playing(0);
        // The completion callback is invoked directly, as the player would invoke it at the end of
        // a song.
        service.onCompletion(service.getMediaPlayer());
        waitForSong(1);
    }

    @Test
    public void aStoppedServiceNoLongerTicksNorAnswersTheHeadsetOrTheNotification() throws Exception {
        playing(0);
        // Two seconds of looper time let the service's periodic work run before it is destroyed.
        // Afterwards nothing may remain scheduled, the broadcasts must have no effect, and the
        // shared position must read -1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        service.onDestroy();
        app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
        app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
        app.sendBroadcast(new Intent("volume_booster_next"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
        assertEquals(-1, Constant.positionInAlbum);
    }

    @Test
    public void supportServiceIsRestartedWhenStoppedAndTracksCalls() {
        ServiceController<SupportService> support = Robolectric.buildService(SupportService.class).create();
        // A ringing phone-state broadcast must set the receiver's static flag and number.
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra("state", TelephonyManager.EXTRA_STATE_RINGING).putExtra("incoming_number", "5551234"));
        idle();
        assertTrue(MyCallReceiver.isRinging);
        assertEquals("5551234", MyCallReceiver.callerPhoneNumber);

        // Destroying the support service must start it again. With the flag cleared, a later
        // ringing broadcast leaves it false, so the receiver no longer reacts.
        support.destroy();
        idle();
        Intent restart = shadowOf(app).getNextStartedService();
        assertEquals(SupportService.class.getName(), restart.getComponent().getClassName());
        MyCallReceiver.isRinging = false;
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra("state", TelephonyManager.EXTRA_STATE_RINGING));
        idle();
        assertFalse(MyCallReceiver.isRinging);
    }
}
