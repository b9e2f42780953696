/*
 * Adapter that shows each CleanItem with its icon, name, formatted size and an uninstall button.
 * Rows reuse inflated views through an AppViewHolder kept in the view tag. The button sends an
 * ACTION_DELETE intent with a package: URI built from the item's path.
 */
package maxapp.supermx.cleaner.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import maxapp.supermx.cleaner.R;
import maxapp.supermx.cleaner.model.CleanItem;
import maxapp.supermx.cleaner.size.FileSizeUtils;

public class AppListAdapter extends BaseAdapter {

    private Context context;
    /**
     * The list is used as given, so a caller that changes it must call notifyDataSetChanged.
     */
    List<CleanItem> apps;

    public class AppViewHolder {
        ImageView icon;
        TextView nameView;
        TextView sizeView;
        Button uninstallButton;
    }

    public AppListAdapter(Context context, List<CleanItem> apps) {
        this.context = context;
        this.apps = apps;

    }

    @Override
    public int getCount() {
        return apps.size();
    }

    @Override
    public Object getItem(int position) {
        return apps.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids change when items move.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AppViewHolder viewHolder;
        if (convertView == null) {
            // A null parent means the row root's XML layout params are not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.apm_list_item, null);
            viewHolder = new AppViewHolder();
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.app_icon);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.app_name);
            viewHolder.sizeView = (TextView) convertView.findViewById(R.id.app_size);
            viewHolder.uninstallButton = (Button) convertView.findViewById(R.id.btn_uninstall);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (AppViewHolder) convertView.getTag();
        }
        final CleanItem item = (CleanItem) getItem(position);
        // A null item leaves the row as it was, which on a reused row means the earlier item's
        // content and listener.
        if (item != null) {
            viewHolder.icon.setImageDrawable(item.getIcon());
            viewHolder.nameView.setText(item.getName());
            viewHolder.sizeView.setText(FileSizeUtils.formatSize(item.getSize()));
            // The listener is replaced on every bind so that a reused row acts on its current
            // item.
            viewHolder.uninstallButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {//点击卸载按钮跳转对应apk卸载界面
                    Intent intent = new Intent();
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.setAction(Intent.ACTION_VIEW);
                    // This second setAction replaces ACTION_VIEW, so the intent is sent as
                    // ACTION_DELETE.
                    intent.setAction(Intent.ACTION_DELETE);
                    // getPath() must hold a package name, for example "com.example.app" giving
                    // "package:com.example.app", for the uninstall screen to find the app.
                    intent.setData(Uri.parse("package:" + item.getPath()));
                    // No FLAG_ACTIVITY_NEW_TASK is added, so context must be an Activity.
                    context.startActivity(intent);
                }
            });
        }
        return convertView;
    }
}
