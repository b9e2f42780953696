/*
 * Feeds a RecyclerView grid from a list of AppItem entries, each cell showing a name and an image
 * loaded through Glide. onCreateViewHolder and onBindViewHolder hand off to createGridViewHolder
 * and bindGridViewHolder, which inflate the cell layout and fill its two views by position. The
 * nested RecyclerItemClickListener is a separate touch listener to attach to the RecyclerView. It
 * turns taps and long presses into OnItemClickListener calls, passing the child view under the
 * finger and its position.
 */
package maxapp.supermx.cleaner;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

public class AppGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The list is held by reference, not copied, and its size drives getItemCount, so changes made
     * elsewhere show only after the owner notifies the adapter.
     */
    private ArrayList<AppItem> items;
    private Context context;

    public AppGridAdapter(Context context, ArrayList<AppItem> items) {
        this.items = items;
        this.context = context;
    }

    public GridViewHolder createGridViewHolder(ViewGroup parent, int view) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.ad_start_grid_list, parent, false);
        GridViewHolder gridViewHolder = new GridViewHolder(v);
        return gridViewHolder;
    }

    /**
     * The name and the image both come from the same position. The image skips Glide's disk cache
     * and is scaled to a 200 by 200 centre crop before it goes into the icon view.
     */
    public void bindGridViewHolder(final GridViewHolder feedModelViewHolder, int pos) {

        feedModelViewHolder.nameView.setText(items.get(pos).getName());
        Glide.with(context)
                .load(items.get(pos).getImage())
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE)
                .override(200, 200)
                .centerCrop())
                .into(feedModelViewHolder.iconView);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The cast holds because onCreateViewHolder only creates GridViewHolder instances.
        bindGridViewHolder((GridViewHolder) viewHolder, i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createGridViewHolder(viewGroup, viewType);
    }

    /**
     * Wraps a GestureDetector. onSingleTapUp returns true, which lets onInterceptTouchEvent
     * recognise a finished tap on the up event. Long presses are reported from inside the detector
     * callback itself.
     */
    public static class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {
        private GestureDetector gestureDetector;
        private OnItemClickListener listener;

        public RecyclerItemClickListener(Context context, final RecyclerView recyclerView, OnItemClickListener listener) {
            this.listener = listener;
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }

                public void onLongPress(MotionEvent e) {
                    View childView = recyclerView.findChildViewUnder(e.getX(), e.getY());
                    if (childView != null && listener != null) {
                        listener.onItemLongClick(childView, recyclerView.getChildPosition(childView));
                    }
                }
            });
        }

        public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent e) {
            View childView = recyclerView.findChildViewUnder(e.getX(), e.getY());
            // A click is reported only when a child lies under the touch, a listener exists and
            // the detector has classified the event as a completed single tap. Both exits return
            // false, so the event always continues to the RecyclerView and its children.
            if (childView == null || listener == null || !gestureDetector.onTouchEvent(e)) {
                return false;
            }
            listener.onItemClick(childView, recyclerView.getChildPosition(childView));
            return false;
        }

        public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
        }

        public void onRequestDisallowInterceptTouchEvent(boolean b) {
        }
    }


    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    /**
     * Non-static, so each holder belongs to an adapter instance. It looks up the name and icon
     * views once, so binding does not repeat findViewById.
     */
    public class GridViewHolder extends RecyclerView.ViewHolder {
        private ImageView iconView;
        private TextView nameView;

        public GridViewHolder(View itemView) {
            super(itemView);

            nameView = (TextView) itemView.findViewById(R.id.appName1);
            iconView = (ImageView) itemView.findViewById(R.id.appIcon1);
        }
    }
}
