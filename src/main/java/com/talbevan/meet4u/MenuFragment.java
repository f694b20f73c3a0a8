/*
 * Menu screen fragment. onCreateView inflates the layout, wires each entry to open its screen, and
 * caches the labels and badges that updateContent later fills from the app-wide ServerClock state.
 * Every click listener and the money panel share one AtomicBoolean, which onResume and
 * resetClicked set back to false. updateContent runs from onResume and from the hosting activity,
 * and it redirects guests to LogRegActivity instead of drawing. Navigation handlers skip a screen
 * that is already the hosting activity and ask it to refresh instead.
 */
package com.talbevan.meet4u;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.talbevan.fastmeet.R;

import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.ServerConfig;
import unnamed.ViewFinder;
import unnamed.ServerClock;
import unnamed.PaidService;
import unnamed.BuyServiceDialog;
import unnamed.DebouncedClickListener;
import unnamed.UserProfile;
import unnamed.UiHelper;
import unnamed.PremiumScreen;
import unnamed.MoneyPanel;

public class MenuFragment extends Fragment {
    /**
     * The same instance is passed to every DebouncedClickListener and to the MoneyPanel, so they
     * all read and write one flag.
     */
    public AtomicBoolean clicked;
    public TextView newFollowerCount;
    public TextView newLikerCount;
    public TextView newMatchCount;
    public TextView newVisitorCount;
    public TextView unreadBuzzView;
    public TextView unreadMatches;
    public TextView unreadMsgsView;
    public TextView unreadWishes;
    public ImageView avatar;
    public TextView addPhotoLabel;
    public View settingsButton;
    public TextView userNameLabel;
    public TextView locationLabel;
    public TextView followerCount;
    public TextView matchCount;
    public TextView likerCount;
    public TextView visitorCount;
    public TextView premiumButton;
    public View wantDateButton;
    public View wishesButton;
    public MoneyPanel moneyWidget;

    public MenuFragment() {
        super();
        this.clicked = new AtomicBoolean(false);
    }

    public void resetClicked() {
        this.clicked.set(false);
    }

    public final void setBadgeCount(TextView view, int count) {
        // Example: 3 shows "+3". A count of 0 or less hides the badge with INVISIBLE, which,
        // unlike GONE, keeps its layout space.
        if(count > 0) {
            view.setText("+" + count);
            view.setVisibility(View.VISIBLE);}
        else {
            view.setVisibility(View.INVISIBLE);
        }
    }

