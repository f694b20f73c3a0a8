package unnamed;

import java.util.List;

/** A page of a list that tells where the next page starts. */
public interface ListResponse<T> {

    /** The offset of the next page. */
    int getNextPage();

    List<T> getItems();
}
