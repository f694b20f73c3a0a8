package unnamed;

/**
 * Told about a tap on an item of a {@link BasePhotoAdapter}; position is the item's index.
 */
public interface ItemClickListener {
    void onItemClick(BasePhotoAdapter adapter, int position);
}
