/*
 * Shows a user's profile details: avatar, status, gifts, extended info rows and counters, plus
 * gift, block and report buttons. newInstance caches the profile and keeps only its id in the
 * arguments. onCreateView looks the profile up, finds the views and wires the buttons. The data is
 * bound by bindExtendedFields, which runs from onResume and setUser and ends in bindDetails. Every
 * click listener of the fragment shares one clickGuard, which onResume sets back to false.
 */
package com.talbevan.meet4u;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.talbevan.fastmeet.R;
import com.talbevan.meet4u.UserActivity.UserTab;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.ArgKey;
import unnamed.DebouncedClickListener;
import unnamed.Gift;
import unnamed.UiHelper;
import unnamed.UserConsumer;
import unnamed.UserProfile;
import unnamed.ViewFinder;

public class UserDetailsFragment extends Fragment implements UserConsumer {
    public ImageView avatar;
    public Button blockButton;
    public TextView followersCount;
    public ViewGroup giftsGrid;
    public ViewGroup giftsGroup;
    public TextView likersCount;
    public ViewGroup privateInfoGroup;
    public TextView statusView;
    public UserProfile user;
    public TextView visitorsCount;
    /**
     * One flag shared by every click listener this fragment creates, including the block and
     * report listeners and each gift view.
     */
    public AtomicBoolean clickGuard = new AtomicBoolean(false);

    public static UserDetailsFragment newInstance(UserProfile user) {
        MeetApp.getInstance().getUserCache().cacheUser(user);
        UserDetailsFragment fragment = new UserDetailsFragment();
        fragment.storeUserArgument(user);

        return fragment;
    }

    public UserDetailsFragment() {
        Bundle args = new Bundle();
        setArguments(args);
    }

    public void storeUserArgument(UserProfile user) {
        contactKey.put(getArguments(), user.getId());
    }

    /**
     * Inflates one gift thumbnail, loads the gift image into it and appends it to the group.
     * Tapping it opens the sender's profile.
     */
    public final void addGiftView(ViewGroup giftsGroup, final Gift gift) {
        ImageView imageView = (ImageView) getActivity().getLayoutInflater().inflate(R.layout.simple_gift_item, giftsGroup, false);
        UiHelper.loadImage(imageView, gift.getImageUrl());
        giftsGroup.addView(imageView);

        imageView.setOnClickListener(
                new DebouncedClickListener(clickGuard) {
                    @Override
                    public void onGuardedClick(final View view) {
                        UiHelper.openUserProfile(getActivity(), gift.getSender());
                    }
                });
    }

    public final void addGiftViews(ViewGroup giftsGroup, final UserProfile user) {
        // giftsCount is the profile's total and is read apart from the gifts list. The list
        // decides which thumbnails exist, while the total decides the counter.
        int giftsCount = user.getGiftsCount();
        List<Gift> gifts = user.getGifts();
        if (gifts == null || gifts.size() == 0) {
            return;
        }

        // Adds at most GIFTS_UI_LIMIT (5) thumbnails, fewer if the list is shorter.
        for (int i = 0; i < gifts.size() && i < GIFTS_UI_LIMIT; i++) {
            addGiftView(giftsGroup, gifts.get(i));
        }

        // More than one gift beyond the limit: show a "+N" counter; exactly one more: show that gift itself
        int delta = giftsCount - (GIFTS_UI_LIMIT + 1);
        // Worked through with the limit of 5: a total of 8 gives delta 2 and a counter reading +3
        // that opens ViewGiftsActivity. A total of 6 with six gifts in the list adds the sixth
        // thumbnail. A total of 6 with only five in the list adds nothing more.
        if (delta > 0) {
            TextView countView = (TextView) getActivity().getLayoutInflater().inflate(R.layout.blue_count_item, giftsGroup, false);
            countView.setText("+" + (giftsCount - GIFTS_UI_LIMIT));
            giftsGroup.addView(countView);

            countView.setOnClickListener(
                    new DebouncedClickListener(clickGuard) {
                        @Override
                        public void onGuardedClick(final View view) {
                            ViewGiftsActivity.start(getActivity(), user);
                        }
                    }
            );
        } else if (delta == 0 && gifts.size() == GIFTS_UI_LIMIT + 1) {
            addGiftView(giftsGroup, gifts.get(GIFTS_UI_LIMIT));
        }

    }

    /**
     * Does nothing while the fragment has no view, so a setUser call before onCreateView only
     * stores the profile, and onResume binds it later.
     */
    public final void bindExtendedFields(UserProfile user) {
        View view = getView();
        if (view == null) {
            return;
        }

        TableLayout layout = ViewFinder.findView(view, R.id.details_table);
        // Rows of an earlier binding go first, so each field shows once.
        layout.removeAllViews();

        List<UserProfile.ExtendedField> fields = user.getExtendedFields();
        if (fields != null && fields.size() > 0) {
            for (UserProfile.ExtendedField field : fields) {
                ViewGroup fieldView = (ViewGroup) getActivity().getLayoutInflater().inflate(R.layout.detail_row, layout, false);
                TextView name = ViewFinder.findView(fieldView, R.id.name);
                TextView value = ViewFinder.findView(fieldView, R.id.value);

                name.setText(field.getLabel());

                // Joins the field's values with a comma and space, then trims the trailing
                // separator. For example, values a and b give "a, b", and a field with no values
                // shows an empty string.
                StringBuilder builder = new StringBuilder();
                for (UserProfile.FieldValue v : (List<UserProfile.FieldValue>) field.getValues()) {
                    builder.append(v.getText()).append(", ");
                }
                if (builder.length() > 0) {
                    builder.setLength(builder.length() - 2);
                }
                value.setText(builder.toString());

                layout.addView(fieldView);
            }

            // The private info block is shown only when at least one extended field exists.
            privateInfoGroup.setVisibility(View.VISIBLE);
        } else {
            privateInfoGroup.setVisibility(View.GONE);
        }

        // bindDetails is reached only past the view check above, so the view fields it writes to
        // have already been set in onCreateView.
        bindDetails(user);
    }

