/*
 * Drives the home screen (MainActivity) against the shared device set-up: songs, stored
 * favourites, recents and last song, a playlist row, and a local server with the promoted-apps
 * photo list. Each test writes its data first and then builds the screen through home(), because
 * the assertions read the screen's text right after setup. Some tests then tap controls or play
 * songs through the player service and read back what the app stored.
 */
package evrarix.mp3musicdownloader.activity;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.os.Environment;
import android.widget.ImageView;

import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

import evrarix.mp3musicdownloader.AppTestBase;
import evrarix.mp3musicdownloader.R;
import evrarix.mp3musicdownloader.appservice.MusicPlayerService;
import evrarix.mp3musicdownloader.model.SongData;
import evrarix.mp3musicdownloader.utility.Constant;
import evrarix.mp3musicdownloader.utility.DBAdapter;
import evrarix.mp3musicdownloader.utility.SharedPreferencesUtil1;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Download requests go through LegacyStorageRequest, so a destination in a public folder under
 * external storage is accepted, as it is on a device with legacy storage.
 */
@Config(shadows = LegacyStorageRequest.class)
public class HomeTest extends AppTestBase {
    /**
     * One photo whose title holds a package name and, after the underscore, the app name Radio;
     * its farm, server, id and secret make up the expected image address.
     */
    private static final String PHOTOS = "{\"photoset\":{\"photo\":[{\"title\":\"com.example.radio_Radio\","
            + "\"farm\":\"5\",\"id\":\"10\",\"server\":\"20\",\"secret\":\"ab\"}]}}";

