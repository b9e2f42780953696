/*
 * Pairs a package list with a parallel list of flags, both kept by reference, and reports the flag
 * at an index; an out-of-range index throws.
 */
package maxapp.supermx.cleaner.appshare;

import android.content.pm.PackageInfo;

import java.util.List;

public class ShareSelection {
    List<PackageInfo> packages;
    List<Boolean> checkedFlags;
    public ShareSelection(List<PackageInfo> packages,List<Boolean> checkedFlags) {
        this.packages = packages;
        this.checkedFlags = checkedFlags;
    }
    public Boolean isChecked(int pkgIdx) {
        return checkedFlags.get(pkgIdx);
    }
}
