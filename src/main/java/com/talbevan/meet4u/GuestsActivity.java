/*
 * Screen that lists the user's guests in a paging list fragment. onPostCreate finds the fragment,
 * sets its empty-state text and a button that opens the flirts screen, reads the guest limit and
 * calls setupList. setupList then calls requestPage for offset 0, and the fragment calls it again
 * as the user scrolls. Each loaded page has its first entries marked up to the limit, and clicking
 * a guest opens that user's profile.
 */
package com.talbevan.meet4u;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.talbevan.fastmeet.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.DebouncedClickListener;
import unnamed.GuestPage;
import unnamed.LoginStatus;
import unnamed.PageResponse;
import unnamed.RequestKey;
import unnamed.ResultCallback2;
import unnamed.ServerResponse;
import unnamed.UiHelper;
import unnamed.ViewFinder;

public class GuestsActivity extends MeetActivity implements AdapterView.OnItemClickListener, LoadingListFragment.PageLoader {

    public LoadingListFragment listFragment;
    public int limit;

    public static void launch(Context context) {
        MeetActivity.launch(context, GuestsActivity.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guests_activity);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows that are not guest entries are ignored.
        Object entry = parent.getAdapter().getItem(position);
        if (entry instanceof GuestPage.GuestEntry) {
            GuestPage.GuestEntry guest = (GuestPage.GuestEntry) entry;
            UiHelper.openUserProfile(this, guest.getProfile());
        }
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // This runs in onPostCreate, after onCreate has set the layout, so the fragment and its
        // view exist. If the fragment is missing or of another type, no list is set up and
        // listFragment stays null.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.list_fragment);
        if (fragment instanceof LoadingListFragment) {
            listFragment = (LoadingListFragment) fragment;
            listFragment.setItemClickListener(this);
            TextView emptyText = ViewFinder.findChild(listFragment.getView(), R.id.empty_text);
            emptyText.setText(R.string.empty_visitors);

            Button emptyButton = ViewFinder.findChild(listFragment.getView(), R.id.empty_btn);
            emptyButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ng_empty_flirts, 0);
            emptyButton.setText(R.string.flirts);

            emptyButton.setOnClickListener(new DebouncedClickListener(refreshPending) {
                @Override
                public void onClicked(View v) {
                    FlirtsActivity.start(GuestsActivity.this, false);
                }
            });

            // Read before setupList, because setupList requests the first page at once and that
            // page's onSuccess uses limit.
            limit = userSettings.getGuestLimit();
            listFragment.setupList(this, new ArrayList<>(), R.layout.guest_list_item, R.layout.loading);
        }
    }

    @Override
    public void requestPage(final LoadingListFragment fragment, int offset) {
        suppressDialogs();
        // Pages are 1-based and 20 long. Offset 0 gives page 1 and offset 20 gives page 2, which
        // matches the loaded item count the fragment passes as offset.
        int page = offset / 20 + 1;
        requestManager.loadGuests(page, 20, new ResultCallback2(this) {
            @Override
            public void onError(RequestKey key, ServerResponse response) {
                int status = response.getStatus();
                // A not-paid status is shown as an empty list: a zero total makes the fragment
                // show its empty view, and it never reads the null items. Every other error goes
                // to the default handling.
                if (LoginStatus.fromCode(status) == LoginStatus.SERVICE_NOT_PAID) {
                    listFragment.onPageLoaded(0, null);
                } else {
                    super.onError(key, response);
                }
            }

            @Override
            public void onSuccess(RequestKey key, ServerResponse response) {
                PageResponse guestPage = (GuestPage) response;
                List items = guestPage.getItems();
                // The first "limit" guests not yet shown are marked as new
                if (limit > 0) {
                    // Example: with limit 25 and getItemCount returning 20 on the second page, i
                    // runs 0 to 4, so 25 entries are marked across the two pages. Once the count
                    // reaches the limit, nothing more is marked.
                    int entryPosition = fragment.getItemCount();
                    for (int i = 0; i < limit - entryPosition && i < items.size(); i++) {
                        ((GuestPage.GuestEntry) items.get(i)).setMarked(true);
                    }
                }

                // Passing the total lets the fragment stop paging and remove its footer once every
                // entry is loaded.
                fragment.onPageLoaded(guestPage.getTotalCount(), items);
            }
        });
    }

}
