/*
 * Screen for the user's own wish and the wishes of others. When no wish is active it shows buttons
 * to make one, each opening a dialog for the wish type stored in its tag. When one is active it
 * shows the wish's type, a countdown and a cancel button, refreshed on every resume. Below them, a
 * list adapter loads wishes, and tapping one opens a join dialog. The notification checkbox
 * changes only locally while the screen is shown, and onStop sends it to the server when it
 * differs from the stored setting.
 */
package com.talbevan.meet4u;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.talbevan.fastmeet.R;
import com.talbevan.list.LoadingListLayout;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseChatAdapter;
import unnamed.WishAdapter;
import unnamed.ViewFinder;
import unnamed.ChatSource;
import unnamed.Wish;
import unnamed.MakeWishDialog;
import unnamed.CancelWishDialog;
import unnamed.WishesResponse;
import unnamed.ResultCallback2;
import unnamed.DebouncedClickListener;
import unnamed.ServerResponse;
import unnamed.RequestKey;

public class WishesActivity extends MeetActivity implements BaseChatAdapter.LoadListener {

    public TextView headerText;
    public ViewGroup selectWishContainer;
    public ViewGroup wishContainer;

    public WishTimerView wishTimer;

    public CheckedTextView notifyCheckbox;

    public WishAdapter wishAdapter;

    public static void start(Context context) {
        launch(context, WishesActivity.class);
    }

    /**
     * Reads the active wish from settings on each call, so changes made through the make or cancel
     * dialogs show on the next resume; the timer is started only when a wish is active.
     */
    public void updateWishHeader() {
        Wish wish = userSettings.getActiveWish();
        if (wish == null) {
            headerText.setText(R.string.wishes_header_choose);
            selectWishContainer.setVisibility(View.VISIBLE);
            wishContainer.setVisibility(View.GONE);
        } else {
            headerText.setText(getString(R.string.wishes_header_chosen, getString(wish.getType().getTitleRes())));
            selectWishContainer.setVisibility(View.GONE);
            wishContainer.setVisibility(View.VISIBLE);
            wishTimer.startCountDown(wish, userSettings);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wishes_activity);
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        headerText = ViewFinder.findInActivity(this, R.id.header);

        selectWishContainer = ViewFinder.findInActivity(this, R.id.select_wish_container);

        wishContainer = ViewFinder.findInActivity(this, R.id.wish_container);

        // each child's tag holds the id of its wish type
        DebouncedClickListener selectWishListener = new DebouncedClickListener(refreshPending) {
            @Override
            public void onDebouncedClick(View v) {
                // Each child of the container must carry a numeric string tag, since the tag is
                // parsed here as the wish type id.
                String stringId = (String) v.getTag();
                int id = Integer.parseInt(stringId);
                Wish.Type variant = Wish.Type.fromId(id);
                MakeWishDialog.show(WishesActivity.this, variant);
            }
        };

        // Every direct child gets the same listener; the tag, not the position, decides the type.
        for(int i = 0; i < selectWishContainer.getChildCount(); i++){
            View child = selectWishContainer.getChildAt(i);
            child.setOnClickListener(selectWishListener);
        }

        wishTimer = ViewFinder.find(wishContainer, R.id.wish_timer);

        View cancelWish = ViewFinder.find(wishContainer, R.id.cancel);
        cancelWish.setOnClickListener(new DebouncedClickListener(refreshPending) {
            @Override
            public void onDebouncedClick(View v) {
                CancelWishDialog.show(WishesActivity.this, MeetApp.getInstance().getUserSettings().getActiveWish());
            }
        });

        notifyCheckbox = ViewFinder.findInActivity(this, R.id.notify_checkbox);
        notifyCheckbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checkbox is toggled by hand here, and only onStop sends the new state.
                notifyCheckbox.toggle();
            }
        });

        LoadingListLayout listGroup = ViewFinder.findInActivity(this, R.id.list_group);

        wishAdapter = new WishAdapter(this, R.layout.wish_item);
        wishAdapter.attach(listGroup, null, new ArrayList<>());
        wishAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Wish item = (Wish) parent.getAdapter().getItem(position);
                WishJoinDialog.showDialog(WishesActivity.this, item);
            }
        });

        // The checkbox starts from the stored setting that onStop compares against; opening the
        // screen also resets the new-wishes counter to zero.
        notifyCheckbox.setChecked(userSettings.isWishNotificationsEnabled());
        userSettings.setNewWishesCount(0);
    }

    @Override
    public void onResume() {
        super.onResume();
        updateWishHeader();
    }

    @Override
    public void onStop() {
        // Sending only on a change avoids a request on every stop; settings are updated before the
        // request, so the next comparison uses the new value.
        boolean checked = notifyCheckbox.isChecked();
        if (checked != userSettings.isWishNotificationsEnabled()) {
            userSettings.setWishNotificationsEnabled(checked);
            suppressDialogs();
            requestManager.setWishNotifications(checked, ChatSource.getInstance());
        }
        super.onStop();
    }

    @Override
    public void onLoadMore(BaseChatAdapter adapter, int offset) {
        suppressDialogs();
        // The offset is not sent: each call loads the full list and gives the adapter its own size
        // as the count.
        requestManager.loadWishes(new ResultCallback2(this) {
            @Override
            public void onSuccess(RequestKey key, ServerResponse response) {
                WishesResponse wishResponse = (WishesResponse) response;
                List<Wish> wishes = wishResponse.getWishes();
                wishAdapter.onLoaded(wishes.size(), wishes);
            }
        });
    }
}
