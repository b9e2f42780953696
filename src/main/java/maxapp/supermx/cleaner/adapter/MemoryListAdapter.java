/*
 * Adapter that lists JunkEntry objects with their icon, label, formatted memory size and a radio
 * button that mirrors each entry's enabled flag. Tapping the button flips the flag on the entry
 * itself and redraws the list. Selection therefore lives in the entries rather than in the
 * recycled views.
 */
package maxapp.supermx.cleaner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.List;

import maxapp.supermx.cleaner.R;
import maxapp.supermx.cleaner.model.JunkEntry;
import maxapp.supermx.cleaner.size.FileSizeUtils;

public class MemoryListAdapter extends BaseAdapter {

    private Context context;
    private List<JunkEntry> items;

    class MemoryViewHolder {
        ImageView icon;
        TextView nameView;
        TextView sizeView;
        RadioButton checkBox;
    }

    public MemoryListAdapter(Context context, List<JunkEntry> items) {
        super();
        this.context = context;
        // The list is kept by reference, so toggles are written straight into the caller's
        // entries.
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MemoryViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.tk_memory_listitem, null);
            viewHolder = new MemoryViewHolder();
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.mem_clean_image);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.mem_clean_name);
            viewHolder.sizeView = (TextView) convertView.findViewById(R.id.memory);
            viewHolder.checkBox = (RadioButton) convertView.findViewById(R.id.choice_radio);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MemoryViewHolder) convertView.getTag();
        }
        // Reading items directly means a null entry fails on the next line.
        final JunkEntry entry = items.get(position);
        viewHolder.icon.setImageDrawable(entry.icon);
        viewHolder.nameView.setText(entry.label);
        viewHolder.sizeView.setText(FileSizeUtils.formatSize(entry.memorySize));
        // The state is set on every bind because recycled rows otherwise keep the previous entry's
        // check mark.
        viewHolder.checkBox.setChecked(entry.enabled ? true : false);
        viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking a RadioButton alone can only check it. Flipping the flag and rebinding
                // lets a second tap turn true into false and uncheck it.
                entry.enabled = entry.enabled ? false : true;
                // Rebinds every visible row so each button matches its entry's flag.
                notifyDataSetChanged();
            }
        });
        return convertView;
    }
}
