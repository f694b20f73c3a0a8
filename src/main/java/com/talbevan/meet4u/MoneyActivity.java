/*
 * Shows the user's point balance and a list of point packages to buy, and starts a billing
 * purchase when a package button is tapped. Callers go through startForUser or startWithCost.
 * These cache the profile and put its id and a required cost in the intent, and onCreate reads
 * both back and looks the profile up again. When the profile belongs to another signed-in user, a
 * loading row stays up while that user's prices are fetched from the server. Otherwise the locally
 * stored prices are listed at once. onResume refreshes the balance and shows a shortfall message
 * when the required cost is larger than the balance.
 */
package com.talbevan.meet4u;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talbevan.fastmeet.R;

import java.util.List;

import unnamed.ArgKey;
import unnamed.AuthResponse;
import unnamed.BillingManager;
import unnamed.DebouncedClickListener;
import unnamed.IntExtraKey;
import unnamed.ResultCallback2;
import unnamed.RequestKey;
import unnamed.ServerResponse;
import unnamed.ServiceEntry;
import unnamed.UiHelper;
import unnamed.UserProfile;
import unnamed.ViewFinder;

public class MoneyActivity extends MeetActivity {

    /**
     * Intent extras written by startWithCost and read in onCreate, so both sides must use these
     * same key objects.
     */
    public static final ArgKey contactIdKey = new ArgKey("contactId");
    public static final IntExtraKey serviceCostKey = new IntExtraKey("serviceCost");

    public TextView pointsText;
    public LinearLayout pricesContainer;
    public TextView notEnoughText;

    /**
     * currentPoints is reread from settings on every resume; requiredPoints is the cost the caller
     * passed, which is 0 when started through startForUser.
     */
    public int currentPoints;
    public int requiredPoints;
    /**
     * True only when a non-anonymous viewer opens a profile other than their own; it picks server
     * prices over local ones and leaves out the free points row.
     */
    public boolean otherUser;
    public UserProfile user;
    public View loadingView;

    public static void startForUser(Context context, UserProfile user) {
        startWithCost(context, user, 0);
    }

    public static void startWithCost(Context context, UserProfile user, int points) {
        // The profile is saved to the user cache so that onCreate can find it again by the id put
        // in the intent.
        MeetApp.getInstance().getUserCache().save(user);
        Intent intent = new Intent(context, MoneyActivity.class);
        contactIdKey.put(intent, user.getId());
        serviceCostKey.put(intent, points);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.money_activity);

        pointsText = ViewFinder.find(this, R.id.money);
        pricesContainer = ViewFinder.find(this, R.id.content);
        notEnoughText = ViewFinder.find(this, R.id.not_enough_points);

        Intent intent = getIntent();
        requiredPoints = serviceCostKey.get(intent);
        user = purchases.getUserById(contactIdKey.get(intent));
        otherUser = ((user != null) && !userSettings.isAnonymous() && (userSettings.getProfile().getId() != user.getId()));
        if (otherUser) {
            // Inflated against the container but not attached, so the container's layout params
            // apply; the load callback removes it again on both success and error.
            loadingView = getLayoutInflater().inflate(R.layout.loading, pricesContainer, false);
            pricesContainer.addView(loadingView);
            loadPrices(user);
        } else {
            addPriceItems(userSettings.getPrices());
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        currentPoints = userSettings.getPoints();
        showPoints(currentPoints);

        // The balance is read on each resume, so a balance changed by a purchase is shown on
        // return; for example, a required 50 against a balance of 30 shows the message formatted
        // with 50, and a balance of 50 hides it.
        if (requiredPoints > currentPoints) {
            String notEnoughMessage = getResources().getString(R.string.not_enough_points_message_format, requiredPoints);
            notEnoughText.setText(notEnoughMessage);
            notEnoughText.setVisibility(View.VISIBLE);
        } else {
            notEnoughText.setVisibility(View.GONE);
        }
    }

    public final void loadPrices(UserProfile user) {
        suppressDialogs();
        requestManager.loadUserPrices(user.getId(), new ResultCallback2(this) {

            @Override
            public void onSuccess(RequestKey key, ServerResponse response) {
                pricesContainer.removeView(loadingView);
                // The layout animation is set before the rows are added so that the rows added
                // next fade in.
                LayoutAnimationController anim = AnimationUtils.loadLayoutAnimation(MoneyActivity.this, R.anim.layout_fade_in);
                pricesContainer.setLayoutAnimation(anim);
                // The response to a prices request is cast to AuthResponse, the type that carries
                // the price list.
                AuthResponse authResponse = (AuthResponse) response;
                addPriceItems(authResponse.getPrices());
            }

            @Override
            public void onError(RequestKey key, ServerResponse response) {
                // The base error handling still runs, and the loading row is removed so it does
                // not stay on screen after a failure.
                super.onError(key, response);
                pricesContainer.removeView(loadingView);
            }
        });
    }

    public final void addPriceItems(List<ServiceEntry> prices) {
        // A null list adds nothing, not even the free points row.
        if (prices == null) {
            return;
        }
        // The free points row comes first, and only for the viewer's own purchases while the free
        // points count is above zero.
        if (!otherUser && userSettings.getFreePointsInfo().getCount() > 0) {
            View freePointsView = getLayoutInflater().inflate(R.layout.points_price_item, pricesContainer, false);
            bindFreePointsItem(freePointsView);
            pricesContainer.addView(freePointsView);
        }
        // Each entry gets its own inflated row, added in list order.
        for (ServiceEntry price : prices) {
            View priceView = getLayoutInflater().inflate(R.layout.points_price_item, pricesContainer, false);
            bindPriceItem(price, priceView);
            pricesContainer.addView(priceView);
        }
    }

