/*
 * Screen with two widget tiles. The booster tile asks the home-screen launcher to install a
 * shortcut that opens RBWidgetActivity, and the cleaner tile only shows a custom toast. onCreate
 * enables the action-bar up arrow, sets the layout and binds each tile to its own listener class.
 * The up arrow behaves like Back.
 */
package maxapp.supermx.cleaner;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import maxapp.supermx.cleaner.Rbwidget.RBWidgetActivity;

public class WidgetsTellActivity extends AppCompatActivity {

    ImageView boosterWidgetButton, cleanerWidgetButton;

    private void showCustomToast() {
        LayoutInflater inflater = getLayoutInflater();


        View layout = inflater.inflate(R.layout.custom_toast_for_widget_cleaner, (ViewGroup) findViewById(R.id.custom_toast_layout_widget_cleaner));

        Toast toast = new Toast(getApplicationContext());

        // The inflated custom view takes the place of the default toast text, and the toast is
        // centred horizontally with no offset.
        toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);

        toast.show();

    }

    private void addBoosterShortcut() {
        // Adding shortcut for the booster widget
        // on the home screen
        Intent shortcutIntent = new Intent(getApplicationContext(),
                RBWidgetActivity.class);

        // EXCLUDE_FROM_RECENTS keeps the booster screen out of the recent-apps list.
        // LAUNCH_ADJACENT asks for it to open beside the current window when split-screen mode is
        // active.
        shortcutIntent.addFlags(
                Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS |
                        Intent.FLAG_ACTIVITY_LAUNCH_ADJACENT);

        Intent intent = new Intent();
        intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
        intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(R.string.quick_boost));

        intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                Intent.ShortcutIconResource.fromContext(getApplicationContext(), R.mipmap.ic_rbs_shortss));

        // The shortcut is requested through the launcher install-shortcut broadcast, which carries
        // the target intent, the label and the icon resource. The receiving launcher decides
        // whether to add it.
        intent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
        getApplicationContext().sendBroadcast(intent);

    }

    @Override
    public boolean onSupportNavigateUp() {
        // The up arrow goes through onBackPressed, so it closes this screen like Back. Returning
        // true marks the navigation as handled.
        super.onBackPressed();
        return true;
    }

    public void bindBoosterButton()
    {
        boosterWidgetButton = findViewById(R.id.btn_booster_widget_tell);
        boosterWidgetButton.setOnClickListener(new BoostClickListener());

    }

    public void bindCleanerButton()
    {

        cleanerWidgetButton = findViewById(R.id.btn_cleaner_widget_tell);
        cleanerWidgetButton.setOnClickListener(new CleanClickListener());

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setContentView(R.layout.activity_widgets_tell);

        bindBoosterButton();
        bindCleanerButton();

    }


    class BoostClickListener implements View.OnClickListener
    {

        @Override
        public void onClick(View view) {

            addBoosterShortcut();

        }
    }

    class CleanClickListener implements View.OnClickListener
    {

        @Override
        public void onClick(View view) {

                showCustomToast();

        }
    }
}
