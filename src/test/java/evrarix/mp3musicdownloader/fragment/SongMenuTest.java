/*
 * Tests the per-song bottom sheet on the all-songs page and the fragment that lists the current
 * playlist. The details, share and delete actions are checked against the song list, durations
 * registered with Robolectric's metadata retriever, the folder-song table, and the favourite and
 * recent lists stored as JSON preferences. Deleting must remove the file and each stored copy of
 * the song and refresh the visible list. In the playing-list fragment, later taps must still reach
 * the right songs.
 */
package evrarix.mp3musicdownloader.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import evrarix.mp3musicdownloader.AppTestBase;
import evrarix.mp3musicdownloader.R;
import evrarix.mp3musicdownloader.activity.AllSongsActivity;
import evrarix.mp3musicdownloader.activity.PlaylistActivity;
import evrarix.mp3musicdownloader.appservice.MusicPlayerService;
import evrarix.mp3musicdownloader.model.SongData;
import evrarix.mp3musicdownloader.utility.Constant;
import evrarix.mp3musicdownloader.utility.DBAdapter;
import evrarix.mp3musicdownloader.utility.SharedPreferencesUtil1;
import evrarix.mp3musicdownloader.utility.UtilFunctions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SongMenuTest extends AppTestBase {

    /**
     * Opens the action sheet of one row on the all-songs page and returns the sheet's view.
     */
    private View menu(AllSongsActivity activity, int row) throws Exception {
        page(activity, AllSongFragment.class).getChildAt(row).findViewById(R.id.menu_image).performClick();
        return sheet(activity);
    }

    @Test
    public void songMenuShowsDetailsSharesAndDeletesTheFile() throws Exception {
        String[] paths = threeSongs();
        ArrayList<SongData> songs = UtilFunctions.listOfSongs(app);
        SongData beta = songs.get(1);
        SongData gamma = songs.get(2);
        Gson gson = new Gson();
        // Beta is stored as a favourite, as a recent song and as a folder song, so the delete
        // below can be checked in each store.
        SharedPreferencesUtil1.setFavouriteSongData(app, gson.toJson(Arrays.asList(beta)));
        SharedPreferencesUtil1.setRecentSongData(app, gson.toJson(Arrays.asList(beta)));
        DBAdapter db = new DBAdapter(app).open();
        db.insertFolderSong("2", "Beta", "200000", "Ann", "One", "a", paths[1], "1", "2048");
        // This registered duration is what the details show: 205000 ms is 205 s, so 3:25 min.
        ShadowMediaMetadataRetriever.addMetadata(paths[1], MediaMetadataRetriever.METADATA_KEY_DURATION, "205000");
        AllSongsActivity activity = Robolectric.buildActivity(AllSongsActivity.class).setup().get();
        page(activity, AllSongFragment.class);
        // A song played from another list, such as Favourites, makes that list the shared one.
        Constant.mListSongPlaylist = new ArrayList<>(Arrays.asList(gamma));

        // The sheet, tagged BottomDialog, must be gone once details opens. The row is Beta even
        // though the shared list holds only Gamma.
        menu(activity, 1).findViewById(R.id.song_detail).performClick();
        idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("BottomDialog"));
        AlertDialog details = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog shows title, artist, duration, size and path in the views with ids text,
        // width, height, mimetype and date.
        assertEquals("Beta", text(details.getWindow().getDecorView(), R.id.text));
        assertEquals("Ann", text(details.getWindow().getDecorView(), R.id.width));
        assertEquals("3:25 min", text(details.getWindow().getDecorView(), R.id.height));
        assertEquals(" 2 KB", text(details.getWindow().getDecorView(), R.id.mimetype));
        assertEquals(paths[1], text(details.getWindow().getDecorView(), R.id.date));
        details.findViewById(R.id.btn_close).performClick();
        assertFalse(details.isShowing());
        ShadowMediaMetadataRetriever.reset();
        menu(activity, 0).findViewById(R.id.song_detail).performClick();
        details = ShadowAlertDialog.getLatestAlertDialog();
        // Alpha has no duration registered with the retriever, yet must still show 3:20 min, which
        // is 200000 ms.
        assertEquals("3:20 min", text(details.getWindow().getDecorView(), R.id.height));

        menu(activity, 1).findViewById(R.id.share).performClick();
        // Share starts a chooser whose EXTRA_INTENT is the ACTION_SEND; its stream URI uses the
        // app's provider authority and ends with the file name.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("evrarix.mp3musicdownloader.provider", stream.getAuthority());
        assertTrue(stream.getPath().endsWith("/Beta.mp3"));

        menu(activity, 1).findViewById(R.id.delete_song_file).performClick();
        sheet(activity).findViewById(R.id.btn_delete).performClick();
        idle();
        // The delete must remove the file, both preference lists, the folder-table row, and the
        // row on the page.
        assertFalse(new File(paths[1]).exists());
        assertEquals("[]", SharedPreferencesUtil1.getFavouriteSongData(app));
        assertEquals("[]", SharedPreferencesUtil1.getRecentSongData(app));
        assertEquals(0, db.getFolderSong(paths[1]).getCount());
        assertEquals("[Alpha, Gamma]", rows(page(activity, AllSongFragment.class), R.id.txt_song_name).toString());
        db.close();
    }

    @Test
    public void playingListFragmentListsTheCurrentPlaylistAndPlaysATappedSong() throws Exception {
        String[] paths = threeSongs();
        String delta = song("Delta", "Cid", "Three", "c");
        // subList(1, 4) takes the second to fourth songs, which the list must show as Beta, Delta,
        // Gamma.
        Constant.mListSongPlaylist = new ArrayList<>(UtilFunctions.listOfSongs(app).subList(1, 4));
        MusicPlayerService service = playerService();
        PlaylistActivity host = Robolectric.buildActivity(PlaylistActivity.class).setup().get();
        AllPlayingSongFragment fragment = new AllPlayingSongFragment();
        // The fragment is placed in the playlist screen's frame and committed at once so its view
        // exists for the checks.
        host.getSupportFragmentManager().beginTransaction().replace(R.id.framelayout_playlist, fragment).commitNow();
        RecyclerView list = (RecyclerView) fragment.getView().findViewById(R.id.all_song_recyclerview);
        assertEquals("[Beta, Delta, Gamma]", rows(list, R.id.txt_song_name).toString());
        list.getChildAt(1).performClick();
        waitUntil(() -> playing(service, delta));
        list.getChildAt(0).findViewById(R.id.menu_image).performClick();
        assertEquals("Details", text(sheet(host), R.id.song_detail));
        sheet(host).findViewById(R.id.delete_song_file).performClick();
        sheet(host).findViewById(R.id.btn_delete).performClick();
        // After Beta is deleted, Gamma sits at row 1, so a tap there must play paths[2].
        assertEquals("[Delta, Gamma]", rows(list, R.id.txt_song_name).toString());
        list.getChildAt(1).performClick();
        waitUntil(() -> playing(service, paths[2]));
    }
}
