/*
 * Binds a list of promoted apps to grid cells. Each holder looks up its icon and name views once.
 * Binding sets the name and loads the icon address with Glide, showing the launcher icon until the
 * image arrives. A tap opens the store page for the tapped entry's package.
 */
package evrarix.splashexit.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

import evrarix.mp3musicdownloader.R;
import evrarix.splashexit.model.AppList;

/**
 * A grid cell per promoted app, icon and name; a tap opens the app's store page.
 */
public class AppListAdapterSplash extends RecyclerView.Adapter<AppListAdapterSplash.Holder> {
    private final Context context;
    /**
     * Held by reference, not copied, and read on every bind and count.
     */
    private final ArrayList<AppList> apps;

    public AppListAdapterSplash(Context context, ArrayList<AppList> apps) {
        this.context = context;
        this.apps = apps;
    }

    class Holder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;

        Holder(View view) {
            super(view);
            icon = (ImageView) view.findViewById(R.id.iv_app_icon);
            name = (TextView) view.findViewById(R.id.tv_app_name);
            // One listener per holder, set at creation. It reads the holder's current position at
            // tap time, so a recycled cell opens the app it now shows.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A market: link opens the store app when one is installed to handle it.
                    Uri uri = Uri.parse("market://details?id=" + apps.get(getAdapterPosition()).getPackageName());
                    try {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(context, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the view itself.
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.ad_item_app, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        AppList app = apps.get(position);
        holder.name.setText(app.getName());
        // Glide loads the address off the main thread, and the launcher icon shows in the
        // meantime.
        Glide.with(context).load(app.getIcon()).apply(new RequestOptions().placeholder(R.mipmap.ic_launcher)).into(holder.icon);
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }
}
