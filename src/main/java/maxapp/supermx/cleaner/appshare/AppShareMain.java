/*
 * Lists every installed app that lacks the system flag and lets the user extract, open or share
 * one through a row's overflow menu, or tick rows into selectedApps. loadApps builds packages and
 * a parallel checked list of the same length and hands both to AppShareAdapter. onItemClick
 * decodes the position the adapter reports and either runs an ExtractTask or toggles a row.
 * ExtractTask copies APK files off the main thread with copyFile, then in onPostExecute reports
 * the folder or starts a share chooser. loadApps attaches the adapter to listView, so onCreate
 * must look the list up first.
 */
package maxapp.supermx.cleaner.appshare;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;


import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import maxapp.supermx.cleaner.R;

/**
 * Backup and share: lists the installed (non-system) apps. A row's overflow menu extracts, opens
 * or shares that app; the checkbox or a long press on the label ticks it. Extracted APKs go to
 * AppBackup on external storage.
 */
public class AppShareMain extends AppCompatActivity implements AdapterView.OnItemClickListener {

    /**
     * The ticked apps. Each new AppShareAdapter resets it to an empty list.
     */
    public static ArrayList<PackageInfo> selectedApps;

    /**
     * Installed non-system apps in list order; every row position the adapter reports indexes into
     * this list.
     */
    private List<PackageInfo> packages;
    /**
     * checked.get(i) is the tick state of packages.get(i); toggleSelection keeps it, the adapter
     * and selectedApps in step.
     */
    private List<Boolean> checked;
    private AppShareAdapter adapter;
    private ListView listView;

    private void loadApps() {
        PackageManager packageManager = getPackageManager();
        packages = new ArrayList<>();
        for (PackageInfo packageInfo : packageManager.getInstalledPackages(0)) {
            // Any app with FLAG_SYSTEM set is skipped, and that includes updated system apps,
            // which keep the flag.
            if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                packages.add(packageInfo);
            }
        }
        // one flag per package, in the same order, as ShareSelection reads them by index
        checked = new ArrayList<>();
        for (int i = 0; i < packages.size(); i++) {
            checked.add(false);
        }
        // A new adapter is built on every call, and per selectedApps' comment that also empties
        // the ticked set, so ticks start empty everywhere.
        adapter = new AppShareAdapter(this, packages, packageManager, checked);
        listView.setAdapter(adapter);
    }

    /**
     * The overflow menu sends row * 100 + code (0 extract, 2 open, 3 share) with its button as
     * the view; the checkbox and the label send the plain row.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Decoding example: share on row 4 arrives as 403, so 403 / 100 picks packages.get(4) and
        // 403 % 100 = 3 selects the share branch; a code with no case does nothing.
        if (view.getId() == R.id.overflow_in_li) {
            PackageInfo app = packages.get(position / 100);
            // ExtractTask takes a list, so the one app is wrapped in a list of one.
            ArrayList<PackageInfo> apps = new ArrayList<>();
            apps.add(app);
            switch (position % 100) {
                case 0:
                    new ExtractTask(false).execute(apps);
                    break;
                case 2:
                    openApp(app);
                    break;
                case 3:
                    new ExtractTask(true).execute(apps);
                    break;
            }
        } else {
            // Any other view means the position is a plain row index.
            toggleSelection(position);
        }
    }

    private void toggleSelection(int position) {
        // The new state comes from this activity's own flag and is then pushed to the adapter and
        // selectedApps; unticking removes the same PackageInfo object that ticking added.
        boolean nowChecked = !checked.get(position);
        checked.set(position, nowChecked);
        adapter.setChecked(position, nowChecked);
        if (nowChecked) {
            selectedApps.add(packages.get(position));
        } else {
            selectedApps.remove(packages.get(position));
        }
        // Redraws the row so its checkbox shows the new state.
        adapter.notifyDataSetChanged();
    }

    private void openApp(PackageInfo app) {
        // getLaunchIntentForPackage gives null for an app with no launcher entry, which the toast
        // below reports.
        Intent launchIntent = getPackageManager().getLaunchIntentForPackage(app.packageName);
        if (launchIntent == null) {
            Toast.makeText(this, "This app has no screen to open", Toast.LENGTH_SHORT).show();
            return;
        }
        startActivity(launchIntent);
    }

    /**
     * Copies each app's APK to AppBackup on external storage, then either says where they went or
     * sends them through the share chooser.
     */
    class ExtractTask extends AsyncTask<ArrayList<PackageInfo>, Void, ArrayList<File>> {
        /**
         * true sends the copies through the share chooser; false only reports the folder they were
         * saved to.
         */
        private final boolean share;

        ExtractTask(boolean share) {
            this.share = share;
        }

        @Override
        protected ArrayList<File> doInBackground(ArrayList<PackageInfo>... params) {
            // Each copy is named after its package in AppBackup at the external storage root, so
            // extracting the same app again overwrites the earlier file.
            File backupDir = new File(Environment.getExternalStorageDirectory(), "AppBackup");
            // If the folder cannot be made, copyFile's FileOutputStream throws and that app is
            // left out of the result.
            backupDir.mkdirs();
            ArrayList<File> copies = new ArrayList<>();
            for (PackageInfo app : params[0]) {
                File copy = new File(backupDir, app.packageName + ".apk");
                // A copy is added only after copyFile returns, so a failure part way is logged and
                // that file is left out of the returned list.
                try {
                    copyFile(new File(app.applicationInfo.sourceDir), copy);
                    copies.add(copy);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return copies;
        }

        @Override
        protected void onPostExecute(ArrayList<File> copies) {
            // Empty here means every copy failed.
            if (copies.isEmpty()) {
                Toast.makeText(AppShareMain.this, "Could not copy the APK", Toast.LENGTH_SHORT).show();
                return;
            }
            if (!share) {
                // All copies go to one folder, so the first file's parent names it.
                Toast.makeText(AppShareMain.this, "Saved to " + copies.get(0).getParent(),
                        Toast.LENGTH_LONG).show();
                return;
            }
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            // FileProvider turns the file into a content URI; its authority, the package name plus
            // .fileprovider, has to match a provider declared for this app or getUriForFile
            // throws.
            shareIntent.putExtra(Intent.EXTRA_STREAM,
                    FileProvider.getUriForFile(AppShareMain.this, getPackageName() + ".fileprovider", copies.get(0)));
            shareIntent.setType("application/vnd.android.package-archive");
            // The read grant lets the app chosen in the chooser open that URI.
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(shareIntent, "Share with"));
        }
    }

    private static void copyFile(File source, File target) throws IOException {
        // Both streams close in finally blocks, output before input; if opening the output throws,
        // the outer block still closes the input.
        InputStream in = new FileInputStream(source);
        try {
            OutputStream out = new FileOutputStream(target);
            try {
                // Copies in 8 KB chunks; read returns -1 at end of file, and each write passes
                // only the count actually read, so a short last chunk is written as is.
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The action bar's up arrow behaves as the back key.
        super.onBackPressed();
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setContentView(R.layout.activity_app_share_main);

        // listView has to be set before loadApps, which attaches the adapter to it.
        listView = (ListView) findViewById(R.id.list_app_share);
        listView.setOnItemClickListener(this);
        loadApps();
    }
}
