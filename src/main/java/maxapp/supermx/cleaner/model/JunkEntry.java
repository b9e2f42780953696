package maxapp.supermx.cleaner.model;

import android.graphics.drawable.Drawable;

public class JunkEntry implements Comparable {

    public boolean enabled = true;
    public boolean checked;
    /**
     * Set by the scan: true for system apps and for processes with no matching package.
     */
    public boolean isSystem;
    public long time;

    public Drawable icon;
    public String name;
    public String label;

    public int rank;
    public int order;

    /**
     * The file path is stored in name, so sorting orders entries by path.
     */
    public JunkEntry(String filepath, int rank, int order) {
        this.name = filepath;
        this.rank = rank;
        this.order = order;
    }

    // Sorts by name, then newest first
    public int compareWith(JunkEntry b) {
        int diff = name.compareTo(b.name);
        if (diff != 0)
            return name.compareTo(b.name);
        // Reversed on purpose: the larger time sorts first among equal names.
        if (time < b.time)
            return 1;
        if (time == b.time)
            return 0;
        return -1;
    }

    @Override
    public int compareTo(Object object) {
        // Comparing against anything other than a JunkEntry throws ClassCastException.
        JunkEntry jo = (JunkEntry) object;
        return compareWith(jo);
    }
}
