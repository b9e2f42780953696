/*
 * Routes to one of two screens based on the hour last saved under "cfdateFSR", then finishes so it
 * does not remain in the back stack. FSReport writes that hour. If none is stored or it differs
 * from the current hour, RBProActi opens; otherwise Already_CCMax does.
 */
package maxapp.supermx.cleaner.FS;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.format.DateFormat;

import java.util.Date;

import maxapp.supermx.cleaner.R;
import maxapp.supermx.cleaner.RB.RBProActi;
import maxapp.supermx.cleaner.after.Already_CCMax;

public class FSActivity extends AppCompatActivity {

    /**
     * Set at construction, but it is only used from onCreate, after the activity is attached and
     * its Context methods work.
     */
    Context context = this;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fs);

        SharedPreferences preferencesC = context.getSharedPreferences("maxapp.supermx.cleaner", Context.MODE_PRIVATE);
        String cfdate = preferencesC.getString("cfdateFSR", "");

        // FS date format
        String fsDate = DateFormat.format("HH", new Date(new Date().getTime())).toString();

        if(!"".equals(cfdate)) {
            // Only the two-digit 24-hour value is compared; e.g. a stored "14" at 14:30 opens
            // Already_CCMax, while at 15:05 it opens RBProActi.
            if (!cfdate.equals(fsDate)) { openRbPro(); }
            else { openAlreadyCleaned(); }
        } else { openRbPro(); }

    }

    // Opens RBProActi
    private void openRbPro() {
        Intent rbpro = new Intent(this, RBProActi.class)
                .putExtra("fromfstoRB", "FS");
        rbpro.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(rbpro);
        this.finish();
    }

    private void openAlreadyCleaned() {
        Intent intent = new Intent(this, Already_CCMax.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        this.finish();
    }
}
