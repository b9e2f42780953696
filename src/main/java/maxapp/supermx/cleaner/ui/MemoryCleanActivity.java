/*
 * Binds CoreService, which scans running processes and reports through the ScanCallback methods
 * here. Once the binding connects, this activity registers itself and starts the scan;
 * onScanComplete keeps the non-system entries in entries, the list MemoryListAdapter draws, and
 * shows the clean button. CleanClickListener kills the package of each entry whose enabled flag is
 * set, removes it and shows the memory freed. onDestroy detaches the callback before unbinding.
 */
package maxapp.supermx.cleaner.ui;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import maxapp.supermx.cleaner.R;
import maxapp.supermx.cleaner.TKService.CoreService;
import maxapp.supermx.cleaner.adapter.MemoryListAdapter;
import maxapp.supermx.cleaner.model.JunkEntry;
import maxapp.supermx.cleaner.size.FileSizeUtils;

/**
 * Task manager: binds CoreService, lists the running non-system apps its scan finds, and kills
 * the background processes of the entries left checked.
 */
public class MemoryCleanActivity extends AppCompatActivity implements CoreService.ScanCallback {

    /**
     * Null until the binding connects and again after a disconnect, which onDestroy checks.
     */
    private CoreService coreService;
    /**
     * Given to MemoryListAdapter once and only changed in place in this class, so
     * notifyDataSetChanged is enough to redraw.
     */
    private final List<JunkEntry> entries = new ArrayList<>();
    private MemoryListAdapter adapter;
    private TextView statusText;
    private Button cleanButton;

    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            coreService = ((CoreService.LocalBinder) service).getService();
            coreService.setScanCallback(MemoryCleanActivity.this);
            // The callback is set before startScan, so the first scan event already reaches this
            // activity.
            coreService.startScan();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            coreService = null;
        }
    };

    @Override
    public void onScanStarted(Context context) {
        statusText.setText("Scanning running apps…");
    }

    @Override
    public void onScanProgress(Context context, int progress, int max) {
        // The progress line is the scanning_m_of_n string with progress and max filled in, for
        // example 3 and 10.
        statusText.setText(getString(R.string.scanning_m_of_n, progress, max));
    }

    @Override
    public void onScanComplete(Context context, List<JunkEntry> result) {
        // Cleared first so a later scan replaces the list rather than adding to it.
        entries.clear();
        long total = 0;
        for (JunkEntry entry : result) {
            // system apps and processes with no package are left alone
            if (!entry.isSystem) {
                entries.add(entry);
                // Example: kept entries of 40 MB and 25 MB give a total of 65 MB, which
                // FileSizeUtils formats for the status line.
                total += entry.memorySize;
            }
        }
        // JunkEntry's own compareTo decides the order.
        Collections.sort(entries);
        adapter.notifyDataSetChanged();
        statusText.setText(entries.size() + " running apps using " + FileSizeUtils.formatSize(total));
        // The button stays hidden from onCreate until a scan result is in the list.
        cleanButton.setVisibility(View.VISIBLE);
    }

    class CleanClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
            long freed = 0;
            Iterator<JunkEntry> iterator = entries.iterator();
            // Removing through the iterator avoids a ConcurrentModificationException while
            // unticked entries stay. Example: a ticked 50 MB entry and an unticked 30 MB entry
            // give 50 MB freed and one row left.
            while (iterator.hasNext()) {
                JunkEntry entry = iterator.next();
                if (entry.enabled) {
                    // killBackgroundProcesses takes a package name, so entry.name is passed as
                    // one.
                    activityManager.killBackgroundProcesses(entry.name);
                    freed += entry.memorySize;
                    iterator.remove();
                }
            }
            adapter.notifyDataSetChanged();
            statusText.setText(FileSizeUtils.formatSize(freed) + " freed");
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
        setContentView(R.layout.activity_memory_clean);

        statusText = (TextView) findViewById(R.id.tx_status_memory_clean);
        ListView listView = (ListView) findViewById(R.id.list_memory_clean);
        adapter = new MemoryListAdapter(this, entries);
        listView.setAdapter(adapter);
        cleanButton = (Button) findViewById(R.id.btn_memory_clean);
        cleanButton.setVisibility(View.GONE);
        cleanButton.setOnClickListener(new CleanClickListener());

        bindService(new Intent(this, CoreService.class), serviceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // a scan still running must not report to this closed screen
        if (coreService != null) {
            coreService.setScanCallback(null);
        }
        // Pairs with the bindService call in onCreate.
        unbindService(serviceConnection);
    }
}
