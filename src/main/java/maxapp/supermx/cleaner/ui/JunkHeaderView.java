/*
 * Header row for the junk list: it inflates cc_list_header_view into itself and exposes the
 * progress and total-size text views that JunkCleanActivity writes to directly.
 */
package maxapp.supermx.cleaner.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import maxapp.supermx.cleaner.R;

public class JunkHeaderView extends RelativeLayout {

    public TextView progressText;

    public TextView sizeText;

    private Context mContext;

    public JunkHeaderView(Context context, ViewGroup parent) {
        super(context);
        this.mContext = context;
        // Inflating against parent gives the layout the parent's layout params without attaching
        // it there; it is attached to this view instead.
        addView(LayoutInflater.from(mContext).inflate(R.layout.cc_list_header_view, parent, false));
        this.progressText = (TextView) this.findViewById(R.id.progress_msg);
        this.sizeText = (TextView) this.findViewById(R.id.total_size);
    }

}
