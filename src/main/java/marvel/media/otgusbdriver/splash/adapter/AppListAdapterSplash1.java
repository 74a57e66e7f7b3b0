/*
 * Binds a list of AppList entries to item_app rows. Each row gets its name, an icon loaded by
 * Glide, and a tap that opens the entry's link. The adapter keeps the list it is given by
 * reference, so its size and contents are read at each count and bind.
 */
package marvel.media.otgusbdriver.splash.adapter;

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

import java.util.ArrayList;

import marvel.media.otgusbdriver.R;
import marvel.media.otgusbdriver.splash.model.AppList;

/**
 * Rows of other apps, each its icon and name; a tap opens the app's link.
 */
public class AppListAdapterSplash1 extends RecyclerView.Adapter<AppListAdapterSplash1.ViewHolder> {
    private final Context context;
    /**
     * Not copied; getItemCount and onBindViewHolder read whatever the owner's list holds at that
     * moment.
     */
    private final ArrayList<AppList> appList;

    public AppListAdapterSplash1(Context context, ArrayList<AppList> appList) {
        this.context = context;
        this.appList = appList;
    }

    @Override
    public int getItemCount() {
        return appList.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_app, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Captured by the click listener below. A recycled holder gets a fresh listener on each
        // bind, so a tap opens the entry now shown rather than an older one.
        final AppList app = appList.get(position);
        holder.txtAppName.setText(app.getAppName());
        Glide.with(context).load(app.getAppImage()).into(holder.ivAppIcon);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // If nothing handles the ACTION_VIEW intent, the exception is turned into a
                    // short toast instead of a crash.
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(app.getAppUrl())));
                } catch (Exception e) {
                    Toast.makeText(context, "You don't have Google Play installed", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView ivAppIcon;
        final TextView txtAppName;

        ViewHolder(View view) {
            super(view);
            // Views are looked up once per holder and reused across binds.
            ivAppIcon = (ImageView) view.findViewById(R.id.ivAppIcon);
            txtAppName = (TextView) view.findViewById(R.id.txtAppName);
        }
    }
}
