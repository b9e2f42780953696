package maxapp.supermx.cleaner.RB;

import android.content.Intent;

import maxapp.supermx.cleaner.CD.CDMain;
import maxapp.supermx.cleaner.after.AfterRBPro;

/**
 * The home tab's RAM booster. It boosts like RBActivity and ends on AfterRBPro; started by the
 * full scan with "fromfstoRB", it goes on to the CPU cooler with "RBtoDS" instead.
 */
public class RBProActi extends RBActivity {

    @Override
    protected void openResult() {
        Intent intent;
        if (getIntent().getStringExtra("fromfstoRB") != null) {
            intent = new Intent(this, CDMain.class)
                    .putExtra("RBtoDS", "Sccess");
        } else {
            intent = new Intent(this, AfterRBPro.class);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
}
