/*
 * Checks the search screen. Typing narrows the four songs by title, and a result's menu shares
 * that result's file. Tapping a result plays it and replaces the play list with the results.
 */
package evrarix.mp3musicdownloader.activity;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;

import evrarix.mp3musicdownloader.AppTestBase;
import evrarix.mp3musicdownloader.R;
import evrarix.mp3musicdownloader.appservice.MusicPlayerService;
import evrarix.mp3musicdownloader.utility.Constant;
import evrarix.mp3musicdownloader.utility.UtilFunctions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SearchTest extends AppTestBase {

    @Test
    public void searchNarrowsByTitlePlaysAResultAndItsMenuActsOnThatResult() throws Exception {
        String[] paths = threeSongs();
        final String beta = paths[1];
        final String gamma = paths[2];
        song("Delta", "Cid", "Three", "c");
        Constant.mListSongPlaylist = UtilFunctions.listOfSongs(app);
        final MusicPlayerService service = playerService();
        // Index 3 of the loaded list is expected to be Gamma, which the play tap then starts.
        Constant.positionInAlbum = 3;
        final SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        afterDebounce();
        click(search, R.id.image_play);
        waitUntil(() -> playing(service, gamma));
        final RecyclerView results = (RecyclerView) search.findViewById(R.id.recylerview_search);
        assertEquals(View.GONE, results.getVisibility());

        ((EditText) search.findViewById(R.id.edt_search)).setText("TA");
        // TA matches Beta and Delta whatever the case, but not Alpha or Gamma.
        waitUntil(() -> results.getAdapter().getItemCount() == 2);
        assertEquals(View.VISIBLE, results.getVisibility());
        assertEquals("[Beta, Delta]", rows(results, R.id.txt_song_name).toString());
        // Showing results does not yet change the play list.
        assertEquals(4, Constant.mListSongPlaylist.size());

        // The menu of row 1, Delta, opens the sheet; its share starts a chooser that wraps a send
        // intent for Delta's file.
        results.getChildAt(1).findViewById(R.id.menu_image).performClick();
        sheet(search).findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(app).getNextStartedActivity();
        Uri shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(shared.toString(), shared.getPath().endsWith("/Delta.mp3"));

        // Lays the list out again so its children are current before row 0 is tapped.
        rows(results, R.id.txt_song_name);
        results.getChildAt(0).performClick();
        waitUntil(() -> playing(service, beta));
        // Playing a result leaves only the two results as the play list.
        assertEquals(2, Constant.mListSongPlaylist.size());

        ((EditText) search.findViewById(R.id.edt_search)).setText("mm");
        // mm matches only Gamma.
        waitUntil(() -> results.getAdapter().getItemCount() == 1);
        rows(results, R.id.txt_song_name);
        results.getChildAt(0).performClick();
        waitUntil(() -> playing(service, gamma));
    }
}
