package unnamed;

/**
 * Pages of rows drawn from one item layout (gifts, likes). A {@link BaseChatAdapter} whose rows are {@link ItemView}s of the given layout.
 */
public class PagedItemAdapter extends BaseChatAdapter {

    public PagedItemAdapter(Listener listener, int itemLayoutId) {
        super(listener, itemLayoutId);
    }
}
