/*
 * Checks the music app's utility rules against fixed inputs. It covers time strings and progress
 * math from milliseconds, song lists read from the media store, UTF-8 decoding of HTTP answers,
 * and the search adapter's title filter. The tests rely on AppTestBase helpers such as threeSongs
 * and waitUntil.
 */
package evrarix.mp3musicdownloader.utility;

import org.apache.http.HttpVersion;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHttpResponse;
import org.junit.Test;
import org.robolectric.shadows.ShadowContentResolver;

import java.util.ArrayList;

import evrarix.mp3musicdownloader.AppTestBase;
import evrarix.mp3musicdownloader.adapter.CustomFilter;
import evrarix.mp3musicdownloader.adapter.SearchAdapter;
import evrarix.mp3musicdownloader.model.SongData;
import evrarix.mp3musicdownloader.ypyproductions.utils.StringResponseHandler;

import static org.junit.Assert.assertEquals;

public class RulesTest extends AppTestBase {

    @Test
    public void timesAndProgressAreSummedFromMilliseconds() {
        assertEquals("0:05", Utilities.milliSecondsToTimer(5000));
        assertEquals("3:20", Utilities.milliSecondsToTimer(200000));
        // 3725000 ms is 3725 s, or 1 h 2 min 5 s. With hours present the minutes are padded to two
        // digits; under an hour, as in "3:20", they are not.
        assertEquals("1:02:05", Utilities.milliSecondsToTimer(3725000));
        assertEquals(25, Utilities.getProgressPercentage(50000, 200000));
        // A zero total must give 0, not a division error.
        assertEquals(0, Utilities.getProgressPercentage(50000, 0));
        // 75 percent of 200000 ms is 150000 ms.
        assertEquals(150000, Utilities.progressToTimer(75, 200000));
        assertEquals("1:05", Functions.convertDuration(65000));
    }

    @Test
    public void mediaStoreListsHoldEachSongOnceAndAreEmptyWithoutAMediaStore() throws Exception {
        threeSongs();
        // Called once first on purpose: the next call must still count three, so repeated reads
        // must not pile up songs.
        ImusicQueryFromMediaStore.getAllListSong(app);
        assertEquals(3, ImusicQueryFromMediaStore.getAllListSong(app).size());
        assertEquals(3, ImusicQueryFromMediaStore.getdatawithoutads().size());
        assertEquals(3, UtilFunctions.PlaylistSong(app).size());
        // No artist has this name, so the expected result is 0.
        assertEquals(0, UtilFunctions.getArtistimage(app, "Nobody"));
        // Resetting the shadow resolver drops the registered providers, so with no media store the
        // list must come back empty rather than fail.
        ShadowContentResolver.reset();
        assertEquals(0, ImusicQueryFromMediaStore.getAllListSong(app).size());
    }

    @Test
    public void answersAreReadAsUtf8() throws Exception {
        BasicHttpResponse response = new BasicHttpResponse(HttpVersion.HTTP_1_1, 200, "OK");
        response.setEntity(new StringEntity("Caf\u00e9 \u266a", "UTF-8"));
        // The expected text ends with a line break after the decoded line, and its non-ASCII
        // characters need multi-byte UTF-8.
        assertEquals("Caf\u00e9 \u266a\n", new StringResponseHandler().handleResponse(response));
    }

    @Test
    public void filterMatchesTitlesIgnoringCaseAndLeavesItsListAlone() throws Exception {
        threeSongs();
        final ArrayList<SongData> songs = UtilFunctions.listOfSongs(app);
        final SearchAdapter adapter = new SearchAdapter(songs, null);
        // Each case pairs a query with its expected count: an empty query keeps all three, "AMM"
        // matches one title written in another case, and "zz" matches none.
        String[][] cases = {{"", "3"}, {"AMM", "1"}, {"zz", "0"}};
        for (final String[] query : cases) {
            // Cleared first so that the wait below ends only once the filter has published its
            // result, which may arrive after filter() returns.
            adapter.moviesList = null;
            adapter.getFilter().filter(query[0]);
            waitUntil(() -> adapter.moviesList != null);
            assertEquals(query[0], Integer.parseInt(query[1]), adapter.getItemCount());
            // The adapter's list must equal the filter's static result list.
            assertEquals(adapter.moviesList, CustomFilter.filteredPlayers1);
            // Filtering must not shrink the list the adapter was built from.
            assertEquals(3, songs.size());
        }
    }
}
