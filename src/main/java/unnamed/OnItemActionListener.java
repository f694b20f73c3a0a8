package unnamed;

/**
 * Loads the pages of a {@link ResultsAdapter}: {@link #onItemAction} gets the number of results
 * already shown, where the next page starts.
 */
public interface OnItemActionListener extends BaseChatAdapter.Listener {

    void onItemAction(ResultsAdapter adapter, int position);

    @Override
    default void onLoadMore(BaseChatAdapter adapter, int offset) {
        onItemAction((ResultsAdapter) adapter, offset);
    }
}
