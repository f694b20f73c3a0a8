/*
 * Lists want-date matches in a paged child list and lets the user open them. Each page comes from
 * the activity's request manager in blocks of 20. An item that already carries a user opens that
 * profile; one without a user goes through a paid confirmation that fetches the user and refreshes
 * the row. A header button leads to the likes screen when the user's features are active and to a
 * purchase dialog otherwise, and a badge shows the new-likes count on every resume. The owning
 * activity must be a MeetActivity, since clicks and page loads cast to it.
 */
package com.talbevan.meet4u;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.talbevan.fastmeet.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.ClickListener;
import unnamed.ResultCallback2;
import unnamed.BuyServiceDialog;
import unnamed.UiHelper;
import unnamed.ServerResponse;
import unnamed.RequestKey;
import unnamed.UserProfile;
import unnamed.ViewFinder;
import unnamed.ServicePrice;
import unnamed.WantDateMatchesResponse;
import unnamed.OpenMatchResponse;
import unnamed.PaidService;
import unnamed.WantDateMatch;

public class WantDateListFragment extends Fragment implements AdapterView.OnItemClickListener, LoadingListFragment.PageLoader {

    public LoadingListFragment listFragment;
    public WantDateMatch selectedItem;
    /**
     * Price of opening one match, as returned by loadLikesCount; it goes into the confirmation
     * text and to UiHelper.showMoneyIfExceeded.
     */
    public int likesCount;

    public TextView newLikesView;
    public Button wantDateButton;


    public static WantDateListFragment newInstance() {
        WantDateListFragment fragment = new WantDateListFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(com.talbevan.fastmeet.R.layout.want_date_list_fragment, container, false);
        wantDateButton = ViewFinder.find(root, com.talbevan.fastmeet.R.id.who_want_date_btn);
        wantDateButton.setOnClickListener(new ClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                boolean hasLike = MeetApp.getInstance().getUserSettings().getFeatures().isActive();
                if (hasLike){
                    WantDateLikesActivity.start(getActivity());
                }else {
                    BuyServiceDialog.show(getActivity(), PaidService.VIEW_LIKES_ME_WANT_DATE);
                }
            }
        });

        newLikesView = ViewFinder.find(root, com.talbevan.fastmeet.R.id.num_new_likes);

        // Read once per view creation, so a price change in settings appears only after the view
        // is rebuilt.
        likesCount = loadLikesCount();

        // The list lives in a child fragment declared in the layout; if it is absent, the empty
        // state, click handling and paging are never set up.
        Fragment fragment = getChildFragmentManager().findFragmentById(com.talbevan.fastmeet.R.id.list_fragment);
        if (fragment instanceof LoadingListFragment) {
            listFragment = (LoadingListFragment) fragment;
            listFragment.setItemClickListener(this);

            TextView emptyTextView = ViewFinder.find(listFragment.getView(), com.talbevan.fastmeet.R.id.empty_text);
            emptyTextView.setText(com.talbevan.fastmeet.R.string.empty_matches);

            Button button = ViewFinder.find(listFragment.getView(), com.talbevan.fastmeet.R.id.empty_btn);
            button.setCompoundDrawablesWithIntrinsicBounds(0, 0, com.talbevan.fastmeet.R.drawable.ng_empty_matches, 0);
            button.setText(com.talbevan.fastmeet.R.string.want_date);
            button.setOnClickListener(new ClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    WantDateActivity.start(getActivity());
                }
            });

            listFragment.setupList(this, new ArrayList<WantDateMatch>(), com.talbevan.fastmeet.R.layout.match_user_list_item,
                    com.talbevan.fastmeet.R.layout.loading);
        }

        return root;
    }

    /**
     * Scans the service prices for the entry whose id matches OPEN_WANT_DATE_MATCH, ignoring case
     * and skipping null entries, and returns its price. With no price list or no match it returns
     * 1.
     */
    public final int loadLikesCount(){
        List<ServicePrice> adsList = MeetApp.getInstance().getUserSettings().getServicePrices();

        PaidService wantDate = PaidService.OPEN_WANT_DATE_MATCH;
        String id = wantDate.getId();

        if(adsList != null){
            for (ServicePrice service : adsList) {
                if(service != null && id.equalsIgnoreCase(service.getServiceId())){
                    return service.getPrice();
                }
            }
        }

        return 1;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, View view, int position, long id) {
        // An item whose user is null has not been opened yet; it is kept in selectedItem because
        // the dialog button and the request callback read it later.
        WantDateMatch item = (WantDateMatch) parent.getAdapter().getItem(position);
        UserProfile user = item.getUser();
        if (user != null){
            UiHelper.openUserProfile(getActivity(), user);
        } else {
            selectedItem = item;
            showConfirmDialog();
        }
    }

    public final void showConfirmDialog(){
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        PaidService service = PaidService.OPEN_WANT_DATE_MATCH;
        dialog.setTitle(service.getTitleRes());
        String message = getResources().getString(service.getMessageRes(), likesCount);
        dialog.setMessage(message);
        dialog.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                MeetActivity activity = (MeetActivity) getActivity();
                // The open request is sent only when this returns false; otherwise the dialog just
                // closes.
                boolean showMoneyIfExceeded = UiHelper.showMoneyIfExceeded(activity, likesCount);
                if (!showMoneyIfExceeded){
                    activity.requestManager.openWantDateMatch(selectedItem, new ResultCallback2(activity) {
                        @Override
                        public void onSuccess(RequestKey key, ServerResponse result) {
                            OpenMatchResponse response = (OpenMatchResponse) result;
                            // Storing the returned user on the item makes the next click on this
                            // row open the profile instead of the paid dialog.
                            selectedItem.user = response.getMatch().getUser();
                            listFragment.notifyAdapter();
                        }
                    });
                }
            }
        });
        dialog.setNegativeButton(R.string.no, null);
        dialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        int count = MeetApp.getInstance().getUserSettings().getNewLikesCount();
        updateNewLikes(count);
    }

    @Override
    public void loadPage(final LoadingListFragment fragment, int offset) {
        MeetActivity activity = (MeetActivity) getActivity();
        activity.suppressDialogs();
        // pages of 20 items
        activity.requestManager.loadWantDateMatches(offset, 20, new ResultCallback2(activity) {
            @Override
            public void onSuccess(RequestKey key, ServerResponse response) {
                WantDateMatchesResponse result = (WantDateMatchesResponse) response;
                List<WantDateMatch> matches = result.getMatches();

                // Reports the known size plus 20 while the server has more, so the list expects
                // another page; for example, 20 loaded and 20 new with more pending gives 60, and
                // without more it gives 40.
                int size = listFragment.getItemCount() + matches.size();
                int itemCount = size;
                if(result.hasMore()){
                    itemCount += 20;
                }

                listFragment.onLoaded(itemCount, matches);
            }
        });
    }

    /**
     * Called from onResume with the new-likes count taken from user settings, so the badge is
     * refreshed each time the fragment returns.
     */
    public final void updateNewLikes(int count) {
        MeetActivity.showPhotoCount(newLikesView, count);
    }

}
