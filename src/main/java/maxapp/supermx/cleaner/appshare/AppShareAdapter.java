/*
 * Binds a list of installed packages to rows that show an icon, a label, a checkbox and an
 * overflow menu. Every user action is forwarded to the owning ListView through performItemClick,
 * so the list's item-click listener does the work. Checkbox states live in a static
 * SparseBooleanArray keyed by list position; each new adapter replaces that array and also resets
 * AppShareMain.selectedApps. Overflow menu choices are encoded into the position argument as row
 * times 100 plus an action code.
 */
package maxapp.supermx.cleaner.appshare;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import maxapp.supermx.cleaner.R;

public class AppShareAdapter extends ArrayAdapter {

    /**
     * A static list of action names, shared by every adapter instance.
     */
    static List<String> actions = new ArrayList<String>();
    /**
     * Keyed by adapter position and read back in getView, so checks survive row recycling. The
     * constructor replaces it, so each new adapter starts with nothing checked.
     */
    static SparseBooleanArray checkedStates;
    /**
     * Indexed by selection position. Each slot holds the checkbox last bound to that package.
     */
    final List<CheckBox> checkBoxes = new ArrayList<>();
    AppShareMain host = null;
    boolean selectionEnabled = false;
    ShareSelection selection = null;
    List<PackageInfo> packages = null;
    PackageManager packageManager;

    ListView listView;
    /**
     * Flags that run parallel to packages by index. Each package needs an entry, because getView
     * reads the flag for every row.
     */
    List<Boolean> checked;

    public AppShareAdapter(Activity host,
                           List<PackageInfo> packages,
                           PackageManager packageManager,
                           List<Boolean> checked) {

        // Resource 0 is passed because getView inflates its own layout. getCount and getItem read
        // packages, so ArrayAdapter's own list stays empty.
        super(host, 0);
        // The host must be an AppShareMain, or this cast throws.
        this.host = (AppShareMain) host;
        this.packages = packages;
        this.packageManager = packageManager;
        this.checked = checked;
        AppShareMain.selectedApps = new ArrayList<>();

        // ShareSelection keeps these same list references, so changes to packages or checked are
        // visible through it.
        this.selection = new ShareSelection(this.packages, this.checked);
        // save selection states
        checkedStates = new SparseBooleanArray(this.packages.size());

        actions.add("Extract");
        actions.add("Open");
        actions.add("Share");
    }

    public Object getSelection() {
        return this.selection;
    }

    /**
     * Uses the same position key that getView and CheckChangeListener use.
     */
    public void setChecked(int pos, boolean isChecked) {
        checkedStates.put(pos, isChecked);
    }

    public List<CheckBox> getCheckBoxes() {
        return this.checkBoxes;
    }

    @Override
    public int getCount() {
        return packages.size();
    }

    @Override
    public Object getItem(int position) {
        return this.packages.get(position);
    }

    /**
     * @see ArrayAdapter#getView(int, View, ViewGroup)
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = this.host.getLayoutInflater();
        // The adapter must be attached to a ListView. The list is kept so that the listeners below
        // can forward clicks to it.
        this.listView = (ListView) parent;
        ViewHolder holder = null;
        final ViewHolder holderRef;
        // re-use an existing view, as an optimisation
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.apklist_item_app_share, null);
            holder = new ViewHolder();
            holder.appName = (TextView) convertView.findViewById(R.id.appname);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.select);
            holder.overflowButton = (ImageButton) convertView.findViewById(R.id.overflow_in_li);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holderRef = holder;

        final PackageInfo packageInfo = (PackageInfo) this.getItem(position);
        // selection.packages is the same list as packages, so this is normally the position
        // itself; indexOf returns the first match.
        int selectionPos = selection.packages.indexOf(packageInfo);
        // set image and label
        Drawable appIcon = packageManager.getApplicationIcon(packageInfo.applicationInfo);

        CharSequence appName = packageManager.getApplicationLabel(packageInfo.applicationInfo);
        // Converts 60 dp to pixels, for example 120 px at density 2.0. Bounds must be set because
        // setCompoundDrawables draws with the drawable's existing bounds.
        int dimension = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, this.host.getResources().getDisplayMetrics());
        appIcon.setBounds(0, 0, dimension, dimension);
        holder.appName.setCompoundDrawables(appIcon, null, null, null);
        holder.appName.setCompoundDrawablePadding(15);
        holder.appName.setText(appName.toString());
        holder.appName.setPadding(10, 10, 10, 10);

        // Only unchecked rows are painted white, so a checked row keeps whatever background its
        // recycled view had. A null flag would throw on unboxing.
        if (!selection.isChecked(selectionPos)) {
            convertView.setBackgroundColor(Color.WHITE);
        }

        // the tag carries the list position for the checked-state listener
        holder.checkBox.setTag(position);
        // Each selection position holds the checkbox last bound to it; rows not yet shown leave
        // null in their place.
        while (checkBoxes.size() <= selectionPos) checkBoxes.add(null);
        checkBoxes.set(selectionPos, holder.checkBox);
        // The tag was updated first, so if this call fires the recycled view's old listener, that
        // listener writes the new position with its stored value instead of corrupting the old
        // row.
        holder.checkBox.setChecked(checkedStates.get(position, false));
        holder.checkBox.setOnCheckedChangeListener(new CheckChangeListener());

        holder.appName.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A long press on the label counts as a plain item click on this row.
                listView.performItemClick(v, position, 0);
                return true;
            }
        });

        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listView.performItemClick(v, position, 0);
            }
        });

        holderRef.overflowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                PopupMenu popupMenu = new PopupMenu(host, holderRef.overflowButton);
                MenuInflater menuInflater = popupMenu.getMenuInflater();
                menuInflater.inflate(R.menu.popup_menu, popupMenu.getMenu());
                popupMenu.setOnMenuItemClickListener(new PopupItemListener());
                popupMenu.show();
            }
            class PopupItemListener implements PopupMenu.OnMenuItemClickListener {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    Toast.makeText(host, "Processing " + item.getTitle(), Toast.LENGTH_SHORT).show();
                    switch (item.getItemId()) {
                        case R.id.extract:
                            // Row 4 gives 400 for Extract, 402 for Open and 403 for Share, while a
                            // plain click on row 4 passes 4.
                            listView.performItemClick(holderRef.overflowButton, (position) * 100 + 0, 0);
                            break;
                        case R.id.open:
                            listView.performItemClick(holderRef.overflowButton, (position) * 100 + 2, 0);
                            break;
                        case R.id.share:
                            listView.performItemClick(holderRef.overflowButton, (position) * 100 + 3, 0);
                            break;
                    }
                    return true;
                }
            }
        });

        return convertView;
    }

    /**
     * Caches row views in the row's tag, so findViewById runs only when a row is first inflated.
     * The overflow field holds an ImageButton through its ImageView supertype.
     */
    public class ViewHolder {
        TextView appName;
        CheckBox checkBox;
        ImageView overflowButton;
    }

    /**
     * The checkbox tag must be an Integer list position, set in getView before this listener can
     * fire.
     */
    class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            checkedStates.put((Integer) buttonView.getTag(), isChecked);
        }
    }
}
