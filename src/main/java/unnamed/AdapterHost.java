package unnamed;

import java.util.List;

/**
 * What a {@link ColumnAdapter} shows and whom it tells about taps on a cell.
 */
public interface AdapterHost {

    /** The items, one per cell, in reading order. */
    List getItems();

    void onItemClick(ColumnAdapter adapter, int position);
}
