/*
 * Mutable holder for one cleanable entry: icon, name, description, path, size, count and two
 * flags. The entry is filled through setters and read back through a smaller set of getters. No
 * value is checked or derived here, so every field keeps exactly what a caller stored.
 */
package maxapp.supermx.cleaner.model;

import android.graphics.drawable.Drawable;

public class CleanItem {

    private Drawable icon;
    private String name;
    private String description;
    private String path;
    /**
     * Stored as given; this class applies no unit or range to it.
     */
    private long size;
    private int count;
    private boolean selected;

    /**
     * Independent of selected; setChecked and isChecked read and write only this flag.
     */
    private boolean checked;

    public Drawable getIcon() {
        return icon;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getName() {
        return name;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getPath() {
        return path;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public long getSize() {
        return size;
    }

    public boolean isChecked() {
        return checked;
    }
}
