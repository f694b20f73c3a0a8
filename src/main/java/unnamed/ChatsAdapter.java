package unnamed;

/**
 * The chats list: pages of contacts, newest chat first. A {@link BaseChatAdapter} whose rows are {@link ItemView}s of the given layout.
 */
public class ChatsAdapter extends BaseChatAdapter {

    public ChatsAdapter(Listener listener, int itemLayoutId) {
        super(listener, itemLayoutId);
    }
}
