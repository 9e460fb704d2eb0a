/*
 * Tests the add-to-playlist bottom sheet and the DBAdapter playlist tables. The sheet lists
 * existing playlists followed by a create row. Choosing a playlist adds the song unless it is
 * already there. The create row opens a dialog that rejects an empty or existing name and
 * otherwise creates the playlist holding the song. The helpers that add a whole artist, album or
 * folder must add each song once, and deleting a playlist or a file must remove the song rows tied
 * to it.
 */
package evrarix.mp3musicdownloader.utility;

import android.app.AlertDialog;
import android.database.Cursor;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import evrarix.mp3musicdownloader.AppTestBase;
import evrarix.mp3musicdownloader.R;
import evrarix.mp3musicdownloader.activity.PlaylistActivity;
import evrarix.mp3musicdownloader.model.SongData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class PlaylistSheetTest extends AppTestBase {

    /**
     * Reads a cursor's row count and closes it.
     */
    private static int count(Cursor cursor) {
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * Reads the sheet rows, taps the last one (the create row), types the name into the dialog it
     * opens and presses save, then returns that dialog for checks.
     */
    private AlertDialog saveNewPlaylist(PlaylistActivity host, ViewGroup sheetRows, String name) {
        rows(sheetRows, R.id.txt_playlist_name);
        sheetRows.getChildAt(sheetRows.getChildCount() - 1).findViewById(R.id.txt_playlist_name).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.edt_playlist_name)).setText(name);
        dialog.findViewById(R.id.btn_save).performClick();
        return dialog;
    }

    @Test
    public void addToPlaylistSheetAddsASongOnceAndCreatesNamedPlaylistsHoldingIt() throws Exception {
        threeSongs();
        SongData alpha = UtilFunctions.listOfSongs(app).get(0);
        DBAdapter db = new DBAdapter(app).open();
        db.insertPlaylisname("Road");
        PlaylistActivity host = Robolectric.buildActivity(PlaylistActivity.class).setup().get();

        Functions.addtoplaylist(host, host.getSupportFragmentManager(), alpha, 0);
        ViewGroup sheetRows = (ViewGroup) sheet(host).findViewById(R.id.lyt_playlist);
        // The sheet lists the one stored playlist and then the create row.
        assertEquals("[Road, Create new Playlist]", rows(sheetRows, R.id.txt_playlist_name).toString());
        sheetRows.getChildAt(0).findViewById(R.id.txt_playlist_name).performClick();
        assertEquals("Alpha added into Road", ShadowToast.getTextOfLatestToast());
        assertEquals(1, count(db.getPlaylistSong("Road")));
        Functions.addtoplaylist(host, host.getSupportFragmentManager(), alpha, 0);
        sheetRows = (ViewGroup) sheet(host).findViewById(R.id.lyt_playlist);
        rows(sheetRows, R.id.txt_playlist_name);
        // Choosing Road again for the same song must only toast, leaving one row.
        sheetRows.getChildAt(0).findViewById(R.id.txt_playlist_name).performClick();
        assertEquals("Already Inserted", ShadowToast.getTextOfLatestToast());
        assertEquals(1, count(db.getPlaylistSong("Road")));

        Functions.addtoplaylist(host, host.getSupportFragmentManager(), alpha, 0);
        // An empty name puts an error on the field and adds no playlist.
        AlertDialog dialog = saveNewPlaylist(host, (ViewGroup) sheet(host).findViewById(R.id.lyt_playlist), "");
        assertEquals("Enter Playlylist name", ((EditText) dialog.findViewById(R.id.edt_playlist_name)).getError().toString());
        assertEquals(1, count(db.getPlaylist()));

        Functions.addtoplaylist(host, host.getSupportFragmentManager(), alpha, 0);
        // An existing name is refused with a toast, and the playlist count stays at one.
        saveNewPlaylist(host, (ViewGroup) sheet(host).findViewById(R.id.lyt_playlist), "Road");
        assertEquals("Already created", ShadowToast.getTextOfLatestToast());
        assertEquals(1, count(db.getPlaylist()));

        Functions.addtoplaylist(host, host.getSupportFragmentManager(), alpha, 0);
        // A new name closes the dialog, creates Gym, stores it in Constant.Play_name and puts
        // Alpha in it.
        dialog = saveNewPlaylist(host, (ViewGroup) sheet(host).findViewById(R.id.lyt_playlist), "Gym");
        assertFalse(dialog.isShowing());
        assertEquals(1, count(db.getPlaylist_name("Gym")));
        assertEquals("Gym", Constant.Play_name);
        assertEquals(1, count(db.getPlaylistSong("Gym")));
        db.close();
    }

    @Test
    public void artistAlbumAndFolderGoIntoAPlaylistOnceEach() throws Exception {
        String[] paths = threeSongs();
        DBAdapter db = new DBAdapter(app).open();
        // Artist Ann has two songs; album Two then adds Gamma for three in all, and a second add
        // of that album only toasts.
        UtilFunctions.addArtistToPlaylist(app, "Ann", "Road");
        assertEquals(2, count(db.getPlaylistSong("Road")));
        UtilFunctions.addAlbumToPlaylist(app, "Two", "Road");
        assertEquals("Two added into Road", ShadowToast.getTextOfLatestToast());
        UtilFunctions.addAlbumToPlaylist(app, "Two", "Road");
        assertEquals("Already Inserted", ShadowToast.getTextOfLatestToast());
        assertEquals(3, count(db.getPlaylistSong("Road")));

        // Gamma is put in the folder table under folder b before the folder helpers run.
        db.insertFolderSong("3", "Gamma", "200000", "Bob", "Two", "b", paths[2], "2", "2048");
        Functions.addFolderPlaylist(app, "b", "Trip");
        assertEquals("b added into Trip", ShadowToast.getTextOfLatestToast());
        Functions.addFolderPlaylist(app, "b", "Trip");
        assertEquals("already Inserted", ShadowToast.getTextOfLatestToast());
        assertEquals(1, count(db.getPlaylistSong("Trip")));
        // The UtilFunctions folder helper must also add folder b's one song, here to Gym.
        UtilFunctions.addFolderToPlaylist(app, "b", "Gym");
        assertEquals(1, count(db.getPlaylistSong("Gym")));
        db.close();
    }

    @Test
    public void deletingAPlaylistRemovesItsSongsAndDeletingAFileRemovesItFromEveryPlaylist() {
        DBAdapter db = new DBAdapter(app).open();
        db.insertPlaylisname("Road");
        db.insertPlaylisname("Trip");
        // Alpha is in both playlists and Beta only in Trip, so each delete can be seen to remove
        // only the rows it matches.
        db.insertPlaylistSong("1", "Alpha", "1", "Ann", "One", "Road", "/m/alpha.mp3", "1", "1");
        db.insertPlaylistSong("1", "Alpha", "1", "Ann", "One", "Trip", "/m/alpha.mp3", "1", "1");
        db.insertPlaylistSong("2", "Beta", "1", "Ann", "One", "Trip", "/m/beta.mp3", "1", "1");
        db.insertFolderSong("2", "Beta", "1", "Ann", "One", "m", "/m/beta.mp3", "1", "1");

        // Deleting Road removes its name row and its songs but leaves Alpha's row in Trip.
        db.deleteAllPlylistSong("Road");
        assertEquals(0, count(db.getPlaylist_name("Road")));
        assertEquals(0, count(db.getPlaylistSong("Road")));
        assertEquals(2, count(db.getPlaylistSong("Trip")));

        // Deleting Beta's path clears it from the folder table and from Trip, leaving only Alpha
        // there.
        db.deleteFolderSong("/m/beta.mp3");
        assertEquals(0, count(db.getFolderSong("/m/beta.mp3")));
        assertEquals(1, count(db.getPlaylistSong("Trip")));
        db.close();
    }
}
