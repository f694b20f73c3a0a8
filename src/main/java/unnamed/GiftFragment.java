/*
 * Shows a user's gift catalogue and sends a chosen gift. The user's profile travels through the
 * app's user cache: newInstance stores it there and puts only its id into the arguments, and
 * onCreateView looks it up again. onCreateView inflates the views, attaches the adapter and starts
 * the catalogue request. Its answer fills the shared gifts list that the adapter reads through
 * getItems. A tap goes through onItemClick to a yes/no dialog, which checks the balance before the
 * send request.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.talbevan.fastmeet.R;
import com.talbevan.meet4u.GiveGiftAdapter;
import com.talbevan.meet4u.MeetActivity;
import com.talbevan.meet4u.MeetApp;
import com.talbevan.meet4u.UserActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The GIVE_GIFT tab of a user: the gift catalog from the server as a grid, three per row, each
 * with its price (or "free"). A tap asks whether to give that gift; a price above the balance
 * opens the points shop, otherwise the gift is sent and the chat with the user opens, where it
 * shows.
 */
public class GiftFragment extends Fragment implements AdapterHost {

    /**
     * Holds the contact's user id, a long, in the fragment arguments.
     */
    public static final ArgKey CONTACT_KEY = new ArgKey("contactId");

    public UserProfile contact;
    public GiveGiftAdapter adapter;
    public List<GiftTags.GiftTag> gifts = new ArrayList<>();
    public View loadingView;
    public TextView emptyView;

    /** The profile goes into the app's user cache; the arguments keep its id. */
    public static GiftFragment newInstance(UserProfile user) {
        // Caching the whole profile lets onCreateView recover it from the id alone, since only the
        // id goes into the Bundle.
        MeetApp.getInstance().getUserCache().cacheUser(user);
        GiftFragment fragment = new GiftFragment();
        CONTACT_KEY.put(fragment.getArguments(), user.getId());
        return fragment;
    }

    public GiftFragment() {
        // The arguments Bundle is set here so that newInstance can write into getArguments without
        // it being null.
        setArguments(new Bundle());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.gift_fragment, container, false);
        long contactId = CONTACT_KEY.get(getArguments());
        contact = MeetApp.getInstance().getUserCache().findUser(contactId);
        // When the cache no longer holds the user, a profile carrying only the id stands in, so
        // the header and the send request still have a contact.
        if (contact == null) {
            contact = new UserProfile(contactId);
        }

        TextView header = ViewFinder.findIn(view, R.id.header);
        header.setText(getString(R.string.give_gift_header, contact.getName()));
        loadingView = ViewFinder.findIn(view, R.id.loading);
        emptyView = ViewFinder.findIn(view, R.id.empty);
        ListView grid = ViewFinder.findIn(view, R.id.list);
        adapter = new GiveGiftAdapter(this);
        grid.setAdapter(adapter);
        loadCatalog();
        return view;
    }

    public final void loadCatalog() {
        MeetActivity activity = (MeetActivity) getActivity();
        activity.suppressDialogs();
        activity.requestManager.requestGiftCatalog(new ResultCallback2(activity) {
            @Override
            public void onSuccess(RequestKey key, ServerResponse response) {
                // The answer can arrive after the fragment has left its activity; the views and
                // the adapter are then not touched.
                if (!isAdded()) {
                    return;
                }
                List<GiftTags.GiftTag> catalog = ((GiftCatalogResponse) response).getGifts();
                // Clearing and refilling keeps the same list object the adapter reads through
                // getItems, and a null catalogue ends as an empty list.
                gifts.clear();
                if (catalog != null) {
                    gifts.addAll(catalog);
                }
                loadingView.setVisibility(View.GONE);
                emptyView.setVisibility(gifts.isEmpty() ? View.VISIBLE : View.GONE);
                adapter.refresh();
            }

            @Override
            public void onError(RequestKey key, ServerResponse response) {
                // The base callback's error handling runs first; the views are only changed while
                // the fragment is added.
                super.onError(key, response);
                if (isAdded()) {
                    loadingView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    // region AdapterHost

    @Override
    public List getItems() {
        return gifts;
    }

    @Override
    public void onItemClick(ColumnAdapter columnAdapter, int position) {
        // The position indexes the same gifts list the adapter shows.
        showGiftDialog(gifts.get(position));
    }

    // endregion

    public final void showGiftDialog(final GiftTags.GiftTag gift) {
        final MeetActivity activity = (MeetActivity) getActivity();
        // getActivity is null once the fragment is detached, so no dialog is built then.
        if (activity == null) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.send_gift);
        builder.setMessage(getString(R.string.give_gift_question, contact.getName()));
        builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // A price above the balance opens the points shop instead of sending.
                if (UiHelper.showMoneyIfExceeded(activity, gift.getCost())) {
                    return;
                }
                activity.suppressDialogs();
                // The gift goes out by its id string, which is also its name.
                activity.requestManager.sendGift(contact.getId(), gift.id(), new ResultCallback2(activity) {
                    @Override
                    public void onSuccess(RequestKey key, ServerResponse response) {
                        // The answer's server time is handed to the app's server clock.
                        MeetApp.getInstance().getServerClock().update((GiftSentResponse) response);
                        // The chat tab is only opened in a UserActivity that is not already
                        // finishing.
                        if (activity instanceof UserActivity && !activity.isFinishing()) {
                            ((UserActivity) activity).showTab(UserActivity.UserTab.CHAT);
                        }
                    }
                });
            }
        });
        builder.setNegativeButton(android.R.string.no, null);
        builder.show();
    }
}
