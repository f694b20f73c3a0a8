package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;

import com.talbevan.fastmeet.R;
import com.talbevan.list.LoadingListLayout;
import com.talbevan.widget.TimeView;

import java.util.List;

/**
 * The news feed: pages of feed rows ({@code buzz_list_item}). A listener that also handles item
 * clicks gets them. A bound {@link TimeView} shows when the feed was last loaded from the top.
 */
public class NewsfeedAdapter extends BaseChatAdapter {

    public TimeView timeView;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public Runnable autoRefresh;

    public NewsfeedAdapter(Listener listener) {
        super(listener, R.layout.buzz_list_item);
    }

    @Override
    public void attach(LoadingListLayout layout, View header, List items) {
        super.attach(layout, header, items);
        if (listener instanceof AdapterView.OnItemClickListener) {
            setOnItemClickListener((AdapterView.OnItemClickListener) listener);
        }
    }

    public void bindTimeView(TimeView timeView) {
        this.timeView = timeView;
    }

    @Override
    public void addItems(int totalCount, List page) {
        boolean firstPage = getCount() == 0;
        super.addItems(totalCount, page);
        if (firstPage && timeView != null) {
            timeView.setTime(System.currentTimeMillis());
        }
    }

    /** Reloads the feed from the top {@code times} times, every {@code intervalSec} seconds. */
    public void startAutoRefresh(final int times, final int intervalSec) {
        stopAutoRefresh();
        autoRefresh = new Runnable() {
            int left = times;

            @Override
            public void run() {
                if (left-- <= 0 || listener == null) {
                    return;
                }
                reload();
                handler.postDelayed(this, intervalSec * 1000L);
            }
        };
        handler.postDelayed(autoRefresh, intervalSec * 1000L);
    }

    public void stopAutoRefresh() {
        if (autoRefresh != null) {
            handler.removeCallbacks(autoRefresh);
            autoRefresh = null;
        }
    }

    @Override
    public void release() {
        stopAutoRefresh();
        super.release();
    }
}