    public void updateContent() {
        // Needs onCreateView to have run first, because every view field used below is assigned
        // there.
        ServerClock serverClock = MeetApp.getInstance().getServerClock();
        boolean guest = serverClock.isGuest();
        if(guest) {
            // Guests are sent to LogRegActivity and the host activity finishes. Returning early
            // skips all profile access below.
            LogRegActivity.launch(this.getActivity(), true, true, false);
            this.getActivity().finish();
            return;
        }

        UserProfile profile = serverClock.getProfile();
        MeetActivity.showPhotoCount(this.unreadMsgsView, serverClock.getUnreadMessageCount());
        MeetActivity.showPhotoCount(this.unreadBuzzView, serverClock.getUnreadBuzzCount());
        MeetActivity.showPhotoCount(this.unreadMatches, serverClock.getNewMatchCount());
        MeetActivity.showPhotoCount(this.unreadWishes, serverClock.getUnreadWishCount());
        ServerConfig config = serverClock.getConfig();
        // A missing config hides both the want-date and wishes buttons. Each button shows only
        // when its own config flag is enabled.
        if(config != null && config.isWantDateEnabled()) {
            this.wantDateButton.setVisibility(View.VISIBLE);}
        else {
            this.wantDateButton.setVisibility(View.GONE);
        }

        if(config == null || !config.isWishesEnabled()) {
            this.wishesButton.setVisibility(View.GONE);}
        else {
            this.wishesButton.setVisibility(View.VISIBLE);
        }

        // TextUtils.isEmpty treats null and "" alike, so either case shows the gender placeholder
        // and the add-photo label.
        boolean hasAvatar = !TextUtils.isEmpty(profile.getAvatarUrl());
        if(!hasAvatar) {
            boolean isMan = profile.isMan();
            if(isMan) {
                this.avatar.setImageResource(R.drawable.ng_avatar_man_stripe);}
            else {
                this.avatar.setImageResource(R.drawable.ng_avatar_woman_stripe);
            }
            this.addPhotoLabel.setVisibility(View.VISIBLE);}
        else {
            profile.getAvatar().applyTo(this.avatar);
            UiHelper.loadImage(this.avatar, profile.getAvatarUrl());
            this.addPhotoLabel.setVisibility(View.GONE);
        }

        this.userNameLabel.setText(profile.getName());
        this.locationLabel.setText(profile.getLocation());
        // Total counts go through UiHelper.setCounter, while the new-item counts below use
        // setBadgeCount's "+n" form.
        UiHelper.setCounter(this.followerCount, serverClock.getFollowerCount(), 99, 0);
        UiHelper.setCounter(this.matchCount, serverClock.getMatchCount(), 99, 0);
        UiHelper.setCounter(this.likerCount, serverClock.getLikerCount(), 99, 0);
        UiHelper.setCounter(this.visitorCount, serverClock.getVisitorCount(), 99, 0);
        this.setBadgeCount(this.newFollowerCount, serverClock.getNewFollowerCount());
        this.setBadgeCount(this.newMatchCount, serverClock.getNewMatchCount());
        this.setBadgeCount(this.newLikerCount, serverClock.getNewLikerCount());
        this.setBadgeCount(this.newVisitorCount, serverClock.getNewVisitorCount());
        boolean premiumOn = profile.isPremium();
        if(premiumOn) {
            this.premiumButton.setText(R.string.premium_active_text);}
        else {
            this.premiumButton.setText(R.string.premium_get_text);
        }

        // The settings entry is hidden on every update, whatever the profile or config state.
        this.settingsButton.setVisibility(View.GONE);
        // The panel keeps the views it got from bind in onCreateView; this call only refreshes its
        // contents.
        this.moneyWidget.update();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.menu_fragment, parent, false);
        // Each navigation handler checks isCurrentActivity first. Tapping the entry for the screen
        // that already hosts this menu then only requests a refresh instead of starting that
        // screen again.
        DebouncedClickListener flirtsListener = new DebouncedClickListener(this.clicked) {
            @Override
            public void onDebouncedClick(View view) {
                if (!isCurrentActivity(FlirtsActivity.class)) {FlirtsActivity.start(getActivity(), false);}}
        };

