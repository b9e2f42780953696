/*
 * Shows the apps TaskKiller reports as running, closes the one tapped and keeps the closed package
 * names in HistoryStore, shown as labels under the list. showRunningApps fetches a fresh list of
 * maps with appIcon, appName and pkgName keys and binds it through SimpleAdapter, with IconBinder
 * setting drawables. AppClickListener kills by pkgName, adds the package to the history once, then
 * rebuilds both views. onResume, not onCreate, does the first fill, so onCreate must create
 * appInfoLookup and taskKiller before it returns.
 */
package maxapp.supermx.cleaner.tmanager;

import android.app.ActivityManager;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import maxapp.supermx.cleaner.R;

/**
 * Task manager for API 19 and below: lists the running apps from TaskKiller, closes the one
 * tapped and remembers it in HistoryStore. Its button opens KillAll.
 */
public class TaskManagerMainActivty extends AppCompatActivity {

    private TaskKiller taskKiller;
    private AppInfoLookup appInfoLookup;
    private final HistoryStore historyStore = new HistoryStore();
    /**
     * The list the adapter shows, so a tapped position picks its map directly.
     */
    private List<Map<String, Object>> runningApps;
    private ListView listView;
    private TextView historyText;

    private void showRunningApps() {
        // A new list each time; the adapter is replaced rather than notified.
        runningApps = taskKiller.getRunningApps(this);
        SimpleAdapter adapter = new SimpleAdapter(this, runningApps, R.layout.tm_running_app_item,
                new String[]{"appIcon", "appName"}, new int[]{R.id.img_icon_tm, R.id.tx_name_tm});
        adapter.setViewBinder(new IconBinder());
        listView.setAdapter(adapter);
    }

    /**
     * "appIcon" holds a Drawable, or for an unknown package an Integer resource id, which
     * SimpleAdapter sets by itself.
     */
    class IconBinder implements SimpleAdapter.ViewBinder {

        @Override
        public boolean setViewValue(View view, Object data, String textRepresentation) {
            // Returning true marks the view as set; false hands an Integer id, or any other value,
            // back to SimpleAdapter's own binding.
            if (data instanceof Drawable) {
                ((ImageView) view).setImageDrawable((Drawable) data);
                return true;
            }
            return false;
        }
    }

    private void showHistory() {
        List<String> labels = new ArrayList<>();
        for (String name : historyStore.readHistory(this)) {
            ApplicationInfo info = appInfoLookup.getApplicationInfo(name);
            // A null lookup, for example for a package no longer installed, falls back to the raw
            // package name.
            labels.add(info != null ? info.loadLabel(getPackageManager()).toString() : name);
        }
        if (labels.isEmpty()) {
            historyText.setText("No app closed yet");
        } else {
            historyText.setText("Closed before: " + TextUtils.join(", ", labels));
        }
    }

    class AppClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Map<String, Object> app = runningApps.get(position);
            String pkgName = (String) app.get("pkgName");
            taskKiller.killProcess(pkgName);

            // History is read fresh, checked for the package and written back only when it is new,
            // so closing the same app twice lists it once.
            List<String> history = historyStore.readHistory(TaskManagerMainActivty.this);
            if (!history.contains(pkgName)) {
                history.add(pkgName);
                historyStore.writeHistory(TaskManagerMainActivty.this, history);
            }
            Toast.makeText(TaskManagerMainActivty.this, app.get("appName") + " closed", Toast.LENGTH_SHORT).show();

            // Both views are rebuilt so the killed app leaves the list and joins the history line.
            showRunningApps();
            showHistory();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        super.onBackPressed();
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setContentView(R.layout.activity_task_manager);

        // appInfoLookup is created first because TaskKiller is given it.
        appInfoLookup = new AppInfoLookup(getPackageManager());
        taskKiller = new TaskKiller((ActivityManager) getSystemService(ACTIVITY_SERVICE), appInfoLookup);

        historyText = (TextView) findViewById(R.id.tx_history_tm);
        listView = (ListView) findViewById(R.id.list_running_tm);
        listView.setOnItemClickListener(new AppClickListener());
        findViewById(R.id.btn_kill_all_tm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(TaskManagerMainActivty.this, KillAll.class));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // refreshed here too, so the list is current after coming back from KillAll
        showRunningApps();
        showHistory();
    }
}
