/*
 * Wraps a PackageManager to fetch ApplicationInfo by package name, turning any lookup failure into
 * null.
 */
package maxapp.supermx.cleaner.tmanager;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class AppInfoLookup {

	private final PackageManager packageManager;
	
	public AppInfoLookup(PackageManager packageManager) {
		this.packageManager = packageManager;
	}
	
	public ApplicationInfo getApplicationInfo(String packageName) {
		try {
			// GET_UNINSTALLED_PACKAGES also matches removed packages whose data was kept.
			return packageManager.getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
		} catch (Throwable ignored) {
		}
		return null;
	}
	
	public PackageManager getPackageManager() {
		return packageManager;
	}
}
