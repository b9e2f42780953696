package maxapp.supermx.cleaner.model;

import android.graphics.drawable.Drawable;

public class JunkEntry implements Comparable {

    public boolean enabled = true;
    public boolean checked;
    /**
     * Set by the scan: true for system apps and for processes with no matching package.
     */
    public boolean isSystem;
    /** Private dirty memory of the process, in bytes. */
    public long memorySize;

    public Drawable icon;
    public String name;
    public String label;

    public int pid;
    public int uid;

    /**
     * The process name is stored in name, so sorting orders entries by process name.
     */
    public JunkEntry(String processName, int pid, int uid) {
        this.name = processName;
        this.pid = pid;
        this.uid = uid;
    }

    // Sorts by name, then largest memory first
    public int compareWith(JunkEntry b) {
        int diff = name.compareTo(b.name);
        if (diff != 0)
            return name.compareTo(b.name);
        // Reversed on purpose: the larger memory size sorts first among equal names.
        if (memorySize < b.memorySize)
            return 1;
        if (memorySize == b.memorySize)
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