    private MainActivity home() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        // The url is set on the activity before setup(), so the fetch made during the lifecycle
        // reaches the local server.
        controller.get().url = serve("/photos", 200, PHOTOS);
        return controller.setup().get();
    }

    /**
     * A bare song whose path and title are both the given path; enough for entries that are only
     * counted or stored.
     */
    private static SongData probe(String path) {
        SongData song = new SongData();
        song.setPath(path);
        song.setTitle(path);
        return song;
    }

    @Test
    public void homeCountsSongsFavouritesPlaylistsRecentsAndRestoresTheLastSong() throws Exception {
        threeSongs();
        Gson gson = new Gson();
        // Beta's path matches the file that threeSongs() wrote, so the stored last song can be
        // found in the loaded list.
        SongData last = probe(new File(Environment.getExternalStorageDirectory(), "Music/a/Beta.mp3").getPath());
        last.setTitle("Beta");
        last.setArtist("Ann");
        SharedPreferencesUtil1.setLastPlay(app, gson.toJson(last));
        SharedPreferencesUtil1.setFavouriteSongData(app, gson.toJson(Arrays.asList(last)));
        // The recent list holds Beta and a probe with no file; the test expects both to be
        // counted, giving 2 Songs.
        SharedPreferencesUtil1.setRecentSongData(app, gson.toJson(Arrays.asList(last, probe("x"))));
        DBAdapter db = new DBAdapter(app).open();
        db.insertPlaylisname("Road");
        db.close();

        MainActivity home = home();
        assertEquals("3 Songs", text(home.getWindow().getDecorView(), R.id.total_all_song));
        assertEquals("1 Songs", text(home.getWindow().getDecorView(), R.id.total_favourite));
        assertEquals("1 playlists", text(home.getWindow().getDecorView(), R.id.total_playlist));
        assertEquals("2 Songs", text(home.getWindow().getDecorView(), R.id.total_recent));
        assertEquals("Beta", text(home.getWindow().getDecorView(), R.id.txt_song_name));
        // The restored last song, Beta, is expected at index 1 of the song list.
        assertEquals(1, Constant.positionInAlbum);
    }

    @Test
    public void playTogglesThePlayerAndItsIcon() throws Exception {
        threeSongs();
        MusicPlayerService service = playerService();
        MainActivity home = home();
        // The tap waits out the 500 ms window or it is dropped; with the position still 0 from
        // set-up, play starts Alpha.
        afterDebounce();
        click(home, R.id.image_play);
        waitUntil(service::isPlaying);
        assertEquals("Alpha", text(home.getWindow().getDecorView(), R.id.txt_song_name));
        ImageView play = (ImageView) home.findViewById(R.id.image_play);
        assertEquals(R.drawable.pause, shadowOf(play.getDrawable()).getCreatedFromResId());

        afterDebounce();
        click(home, R.id.image_play);
        waitUntil(() -> !service.isPlaying());
        assertEquals(R.drawable.play, shadowOf(play.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void eachPlayedSongIsRecentOnceAndBecomesTheLastPlayed() throws Exception {
        threeSongs();
        MusicPlayerService service = playerService();
        MainActivity home = home();
        // Plays Alpha, Beta, then Alpha again by position; mListSongPlaylist was loaded when
        // home() set up the screen, so it must run first.
        for (int position : new int[]{0, 1, 0}) {
            Constant.positionInAlbum = position;
            SongData song = Constant.mListSongPlaylist.get(position);
            service.playSong(song.getPath(), song.getTitle(), song.getArtist());
        }
        SongData[] recent = new Gson().fromJson(SharedPreferencesUtil1.getRecentSongData(app), SongData[].class);
        // The replayed Alpha is kept only once, so two entries remain, with Alpha first.
        assertEquals(2, recent.length);
        assertEquals("Alpha", recent[0].getTitle());
        assertEquals("Beta", recent[1].getTitle());
        assertEquals("Alpha", new Gson().fromJson(SharedPreferencesUtil1.getLastPlay(app), SongData.class).getTitle());
        assertEquals("Alpha", text(home.getWindow().getDecorView(), R.id.txt_song_name));
    }

    @Test
    public void homeOpensEachScreen() throws Exception {
        MainActivity home = home();
        click(home, R.id.layout_favourite);
        // With no stored favourites or recents, a toast is shown instead of a screen.
        assertEquals("No Any Data", ShadowToast.getTextOfLatestToast());
        click(home, R.id.layout_recent);
        assertEquals("No Any Data", ShadowToast.getTextOfLatestToast());

        Gson gson = new Gson();
        SharedPreferencesUtil1.setFavouriteSongData(app, gson.toJson(Arrays.asList(probe("a"))));
        SharedPreferencesUtil1.setRecentSongData(app, gson.toJson(Arrays.asList(probe("b"))));
        // A new screen is built so the stored favourite and recent are in place when it starts.
        home = home();
        int[] controls = {R.id.layout_all_song, R.id.layout_playlist, R.id.layout_favourite,
                R.id.layout_recent, R.id.top_layout, R.id.image_search};
        Class<?>[] screens = {AllSongsActivity.class, PlaylistActivity.class, FolderSongsActivity.class,
                RecentSongsActivity.class, PlaySongActivity.class, SearchActivity.class};
        // The next started activity must match the screen at the same index, so the two arrays
        // must stay in step.
        for (int i = 0; i < controls.length; i++) {
            click(home, controls[i]);
            assertEquals(screens[i].getName(), nextStarted(home).getComponent().getClassName());
        }
    }

    @Test
    public void promotedAppsComeFromThePhotoList() throws Exception {
        threeSongs();
        home();
        // The photo list is fetched in the background, so the test waits for the one promoted app.
        waitUntil(() -> Constant.jksolapp_array.size() == 1);
        assertEquals("Radio", Constant.jksolapp_array.get(0).getappname());
        // Built from farm 5, server 20, id 10 and secret ab of the served photo.
        assertEquals("https://farm5.staticflickr.com/20/10_ab_s.jpg", Constant.jksolapp_array.get(0).geturl());
        ShadowDownloadManager downloads = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals(1, downloads.getRequestCount());
    }

    @Test
    public void homeWithNoSongsAndNoLastSongCountsAndComesBackFromAChildScreen() throws Exception {
        MainActivity home = home();
        assertEquals("0 Songs", text(home.getWindow().getDecorView(), R.id.total_recent));
        // Request code 111 with RESULT_OK is expected to make the screen recount; with nothing
        // stored, each count stays at 0.
        home.onActivityResult(111, Activity.RESULT_OK, null);
        assertEquals("0 Songs", text(home.getWindow().getDecorView(), R.id.total_favourite));
        ShadowContentResolver.reset();
        home.onActivityResult(111, Activity.RESULT_OK, null);
        assertEquals("0 Songs", text(home.getWindow().getDecorView(), R.id.total_recent));
    }
}
