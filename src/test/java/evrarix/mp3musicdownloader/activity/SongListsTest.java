/*
 * Robolectric tests that drive the song-list screens through their views: the four-tab main
 * screen, its artist, album and folder pages, the folder, favourites and recents song screens, and
 * the playlists screen. Most tests seed the three songs Alpha, Beta and Gamma and build a player
 * service first. They then build a screen, act on it with clicks, touches and bottom sheets, and
 * wait for the service to reach an expected path before they check the lists. Playback context is
 * shared through Constant fields such as mListSongPlaylist and positionInAlbum, which some tests
 * set before building a screen so that its play button starts a known song. Playlist contents are
 * checked directly in the DBAdapter database.
 */
package evrarix.mp3musicdownloader.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SectionIndexer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import evrarix.mp3musicdownloader.AppTestBase;
import evrarix.mp3musicdownloader.R;
import evrarix.mp3musicdownloader.appservice.MusicPlayerService;
import evrarix.mp3musicdownloader.fragment.AlbumsFragment;
import evrarix.mp3musicdownloader.fragment.AllSongFragment;
import evrarix.mp3musicdownloader.fragment.ArtistFragment;
import evrarix.mp3musicdownloader.fragment.FoldersFragment;
import evrarix.mp3musicdownloader.model.SongData;
import evrarix.mp3musicdownloader.utility.Constant;
import evrarix.mp3musicdownloader.utility.DBAdapter;
import evrarix.mp3musicdownloader.utility.UtilFunctions;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class SongListsTest extends AppTestBase {
    /**
     * Player service built by allSongs or by the test itself; the waitUntil predicates read it to
     * see which song is playing.
     */
    private MusicPlayerService service;
    /**
     * Paths of the seeded songs in list order, so paths[1] is the song the lists show as Beta.
     */
    private String[] paths;

    /**
     * Seeds the songs and starts the service before building the screen, because setup() runs the
     * whole create-to-resume sequence at once and the screen's lists and mini player are filled
     * during it.
     */
    private AllSongsActivity allSongs() throws Exception {
        paths = threeSongs();
        service = playerService();
        return Robolectric.buildActivity(AllSongsActivity.class).setup().get();
    }

    /**
     * Counts the songs stored under a playlist name and closes the cursor so repeated checks leave
     * none open.
     */
    private static int playlistSongs(DBAdapter db, String name) {
        Cursor cursor = db.getPlaylistSong(name);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    @Test
    public void allSongsScreenHasFourTabsAndAMiniPlayer() throws Exception {
        AllSongsActivity activity = allSongs();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
        // Four pages, fetched next in order: songs, artists, albums and folders.
        assertEquals(4, pager.getAdapter().getCount());
        page(activity, AllSongFragment.class);
        page(activity, ArtistFragment.class);
        page(activity, AlbumsFragment.class);
        page(activity, FoldersFragment.class);
        // The tabs are clicked starting from artists while the pager sits on page 0, so the
        // expected page is (i + 1) % 4: artists 1, albums 2, folders 3, then songs wraps to 0.
        int[] tabs = {R.id.btn_artists, R.id.btn_albums, R.id.btn_folders, R.id.btn_songs};
        for (int i = 0; i < tabs.length; i++) {
            click(activity, tabs[i]);
            assertEquals((i + 1) % 4, pager.getCurrentItem());
        }
        // Pointing the shared position at 1 makes the mini player's play button start the second
        // song, Beta, whose title must then appear in the mini player.
        Constant.positionInAlbum = 1;
        afterDebounce();
        click(activity, R.id.image_play);
        waitUntil(() -> playing(service, paths[1]));
        assertEquals("Beta", text(activity.getWindow().getDecorView(), R.id.txt_currnt_song_name));
        afterDebounce();
        // A second press on the same button must pause playback.
        click(activity, R.id.image_play);
        waitUntil(() -> !service.isPlaying());
        // A screen built while the player is paused must show the play icon rather than pause.
        activity = Robolectric.buildActivity(AllSongsActivity.class).setup().get();
        assertEquals(R.drawable.play, icon(activity.getWindow().getDecorView(), R.id.image_play));
    }

    @Test
    public void songsListPlaysATappedRowShufflesAndOpensItsMenu() throws Exception {
        AllSongsActivity activity = allSongs();
        ViewGroup songs = page(activity, AllSongFragment.class);
        assertEquals("[Alpha, Beta, Gamma]", rows(songs, R.id.txt_song_name).toString());

        afterDebounce();
        ((View) songs.getParent()).findViewById(R.id.shuffle_layout).performClick();
        waitUntil(service::isPlaying);
        // Shuffling both starts playback and opens the full player screen.
        assertEquals(PlaySongActivity.class.getName(), nextStarted(activity).getComponent().getClassName());

        songs.getChildAt(1).performClick();
        waitUntil(() -> playing(service, paths[1]));
        // rows is called only for its side effect here, with the result ignored, before the
        // equalizer markers of the rows are read.
        rows(songs, R.id.txt_song_name);
        assertEquals(View.VISIBLE, songs.getChildAt(1).findViewById(R.id.equalizer_view).getVisibility());
        assertEquals(View.INVISIBLE, songs.getChildAt(0).findViewById(R.id.equalizer_view).getVisibility());

        songs.getChildAt(2).findViewById(R.id.menu_image).performClick();
        View menu = sheet(activity);
        assertEquals("Add to Playlist", text(menu, R.id.add_to_playlist));

        // Deleting Alpha goes through two sheets: the row's action menu, then a confirmation
        // holding btn_delete.
        songs.getChildAt(0).findViewById(R.id.menu_image).performClick();
        sheet(activity).findViewById(R.id.delete_song_file).performClick();
        sheet(activity).findViewById(R.id.btn_delete).performClick();
        // After the delete the page is fetched again, and the playing marker must move with Beta
        // to row 0, so it follows the song and not the row index.
        songs = page(activity, AllSongFragment.class);
        assertEquals("[Beta, Gamma]", rows(songs, R.id.txt_song_name).toString());
        assertEquals(View.VISIBLE, songs.getChildAt(0).findViewById(R.id.equalizer_view).getVisibility());
        assertEquals(View.INVISIBLE, songs.getChildAt(1).findViewById(R.id.equalizer_view).getVisibility());
    }

    @Test
    public void eachListIsReadOnceWhenItsViewIsMadeAgainAndShowsNothingWithoutAMediaStore() throws Exception {
        AllSongsActivity activity = allSongs();
        Class<?>[] pages = {AllSongFragment.class, ArtistFragment.class, AlbumsFragment.class, FoldersFragment.class};
        // Expected item counts per page: three songs, and two each of artists, albums and folders
        // (Ann/Bob, One/Two and a/b in the next test).
        int[] counts = {3, 2, 2, 2};
        FragmentManager manager = activity.getSupportFragmentManager();
        for (int i = 0; i < pages.length; i++) {
            page(activity, pages[i]);
            // The fragment list is copied so that it is not iterated while the detach and attach
            // transactions change it.
            for (Fragment fragment : new ArrayList<>(manager.getFragments())) {
                if (pages[i].isInstance(fragment)) {
                    // Detach and attach rebuild the fragment's view while keeping the fragment, so
                    // an unchanged count shows that remaking the view does not load the list a
                    // second time.
                    manager.beginTransaction().detach(fragment).commitNow();
                    manager.beginTransaction().attach(fragment).commitNow();
                }
            }
            assertEquals(pages[i].getSimpleName(), counts[i], page(activity, pages[i]).getAdapter().getItemCount());
        }

        // Clearing the shadow content resolver leaves the next screen with no media to query, so
        // every page must end up showing its no-music text.
        ShadowContentResolver.reset();
        activity = Robolectric.buildActivity(AllSongsActivity.class).setup().get();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            final View none = fragment.getView().findViewById(R.id.txt_no_music);
            // Waits because each page shows the empty text only once its load has finished.
            waitUntil(() -> none.getVisibility() == View.VISIBLE);
        }
    }

    @Test
    public void artistsAlbumsAndFoldersOpenTheirSongsAndAddThemToAPlaylist() throws Exception {
        DBAdapter db = new DBAdapter(app).open();
        // Two playlists exist before the screen is built, so the add-to-playlist sheet lists them
        // ahead of its create row.
        db.insertPlaylisname("Road");
        db.insertPlaylisname("Trip");
        AllSongsActivity activity = allSongs();
        // Each entry holds the page class, its expected row names, and the name extra that a tap
        // on the first row must pass to FolderSongsActivity.
        Object[][] pages = {{ArtistFragment.class, "[Ann, Bob]", "Ann"}, {AlbumsFragment.class, "[One, Two]", "One"},
                {FoldersFragment.class, "[a, b]", "a"}};
        FolderSongsActivity songs = null;
        for (Object[] page : pages) {
            ViewGroup list = page(activity, (Class<?>) page[0]);
            assertEquals(page[1], rows(list, R.id.txt_artist_name).toString());
            list.getChildAt(0).performClick();
            Intent open = nextStarted(activity);
            assertEquals(FolderSongsActivity.class.getName(), open.getComponent().getClassName());
            assertEquals(page[2], open.getStringExtra("name"));
            // Each opened screen must list the two songs of Ann, One or a; the last one built, for
            // folder a, is kept for the taps below.
            songs = Robolectric.buildActivity(FolderSongsActivity.class, open).setup().get();
            assertEquals("Total 2", text(songs.getWindow().getDecorView(), R.id.total_song));
        }
        ViewGroup folderSongs = (ViewGroup) songs.findViewById(R.id.all_song_recyclerview);
        idle();
        // The second song in folder a is Beta, so the tap must play paths[1].
        tap(folderSongs.getChildAt(1), 0.5f);
        waitUntil(() -> playing(service, paths[1]));
        // Folder a holds two songs and folder b one, and the folder page shows these counts as row
        // text.
        assertEquals("[2 Song, 1 Song]", rows(page(activity, FoldersFragment.class), R.id.txt_no_song).toString());

        ViewGroup albums = page(activity, AlbumsFragment.class);
        // An album row's own menu opens the same playlist sheet; choosing Trip adds both songs of
        // album One.
        albums.getChildAt(0).findViewById(R.id.image_menu).performClick();
        ViewGroup sheetRows = (ViewGroup) sheet(activity).findViewById(R.id.lyt_playlist);
        assertEquals("[Road, Trip, Create new Playlist]", rows(sheetRows, R.id.txt_playlist_name).toString());
        sheetRows.getChildAt(1).findViewById(R.id.txt_playlist_name).performClick();
        assertEquals(2, playlistSongs(db, "Trip"));

        ViewGroup folders = page(activity, FoldersFragment.class);
        // Folder b's menu adds its single song to Road, and the toast names the folder, not the
        // song.
        folders.getChildAt(1).findViewById(R.id.image_menu).performClick();
        sheetRows = (ViewGroup) sheet(activity).findViewById(R.id.lyt_playlist);
        rows(sheetRows, R.id.txt_playlist_name);
        sheetRows.getChildAt(0).findViewById(R.id.txt_playlist_name).performClick();
        assertEquals(1, playlistSongs(db, "Road"));
        assertEquals("b added into Road", ShadowToast.getTextOfLatestToast());
        db.close();
    }

    @Test
    public void favouritesAndRecentScreensListTheirSongsAndPlayThem() throws Exception {
        paths = threeSongs();
        service = playerService();
        ArrayList<SongData> songs = UtilFunctions.listOfSongs(app);
        // getArrayList is called on a throwaway instance, yet the FolderSongsActivity built next
        // lists Gamma then Alpha, so the list it sets is read by other instances.
        new FolderSongsActivity().getArrayList(new ArrayList<>(Arrays.asList(songs.get(2), songs.get(0))));
        FolderSongsActivity favourites = Robolectric.buildActivity(FolderSongsActivity.class,
                new Intent(app, FolderSongsActivity.class).putExtra("name", "Favourites")).setup().get();
        View screen = favourites.getWindow().getDecorView();
        assertEquals("Favourites", text(screen, R.id.txt_title));
        // The ad progress view is visible at first and gone after two seconds of main-looper time,
        // so the clock is advanced explicitly.
        assertEquals(View.VISIBLE, favourites.findViewById(R.id.ll_Ad_Progress).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.GONE, favourites.findViewById(R.id.ll_Ad_Progress).getVisibility());
        ViewGroup list = (ViewGroup) favourites.findViewById(R.id.all_song_recyclerview);
        assertEquals("[Gamma, Alpha]", rows(list, R.id.txt_song_name).toString());
        list.getChildAt(0).performClick();
        waitUntil(() -> playing(service, paths[2]));

        // Recents gets only Beta through the same throwaway-instance call.
        new RecentSongsActivity().getArrayList(new ArrayList<>(Arrays.asList(songs.get(1))));
        RecentSongsActivity recents = Robolectric.buildActivity(RecentSongsActivity.class,
                new Intent(app, RecentSongsActivity.class).putExtra("name", "Recents")).setup().get();
        assertEquals("Total 1", text(recents.getWindow().getDecorView(), R.id.total_song));
        // Gamma is still playing from the favourites screen, so the recents mini player must show
        // the pause icon.
        assertEquals(R.drawable.pause, icon(recents.getWindow().getDecorView(), R.id.image_play));
        list = (ViewGroup) recents.findViewById(R.id.all_song_recyclerview);
        assertEquals("[Beta]", rows(list, R.id.txt_song_name).toString());
        list.getChildAt(0).performClick();
        waitUntil(() -> playing(service, paths[1]));
    }

    @Test
    public void listsStillLoadingWhenTheirScreenGoesAwayEndQuietly() throws Exception {
        threeSongs();
        // The gate blocks AsyncTask's serial executor, so list loads the screen starts queue
        // behind it and can only run after the screen is destroyed.
        final CountDownLatch gate = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try {
                gate.await();
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        });
        final ArrayList<Throwable> crashes = new ArrayList<>();
        // Exceptions thrown on other threads reach the default handler, so it is swapped for one
        // that records them and is restored before the assert.
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> crashes.add(error));
        ActivityController<AllSongsActivity> screen = Robolectric.buildActivity(AllSongsActivity.class).setup();
        screen.pause().stop().destroy();
        gate.countDown();
        final CountDownLatch done = new CountDownLatch(1);
        // The serial executor runs tasks in order, so once this task has run, every load queued
        // before it has finished; the wait is capped at five seconds.
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        done.await(5, TimeUnit.SECONDS);
        // Runs anything the finished loads posted back to the main thread, where work on the
        // destroyed screen would be done.
        idle();
        Thread.setDefaultUncaughtExceptionHandler(before);
        assertEquals("[]", crashes.toString());
    }

    @Test
    public void songListScreensPlayFromTheirOwnListAndReplayARowOnceAnotherSongPlays() throws Exception {
        paths = threeSongs();
        service = playerService();
        ArrayList<SongData> songs = UtilFunctions.listOfSongs(app);
        // The shared playlist holds all three songs while favourites holds Gamma then Beta. The
        // play button starting Gamma, favourites' first song, shows that the screen plays from its
        // own list.
        Constant.mListSongPlaylist = songs;
        new FolderSongsActivity().getArrayList(new ArrayList<>(Arrays.asList(songs.get(2), songs.get(1))));
        FolderSongsActivity favourites = Robolectric.buildActivity(FolderSongsActivity.class,
                new Intent(app, FolderSongsActivity.class).putExtra("name", "Favourites")).setup().get();
        afterDebounce();
        click(favourites, R.id.image_play);
        waitUntil(() -> playing(service, paths[2]));
        assertEquals("Gamma", text(favourites.getWindow().getDecorView(), R.id.txt_currnt_song_name));
        ViewGroup list = (ViewGroup) favourites.findViewById(R.id.all_song_recyclerview);
        rows(list, R.id.txt_song_name);
        list.getChildAt(1).performClick();
        waitUntil(() -> playing(service, paths[1]));
        // From Beta, next gives Gamma; tapping Beta's row again must then start it anew, because
        // another song is now playing.
        click(favourites, R.id.image_next);
        waitUntil(() -> playing(service, paths[2]));
        list.getChildAt(1).performClick();
        waitUntil(() -> playing(service, paths[1]));

        new RecentSongsActivity().getArrayList(UtilFunctions.listOfSongs(app));
        RecentSongsActivity recents = Robolectric.buildActivity(RecentSongsActivity.class,
                new Intent(app, RecentSongsActivity.class).putExtra("name", "Recents")).setup().get();
        list = (ViewGroup) recents.findViewById(R.id.all_song_recyclerview);
        rows(list, R.id.txt_song_name);
        // Recents holds all three songs, so row 1 is Beta.
        list.getChildAt(1).performClick();
        waitUntil(() -> playing(service, paths[1]));
        // Row 0, Alpha, is deleted from the recents screen through its two sheets.
        list.getChildAt(0).findViewById(R.id.menu_image).performClick();
        sheet(recents).findViewById(R.id.delete_song_file).performClick();
        sheet(recents).findViewById(R.id.btn_delete).performClick();
        assertEquals("Total 2", text(recents.getWindow().getDecorView(), R.id.total_song));
        assertEquals("[Beta, Gamma]", rows(list, R.id.txt_song_name).toString());
        // After the delete Gamma sits at row 1, so a tap there must play paths[2] and not the song
        // that was at that index before.
        list.getChildAt(1).performClick();
        waitUntil(() -> playing(service, paths[2]));
    }

    @Test
    public void longListsShowLettersBesideTheRowsAndATouchOnOneScrollsToItsSongs() throws Exception {
        // Twelve titles with distinct first letters, all under one artist, album and folder, give
        // one index section each.
        for (String title : "Apple Bell Cloud Drum Echo Fire Gold Hill Iris Jade Kite Lime".split(" ")) {
            song(title, "Ann", "One", "a");
        }
        new FolderSongsActivity().getArrayList(UtilFunctions.listOfSongs(app));
        FolderSongsActivity activity = Robolectric.buildActivity(FolderSongsActivity.class,
                new Intent(app, FolderSongsActivity.class).putExtra("name", "One")).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.all_song_recyclerview);
        assertEquals(12, ((SectionIndexer) list.getAdapter()).getSections().length);
        // The letters split the list height into twelve equal bands indexed 0 to 11. F is index 5,
        // so its band centre is at 5.5/12 of the height.
        float letterF = list.getHeight() * 5.5f / 12;
        // x is 4 px inside the right edge, beside the rows, where the touch must hit the letter
        // index.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, list.getWidth() - 4, letterF, 0));
        idle();
        // The touch scrolled the list so that Fire is the first visible row.
        assertEquals("Fire", text(list.getChildAt(0), R.id.txt_song_name));
        tap(list.getChildAt(0).findViewById(R.id.menu_image), 0.9f);
        assertEquals("Add to Playlist", text(sheet(activity), R.id.add_to_playlist));
    }

    @Test
    public void playlistsScreenCountsOpensAndDeletesPlaylists() throws Exception {
        paths = threeSongs();
        // Album One's two songs are added to Road before Road is inserted as a playlist name, so
        // the song rows and the name row are written separately.
        UtilFunctions.addAlbumToPlaylist(app, "One", "Road");
        DBAdapter db = new DBAdapter(app).open();
        db.insertPlaylisname("Road");
        db.insertPlaylisname("Empty");
        service = playerService();
        Constant.mListSongPlaylist = UtilFunctions.listOfSongs(app);
        // With the full shared list and position 2, the play button must start Gamma.
        Constant.positionInAlbum = 2;
        PlaylistActivity activity = Robolectric.buildActivity(PlaylistActivity.class).setup().get();
        afterDebounce();
        click(activity, R.id.image_play);
        waitUntil(() -> playing(service, paths[2]));
        ListView list = (ListView) activity.findViewById(R.id.list_playlist);
        assertEquals("[Road, Empty]", rows(list, R.id.txt_ply_name).toString());
        // Road holds the two songs of album One.
        assertEquals("2 songs", text(list.getChildAt(0), R.id.txt_ply_no_song));

        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent open = nextStarted(activity);
        assertEquals("Road", open.getStringExtra("name"));
        FolderSongsActivity songs = Robolectric.buildActivity(FolderSongsActivity.class, open).setup().get();
        assertEquals("Total 2", text(songs.getWindow().getDecorView(), R.id.total_song));

        // A playlist row's menu uses the same delete and confirm ids as a song row.
        list.getChildAt(0).findViewById(R.id.menu_image).performClick();
        sheet(activity).findViewById(R.id.delete_song_file).performClick();
        sheet(activity).findViewById(R.id.btn_delete).performClick();
        idle();
        // Deleting the playlist removes its name row and its song rows, and the list then shows
        // only Empty.
        assertEquals(0, db.getPlaylist_name("Road").getCount());
        assertEquals(0, playlistSongs(db, "Road"));
        assertEquals("[Empty]", rows(list, R.id.txt_ply_name).toString());
        db.close();
    }
}
