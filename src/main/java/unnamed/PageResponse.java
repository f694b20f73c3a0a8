package unnamed;

import java.util.List;

/** A page of a list counted in pages, with the total size of the list. */
public interface PageResponse<T> {

    List<T> getItems();

    int getTotalCount();
}
