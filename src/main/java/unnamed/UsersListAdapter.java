package unnamed;

import android.view.LayoutInflater;

import com.talbevan.fastmeet.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The search results as a list of user rows, with the total the server reported; the app keeps
 * it so other screens (the gallery) page through the same users.
 */
public class UsersListAdapter extends ListBaseAdapter {

    public int totalCount;

    public UsersListAdapter(LayoutInflater inflater) {
        super(new ArrayList(), inflater, R.layout.user_list_item);
    }

    /** Shows this list; it is kept by reference, so later additions show after a notify. */
    public void setItems(List users) {
        items = users;
        notifyDataSetChanged();
    }

    public List getItems() {
        return items;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getTotalCount() {
        return totalCount;
    }
}
