package unnamed;

import android.view.View;

import com.talbevan.fastmeet.R;
import com.talbevan.list.LoadingListLayout;

import java.util.List;

/**
 * The look-at-me ranking: pages of users in rank order, drawn as {@code look_at_me_item} rows.
 * Its pages come from an {@link OnItemActionListener} set with attach.
 */
public class ResultsAdapter extends BaseChatAdapter {

    public ResultsAdapter() {
        super(null, R.layout.look_at_me_item);
    }

    /**
     * Shows the ranking in the list of root (a LoadingListLayout, or a view holding one as
     * list_group) and asks for the first page once a listener is attached.
     */
    public void init(View root, View header, int emptyTextId, List items) {
        LoadingListLayout layout = root instanceof LoadingListLayout
                ? (LoadingListLayout) root
                : (LoadingListLayout) ViewFinder.find(root, R.id.list_group);
        attach(layout, header, items);
        if (emptyTextId != 0) {
            setEmptyText(emptyTextId);
        }
    }

    /** A page of results and the total number of ranked users. */
    public void onPageLoaded(int totalCount, List page) {
        addItems(totalCount, page);
    }
}
