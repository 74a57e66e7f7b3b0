/*
 * Binds a list of DeviceInfo records to a RecyclerView, choosing one of three row layouts per item
 * from its type value. onCreateViewHolder inflates a status row with a summary, a row with a
 * checkbox, or a title-only row, and wraps it in the matching holder. onBindViewHolder then copies
 * the colour, the name and either the summary or the enabled flag into that holder. The checkbox
 * and title-only rows report clicks through one OnItemClickListener, which each holder copies when
 * it is created, so the listener must be set before the list first lays out its rows.
 */
package marvel.media.otgusbdriver;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.List;

import marvel.media.otgusbdriver.model.DeviceInfo;

/**
 * Adapter for DeviceInfo rows; the view type comes from each item's type field.
 */
class DeviceInfoAdapter extends RecyclerView.Adapter<DeviceInfoAdapter.ViewHolder> {

    /**
     * Kept alongside the inflater that the constructor builds from it.
     */
    Context context;
    private LayoutInflater layoutInflater;
    /**
     * The caller's list is kept by reference, so getItemCount and the bind calls always read its
     * current contents.
     */
    private List<DeviceInfo> items;
    /**
     * Read only in onCreateViewHolder and copied into each clickable holder, so replacing it later
     * leaves holders that already exist with the old listener.
     */
    public DeviceInfoAdapter.OnItemClickListener itemClickListener = null;

    public DeviceInfoAdapter(Context context, List<DeviceInfo> data) {
        this.context = context;
        this.items = data;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    public void setOnItemClickListener(DeviceInfoAdapter.OnItemClickListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }


    /**
     * Returns the item's type field, which should be 0, 1 or 2 to match the layouts in
     * onCreateViewHolder.
     */
    @Override
    public int getItemViewType(int i) {
        return this.items.get(i).type;
    }

    @Override
    public void onBindViewHolder(DeviceInfoAdapter.ViewHolder holder, int i) {
        // The subclasses are tested before the base ViewHolder because AdbViewHolder and
        // MoreViewHolder are both ViewHolders; testing the base first would send every row down
        // the summary branch.
        if (holder instanceof DeviceInfoAdapter.AdbViewHolder) {
            DeviceInfoAdapter.AdbViewHolder adbHolder = (DeviceInfoAdapter.AdbViewHolder) holder;
            adbHolder.customView2.setBackgroundColor(this.items.get(i).color);
            adbHolder.titleView2.setText(this.items.get(i).name);
            // The checkbox is set from enabled on every bind, so a recycled row never keeps
            // another item's tick.
            adbHolder.checkBox.setChecked(this.items.get(i).enabled);
        } else if (holder instanceof DeviceInfoAdapter.MoreViewHolder) {
            DeviceInfoAdapter.MoreViewHolder moreHolder = (DeviceInfoAdapter.MoreViewHolder) holder;
            moreHolder.customView3.setBackgroundColor(this.items.get(i).color);
            moreHolder.titleView3.setText(this.items.get(i).name);
        } else if (holder instanceof DeviceInfoAdapter.ViewHolder) {
            // The color field is an ARGB colour int.
            holder.customView.setBackgroundColor(this.items.get(i).color);
            holder.titleView.setText(this.items.get(i).name);
            holder.summaryView.setText(this.items.get(i).summary);
        }
    }


    @Override
    public DeviceInfoAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        // The value here is the one getItemViewType returned, so an item with type 1 gets the
        // checkbox layout and type 2 gets the title-only one; only type 0 rows get no click
        // handling.
        switch (i) {
            case 0:
                return new DeviceInfoAdapter.ViewHolder(layoutInflater.inflate(R.layout.item_status, viewGroup, false));
            case 1:
                return new DeviceInfoAdapter.AdbViewHolder(layoutInflater.inflate(R.layout.item_adb, viewGroup, false), this.itemClickListener);
            case 2:
                return new DeviceInfoAdapter.MoreViewHolder(layoutInflater.inflate(R.layout.item_more, viewGroup, false), this.itemClickListener);
            default:
                return null;
        }
    }

    /**
     * Title-only row whose whole view is clickable.
     */
    private class MoreViewHolder extends DeviceInfoAdapter.ViewHolder implements View.OnClickListener {
        OnItemClickListener listener;
        View customView3;
        TextView titleView3;

        public MoreViewHolder(View view, DeviceInfoAdapter.OnItemClickListener onItemClickListener) {
            super(view);
            this.listener = onItemClickListener;
            view.setOnClickListener(this);
            this.customView3 = view.findViewById(R.id.custom);
            this.titleView3 = (TextView) view.findViewById(R.id.title);
        }

        @Override
        public void onClick(View view) {
            if (this.listener != null) {
                // getAdapterPosition gives the row's position at the moment of the click, which
                // can differ from the position it was bound at if items have moved since.
                this.listener.onItemClick(getAdapterPosition());
            }
        }
    }

    private class AdbViewHolder extends DeviceInfoAdapter.ViewHolder implements View.OnClickListener {
        OnItemClickListener listener;
        View customView2;
        CheckBox checkBox;
        TextView titleView2;

        public AdbViewHolder(View view, DeviceInfoAdapter.OnItemClickListener onItemClickListener) {
            super(view);
            this.listener = onItemClickListener;
            view.setOnClickListener(this);
            this.customView2 = view.findViewById(R.id.custom);
            this.titleView2 = (TextView) view.findViewById(R.id.title);
            this.checkBox = (CheckBox) view.findViewById(R.id.checkbox);
        }

        @Override
        public void onClick(View view) {
            if (this.listener != null) {
                this.listener.onItemClick(getAdapterPosition());
            }
        }
    }


    /**
     * Receives the adapter position of a clicked checkbox row or title-only row.
     */
    public interface OnItemClickListener {
        void onItemClick(int i);

    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        View customView;
        TextView titleView;
        TextView summaryView;

        public ViewHolder(View view) {
            super(view);
            // The subclasses run this too, so customView and titleView point at the same views as
            // their own customView2/3 and titleView2/3 fields.
            this.customView = view.findViewById(R.id.custom);
            this.titleView = (TextView) view.findViewById(R.id.title);
            this.summaryView = (TextView) view.findViewById(R.id.summary);
        }
    }
}
