/*
 * Main screen that shows searched users in a grid, in a separator list or in a "look at me" view,
 * picked by a radio group, and sends the user on to other sections. onResume either keeps the
 * current list or rebuilds it from the app cache or a fresh search. It then hands the same users
 * list to both fragments and to a UsersListAdapter. The fragments call loadPage for more users,
 * and ResponseHandler appends each reply and pushes totals and separator labels back out.
 * requestPending is set in loadPage and cleared in onSuccess, so loadPage skips calls while a page
 * is awaited. On each resume, pending actions left in purchases are read, cleared and turned into
 * a screen to open.
 */
package com.talbevan.meet4u;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.talbevan.fastmeet.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import unnamed.AccessType;
import unnamed.BaseResponseHandler;
import unnamed.BooleanExtraKey;
import unnamed.BuyServiceDialog;
import unnamed.DebouncedClickListener;
import unnamed.HttpRequest;
import unnamed.PhotoChooserDialog;
import unnamed.RequestKey;
import unnamed.SearchLauncher;
import unnamed.ServerConfig;
import unnamed.ServerEvent;
import unnamed.ServerResponse;
import unnamed.UiHelper;
import unnamed.UserProfile;
import unnamed.UsersListAdapter;
import unnamed.UsersResponse;
import unnamed.ViewFinder;
import unnamed.WinkBombLauncher;