    public final void bindFreePointsItem(View view) {
        TextView points = ViewFinder.find(view, R.id.points);
        points.setText(R.string.free_points_price);
        TextView bonusPrefix = ViewFinder.find(view, R.id.bonus_prefix);
        bonusPrefix.setVisibility(View.GONE);
        TextView bonus = ViewFinder.find(view, R.id.bonus);
        bonus.setVisibility(View.GONE);
        Button priceBtn = ViewFinder.find(view, R.id.price);
        priceBtn.setText(R.string.more_info);
        // The tag is cleared so this button carries no price id, unlike the package buttons, which
        // read their id back on click.
        priceBtn.setTag(null);
        priceBtn.setOnClickListener(new DebouncedClickListener(refreshPending) {
            @Override
            public void onDebouncedClick(View v) {
                UiHelper.dismissPendingDialog(MoneyActivity.this);
            }
        });
        ImageView planImage = ViewFinder.find(view, R.id.plan);
        planImage.setVisibility(View.GONE);
    }

    public final void bindPriceItem(ServiceEntry entry, View view) {
        TextView points = ViewFinder.find(view, R.id.points);
        points.setText(getResources().getString(R.string.points, entry.getPoints()));

        TextView bonusPrefix = ViewFinder.find(view, R.id.bonus_prefix);
        TextView bonus = ViewFinder.find(view, R.id.bonus);
        String[] bonusLines = entry.getBonusLines();
        // Example: lines Bonus "A" and Bonus "B" show Bonus once in the prefix view, with "A" and
        // "B" on two lines below it.
        if ((bonusLines != null) && (bonusLines.length > 0)) {
            int length = bonusLines.length;
            String[][] splitted = new String[length][];
            for (int i = 0; i < bonusLines.length; i++) {
                splitted[i] = splitBonusLine(bonusLines[i]);
            }
            // A prefix shared by every line is shown once in its own view
            String prevPrefix = splitted[0][0];
            boolean allHasSamePrefix = true;
            for (int i = 1; i < length; i++) {
                String[] line = splitted[i];
                if (!line[0].equals(prevPrefix)) {
                    allHasSamePrefix = false;
                    break;
                }
            }
            StringBuilder bonusText;
            // An empty shared prefix, as when no line has a quote after its first character, falls
            // back to the original lines joined by newlines.
            if (!TextUtils.isEmpty(prevPrefix) && allHasSamePrefix) {
                bonusPrefix.setText(prevPrefix);
                bonusPrefix.setVisibility(View.VISIBLE);
                bonusText = new StringBuilder(splitted[0][1]);
                for (int i = 1; i < length; i++) {
                    bonusText.append('\n').append(splitted[i][1]);
                }
            } else {
                bonusPrefix.setVisibility(View.GONE);
                bonusText = new StringBuilder(bonusLines[0]);
                for (int i = 1; i < bonusLines.length; i++) {
                    bonusText.append('\n').append(bonusLines[i]);
                }
            }
            bonus.setText(bonusText.toString());
            bonus.setVisibility(View.VISIBLE);
        } else {
            bonusPrefix.setVisibility(View.GONE);
            bonus.setVisibility(View.GONE);
        }

        Button priceBtn = ViewFinder.find(view, R.id.price);
        // The billing manager's price text is preferred, and the entry name is used when it
        // returns null.
        String text = MeetApp.getInstance().getBillingManager().getPriceText(entry.getId());
        priceBtn.setText((text != null) ? text : entry.getName());
        // The entry id is stored as the button tag and read back in the click handler to choose
        // what to buy.
        priceBtn.setTag(entry.getId());
        priceBtn.setOnClickListener(new DebouncedClickListener(refreshPending) {
            @Override
            public void onDebouncedClick(View v) {
                String priceId = (String) v.getTag();
                BillingManager manager = MeetApp.getInstance().getBillingManager();
                manager.startPurchase(MoneyActivity.this, priceId, user.getId());
            }
        });

        ImageView planImage = ViewFinder.find(view, R.id.plan);
        String discount = entry.getDiscount();
        if (discount != null) {
            // The value is trimmed and lowercased before matching, so " -33% " shows the 33 badge
            // while any value not listed below, such as "-20%", hides the image.
            String imageKey = discount.trim().toLowerCase();
            switch (imageKey) {
                case "-16%":
                    planImage.setImageResource(R.drawable.ng_off_16);
                    planImage.setVisibility(View.VISIBLE);
                    break;
                case "-33%":
                    planImage.setImageResource(R.drawable.ng_off_33);
                    planImage.setVisibility(View.VISIBLE);
                    break;
                case "-43%":
                    planImage.setImageResource(R.drawable.ng_off_43);
                    planImage.setVisibility(View.VISIBLE);
                    break;
                case "-50%":
                    planImage.setImageResource(R.drawable.ng_off_50);
                    planImage.setVisibility(View.VISIBLE);
                    break;
                default:
                    planImage.setVisibility(View.GONE);
                    break;
            }
        } else {
            planImage.setVisibility(View.GONE);
        }
    }

    // Splits a line at its first quote into a trimmed prefix and the quoted rest
    public final String[] splitBonusLine(String line) {
        // Only a quote after the first character counts; a quote at index 0 or no quote gives an
        // empty prefix with the whole line as text, while Free "chat" splits into Free and "chat".
        int start = line.indexOf("\"");
        if (start > 0) {
            String prefix = line.substring(0, start).trim();
            String text = line.substring(start);
            return new String[]{prefix, text};
        }
        return new String[] {"", line};
    }

    public void showPoints(int points) {
        // Uses the same points format string as the package rows.
        pointsText.setText(getResources().getString(R.string.points, points));
    }
}
