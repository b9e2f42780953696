/*
 * Shows a list of AppInfo entries in a RecyclerView, one row per entry with its name and icon. The
 * RecyclerView callbacks forward to createAppViewHolder and bindAppViewHolder, which inflate the
 * row layout and copy the entry's fields into the cached views.
 */
package maxapp.supermx.cleaner;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class AppListAdapter extends RecyclerView.Adapter {

    /**
     * Public and held by reference, so other code may replace or edit it. getItemCount reads its
     * current size on each call.
     */
    public List<AppInfo> apps;

    public AppListAdapter(List<AppInfo> apps) {
        this.apps = apps;
    }

    public AppViewHolder createAppViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.junk_recycler_apps, parent, false);
        AppViewHolder vh = new AppViewHolder(v);
        return vh;
    }

    public void bindAppViewHolder(AppViewHolder holder, int position) {
        AppInfo app = apps.get(position);
        holder.nameView.setText(app.getName());
        holder.iconView.setImageDrawable(app.getIcon());
    }


    @Override
    public int getItemCount() {
        return apps.size();
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because every holder comes from createAppViewHolder through
        // onCreateViewHolder.
        bindAppViewHolder((AppViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createAppViewHolder(viewGroup, viewType);
    }

    public class AppViewHolder extends RecyclerView.ViewHolder {
        ImageView iconView;
        public TextView nameView;

        public AppViewHolder(View itemView) {
            super(itemView);

            nameView = (TextView) itemView.findViewById(R.id.apptext);
            iconView = (ImageView) itemView.findViewById(R.id.appimage);
        }
    }
}
