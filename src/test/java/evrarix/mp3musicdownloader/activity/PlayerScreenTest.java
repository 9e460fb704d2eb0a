/*
 * Exercises the full player screen (PlaySongActivity) with three songs of 200000 ms each. The
 * first test starts playback through the service before it builds the screen, then works every
 * control: play and pause, next and previous, favourite, seek, volume, shuffle, repeat and the
 * menu sheet. The second test builds the screen first, starts the service afterwards, and steps
 * through the list to both ends, where a toast is shown and the current song goes on playing.
 */
package evrarix.mp3musicdownloader.activity;

import android.content.Context;
import android.media.AudioManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.SeekBar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import evrarix.mp3musicdownloader.AppTestBase;
import evrarix.mp3musicdownloader.R;
import evrarix.mp3musicdownloader.appservice.MusicPlayerService;
import evrarix.mp3musicdownloader.utility.Constant;
import evrarix.mp3musicdownloader.utility.SharedPreferencesUtil1;
import evrarix.mp3musicdownloader.utility.UtilFunctions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PlayerScreenTest extends AppTestBase {

    @Test
    public void fullPlayerPlaysSkipsSeeksAndSetsVolumeShuffleRepeatAndFavourite() throws Exception {
        threeSongs();
        // The list is loaded from the media store rows, so it holds the three songs written just
        // before.
        Constant.mListSongPlaylist = UtilFunctions.listOfSongs(app);
        final MusicPlayerService service = playerService();
        Constant.isPlayingFirst = true;
        service.playSong(Constant.mListSongPlaylist.get(0).getPath(), "Alpha", "Ann");
        waitUntil(service::isPlaying);
        final PlaySongActivity player = Robolectric.buildActivity(PlaySongActivity.class).setup().get();
        final View screen = player.getWindow().getDecorView();
        assertEquals("Alpha", text(screen, R.id.txt_song_name));
        // 200000 ms is 200 s, which is shown as 3 minutes 20 seconds.
        assertEquals("3:20", text(screen, R.id.txt_total_duration));

        // Each play tap waits out the 500 ms debounce, or the screen drops it.
        afterDebounce();
        click(player, R.id.image_play);
        waitUntil(() -> !service.isPlaying());
        afterDebounce();
        click(player, R.id.image_play);
        waitUntil(service::isPlaying);

        // Favourite toggles for each song: Alpha is added, then Beta after moving on, and a second
        // tap on Alpha removes it again.
        click(player, R.id.image_fav);
        assertEquals(R.drawable.favorite_fill, icon(screen, R.id.image_fav));
        click(player, R.id.image_next);
        waitUntil(() -> "Beta".equals(text(screen, R.id.txt_song_name)));
        click(player, R.id.image_fav);
        assertTrue(SharedPreferencesUtil1.getFavouriteSongData(app).contains("Alpha.mp3"));
        assertTrue(SharedPreferencesUtil1.getFavouriteSongData(app).contains("Beta.mp3"));
        click(player, R.id.image_pre);
        waitUntil(() -> "Alpha".equals(text(screen, R.id.txt_song_name)) && service.isPlaying());
        click(player, R.id.image_fav);
        assertFalse(SharedPreferencesUtil1.getFavouriteSongData(app).contains("Alpha.mp3"));

        SeekBar seek = (SeekBar) player.findViewById(R.id.seekbar_song_duration);
        seek.setProgress(50);
        // Releasing the bar at 50 is expected to move the player to 100000 ms, half of the
        // duration.
        shadowOf(seek).getOnSeekBarChangeListener().onStopTrackingTouch(seek);
        idle();
        assertEquals(100000, service.getMediaPlayer().getCurrentPosition());

        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        SeekBar volume = (SeekBar) player.findViewById(R.id.seekbar_volume);
        // Passing through 3 makes the move to 0 a real change, so the bar's listener runs and
        // mutes the stream whatever value the bar started at.
        volume.setProgress(3);
        volume.setProgress(0);
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(R.drawable.mute, icon(screen, R.id.image_volume));
        // A volume-up key raises the stream one step from 0, and the icon leaves mute.
        player.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertEquals(1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(R.drawable.volume, icon(screen, R.id.image_volume));

        click(player, R.id.image_shuffel);
        assertTrue(Constant.shuffle);
        assertEquals(R.drawable.shuffle_on, icon(screen, R.id.image_shuffel));
        click(player, R.id.image_shuffel);
        assertFalse(Constant.shuffle);
        click(player, R.id.image_repeat);
        assertTrue(Constant.repeate);
        assertEquals(R.drawable.repeat_on, icon(screen, R.id.image_repeat));

        click(player, R.id.menu_image);
        assertEquals("Share", text(sheet(player), R.id.share));
    }

    @Test
    public void theFullPlayerStartsTheSongItShowsAndStepsFromItToTheEnds() throws Exception {
        String[] paths = threeSongs();
        Constant.mListSongPlaylist = UtilFunctions.listOfSongs(app);
        // Position 1 makes the screen show Beta, the song it later plays.
        Constant.positionInAlbum = 1;
        PlaySongActivity player = Robolectric.buildActivity(PlaySongActivity.class).setup().get();
        assertEquals("Beta", text(player.getWindow().getDecorView(), R.id.txt_song_name));
        SeekBar seek = (SeekBar) player.findViewById(R.id.seekbar_song_duration);
        // The bar is released before any service runs; the test only needs this not to throw.
        shadowOf(seek).getOnSeekBarChangeListener().onStopTrackingTouch(seek);

        final MusicPlayerService service = playerService();
        afterDebounce();
        click(player, R.id.image_play);
        waitUntil(() -> playing(service, paths[1]));
        click(player, R.id.image_next);
        waitUntil(() -> playing(service, paths[2]));
        click(player, R.id.image_next);
        // At the last song, next does not wrap around; a toast is shown instead.
        assertEquals("You Played Last Song..", ShadowToast.getTextOfLatestToast());
        click(player, R.id.image_pre);
        waitUntil(() -> playing(service, paths[1]));
        click(player, R.id.image_pre);
        waitUntil(() -> playing(service, paths[0]));
        click(player, R.id.image_pre);
        assertEquals("You Played First Song..", ShadowToast.getTextOfLatestToast());
        // At the first song, previous leaves Alpha playing.
        assertTrue(playing(service, paths[0]));
    }
}
