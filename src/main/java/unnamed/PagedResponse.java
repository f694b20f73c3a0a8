package unnamed;

import java.util.List;

/** A page of a list with the list's total ({@code "@total"}). */
public abstract class PagedResponse<T> extends ServerResponse {

    public int total;
    public List<T> items;

    public int getTotal() {
        return total;
    }

    public List<T> getItems() {
        return items;
    }
}