public class FlirtsActivity extends MeetActivity implements AdapterView.OnItemClickListener,
        RadioGroup.OnCheckedChangeListener, LoadingListFragment.PageLoader {

    /**
     * Saved-state key that holds autoSelected, so a section is auto-opened at most once, even when
     * the activity is recreated.
     */
    public static final BooleanExtraKey paymentPopupShownKey =
            new BooleanExtraKey("paymentPopupShown");

  public RadioGroup searchTypeSelector;
  public SeparatorLoadingListFragment separatorListFragment;
  public AdLoadingGridFragment gridFragment;
  public LookAtMeFragment lookAtMeFragment;

  public TextView unreadMsgsView;
  public TextView unreadNewsfeedView;
  public UsersListAdapter adapter;
  public List users;
  /**
   * True from the moment loadPage sends a page request until ResponseHandler.onSuccess handles a
   * reply; loadPage ignores calls in between.
   */
  public boolean requestPending;
    public ResponseHandler responseHandler;

    /**
     * Set once openSection has picked a section by itself; it blocks further automatic picks and
     * is kept in the saved state.
     */
    public boolean autoSelected;

  @Override
  public void onCreate(Bundle inState) {
    super.onCreate(inState);

    responseHandler = new ResponseHandler(this);

    setContentView(R.layout.flirts_activity);

    // inState is null on a first launch, so autoSelected then keeps its default of false.
    if (inState != null) {
        autoSelected = paymentPopupShownKey.get(inState);
    }

    TextView winkBomb = ViewFinder.find(this, R.id.wink_bomb_btn);
    // Wrapped in DebouncedClickListener with refreshPending, the same argument given to the chats
    // and newsfeed buttons in onPostCreate.
    winkBomb.setOnClickListener(new DebouncedClickListener(refreshPending) {
      @Override
      public void onDebouncedClick(View v) {
        WinkBombLauncher.launch(FlirtsActivity.this);
      }
    });

    searchTypeSelector = ViewFinder.find(this, R.id.search_type_selector);
  }

  @Override
  public void setTab(int tab) {
    // Redraws the newsfeed badge after the base class has switched tab.
    super.setTab(tab);
    updateUnreadNewsfeed();
  }

  /**
   * Drops this activity's references only; the list cached in app is left untouched, which lets
   * onResume restore it.
   */
  private void clearData() {
    if (users != null) users = null;
    if (adapter != null) adapter = null;
  }

  public static void start(Context context, boolean replaceActivity) {
      // Sets the purchases reload flag first, so the next onResume rebuilds the list with a fresh
      // search instead of reusing the current one.
      MeetApp.getInstance().getPurchases().setReloadUsers(true);
      if (context instanceof LogoActivity) {
          ((LogoActivity) context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
      }

    Intent intent = new Intent(context, FlirtsActivity.class);
    // With CLEAR_TOP alone, an existing instance of this activity is finished and recreated.
    // Adding SINGLE_TOP reuses it and delivers onNewIntent instead, so replaceActivity chooses
    // recreation.
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    if (!replaceActivity) {
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
    }
    context.startActivity(intent);
  }

  @Override
  public void onNewIntent(Intent intent) {
    // Only stores the new intent so that later getIntent calls see it; reloading is left to
    // onResume through the purchases flag.
    setIntent(intent);
  }

  /**
   * Each search button maps to a sort type sent to the server: "default", "new" or "topLiked".
   * "Look at me" loads its own fragment instead of the shared list, and visibility then follows
   * the checked button.
   */
  @Override
  public void onCheckedChanged(RadioGroup group, int checkedId) {
    if (checkedId == R.id.search_look_at_me) {
        lookAtMeFragment.loadResults(userSettings.getUser());
    } else if (checkedId == R.id.search_default) {
        loadUsers("default");
    } else if (checkedId == R.id.search_new) {
        loadUsers("new");
    } else if (checkedId == R.id.search_top) {
        loadUsers("topLiked");
    }

    updateFragmentVisibility();
  }

  public final void loadUsers(String type) {
    // users is null before the first onResume and after clearData, and in that state no search is
    // sent.
    if (users == null) return;

    HttpRequest filter = userSettings.getSearchRequest();

    // Sets the sort type and empties the list before the request, so new results are not appended
    // after old ones.
    resetUsers(filter, type);

    suppressDialogs();
    // Asks for 30 users starting at 0; the reply arrives in responseHandler.onSuccess.
    requestManager.requestUsers(filter, null, 0, 30, responseHandler);
  }

  /**
   * Handles user pages. Every reply is appended to the users list, so a fresh search must clear
   * that list first.
   */
  public class ResponseHandler extends BaseResponseHandler {

      public ResponseHandler(MeetActivity activity) {
          super(activity);
      }

      @Override
      public void onSuccess(RequestKey requestKey, ServerResponse response) {
          UsersResponse usersResponse = (UsersResponse) response;

          // The total count is stored in app, where onResume and loadPage read it back, and is
          // then handed to setVersionId.
          int versionId = usersResponse.getTotalCount();
          app.setTotalCount(versionId);

          List loadedUsers = usersResponse.getUsers();
          users.addAll(loadedUsers);

          List guestsUsers = usersResponse.getSeparators();
          // Separators are optional in a reply. When present, they are sorted in their natural
          // order before being cached in app, so a restored screen reapplies them in the same
          // order.
          if (guestsUsers != null) {
              Collections.sort(guestsUsers);
              app.setSeparators(guestsUsers);
              applyListItems(guestsUsers);
          }

          setVersionId(versionId);

          // Cleared last, after the counts are updated, which lets loadPage send the next request.
          setRequestPending(false);
      }
  }

    /**
     * Every element must be a UsersResponse.Separator. Its id and text are written to both the
     * grid and the list, so either view mode shows the same labels.
     */
    public final void applyListItems(List items) {
        for (Object o : items) {
            UsersResponse.Separator item = (UsersResponse.Separator) o;

            int userId = item.id();
            String distance = item.getText();

            gridFragment.setSeparatorText(userId, distance);
            separatorListFragment.setSeparatorText(userId, distance);
        }
    }

  private void setRequestPending(boolean pending) {
    requestPending = pending;
  }

  /**
   * Each target is null-checked because the fragments are found only in onPostCreate and the
   * adapter is created only in onResume, so this may run before either.
   */
  public final void setVersionId(int versionId) {
    if (adapter != null) {
      adapter.setTotalCount(versionId);
    }
    if (separatorListFragment != null) {
      separatorListFragment.updateCount(versionId);
    }
    if (gridFragment != null) {
      gridFragment.updateCount(versionId);
    }
  }

  /**
   * Sets the adapter total to 0 and asks both fragments to reload; resetUsers calls it right after
   * emptying the list.
   */
  public final void resetVersion() {
    if (adapter != null) {
      adapter.setTotalCount(0);
    }
    if (separatorListFragment != null) {
      separatorListFragment.reload();
    }
    if (gridFragment != null) {
      gridFragment.reload();
    }
  }

    /**
     * Called by the fragments for more users. page is compared with the number of users already
     * held. If it reaches or passes that size, 30 more are requested, with page in the argument
     * where loadUsers passes 0. Otherwise only the counts are refreshed from app. Example: with 60
     * users held, page 60 sends a request and page 30 only calls setVersionId.
     */
    @Override
    public void loadPage(LoadingListFragment fragment, int page) {
        if (requestPending) {
            return;
        }

        if (page >= users.size()) {
            HttpRequest filter = userSettings.getSearchRequest();
            suppressDialogs();
            requestManager.requestUsers(filter, null, page, 30, responseHandler);

            setRequestPending(true);
        } else {
            setVersionId(app.getTotalCount());
        }
    }

  /**
   * Clears the list in place rather than replacing it, because onResume handed this same list
   * object to the app cache, the fragments and the adapter. It also resets the app search state
   * and zeroes the counts.
   */
  public final void resetUsers(HttpRequest filter, String sortingType) {
    filter.setSortType(sortingType);

    users.clear();

    app.resetSearchState();

    resetVersion();
  }

  @Override
  public void resetRefreshFlag() {
    super.resetRefreshFlag();

    // lookAtMeFragment stays null until onPostCreate, hence the check.
    if (lookAtMeFragment != null) {
      lookAtMeFragment.clearBusy();
    }
  }

  @Override
  public void handleNotification(ServerEvent notification) {
    super.handleNotification(notification);
    // A server notification may change the unread count, so the badge is redrawn after the base
    // handling.
    updateUnreadMsgs();
  }

  @Override
  public boolean onPrepareOptionsMenu(Menu menu) {
    MenuItem item = menu.findItem(R.id.share);
    if (item != null) {
      // The share item is hidden when a config exists with the newsfeed enabled, and is shown
      // otherwise, including before any config has loaded. The newsfeed button in onPostCreate
      // follows the opposite rule.
      if (userSettings.getConfig() != null
              && userSettings.getConfig().isNewsfeedEnabled()) {

        item.setVisible(false);
      } else {
        item.setVisible(true);
      }
    }
    return super.onPrepareOptionsMenu(menu);
  }

  @Override
  public void onPostCreate(Bundle savedInstanceState) {
    super.onPostCreate(savedInstanceState);

    // This runs after setContentView, so the layout's fragments exist. Each list fragment is
    // type-checked before use, and its empty-state button is hidden.
    Fragment listFragment = getSupportFragmentManager().findFragmentById(R.id.list_fragment);
    if (listFragment instanceof SeparatorLoadingListFragment) {
      separatorListFragment = (SeparatorLoadingListFragment)listFragment;
      separatorListFragment.setItemClickListener(this);
      Button button = ViewFinder.findIn(separatorListFragment.getView(), R.id.empty_btn);
      button.setVisibility(View.GONE);
    }

    Fragment gridFragment = getSupportFragmentManager().findFragmentById(R.id.grid_fragment);
    if (gridFragment instanceof AdLoadingGridFragment) {
        this.gridFragment = (AdLoadingGridFragment) gridFragment;
        this.gridFragment.setItemClickListener(this);

        TextView message = ViewFinder.findIn(this.gridFragment.getView(), R.id.empty_text);
        Button button = ViewFinder.findIn(this.gridFragment.getView(), R.id.empty_btn);
        button.setVisibility(View.GONE);
    }

    lookAtMeFragment = (LookAtMeFragment) getSupportFragmentManager().findFragmentById(R.id.look_at_me_fragment);
    lookAtMeFragment.setShowAddBet(true);

    ImageButton chatsBtn = ViewFinder.findIn(toolbar, R.id.chats_btn);
    chatsBtn.setOnClickListener(new DebouncedClickListener(refreshPending) {
      @Override
      public void onDebouncedClick(View v) {
        ChatsListActivity.start(FlirtsActivity.this);
      }
    });
    unreadMsgsView = ViewFinder.findIn(toolbar, R.id.unread_msgs);

    View newsfeedGroup = ViewFinder.findIn(toolbar, R.id.newsfeed_group);
    ImageButton newsfeedBtn = ViewFinder.findIn(newsfeedGroup, R.id.newsfeed_btn);
    newsfeedBtn.setOnClickListener(new DebouncedClickListener(refreshPending) {
      @Override
      public void onDebouncedClick(View v) {
        NewsfeedActivity.launch(FlirtsActivity.this);
      }
    });
    unreadNewsfeedView = ViewFinder.findIn(newsfeedGroup, R.id.unread_newsfeed);

      // The newsfeed button group shows only when a loaded config enables the newsfeed.
      if (userSettings.getConfig() != null
              && userSettings.getConfig().isNewsfeedEnabled()) {

          newsfeedGroup.setVisibility(View.VISIBLE);
      } else {
          newsfeedGroup.setVisibility(View.GONE);
      }
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.flirts_menu, menu);
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == R.id.search) {
      SearchLauncher.launch(this);
    } else if (item.getItemId() == R.id.share) {
      shareApp();
    }

    // Always passes the item on to the base class as well.
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onResume() {
    super.onResume();

    // The session is touched before the login check. When login is required, this screen is
    // replaced at once by the login screen and no further setup runs.
    app.getSession().touch();

    if (userSettings.isLoginRequired()) {
      LogRegActivity.launch(this, true, true, false);
      finish();
      return;
    }

    purchases.onScreenResumed();

    UserProfile user = userSettings.getUser();

    updateUnreadMsgs();
    updateUnreadNewsfeed();

    boolean reload = purchases.isReloadUsers();
    boolean restored = false;

    // The list is rebuilt when purchases asks for a reload or when either fragment is not started
    // or the adapter is missing. Otherwise only the counts are redrawn, and only when the total is
    // positive.
    if (!reload
        && gridFragment.isStarted()
        && separatorListFragment.isStarted()
        && adapter != null) {

      int versionId = adapter.getTotalCount();
      if (versionId > 0) {
        gridFragment.updateCount(versionId);
        separatorListFragment.updateCount(versionId);
      }
    } else {
      clearData();
        // The radio listener is removed so that check() below does not fire onCheckedChanged and
        // send a second search; it is reattached once setup is done.
        searchTypeSelector.setOnCheckedChangeListener(null);

      List usersFromCache = app.getCachedUsers();
      // Cached users are reused only when no reload was asked for. Otherwise a new list with
      // capacity 150 is made and cached in app, reset to the default sort, and the search request
      // is prepared for the current user.
      restored = usersFromCache != null && !reload;
      if (restored) {
          users = usersFromCache;
      } else {
          users = new ArrayList(150);
          app.setCachedUsers(users);

          searchTypeSelector.check(R.id.search_default);

          HttpRequest filter = userSettings.getSearchRequest();
          resetUsers(filter, "default");

          userSettings.getSearchRequest().prepare(MeetApp.getInstance(), user);
      }

      // The grid and the separator list are both given the same users list, and so is the new
      // adapter.
      gridFragment.loadGrid(this, users, R.layout.user_grid_item, R.layout.loading, 3, false);

      boolean enabled = userSettings.getConfig() != null && userSettings.getConfig().isAdsEnabled();
      boolean adsEnabled = userSettings.getConfig() != null && userSettings.getConfig().isGridAdsEnabled();

      // Grid ads (4, 10) are set only when the config enables both ads and grid ads and the user
      // is not premium; a missing config disables them.
      if (enabled && adsEnabled && !user.isPremium()) {
        gridFragment.setAdConfig(4, 10);
      }

      separatorListFragment.setupList(this, users, R.layout.user_list_item, R.layout.loading);

      adapter = new UsersListAdapter(getLayoutInflater());
      adapter.setItems(users);
      app.setUsersAdapter(adapter);

      searchTypeSelector.setOnCheckedChangeListener(this);
      updateFragmentVisibility();

      // Cleared last, so the next resume keeps this list unless something asks for a reload again.
      purchases.setReloadUsers(false);
    }

    // A restored list also gets back its separators, the scroll positions saved in onPause and its
    // total count.
    if (restored) {
      List items = app.getSeparators();
      if (items != null && items.size() > 0) {
          applyListItems(items);
      }

      gridFragment.scrollTo(app.getGridPosition());
      separatorListFragment.scrollTo(app.getListPosition());

      setVersionId(app.getTotalCount());
    }

    if (purchases.isPaymentPopupPending()) {
      // The photo chooser is posted 300 ms later and shown only if the screen is still resumed and
      // not finishing by then. The pending flag is cleared at once, so it is offered just once.
      new Handler().postDelayed(new Runnable() {
        @Override
        public void run() {
          if (FlirtsActivity.this.isResumed() && !FlirtsActivity.this.isFinishing()) {
            PhotoChooserDialog.showDialog(FlirtsActivity.this);
          }
        }
      }, 300);

      purchases.setPaymentPopupPending(false);
    }

    String actionType = purchases.getPendingAction();
    long to = purchases.getPendingUserId();

    // The pending action and user id are read and cleared before openSection, so each is acted on
    // only once, even if opening a section leaves this screen and comes back.
    purchases.setPendingAction(null);
    purchases.setPendingUserId(0L);

    openSection(actionType, to, user);

    app.getActivityTracker().register(this);
  }

  @Override
  public void onPause() {
    // Scroll positions are saved to app before pausing, so a restored list can return to them in
    // onResume.
    if (gridFragment != null) app.setGridPosition(gridFragment.getFirstVisible());
    if (separatorListFragment != null) app.setListPosition(separatorListFragment.getFirstVisible());

    super.onPause();
  }

  @Override
  public void onDestroy() {
    clearData();

    super.onDestroy();
  }

  @Override
  public void onBackPressed() {
    // super is not called, so back starts MenuActivity instead of finishing this screen.
    MenuActivity.start(this);
  }

  @Override
  public void onItemClick(AdapterView parent, View view, int position, long id) {
    UsersGalleryActivity.openAtPosition(this, position);
  }

  /**
   * When no action is pending, auto-open is enabled and nothing was auto-picked yet, a section is
   * chosen at random from those with a positive count that the user cannot yet view. Example:
   * followers count 3 without view rights, likers 0, and guests 2 with rights gives ["followers"].
   * nextInt(1) is 0, so "followers" runs and opens the access screen for VIEW_FAV_ME.
   */
  public final void openSection(String actionType, long to, UserProfile user) {
      ServerConfig config = userSettings.getConfig();
      if (config != null && userSettings.getConfig().isAutoOpenEnabled() && !autoSelected
              && TextUtils.isEmpty(actionType)) {

          List options = new ArrayList(3);
          if (userSettings.getFollowersCount() > 0 && !user.isViewWhoFavMe()) {
              options.add("followers");
          }

          if (userSettings.getLikersCount() > 0 && !user.isViewLikers()) {
              options.add("likers");
          }

          if (userSettings.getGuestsCount() > 0 && !user.isViewGuests()) {
              options.add("guests");
          }

          if (options.size() > 0) {
              Random r = new Random();
              actionType = (String) options.get(r.nextInt(options.size()));
              autoSelected = true;
          }
      }

    // The empty check also covers null, which would otherwise make the string switch throw.
    if (TextUtils.isEmpty(actionType)) return;

    // Action names that match no case do nothing. Sections that need a view right open directly
    // when the user has it, and otherwise go to the purchase screen for that right.
    switch (actionType) {
      case "followers":
        if (user.isViewWhoFavMe()) {
          WhoFavoriteMeActivity.start(this);
        } else {
          openAccessScreen(AccessType.VIEW_FAV_ME);
        }
        break;
      case "likers":
        if (user.isViewLikers()) {
          LikersActivity.launch(this);
        } else {
          openAccessScreen(AccessType.VIEW_LIKERS);
        }
        break;
      case "guests":
        if (user.isViewGuests()) {
          GuestsActivity.launch(this);
        } else {
          openAccessScreen(AccessType.VIEW_GUESTS);
        }
        break;
      case "lookatme":
        LookAtMeActivity.launch(this);
        purchases.setLookAtMeOpened(true);
        break;
      case "contacts":
        // "contacts" opens the chat with user to when an id is set, and otherwise the chat list.
        if (to != 0) {
          UserActivity.start(this, to, UserActivity.UserTab.CHAT, false);
        } else {
          ChatsListActivity.start(this);
        }
        break;
      case "profile":
        ProfileActivity.start(this);
        break;
      case "encLikers":
        if (user.isViewWhoLikesMe()) {
          WantDateLikesActivity.start(this);
        } else {
          openAccessScreen(AccessType.VIEW_LIKES_ME_WANT_DATE);
        }
        break;
      case "encMatches":
        WantDateListActivity.start(this);
        break;

      case "favourites":
        FavoritesActivity.openFavorites(this);
        purchases.setFavoritesOpened(true);
        break;
      case "gifts":
        ViewGiftsActivity.start(this, user);
        break;
        case "money":
          MoneyActivity.startForUser(this, user);
          break;
        case "wishes":
            WishesActivity.start(this);
            break;
    }
  }

  /**
   * "Look at me" wins when it is checked; otherwise the search request's list mode picks the list
   * or the grid. Each branch runs only if its target fragment is not already visible, so nothing
   * is committed when the view is already right.
   */
  public final void updateFragmentVisibility() {
      boolean listMode = userSettings.getSearchRequest().isListMode();

      if (searchTypeSelector.getCheckedRadioButtonId() == R.id.search_look_at_me
              && !lookAtMeFragment.isVisible()) {
          showFragment(lookAtMeFragment, true);
          showFragment(gridFragment, false);
          showFragment(separatorListFragment, false);
      } else if (listMode && !separatorListFragment.isVisible()) {
          showFragment(lookAtMeFragment, false);
          showFragment(gridFragment, false);
          showFragment(separatorListFragment, true);
      } else if (!listMode && !gridFragment.isVisible()) {
          showFragment(lookAtMeFragment, false);
          showFragment(gridFragment, true);
          showFragment(separatorListFragment, false);
      }
  }

  /**
   * Each call commits its own transaction; commit schedules it rather than applying it at once.
   */
  public final void showFragment(Fragment fragment, boolean show) {
      FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

      if (show) {
          transaction.show(fragment);
      } else {
          transaction.hide(fragment);
      }

      transaction.commit();
  }

  public final void updateUnreadMsgs() {
    UiHelper.showCounter(unreadMsgsView, userSettings.getUnreadMessagesCount(), 9, 8);
  }

  public final void updateUnreadNewsfeed() {
      UiHelper.showCounter(unreadNewsfeedView, userSettings.getUnreadNewsfeedCount(), 9, 8);
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
      super.onSaveInstanceState(outState);

      // Stores autoSelected under the paymentPopupShown key that onCreate reads back.
      paymentPopupShownKey.put(outState, autoSelected);
  }

  /**
   * Does nothing unless the screen is resumed and not finishing. If paid services are not loaded
   * yet, a PollingThread keeps retrying the dialog in the background.
   */
  public final void openAccessScreen(final AccessType accessType) {
      if (isResumed() && !isFinishing()) {
          if (userSettings.getPaidServices() != null) {
              BuyServiceDialog.show(this, accessType);
          } else {
              // Paid services are not loaded yet, retry from a background thread
              new PollingThread(this, accessType).start();
          }
      }
  }
}
