/*
 * Lists songs in a RecyclerView with their title and artist, and marks the playing song with an
 * equalizer animation. That mark is chosen from shared Constant fields and from whether
 * MusicPlayerService has a media player. Row taps and menu taps go to a CommucationListSong
 * callback as adapter positions. For more than ten songs it also builds fast-scroll sections from
 * the first letter of each title. Filtering goes to a CustomFilter built on first use.
 */
package evrarix.mp3musicdownloader.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import es.claucookie.miniequalizerlibrary.EqualizerView;

import java.util.ArrayList;
import java.util.List;

import evrarix.mp3musicdownloader.R;
import evrarix.mp3musicdownloader.appservice.MusicPlayerService;
import evrarix.mp3musicdownloader.model.SongData;
import evrarix.mp3musicdownloader.utility.Constant;

public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.MyViewHolder> implements SectionIndexer, Comparable, Filterable {
    /**
     * Both list fields end up pointing at the list given to the constructor, so these initial
     * empty lists are replaced.
     */
    public ArrayList<SongData> filterList = new ArrayList<>();
    public ArrayList<SongData> moviesList = new ArrayList<>();
    CommucationListSong myInterface;
    /**
     * Created once, on the first getFilter call, with filterList and this adapter.
     */
    CustomFilter filter;

    @Override
    public Filter getFilter() {
        if (filter == null) {
            filter = new CustomFilter(filterList, this);
        }
        return filter;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView txt_song_name, txt_song_artist;
        public ImageView menu_image;
        public EqualizerView equalizer_view;

        public MyViewHolder(View view) {
            super(view);
            txt_song_name = (TextView) view.findViewById(R.id.txt_song_name);
            txt_song_artist = (TextView) view.findViewById(R.id.txt_song_artist);
            menu_image = (ImageView) view.findViewById(R.id.menu_image);
            equalizer_view = (EqualizerView) view.findViewById(R.id.equalizer_view);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, and the full refresh afterwards rebinds
                    // every row, so the equalizer can move to the newly chosen song.
                    myInterface.clickSong(getAdapterPosition());
                    notifyDataSetChanged();
                }
            });

            menu_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    myInterface.clickMenu(getAdapterPosition());
                }
            });
        }
    }

    public SearchAdapter(ArrayList<SongData> moviesList, CommucationListSong myIn) {
        this.moviesList = moviesList;
        myInterface = myIn;
        // The same object as moviesList, so the filter starts from the very list the adapter
        // displays.
        this.filterList = moviesList;
    }

    @Override
    public int compareTo(@NonNull Object o) {
        // Returns 0 for any argument, so this adapter compares equal to everything.
        return 0;
    }

    /**
     * Entry i is the first position whose title starts with section i's letter; getSections fills
     * it.
     */
    private ArrayList<Integer> mSectionPositions;

    @Override
    public Object[] getSections() {

        List<String> sections = new ArrayList<>();
        // With ten songs or fewer this returns an empty array and leaves mSectionPositions as it
        // was. For example, titles "apple", "Avocado" and "banana" would give sections "A" and "B"
        // at positions 0 and 2, since letters are uppercased.
        if (moviesList.size() > 10) {
            mSectionPositions = new ArrayList<>();
            for (int i = 0, size = moviesList.size(); i < size; i++) {
                Log.d("TAG", "getSections: " + moviesList.get(i).getTitle());
                // An empty title makes charAt(0) throw.
                String section = String.valueOf(moviesList.get(i).getTitle().charAt(0)).toUpperCase();
                if (!sections.contains(section)) {
                    sections.add(section);
                    mSectionPositions.add(i);
                }
            }
        }
        return sections.toArray(new String[0]);
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // Only valid after getSections has run on a list of more than ten songs.
        return mSectionPositions.get(sectionIndex);
    }

    @Override
    public int getSectionForPosition(int position) {
        // Every position reports section 0.
        return 0;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_all_song, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        SongData songData = moviesList.get(position);
        Log.d("TAG", "onBindViewHolder: " + songData.getTitle());

        // Concatenating with "" turns a null title or artist into the text "null".
        holder.txt_song_name.setText("" + songData.getTitle());
        holder.txt_song_artist.setText("" + songData.getArtist());

        try {
            // Shows the equalizer only on the row whose path equals the song at
            // Constant.positionInAlbum; any failure in this lookup hides the bars.
            if (!moviesList.get(position).getPath().toString().equalsIgnoreCase(Constant.mListSongPlaylist.get(Constant.positionInAlbum).getPath().toString())) {
                holder.equalizer_view.stopBars();
                holder.equalizer_view.setVisibility(View.INVISIBLE);
            } else {
                // Without a service instance and a media player, the equalizer is hidden even on
                // the matching row.
                if (MusicPlayerService.getInstance() != null && MusicPlayerService.getInstance().getMediaPlayer() != null) {
                    // When isPlayingFirst is set, the bars show; isplay true freezes them and
                    // false animates them.
                    if (Constant.isPlayingFirst) {
                        holder.equalizer_view.setVisibility(View.VISIBLE);
                        if (Constant.isplay) {
                            holder.equalizer_view.stopBars();
                        } else {
                            holder.equalizer_view.animateBars();
                        }
                    } else {
                        // The bars stop but visibility is left unchanged, so the row keeps
                        // whatever visibility its recycled holder had.
                        holder.equalizer_view.stopBars();
                    }
                } else {
                    holder.equalizer_view.stopBars();
                    holder.equalizer_view.setVisibility(View.INVISIBLE);
                }
            }
        } catch (Exception e) {
            holder.equalizer_view.stopBars();
            holder.equalizer_view.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return moviesList.size();
    }


    /**
     * Positions come from getAdapterPosition, which can be RecyclerView.NO_POSITION if a click
     * lands while the layout is being updated.
     */
    public interface CommucationListSong {

        void clickSong(int pos);

        void clickMenu(int pos);
    }
}
