/*
 * Holds one snapshot of the battery values that a battery-changed broadcast carries. It can be
 * built from such an intent or from default shared preferences. It can also be written back to
 * either form using the same keys it reads, so a snapshot copied into an intent or saved can be
 * rebuilt unchanged. Getters expose the values the activity displays, while the presence flag and
 * small-icon id are only carried through these copies.
 */
package maxapp.supermx.cleaner.Battery;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.BatteryManager;

public class BatteryStatus {

    private int status;
    private int health;
    private boolean present;
    private int level;
    private int scale;
    private int iconSmall;
    private int plugged;
    private int voltage;
    private int temperature;
    /**
     * Null when the snapshot was built from an intent without the technology extra.
     */
    private String technology;

    private BatteryStatus() {

    }

    public BatteryStatus(Intent intent) {
        // Any missing int extra reads as 0 and the presence flag as false, so a sparse intent
        // yields a status that the activity shows as unknown.
        status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
        health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, 0);
        present = intent.getBooleanExtra(BatteryManager.EXTRA_PRESENT, false);
        level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 0);
        iconSmall = intent.getIntExtra(BatteryManager.EXTRA_ICON_SMALL, 0);
        plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
        voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
        temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
        technology = intent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY);
    }

    public BatteryStatus(SharedPreferences prefs) {
        // These key names must match saveToPreferences exactly, or saved values come back here as
        // the defaults.
        status = prefs.getInt("status", 0);
        health = prefs.getInt("health", 0);
        present = prefs.getBoolean("present", false);
        level = prefs.getInt("level", 0);
        scale = prefs.getInt("scale", 0);
        iconSmall = prefs.getInt("icon-small", 0);
        plugged = prefs.getInt("plugged", 0);
        voltage = prefs.getInt("voltage", 0);
        temperature = prefs.getInt("temperature", 0);
        // Unlike the intent constructor, which leaves it null, a missing technology entry becomes
        // "Unknown" here.
        technology = prefs.getString("technology", "Unknown");
    }

    public int getStatus() {
        return status;
    }

    public boolean isCharging() {
        // True only for the charging code. A full battery still on the charger reports
        // BATTERY_STATUS_FULL, so this returns false.
        return status == BatteryManager.BATTERY_STATUS_CHARGING;
    }

    public int getHealth() {
        return health;
    }

    public int getLevel() {
        return level;
    }

    public int getScale() {
        return scale;
    }

    public int getPlugged() {
        return plugged;
    }

    public int getVoltage() {
        return voltage;
    }

    public int getTemperature() {
        return temperature;
    }

    public String getTechnology() {
        return technology;
    }

    public void writeToIntent(Intent intent) {
        // Uses the same BatteryManager extra keys that the intent constructor reads, so the
        // receiving side can rebuild this status with new BatteryStatus(intent).
        intent.putExtra(BatteryManager.EXTRA_STATUS, status);
        intent.putExtra(BatteryManager.EXTRA_HEALTH, health);
        intent.putExtra(BatteryManager.EXTRA_PRESENT, present);
        intent.putExtra(BatteryManager.EXTRA_LEVEL, level);
        intent.putExtra(BatteryManager.EXTRA_SCALE, scale);
        intent.putExtra(BatteryManager.EXTRA_ICON_SMALL, iconSmall);
        intent.putExtra(BatteryManager.EXTRA_PLUGGED, plugged);
        intent.putExtra(BatteryManager.EXTRA_VOLTAGE, voltage);
        intent.putExtra(BatteryManager.EXTRA_TEMPERATURE, temperature);
        intent.putExtra(BatteryManager.EXTRA_TECHNOLOGY, technology);
    }

    public void saveToPreferences(SharedPreferences prefs) {
        SharedPreferences.Editor edit = prefs.edit();

        edit.putInt("status", status);
        edit.putInt("health", health);
        edit.putBoolean("present", present);
        edit.putInt("level", level);
        edit.putInt("scale", scale);
        edit.putInt("icon-small", iconSmall);
        edit.putInt("plugged", plugged);
        edit.putInt("voltage", voltage);
        edit.putInt("temperature", temperature);
        edit.putString("technology", technology);

        // commit writes synchronously and returns only after the values are stored, unlike apply.
        edit.commit();
    }
}
