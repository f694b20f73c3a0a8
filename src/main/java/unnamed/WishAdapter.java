package unnamed;

/**
 * The wishes list. A {@link BaseChatAdapter} whose rows are {@link ItemView}s of the given layout.
 */
public class WishAdapter extends BaseChatAdapter {

    public WishAdapter(Listener listener, int itemLayoutId) {
        super(listener, itemLayoutId);
    }
}
