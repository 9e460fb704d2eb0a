package evrarix.mp3musicdownloader.adapter;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.Locale;

import evrarix.mp3musicdownloader.model.SongData;

/**
 * Keeps the songs whose title holds the typed text, ignoring case. The matches go to the adapter
 * and to filteredPlayers1 as a new list; the list being filtered is never changed.
 */
public class CustomFilter extends Filter {
    public static ArrayList<SongData> filteredPlayers1 = new ArrayList<>();

    private final ArrayList<SongData> filterList;
    private final SearchAdapter adapter;

    public CustomFilter(ArrayList<SongData> filterList, SearchAdapter adapter) {
        this.filterList = filterList;
        this.adapter = adapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        String query = constraint == null ? "" : constraint.toString().toLowerCase(Locale.ROOT);
        ArrayList<SongData> matches = new ArrayList<>();
        for (SongData song : new ArrayList<>(filterList)) {
            if (song.getTitle() != null && song.getTitle().toLowerCase(Locale.ROOT).contains(query)) {
                matches.add(song);
            }
        }
        FilterResults results = new FilterResults();
        results.values = matches;
        results.count = matches.size();
        return results;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void publishResults(CharSequence constraint, FilterResults results) {
        filteredPlayers1 = (ArrayList<SongData>) results.values;
        adapter.moviesList = filteredPlayers1;
        adapter.notifyDataSetChanged();
    }
}
