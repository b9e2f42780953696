/*
 * Plain holder pairing an app's display name with its icon Drawable, read by AppListAdapter when
 * it binds a row.
 */
package maxapp.supermx.cleaner;

import android.graphics.drawable.Drawable;

public class AppInfo {

    Drawable icon;
    String name;

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setName(String name) {
        this.name = name;
    }

    public  String getName(){
        return  name;
    }
}
