/*
 * Shows a purchase dialog for one service type and carries out the purchase. showFor stores the
 * type in the fragment arguments, and onCreateDialog reads it back. onCreateDialog lists prices
 * and point packs through PaymentOptionsAdapter, and for the four viewing types it also shows a
 * count header with avatar slots filled by a server request. A tap on a point pack starts a
 * billing purchase at once, while a tap on a service option opens a yes/no confirmation.
 * Confirming reads type and selectedItem, updates the local profile and cache, sends buyService
 * and dismisses the dialog.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.talbevan.fastmeet.R;
import com.talbevan.meet4u.LookAtMeFragment;
import com.talbevan.meet4u.MeetActivity;
import com.talbevan.meet4u.MeetApp;

import java.util.List;

public class BuyServiceDialog extends BaseDialogFragment
        implements View.OnClickListener, DialogInterface.OnClickListener {
    /**
     * Bundle key for the service type, written by showFor and read back in onCreateDialog.
     */
    public static final WishKey SERVICE_KEY = new WishKey("service");

    public ViewGroup avatarsContainer;
    public ListView listView;
    /**
     * Set by the option click and read by the confirmation handler, so a confirmation always
     * follows a click on an option.
     */
    public ServiceOption selectedItem;
    public TextView header;
    public ServiceType type;
    /**
     * Child count of the avatar container, fixed in onCreateDialog; it caps every avatar loop and
     * is passed to each avatar request.
     */
    public int avatarSlots;

    /**
     * The cast throws ClassCastException when the AccessType passed in is not a ServiceType.
     */
    public static void show(FragmentActivity activity, AccessType service) {
        showFor(activity, (ServiceType) service);
    }

    public static void showFor(FragmentActivity activity, ServiceType service) {
        // Without payment options no dialog is shown, since the option list is built from them.
        if (MeetApp.getInstance().getServerClock().getPaymentOptions() == null) {
            // no payments
            return;
        }
        BuyServiceDialog dialog = new BuyServiceDialog();
        SERVICE_KEY.put(dialog.getArguments(), service);
        try {
            dialog.show(activity.getSupportFragmentManager(), "payments");
        } catch (IllegalStateException e) {
            Log.w("Exception", e.getMessage(), e);
        }
    }

    public BuyServiceDialog() {
        super();
        // Starting with an empty Bundle lets showFor put the key without a null check.
        setArguments(new Bundle());
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        // Views tagged with a PointEntry buy points directly; every other clicked view is taken to
        // carry a ServiceOption.
        if (tag instanceof PointEntry) {
            PointEntry entry = (PointEntry) tag;
            MeetApp app = MeetApp.getInstance();
            app.getBilling().purchase(getActivity(), entry.getProductId(),
                    app.getServerClock().getProfile().getUserId());
        } else {
            // Kept in a field because the confirmation handler reads its amount and id later.
            selectedItem = (ServiceOption) v.getTag();
            // When this check returns true no confirmation is built, and nothing is bought from
            // this click.
            if (!UiHelper.showMoneyIfExceeded(getActivity(), selectedItem.getAmount())) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                if (type == ServiceType.LOOK_AT_ME) {
                    builder.setTitle(getResources().getString(R.string.buy_service_feature_me));
                } else {
                    builder.setTitle(getResources().getString(R.string.buy_service));
                }
                // Reuses the clicked row's text as the question, so option views must be
                // TextViews.
                builder.setMessage(((TextView) v).getText());
                // Yes routes to onClick(DialogInterface, int) below; No has no listener and only
                // closes the alert.
                builder.setPositiveButton(R.string.yes, this);
                builder.setNegativeButton(R.string.no, null);
                builder.show();
            }
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Everything below branches on this value, so it must be the type saved by showFor.
        type = (ServiceType) SERVICE_KEY.get(getArguments());
        // These four viewing types get a narrower dialog, the avatar preview and, for non-premium
        // users, the premium footer.
        boolean limitedWidth =
                type == ServiceType.VIEW_FAV_ME
                        || type == ServiceType.VIEW_LIKERS
                        || type == ServiceType.VIEW_GUESTS
                        || type == ServiceType.VIEW_LIKES_ME_WANT_DATE;
        int gravity = Gravity.CENTER;
        Dialog dialog = createDialog(savedInstanceState, R.layout.payments_dialog, limitedWidth, gravity);
        if (limitedWidth) {
            // we don't need to clip the dialog view.
            // it allows to overlay it by avatars container
            ViewGroup contentView = ViewFinder.find(dialog, R.id.content);
            contentView.setClipToPadding(false);
            contentView.setClipChildren(false);
        }
        ServerClock userState = MeetApp.getInstance().getServerClock();
        ItemCache itemCache = MeetApp.getInstance().getItemCache();
        LayoutInflater inflater = getActivity().getLayoutInflater();
        List servicePrices = userState.getPaymentOptions();
        List pointOptions = userState.getServiceOptions();
        PaymentOptionsAdapter adapter = new PaymentOptionsAdapter(this, inflater);
        adapter.setItems(servicePrices, pointOptions, type);
        TextView titleView = ViewFinder.find(dialog, R.id.title);
        titleView.setText(type.getTitle());
        header = ViewFinder.find(dialog, R.id.avatars_header);
        avatarsContainer = ViewFinder.find(dialog, R.id.avatars_container);
        // The slot count comes from the layout: five child views give five slots.
        avatarSlots = avatarsContainer.getChildCount();

        DateFormats requester = MeetApp.getRequester();
        MeetActivity activity = (MeetActivity) getActivity();
        // Each viewing branch sets the header from the stored count and calls suppressDialogs
        // before the request. It then passes avatarSlots to the request and fills slots from the
        // response, cast to that request's type.
        if (type == ServiceType.VIEW_FAV_ME) {
            showAvatarsHeader(userState.getFavMeCount(), R.string.dialog_followers_format);
            activity.suppressDialogs();
            requester.requestFavMe(1, avatarSlots, new ResultCallback2(activity) {
                @Override
                public void onResponse(RequestKey request, ApiResponse response) {
                    fillFollowerAvatars(((FavMeResponse) response).getUsers());
                }
            });
        } else if (type == ServiceType.VIEW_LIKERS) {
            showAvatarsHeader(userState.getLikersCount(), R.string.dialog_likers_format);
            activity.suppressDialogs();
            requester.requestLikers(1, avatarSlots, new ResultCallback2(activity) {
                @Override
                public void onResponse(RequestKey request, ApiResponse response) {
                    fillFollowerAvatars(((LikersResponse) response).getUsers());
                }
            });
        } else if (type == ServiceType.VIEW_GUESTS) {
            showAvatarsHeader(userState.getGuestsCount(), R.string.dialog_guests_format);
            activity.suppressDialogs();
            requester.requestGuests(1, avatarSlots, new ResultCallback2(activity) {
                @Override
                public void onResponse(RequestKey request, ApiResponse response) {
                    fillGuestAvatars(((GuestsResponse) response).getGuests());
                }
            });
        } else if (type == ServiceType.VIEW_LIKES_ME_WANT_DATE) {
            // Uses the likers header format, but with the want-date count.
            showAvatarsHeader(userState.getWantDateCount(), R.string.dialog_likers_format);
            activity.suppressDialogs();
            requester.requestWantDateLikes(1, avatarSlots, new ResultCallback2(activity) {
                @Override
                public void onResponse(RequestKey request, ApiResponse response) {
                    // This response holds LikerEntry wrappers, hence fillLikerAvatars, which
                    // unwraps each one with getUser.
                    fillLikerAvatars(((WantDateResponse) response).getLikers());
                }
            });
        }

        listView = ViewFinder.find(dialog, R.id.list);

        // Inflated against listView for layout params but not attached; addHeaderView attaches it,
        // and both header and footer are added before setAdapter.
        View headerView = inflater.inflate(R.layout.payment_header, listView, false);
        TextView headerTextView = headerView.findViewById(R.id.text);
        // LOOK_AT_ME joins the server header with the current bid formatted into look_at_me_text;
        // other types show their own description.
        if (type == ServiceType.LOOK_AT_ME) {
            headerTextView.setText(userState.getLookAtMeHeader() +
                    getResources().getString(R.string.look_at_me_text, itemCache.getLookAtMeBid()));
        } else {
            headerTextView.setText(type.getDescription());
        }
        listView.addHeaderView(headerView);
        // Premium users and the non-viewing types get no footer; the footer button opens
        // PremiumScreen.
        if (!userState.getProfile().isPremium()
                && (type == ServiceType.VIEW_FAV_ME
                || type == ServiceType.VIEW_LIKERS
                || type == ServiceType.VIEW_GUESTS
                || type == ServiceType.VIEW_LIKES_ME_WANT_DATE)) {
            View footerView = inflater.inflate(R.layout.payment_premium_footer, listView, false);
            View premiumBtn = footerView.findViewById(R.id.premium_btn);
            premiumBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PremiumScreen.open(getActivity(), false, 0);
                }
            });
            listView.addFooterView(footerView);
        }
        listView.setAdapter(adapter);
        return dialog;
    }

    /**
     * Reveals the first min(records, avatarSlots) slots: with records 2 and 5 slots, slots 0 and 1
     * become visible and the rest keep their layout visibility. The header and container are shown
     * even when records is 0.
     */
    public final void showAvatarsHeader(int records, int format) {
        header.setText(getResources().getString(format, records));
        header.setVisibility(View.VISIBLE);
        for (int i = 0; i < records && i < avatarSlots; i++) {
            avatarsContainer.getChildAt(i).setVisibility(View.VISIBLE);
        }
        avatarsContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Fills at most avatarSlots views: 7 users and 5 slots use users 0 to 4. Each view gets the
     * profile's avatar object first and then the avatar URL through UiHelper.
     */
    public final void fillFollowerAvatars(List avatars) {
        ImageView avatarView;
        for (int i = 0; i < avatars.size() && i < avatarSlots; i++) {
            avatarView = (ImageView) avatarsContainer.getChildAt(i);
            UserProfile profile = (UserProfile) avatars.get(i);
            profile.getAvatar().loadInto(avatarView);
            UiHelper.loadImage(avatarView, profile.getAvatarUrl());
        }
    }

    /**
     * Same loop as fillFollowerAvatars, but each list element is a LikerEntry whose user is used.
     */
    public final void fillLikerAvatars(List avatars) {
        ImageView avatarView;
        for (int i = 0; i < avatars.size() && i < avatarSlots; i++) {
            avatarView = (ImageView) avatarsContainer.getChildAt(i);
            UserProfile profile = ((LikerEntry) avatars.get(i)).getUser();
            profile.getAvatar().loadInto(avatarView);
            UiHelper.loadImage(avatarView, profile.getAvatarUrl());
        }
    }

    /**
     * Same loop again, unwrapping GuestsResponse.Guest elements.
     */
    public final void fillGuestAvatars(List avatars) {
        ImageView avatarView;
        for (int i = 0; i < avatars.size() && i < avatarSlots; i++) {
            avatarView = (ImageView) avatarsContainer.getChildAt(i);
            UserProfile profile = ((GuestsResponse.Guest) avatars.get(i)).getUser();
            profile.getAvatar().loadInto(avatarView);
            UiHelper.loadImage(avatarView, profile.getAvatarUrl());
        }
    }

    /**
     * Confirmation handler: it applies the local change for the type, sends buyService with
     * selectedItem's id, then dismisses.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        ServerClock userState = MeetApp.getInstance().getServerClock();
        ItemCache itemCache = MeetApp.getInstance().getItemCache();
        UserProfile profile = userState.getProfile();
        // Guest and fav-me purchases also mark the item cache archived; the other types leave it
        // alone.
        if (type == ServiceType.VIEW_GUESTS) {
            profile.setViewGuests(true);
            itemCache.setArchived(true);
        } else if (type == ServiceType.VIEW_FAV_ME) {
            profile.setViewWhoFavMe(true);
            itemCache.setArchived(true);
        } else if (type == ServiceType.LOOK_AT_ME) {
            profile.limitLookAtMeBadge();
            // Bid points grow by the option's amount before the results reload.
            profile.addBidPoints(selectedItem.getAmount());
            Fragment fragment =
                    getActivity().getSupportFragmentManager().findFragmentById(R.id.look_at_me_fragment);
            // findFragmentById gives null when the fragment is absent, and instanceof is false for
            // null, so the reload is flagged as pending instead.
            if (fragment instanceof LookAtMeFragment) {
                ((LookAtMeFragment) fragment).loadResults(profile);
            } else {
                itemCache.setLookAtMeReloadPending(true);
            }
        } else if (type == ServiceType.VIEW_LIKES_ME_WANT_DATE) {
            profile.setViewWhoLikesMe(true);
        } else if (type == ServiceType.VIEW_LIKERS) {
            profile.setViewLikers(true);
        }

        // Sent for every type, including any type with no branch above.
        MeetApp.getRequester().buyService(selectedItem.getId(),
                new ResultCallback2((MeetActivity) getActivity()));
        dismiss();
    }
}