        ViewFinder.findIn(view, R.id.flirts).setOnClickListener(flirtsListener);
        ViewFinder.findIn(view, R.id.chats).setOnClickListener(new DebouncedClickListener(this.clicked) {
            @Override
            public void onDebouncedClick(View view) {
                if(!isCurrentActivity(ChatsListActivity.class)) {ChatsListActivity.start(getActivity());}
            }
        });
        ViewFinder.findIn(view, R.id.favorites).setOnClickListener(new DebouncedClickListener(this.clicked) {
            @Override
            public void onDebouncedClick(View view) {
                if(!isCurrentActivity(FavoritesActivity.class)) {FavoritesActivity.openFavorites(getActivity());}
            }
        });
        ViewFinder.findIn(view, R.id.look_at_me).setOnClickListener(new DebouncedClickListener(this.clicked) {
            @Override
            public void onDebouncedClick(View view) {
                if(!isCurrentActivity(LookAtMeActivity.class)) {LookAtMeActivity.launch(getActivity());}
            }
        });
        ViewFinder.findIn(view, R.id.flirtbuzz_btn).setOnClickListener(new DebouncedClickListener(this.clicked) {
            @Override
            public void onDebouncedClick(View view) {
                if(!isCurrentActivity(NewsfeedActivity.class)) {NewsfeedActivity.launch(getActivity());}
            }
        });
        this.settingsButton = ViewFinder.findIn(view, R.id.settings);
        this.settingsButton.setOnClickListener(new DebouncedClickListener(this.clicked) {
            @Override
            public void onDebouncedClick(View view) {
                if(!isCurrentActivity(LookAtMeActivity.class)) {SettingsActivity.start(getActivity());}
            }
        });
        this.wantDateButton = ViewFinder.findIn(view, R.id.want_date);
        this.wantDateButton.setOnClickListener(new DebouncedClickListener(this.clicked) {
            @Override
            public void onDebouncedClick(View view) {
                if(!isCurrentActivity(WantDateActivity.class)) {WantDateActivity.start(getActivity());}
            }
        });
        this.premiumButton = ViewFinder.findIn(view, R.id.premium_btn);
        this.premiumButton.setOnClickListener(new DebouncedClickListener(this.clicked) {
            @Override
            public void onDebouncedClick(View view) {
                // Reads the profile at tap time, so the premium screen gets the current premium
                // state rather than the one drawn at the last update.
                UserProfile profile = MeetApp.getInstance().getServerClock().getProfile();
                PremiumScreen.show(getActivity(), profile.isPremium(), 0);
            }
        });
        ViewFinder.findIn(view, R.id.free_points_btn).setOnClickListener(new DebouncedClickListener(this.clicked) {
            @Override
            public void onDebouncedClick(View view) {
                // Opens the money screen for the current user with no current-activity check. It
                // then calls release on the listener, which no other handler here does.
                MoneyActivity.startForUser(getActivity(), MeetApp.getInstance().getServerClock().getCurrentUser());
                release();
            }
        });
        this.wishesButton = ViewFinder.findIn(view, R.id.wishes_btn);
        this.wishesButton.setOnClickListener(new DebouncedClickListener(this.clicked) {
            @Override
            public void onDebouncedClick(View view) {
                if(!isCurrentActivity(WishesActivity.class)) {WishesActivity.start(getActivity());}
            }
        });
        // Built with the shared flag so its buttons use the same click guard. It is bound and
        // filled at once, so it shows data before the first onResume.
        MoneyPanel refillWidget = new MoneyPanel(this.clicked);
        this.moneyWidget = refillWidget;
        View moneyContainer = ViewFinder.findIn(view, R.id.money_container);
        refillWidget.bind(moneyContainer);
        refillWidget.update();
        View profileHeader = ViewFinder.findIn(view, R.id.profile_header);
        profileHeader.setOnClickListener(new DebouncedClickListener(this.clicked) {
            @Override
            public void onDebouncedClick(View view) {
                if(!isCurrentActivity(ProfileActivity.class)) {ProfileActivity.start(getActivity());}
            }
        });
        // Avatar and labels are looked up inside the profile header. The avatar has its own
        // listener, so tapping it opens the profile with photos instead of the header's plain
        // profile screen.
        this.avatar = (ImageView) ViewFinder.findIn(profileHeader, R.id.avatar);
        this.avatar.setOnClickListener(new DebouncedClickListener(this.clicked) {
            @Override
            public void onDebouncedClick(View view) {
                if(!isCurrentActivity(ProfileActivity.class)) {ProfileActivity.startWithPhotos(getActivity(), true);}
            }
        });
        this.addPhotoLabel = ViewFinder.findIn(profileHeader, R.id.add_photo_lbl);
        this.userNameLabel = ViewFinder.findIn(profileHeader, R.id.name);
        this.locationLabel = ViewFinder.findIn(profileHeader, R.id.location);
        this.unreadMsgsView = ViewFinder.findIn(view, R.id.unread_msgs);
        this.unreadBuzzView = ViewFinder.findIn(view, R.id.unread_buzzs);
        this.unreadMatches = ViewFinder.findIn(view, R.id.unread_matches);
        this.unreadWishes = ViewFinder.findIn(view, R.id.unread_wishes);
        this.followerCount = ViewFinder.findIn(view, R.id.num_followers);
        this.matchCount = ViewFinder.findIn(view, R.id.num_matches);
        this.likerCount = ViewFinder.findIn(view, R.id.num_likers);
        this.visitorCount = ViewFinder.findIn(view, R.id.num_visitors);
        this.newFollowerCount = ViewFinder.findIn(view, R.id.num_new_followers);
        this.newMatchCount = ViewFinder.findIn(view, R.id.num_new_matches);
        this.newLikerCount = ViewFinder.findIn(view, R.id.num_new_likers);
        this.newVisitorCount = ViewFinder.findIn(view, R.id.num_new_visitors);
        ViewFinder.findIn(view, R.id.followers_group).setOnClickListener(new DebouncedClickListener(clicked) {
            @Override
            public void onDebouncedClick(View v) {
                ServerClock serverClock = MeetApp.getInstance().getServerClock();
                boolean premium = serverClock.getProfile().canViewFollowers();
                // Opens the list when the profile may view followers or there are none to show.
                // Example: with no permission and 3 followers, the VIEW_FAV_ME purchase dialog
                // appears; with no permission and 0 followers, the list opens.
                if(premium || serverClock.getFollowerCount() == 0) {
                    if(!isCurrentActivity(WhoFavoriteMeActivity.class)) {WhoFavoriteMeActivity.start(getActivity());}
                }
                else {BuyServiceDialog.show(getActivity(), PaidService.VIEW_FAV_ME);}
            }
        });
        ViewFinder.findIn(view, R.id.matches_group).setOnClickListener(new DebouncedClickListener(clicked) {
            @Override
            public void onDebouncedClick(View v) {
                if(!isCurrentActivity(WantDateListActivity.class)) {WantDateListActivity.start(getActivity());}
            }
        });
        ViewFinder.findIn(view, R.id.likers_group).setOnClickListener(new DebouncedClickListener(clicked) {
            @Override
            public void onDebouncedClick(View v) {
                ServerClock serverClock = MeetApp.getInstance().getServerClock();
                boolean premium = serverClock.getProfile().canViewLikers();
                // Same gate as followers, using canViewLikers and the liker count, with
                // VIEW_LIKERS as the service offered.
                if(premium || serverClock.getLikerCount() == 0) {
                    if(!isCurrentActivity(LikersActivity.class)) {LikersActivity.launch(getActivity());}
                }
                else {BuyServiceDialog.show(getActivity(), PaidService.VIEW_LIKERS);}
            }
        });
        ViewFinder.findIn(view, R.id.visitors_group).setOnClickListener(new DebouncedClickListener(clicked) {
            @Override
            public void onDebouncedClick(View v) {
                ServerClock serverClock = MeetApp.getInstance().getServerClock();
                boolean premium = serverClock.getProfile().canViewGuests();
                // Same rule again, with canViewGuests, the visitor count and VIEW_GUESTS.
                if(premium || serverClock.getVisitorCount() == 0) {
                    if(!isCurrentActivity(GuestsActivity.class)) {GuestsActivity.launch(getActivity());}
                }
                else {BuyServiceDialog.show(getActivity(), PaidService.VIEW_GUESTS);}
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resets the shared flag on every return so the menu accepts a new tap, then redraws from
        // current ServerClock state.
        this.clicked.set(false);
        this.updateContent();
    }

    @Override
    public void onStop() {
        ((MeetActivity) this.getActivity()).requestRefresh();
        // Asks the host to refresh before the base stop. The cast requires the host to be a
        // MeetActivity.
        super.onStop();
    }

    // Returns true (and asks the activity to refresh) when the given screen is already shown
    public boolean isCurrentActivity(Class cls) {
        FragmentActivity activity = this.getActivity();
        // Compares exact runtime classes with ==, so a subclass of cls does not count as a match.
        if(activity.getClass() == cls) {
            ((MeetActivity) activity).requestRefresh();
            return true;
        }

        return false;
    }
}
