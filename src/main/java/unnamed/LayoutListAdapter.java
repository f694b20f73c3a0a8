package unnamed;

/**
 * A list of rows drawn from one item layout (the offer wall). A {@link BaseChatAdapter} whose rows are {@link ItemView}s of the given layout.
 */
public class LayoutListAdapter extends BaseChatAdapter {

    public LayoutListAdapter(Listener listener, int itemLayoutId) {
        super(listener, itemLayoutId);
    }
}