    public final void bindDetails(final UserProfile user) {
        UiHelper.loadImage(avatar, user.getAvatarUrl());

        String status = user.getStatus();
        if (!TextUtils.isEmpty(status)) {
            statusView.setText(status);
            statusView.setVisibility(View.VISIBLE);
        } else {
            statusView.setVisibility(View.GONE);
        }

        int count = user.getGiftsCount();
        if (count > 0) {
            // The grid is cleared before the gifts are added again, since bindDetails runs on each
            // resume and each setUser.
            giftsGrid.removeAllViews();
            addGiftViews(giftsGrid, user);
            giftsGroup.setVisibility(View.VISIBLE);
        } else {
            giftsGroup.setVisibility(View.GONE);
        }

        followersCount.setText(Integer.toString(user.getFollowersCount()));
        likersCount.setText(Integer.toString(user.getLikersCount()));
        visitorsCount.setText(Integer.toString(user.getVisitorsCount()));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.user_details_fragment, container, false);

        // Relies on newInstance having cached the profile, since the status is read from it
        // directly below.
        long userId = contactKey.get(getArguments());
        user = MeetApp.getInstance().getUserCache().findUser(userId);

        avatar = ViewFinder.findView(fragmentView, R.id.avatar);

        statusView = ViewFinder.findView(fragmentView, R.id.status);
        String status = user.getStatus();
        if (!TextUtils.isEmpty(status)) {
            statusView.setText(status);
            statusView.setVisibility(View.VISIBLE);
        } else {
            statusView.setVisibility(View.GONE);
        }

        privateInfoGroup = ViewFinder.findView(fragmentView, R.id.private_info_group);
        // Starts hidden; bindExtendedFields shows it once extended fields are present.
        privateInfoGroup.setVisibility(View.GONE);

        giftsGroup = ViewFinder.findView(fragmentView, R.id.gifts_group);
        giftsGrid = ViewFinder.findView(fragmentView, R.id.gifts_grid);

        Button btnGift = ViewFinder.findView(fragmentView, R.id.gift_btn);
        btnGift.setOnClickListener(
                new DebouncedClickListener(clickGuard) {
                    @Override
                    public void onGuardedClick(final View view) {
                        ((UserActivity) getActivity()).showTab(UserTab.GIVE_GIFT);
                    }
                }
        );

        final MeetActivity activity = (MeetActivity) getActivity();

        blockButton = ViewFinder.findView(fragmentView, R.id.block);
        blockButton.setOnClickListener(
                new BlockClickListener(this, clickGuard, activity)
        );
        // The label reflects the blacklist flag at creation. BlockConfirmListener updates it
        // through refreshBlockState after each toggle.
        updateBlockButton(user.isInBlackList());

        Button complainButton = ViewFinder.findView(fragmentView, R.id.complain);
        complainButton.setOnClickListener(
                new ReportClickListener(this, clickGuard, activity)
        );

        followersCount = ViewFinder.findView(fragmentView, R.id.num_followers);
        likersCount = ViewFinder.findView(fragmentView, R.id.num_likers);
        visitorsCount = ViewFinder.findView(fragmentView, R.id.num_visitors);

        return fragmentView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Fields, counters, status and gifts are rebound on every resume, so values changed on other
        // screens (or a profile that arrived before this view existed) show up.
        bindExtendedFields(user);

        // Sets the shared click flag back to false each time the fragment resumes, for every
        // listener at once, whatever set it.
        clickGuard.set(false);
    }

    /**
     * Labels the button with the action a click would take: unblock for a blacklisted profile,
     * block otherwise.
     */
    public final void updateBlockButton(boolean isInBlackList) {
        if (isInBlackList) {
            blockButton.setText(R.string.unblock_lbl);
        } else {
            blockButton.setText(R.string.block_lbl);
        }
    }

    @Override
    public void setUser(UserProfile user) {
        this.user = user;
        bindExtendedFields(user);
    }

    public static UserProfile getUser(UserDetailsFragment fragment) {
        return fragment.user;
    }

    /**
     * Static entry point used by BlockConfirmListener to relabel the button after the profile's
     * flag flips.
     */
    public static void refreshBlockState(UserDetailsFragment fragment, boolean isInBlackList) {
        fragment.updateBlockButton(isInBlackList);
    }

    private static final int GIFTS_UI_LIMIT = 5;

    /**
     * Argument key holding the user id; the profile itself is fetched from the user cache in
     * onCreateView.
     */
    public static final ArgKey contactKey = new ArgKey("contactId");

}
