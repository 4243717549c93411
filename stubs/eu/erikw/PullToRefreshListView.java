package eu.erikw;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * Stand-in for erikwt's PullToRefresh-ListView (eu.erikw.PullToRefreshListView): a ListView
 * that calls its OnRefreshListener when it is pulled down at its top, i.e. a touch that starts
 * while the first item is fully shown, drags downward past a small threshold and is released.
 * It then counts as refreshing, and pulls are ignored, until onRefreshComplete().
 */
public class PullToRefreshListView extends ListView {

    private static final float THRESHOLD_DP = 40f;

    private OnRefreshListener listener;
    private boolean refreshing;
    private boolean tracking;
    private float startY;

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        listener = onRefreshListener;
    }

    /** Ends the refresh; the list can be pulled again. */
    public void onRefreshComplete() {
        refreshing = false;
    }

    /** Watches every touch of the list, also those its rows handle. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                tracking = !refreshing && atTop();
                startY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                float pulled = event.getY() - startY;
                if (tracking && !refreshing && listener != null
                        && pulled > THRESHOLD_DP * getResources().getDisplayMetrics().density) {
                    // No header, arrow or spinner is shown, unlike the real list; only the flag
                    // and the callback change.
                    refreshing = true;
                    listener.onRefresh();
                }
                tracking = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                tracking = false;
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    private boolean atTop() {
        return getChildCount() == 0
                || (getFirstVisiblePosition() == 0 && getChildAt(0).getTop() >= getPaddingTop());
    }

    /** Called when the list is pulled down at its top. */
    public interface OnRefreshListener {
        void onRefresh();
    }
}
