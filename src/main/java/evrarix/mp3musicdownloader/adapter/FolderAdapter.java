/*
 * Shows one row per folder entry from a list of SongData. Each row takes its label, album id and
 * song count straight from its own item, with no lookup in another collection. Taps on a row or
 * its menu icon are forwarded to CommucationListSong as the adapter position. Fast-scroll sections
 * are built from each item's title initial, while the rows display getAlbum(), so the section
 * letters follow titles rather than the visible labels.
 */
package evrarix.mp3musicdownloader.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

import evrarix.mp3musicdownloader.R;
import evrarix.mp3musicdownloader.model.SongData;

public class FolderAdapter extends RecyclerView.Adapter<FolderAdapter.MyViewHolder> implements
        SectionIndexer,Comparable
{

    /**
     * Start position of each title-initial section, matching the getSections array. It is filled
     * only for lists longer than 10.
     */
    private ArrayList<Integer> mSectionPositions;
    private ArrayList<SongData> moviesList = new ArrayList<>();
    private Context context;
    CommucationListSong myInterface;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView txt_no_song;
        public TextView txt_artist_name;
        public ImageView image_menu;
        public ImageView albumimage;


        public MyViewHolder(View itemView) {
            super(itemView);
            txt_no_song = itemView.findViewById(R.id.txt_no_song);
            txt_artist_name = itemView.findViewById(R.id.txt_artist_name);
            image_menu = itemView.findViewById(R.id.image_menu);
            albumimage = itemView.findViewById(R.id.albumimage);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    myInterface.clickSong(getAdapterPosition());
                }
            });

            image_menu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    myInterface.clickMenu(getAdapterPosition());
                }
            });
        }
    }


    /**
     * Keeps the caller's list object, so items the host changes are the ones bound here.
     */
    public FolderAdapter(Context context, ArrayList<SongData> moviesList, CommucationListSong myInterface) {
        this.context = context;
        this.moviesList = moviesList;
        this.myInterface = myInterface;

    }

    /**
     * Sections are the distinct upper-cased first letters of titles, in order of first appearance.
     * For example, 11 titles starting d, e, D give D, E at positions 0, 1. Titles must be
     * non-empty for charAt(0).
     */
    @Override
    public Object[] getSections() {
        List<String> sections = new ArrayList<>();

        if (moviesList.size() > 10) {
            mSectionPositions = new ArrayList<>();
            for (int i = 0, size = moviesList.size(); i < size; i++)
            {
                String section = String.valueOf(moviesList.get(i).getTitle().charAt(0)).toUpperCase();
                if (!sections.contains(section))
                {
                    sections.add(section);
                    mSectionPositions.add(i);
                }
            }
        }

        return sections.toArray(new String [0]);
    }


    /**
     * Needs getSections to have filled the table from more than 10 items first.
     */
    @Override
    public int getPositionForSection(int sectionIndex)
    {
        return mSectionPositions.get(sectionIndex);
    }

    @Override
    public int getSectionForPosition(int arg0)
    {
        return 0;
    }



    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_album_layout, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final SongData movie = moviesList.get(position);
        Log.d("TAG", "onBindViewHolder: "+movie.getTitle());
try {


    long albumid = movie.getAlbumId();
    Glide.with(context).load("content://media/external/audio/albumart/" + albumid)
            .apply(new RequestOptions().placeholder(R.mipmap.ic_launcher))
            .into(holder.albumimage);
    // The image view is set GONE right after the load request, so only the text shows in the row.
    holder.albumimage.setVisibility(View.GONE);
    holder.txt_artist_name.setText(movie.getAlbum() );
    // The count comes from the item's getNumofSong(); for example, 4 gives "4 Song".
    holder.txt_no_song.setText(movie.getNumofSong()+" Song");
}catch (IndexOutOfBoundsException ex){

}


    }

    @Override
    public int getItemCount() {
        return moviesList.size();
    }

    @Override
    public int compareTo(@NonNull Object o) {
        return 0;
    }

    public interface CommucationListSong
    {
        void clickSong(int position);

        void clickMenu(int position);
    }
}
