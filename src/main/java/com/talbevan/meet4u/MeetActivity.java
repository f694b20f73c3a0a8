/*
 * Acts as the base for the app's screens, and ties each activity's lifecycle to shared app state.
 * onCreate takes the settings, purchases and request manager from the MeetApp singleton. onResume
 * and onPause mark the activity as current and resumed, and onStop and onStart use that mark to
 * move the chat connection offline and back online when the app leaves and returns. Server events
 * and notifications become short MessageDialog banners, anchored to the toolbar or else the
 * content view, and their clicks open the related screen or a purchase offer. A blocking wait
 * dialog, gated by dialogAllowed and resumed, covers pending requests and shows a cancel button
 * after ten seconds.
 */
package com.talbevan.meet4u;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.talbevan.fastmeet.R;

import java.util.Date;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.BuyServiceDialog;
import unnamed.ChatMessage;
import unnamed.ChatSource;
import unnamed.DateFormats;
import unnamed.DateMatch;
import unnamed.DeviceInfoRequest;
import unnamed.Gift;
import unnamed.ItemCache;
import unnamed.MessageDialog;
import unnamed.NoticeDialog;
import unnamed.NotificationTypes;
import unnamed.PopupData;
import unnamed.PopupMessageDialog;
import unnamed.RequestKey;
import unnamed.ResultCallback2;
import unnamed.ServerClock;
import unnamed.ServerEvent;
import unnamed.ServerNotification;
import unnamed.ServiceStarter;
import unnamed.ServiceType;
import unnamed.TextFormatter;
import unnamed.UiHelper;
import unnamed.UserInfoDialog;
import unnamed.UserProfile;
import unnamed.ViewCleaner;
import unnamed.ViewFinder;
import unnamed.Wish;

/**
 * Base activity with logic shared by the app's activities, such as showing incoming notifications.
 */
public abstract class MeetActivity extends AppCompatActivity {

    /**
     * showReportDialog indexes this array with the chosen item minus one, so its order must match
     * the entries of R.array.report_reasons after the first.
     */
    public static final String[] reportReasons = {
        "sexualContent",
        "aggressiveContent",
        "abusiveContent",
        "dangerousContent",
        "copyrightInfringement",
        "spamContent",
        "ageRestrictions"
    };

    /**
     * app, purchases, userSettings and requestManager are assigned only in onCreate, and only when
     * the MeetApp instance exists.
     */
    public MeetApp app;
    public ItemCache purchases;
    public ServerClock userSettings;
    /**
     * When false, the activity skips the general menu, the login check on focus and the
     * onMenuActivityResumed call.
     */
    public final boolean withMenu;
    public Toolbar toolbar;
    /**
     * True only between onResume and onPause; the notice, popup, notification and wait dialogs
     * show only while it is set.
     */
    public boolean resumed;
    public final boolean applyTheme;

    /**
     * suppressDialogs clears this before a request is sent, so showWaitDialog shows nothing for
     * that request; hideWaitDialog sets it back to true.
     */
    public boolean dialogAllowed = true;
    public DateFormats requestManager;
    public static String registrationRequestType = "RegistrationRequest";
    public static String loginRequestType = "LoginRequest";
    public static String fbLoginRequestType = "FBLoginRequest";
    /**
     * Cleared in onResume and by requestRefresh.
     */
    public final AtomicBoolean refreshPending = new AtomicBoolean(false);
    // The same click guard under the name some screens use.
    public final AtomicBoolean clickGuard = refreshPending;
    public Dialog waitDialog;

    /**
     * The no-argument form enables both the menu and the app theme.
     */
    public MeetActivity() {
        this(true);
    }

    public MeetActivity(boolean withMenu) {
        this(withMenu, true);
    }

    public MeetActivity(boolean withMenu, boolean applyTheme) {
        this.withMenu = withMenu;
        this.applyTheme = applyTheme;
    }

    public void onTick(long sec) {
    }

    /**
     * Skipped while paused or finishing, so no dialog is attached to a window that is leaving.
     */
    public void showNotice(boolean restrained) {
        if (resumed && !isFinishing()) {
            new NoticeDialog(this, restrained).show();
        }
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating; at density 2.625, 3 dp gives
     * 7.875 + 0.5 = 8.375, which becomes 8.
     */
    public final int dpToPx(int dp) {
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (scale * dp + 0.5f);
    }

    /**
     * The stored counter only moves forward: with 5 stored, an event with 7 stores 7, while an
     * event with 3 or 5 leaves 5.
     */
    public static void syncServerCounter(Context context, ServerEvent data) {
        int counter = data.getCounter();
        ServerClock settings = MeetApp.getInstance().getSettings();
        if (counter > settings.getServerCounter()) {
            settings.setServerCounter(counter);
        }
    }

    public void setTab(int pos) {
        userSettings.setCurrentTab(pos);
    }

    /**
     * Adds one to the wish count stored in the shared settings.
     */
    public void incrementCounter(Wish counter) {
        int counterValue = userSettings.getWishCount();
        userSettings.setWishCount(counterValue + 1);
    }

    /**
     * Never lowers the stored count below zero; a count of 0 stays 0.
     */
    public void decrementCounter(Wish count) {
        int counterValue = userSettings.getWishCount();
        if (counterValue > 0) {
            userSettings.setWishCount(counterValue - 1);
        }
    }

    public final void stopSession() {
        app.stopSession();
    }

    /**
     * The banner style follows the notification type, and a type that is neither an alert nor a
     * notice keeps the dialog's default style.
     */
    public void showNotification(ServerNotification notification) {
        MessageDialog md = new MessageDialog(this);
        if (NotificationTypes.isAlert(notification.getType())) {
            md.setAlertStyle();
        } else if (NotificationTypes.isNotice(notification.getType())) {
            md.setNoticeStyle();
        }
        UserProfile user = notification.getUser();
        if (user != null) {
            user.getAvatar().loadInto(md.getIconView());
            UiHelper.loadImage(md.getIconView(), user.getPhoto());
        }
        md.setText(notification.getText());
        md.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click first stops the wait dialog for the confirm request, then tells the
                // server the notification was seen, and then opens the screen for its type and
                // user.
                MeetActivity.this.suppressDialogs();
                MeetActivity.this.requestManager.confirmNotification(notification.getId(), new ResultCallback2(MeetActivity.this));
                NotificationTypes.open(MeetActivity.this, notification.getType(), notification.getUser());
            }
        });
        // The notification's duration is in seconds; 5 becomes 5000 ms.
        md.setDurationMs(notification.getDuration() * 1000);
        // Prefers the toolbar as anchor; without a toolbar or a content view the banner is not
        // shown.
        if (toolbar != null) {
            md.show(toolbar);
        } else {
            View contentView = ViewFinder.find(this, android.R.id.content);
            if (contentView != null) {
                md.show(contentView);
            }
        }
    }

    /**
     * Clears every status-bar notification this app has posted.
     */
    public void cancelNotifications() {
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
    }

    public void showPopup(final PopupData popup) {
        if (resumed && !isFinishing()) {
            PopupMessageDialog.show(this, popup);
        }
    }

    public void suppressDialogs() {
        dialogAllowed = false;
    }

    public void requestRefresh() {
        resetRefreshFlag();
    }

    public void resetRefreshFlag() {
        refreshPending.set(false);
    }

    /**
     * Shared by list rows such as MatchUserListItem, so every photo counter is formatted the same
     * way.
     */
    public static void showPhotoCount(final TextView photosCountView, final int photoCount) {
        UiHelper.showCount(photosCountView, photoCount, 99, 8);
    }

    /**
     * Set only after super.onDestroy has run.
     */
    public boolean wasDestroyed() {
        return destroyed;
    }
    public boolean destroyed;

    /**
     * A status change first stops the wait dialog and asks the server for fresh status; every
     * event, of any kind, then gets an in-app banner.
     */
    public void handleEvent(ServerEvent data) {
        if (data.isStatusChange()) {
            suppressDialogs();
            requestManager.requestStatus(new ResultCallback2(MeetActivity.this));
        }
        showActivityNotification(data);
    }

    /**
     * Uses the event's user avatar and photo when a user is attached, otherwise the event's own
     * photo.
     */
    public final void setAvatarFor(MessageDialog md, ServerEvent data) {
        UserProfile user = data.getUser();
        if (user != null) {
            loadAvatar(md, user);
        } else {
            UiHelper.loadImage(md.getIconView(), data.getPhoto());
        }
    }

    /**
     * Shows the chat banner before syncing the server counter from the same event.
     */
    public void handleNotification(ServerEvent data) {
        showMessageNotification(data.getChatMessage(), data.getUser());
        syncServerCounter(this, data);
    }

    /**
     * Shows a three-second chat banner whose text comes from the first matching message kind;
     * plain text is kept only when none matches.
     */
    public void showMessageNotification(ChatMessage chatMessage, final UserProfile user) {

        MessageDialog md = new MessageDialog(this);


        Resources r = getResources();
        String text = chatMessage.getText();
        if (chatMessage.isAudio()) {
            text = r.getString(R.string.new_audio_message);
        } else if (chatMessage.isVideo()) {
            text = r.getString(R.string.new_video_message);
        } else if (chatMessage.isWink()) {
            text = r.getString(R.string.new_wink_message);
        } else if (chatMessage.getImage() != null) {
            text = r.getString(R.string.new_image_message);
        } else if (chatMessage.isEatWish()) {
            // buildWishMessage reads the user's name, so the wish cases need a non-null user.
            text = buildWishMessage(Wish.WishType.EAT, user);
        } else if (chatMessage.isMusicWish()) {
            text = buildWishMessage(Wish.WishType.MUSIC, user);
        } else if (chatMessage.isMovieWish()) {
            text = buildWishMessage(Wish.WishType.MOVIE, user);
        } else if (chatMessage.isDrinkWish()) {
            text = buildWishMessage(Wish.WishType.DRINK, user);
        } else if (chatMessage.isWalkWish()) {
            text = buildWishMessage(Wish.WishType.WALK, user);
        }
        // Null or empty text leaves the banner without text instead of formatting an empty string.
        if (text != null && text.length() > 0) {
            md.setText(TextFormatter.format(text, this));
        }
        // Without a user the banner has no avatar and does nothing when clicked.
        if (user != null) {
            loadAvatar(md, user);
            md.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserActivity.startForUser(MeetActivity.this, user, UserActivity.UserTab.CHAT, false);
                }
            });
        }

        md.setDurationMs(3000);
        if (toolbar != null) {
            md.show(toolbar);
        } else {
            View contentView = ViewFinder.find(this, android.R.id.content);
            if (contentView != null) {
                md.show(contentView);
            }
        }
    }

	/**
	 * Builds a banner for a server event by checking its kinds in order, and the first match wins;
	 * an event of no listed kind still shows, with no text and no action.
	 */
	public void showActivityNotification(final ServerEvent data) {
		MessageDialog md = new MessageDialog(this);
		Resources r = getResources();
		if (data.isInfoEvent()) {
			md.setText(data.getText());
		} else if (data.isFavMe()) { // Favorite me notification
			setAvatarFor(md, data);
            md.setText(buildNotificationText(data, R.string.fav_me, R.string.fav_me_she, R.string.unknown_fav_me));
            md.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the user's gallery only when the profile includes this viewing feature
                    // and the event names a user; otherwise it offers that service for purchase.
                    if (userSettings.getProfile().isViewWhoFavMe() && data.getUser() != null) {
                        UsersGalleryActivity.openForUser(MeetActivity.this, data.getUser());
                    } else {
                        BuyServiceDialog.show(MeetActivity.this, ServiceType.VIEW_FAV_ME);
                    }
                }
            });
		} else if (data.isLikeMe()) { // Like me notification
			setAvatarFor(md, data);
            md.setText(buildNotificationText(data, R.string.like_me, R.string.like_me_she, R.string.unknown_like_me));
            md.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (userSettings.getProfile().isViewLikers() && data.getUser() != null) {
                        UsersGalleryActivity.openForUser(MeetActivity.this, data.getUser());
                    } else {
                        BuyServiceDialog.show(MeetActivity.this, ServiceType.VIEW_LIKERS);
                    }
                }
            });
        } else if (data.isViewMe()) { // View me notification
            setAvatarFor(md, data);
            md.setText(buildNotificationText(data, R.string.view_me, R.string.view_me_she, R.string.unknown_view_me));
            md.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (userSettings.getProfile().isViewGuests() && data.getUser() != null) {
                        UsersGalleryActivity.openForUser(MeetActivity.this, data.getUser());
                    } else {
                        BuyServiceDialog.show(MeetActivity.this, ServiceType.VIEW_GUESTS);
                    }
                }
            });
        } else if (data.isStatusChange()) {
            md.setText(data.getText());
		} else if (data.isGift()) {
			Gift gift = data.getGift();
            UserProfile user = gift.getSender();
            UiHelper.loadImage(md.getIconView(), gift.getPhoto());
            String text;
            // The sender's gender picks the string variant; the gift's sender must be present,
            // since it is read without a check.
            if (user.isMan()) {
                text = r.getString(R.string.gift_received, gift.getTitle());
            } else {
                text = r.getString(R.string.gift_received_she, gift.getTitle());
            }
            md.setText(text);

		} else if (data.isTextEvent()) {
            md.setText(data.getText());
		}
		else if(data.isMatch()){
            DateMatch match = data.getMatch();
            final UserProfile user = match.getUser();
			// A locked match shows its placeholder and the event photo, with the countdown text
			// when a delay date exists and empty text when it does not.
			if (user == null){
				match.getPlaceholder().loadInto(md.getIconView());
				UiHelper.loadImage(md.getIconView(), data.getPhoto());
				Date d = match.getDelayDate();
				if(d != null){
					CharSequence text = r.getString(R.string.match_delay_message, MeetApp.getInstance().formatTimeLeft(d));
					md.setText(text);
				} else {
					md.setText("");
				}
			}else{
				loadAvatar(md, user);
				CharSequence text = r.getString(R.string.match_message, user.getName());
				md.setText(text);
			}
            md.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
					// The user captured above decides the action: an opened match shows the user's
					// gallery, and a locked one offers the service to open it.
					if (user != null){
						UsersGalleryActivity.openForUser(MeetActivity.this, user);
					}else{
						BuyServiceDialog.show(MeetActivity.this, ServiceType.OPEN_WANT_DATE_MATCH);
					}
                }
            });
		}
        md.setDurationMs(3000);
		if (toolbar != null) {
			md.show(toolbar);
		} else {
			View contentView = ViewFinder.find(this, android.R.id.content);
			if (contentView != null) {
				md.show(contentView);
			}
		}
	}

    /**
     * Routes every preference lookup through the application context, so all activities read the
     * same preference files.
     */
    @Override
    public SharedPreferences getSharedPreferences(String name, int mode) {
        return getApplicationContext().getSharedPreferences(name, mode);
    }

    public boolean hasPermission(String permission) {
        return ContextCompat.checkSelfPermission(this, permission)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * With a known name, it picks the male or female string and passes the name as its argument;
     * with no user or no name, it uses the unknown string, which takes no argument.
     */
    public final String buildNotificationText(ServerEvent event, int optres, int optsheres, int unknownres) {
        String text = null;
        UserProfile user = event.getUser();
        if (user != null && user.getName() != null) {
            if (user.isMan()) {
                text = getResources().getString(optres, user.getName());
            } else {
                text = getResources().getString(optsheres, user.getName());
            }
        } else {
            text = getResources().getString(unknownres);
        }
        return text;
    }

    public final String buildWishMessage(Wish.WishType type, UserProfile user) {
        return getString(R.string.wish_join_income, user.getName(), getString(type.getTitleRes()));
    }

    public final void loadAvatar(MessageDialog md, UserProfile user) {
        ImageView icon = md.getIconView();
        user.getAvatar().loadInto(icon);
        UiHelper.loadImage(icon, user.getPhoto());
    }

    /**
     * Returns true only when an active network exists and is CONNECTED; no active network, or a
     * connecting state, gives false.
     */
    public final boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.getState() == NetworkInfo.State.CONNECTED) {
            return true;
        }
        return false;
    }

    /**
     * Offers plain share text through the system chooser; FLAG_ACTIVITY_NEW_DOCUMENT lets the
     * share target open as its own task entry.
     */
    public final void shareApp() {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.share_subject));
        sendIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.share_text));

        startActivity(Intent.createChooser(sendIntent, getResources().getString(R.string.share_title)));
    }

    public static void launch(Context ctx, Class<?> clazz) {
        Intent i = new Intent(ctx, clazz);
        ctx.startActivity(i);
    }

    /**
     * Gathers device, locale, version, screen and install data into one request, along with the
     * login and secret passed in; flag goes to the request's constructor unchanged.
     */
    public final DeviceInfoRequest buildRequest(boolean flag, String login, String secret) {
        String deviceId = app.getDeviceKey();
        String deviceName = app.getDeviceName();
        String deviceToken = app.getDeviceToken();
        String userAgent = System.getProperty("http.agent", "Android");
        String osVersion = Build.VERSION.RELEASE;
        String locale = Locale.getDefault().toString();
        logDebug("Locale: " + locale + " appLocale: " + MeetApp.getAppLocale());
        String countryCode = app.getCountryCode();
        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        // Width and height are the default display's size in pixels.
        int width = defaultDisplay.getWidth();
        int height = defaultDisplay.getHeight();
        DeviceInfoRequest request = new DeviceInfoRequest(flag);
        request.setPlatform("Android");
        request.setDeviceId(deviceId);
        request.setDeviceName(deviceName);
        request.setDeviceToken(deviceToken);
        request.setUserAgent(userAgent);
        request.setOsVersion(osVersion);
        request.setVersionName(MeetApp.getVersionName());
        request.setVersionCode(MeetApp.versionCode);
        logDebug("VersionName: " + MeetApp.getVersionName());
        request.setLocale(locale);
        request.setAppLocale(MeetApp.getAppLocale());
        request.setCountryCode(countryCode);
        request.setScreenWidth(width);
        request.setScreenHeight(height);
        request.setLogin(login);
        request.setSecret(secret);
        request.setInstallReferrer(app.getInstallReferrer());
        request.setBuildFlavor(MeetApp.getBuildFlavor());
        request.setAdvertisingId(app.getAdvertisingId());
        return request;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set in the base onCreate, before subclasses set their content views.
        if (applyTheme) {
            setTheme(R.style.Theme_Meet);
        }
		// Without an application instance the activity finishes at once and none of the shared
		// fields are set.
		if (MeetApp.getInstance() == null) {
			finish();
		} else {
            app = MeetApp.getInstance();
            // Restores the app state that onSaveInstanceState stored in this bundle.
            if (savedInstanceState != null) {
                app.restoreState(savedInstanceState);
            }
			userSettings = app.getSettings();
            purchases = app.getPurchases();
            requestManager = MeetApp.getRequestManager();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Activities built without a menu fall back to the default menu handling.
        if (!withMenu) {
            return super.onCreateOptionsMenu(menu);
        }
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.general_menu, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        // Content views are released before super.onDestroy, and the destroyed flag is set after
        // it.
        ViewCleaner.release(findViewById(android.R.id.content));
        super.onDestroy();
        destroyed = true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // Each known item starts its screen, and the super result is still returned for every
        // item.
        if (itemId == R.id.flirts) {
            FlirtsActivity.start(this, false);
        } else if (itemId == R.id.chats) {
            ChatsListActivity.start(this);
        } else if (itemId == R.id.profile) {
            userSettings.getProfile();
            ProfileActivity.start(this);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // On gaining focus a menu activity checks the login: a logged-out user gets a saved-login
        // attempt when online and the login/registration screen when offline, and a logged-in user
        // gets a refresh and an update.
        if (hasFocus && withMenu) {
            if (!userSettings.isLoggedIn()) {
                if (isOnline()) {
                    UiHelper.startSavedLogin(this, true, false, true);
                } else {
                    LogRegActivity.launchDefault(this);
                }
            } else {
                app.refresh();
                app.update();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        app.saveState(outState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Marks this activity as current; onPause clears it again, and onStop relies on that.
        app.setCurrentActivity(this);
        resumed = true;
        // Clears any pending refresh flag each time the screen comes back.
        resetRefreshFlag();
        ServiceStarter.start(getApplicationContext());
        if (withMenu) {
            app.onMenuActivityResumed(this);
        }
    }

    /**
     * Shows a dialog that back and outside touches cannot dismiss; WaitDialog wires its listeners
     * and timer, and cancelling it cancels the request behind key.
     */
    public void showWaitDialog(RequestKey key) {
        if (dialogAllowed && resumed && !isFinishing()) {
            waitDialog = new Dialog(this, R.style.wait_dialog);
            waitDialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
            waitDialog.setContentView(R.layout.cancelable_dialog);
            waitDialog.setCancelable(false);
            new WaitDialog(waitDialog, key).start();
        }
    }

    /**
     * Turns dialogs back on even when no wait dialog was showing, so the next request can show one
     * again.
     */
    public void hideWaitDialog(RequestKey key) {
        if (waitDialog != null && waitDialog.isShowing()) {
            waitDialog.dismiss();
            waitDialog = null;
        }
        dialogAllowed = true;
    }

    /**
     * Shows the wait dialog and reveals its cancel button after ten seconds.
     */
    public static class WaitDialog implements Runnable, Handler.Callback, View.OnClickListener,
            DialogInterface.OnCancelListener, DialogInterface.OnKeyListener {
        /**
         * The dialog is shared with the activity's waitDialog field, so dismissing either one
         * closes the same window.
         */
        public final Dialog dialog;
        /**
         * The pending request, cancelled when the dialog is cancelled.
         */
        public final RequestKey key;
        public Handler handler;
        
        public WaitDialog(Dialog dialog, RequestKey key) {
            super();
            this.dialog = dialog;
            this.key = key;
        }
        
        /**
         * The Handler is bound to the calling thread's looper, so start must run on a looper
         * thread such as the UI thread; listeners are set before the timer thread starts and the
         * dialog is shown.
         */
        public void start() {
            handler = new Handler(this);
            dialog.findViewById(R.id.cancel).setOnClickListener(this);
            dialog.setOnCancelListener(this);
            dialog.setOnKeyListener(this);
            new Thread(this, WaitDialog.class.getSimpleName()).start();
            dialog.show();
        }

        @Override
        public void run() {
            try {
                // Waits ten seconds on a background thread; an interrupt ends the wait early and
                // still reveals the button.
                Thread.sleep(10000);
            } catch (InterruptedException e) {
                // Ignore
            }
            // Hands the result to the handler's thread; handleMessage ignores the message code.
            handler.sendEmptyMessage(1);
        }

        @Override
        public boolean handleMessage(Message msg) {
            // Runs on the handler's thread, which keeps the view change off the background thread.
            dialog.findViewById(R.id.cancel).setVisibility(View.VISIBLE);
            return true;
        }

        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // Only the search key is consumed; every other key goes through the normal handling.
            if (keyCode == KeyEvent.KEYCODE_SEARCH) {
                return true;
            }
            return false;
        }

        @Override
        public void onClick(View v) {
            // cancel goes through the cancel listener, so the cancel button also cancels the
            // request.
            dialog.cancel();
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            key.cancel();
        }
    }
    
    public final void logDebug(String message) {

    }

	@Override
	public void onStop() {
		super.onStop();
		MeetApp.getActivityTracker().activityStopped();
		// onPause has already cleared the current activity, so a null here means no other screen
		// has resumed; the app then goes offline and purchases are marked as in the background.
		if (app.getCurrentActivity() == null && userSettings.isLoggedIn()) {
			requestManager.goOffline(ChatSource.getDefault());
			purchases.setInBackground(true);
		}
	}

    @Override
    public void onStart() {
        super.onStart();
        MeetApp.getActivityTracker().activityStarted();
        // Goes back online only after onStop marked the app as in the background, so this runs
        // once per return.
        if (purchases.isInBackground()) {
            purchases.setInBackground(false);
            requestManager.goOnline(ChatSource.getDefault());
        }
    }

	@Override
	public void onPause() {
		// The wait dialog is dismissed on pause, so it is not left attached to a window that is
		// going away.
		resumed = false;
		if (waitDialog != null) {
			waitDialog.dismiss();
			waitDialog = null;
		}
		app.setCurrentActivity(null);
		super.onPause();
	}

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The toolbar is looked up after subclass onCreate has set the content; its navigation
        // button opens the menu screen.
        toolbar = (Toolbar) ViewFinder.find(this, R.id.meet_toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MenuActivity.start(MeetActivity.this);
                }
            });
        }
    }

    /**
     * Shows a three-second banner, with the user's avatar when a user is given.
     */
    public void showMessage(UserProfile user, String message) {
        MessageDialog md = new MessageDialog(this);
        if (user != null) {
            loadAvatar(md, user);
        }
        md.setText(message);
        md.setDurationMs(3000);
        if (toolbar != null) {
            md.show(toolbar);
        } else {
            View contentView = ViewFinder.find(this, android.R.id.content);
            if (contentView != null) {
                md.show(contentView);
            }
        }
    }

    public void showReportDialog(final UserProfile user) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.report_choose_title);
        builder.setItems(R.array.report_reasons, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int reasonIndex) {
                // item 0 sends nothing, item n maps to reportReasons[n - 1]
                if (reasonIndex > 0) {
                    // Choosing the seventh entry sends reportReasons[6], which is
                    // "ageRestrictions".
                    suppressDialogs();
                    requestManager.reportUser(user.getId(),
                        reportReasons[reasonIndex - 1], new ResultCallback2(MeetActivity.this));
                }
            }
        });
        Dialog dlg = builder.create();
        // A touch outside the list closes it without sending a report.
        dlg.setCanceledOnTouchOutside(true);
        dlg.show();
    }

    /**
     * Banners are shown only while the activity is resumed and not finishing.
     */
    public void showNotificationIfActive(ServerNotification notification) {
        if (resumed && !isFinishing()) {
            showNotification(notification);
        }
    }

    /**
     * Locked only when a tariff plan exists, is enabled and is not active; a profile with no plan
     * is never locked.
     */
    public boolean isFeatureLocked() {
        UserProfile.TariffPlan plan = userSettings.getProfile().getTariffPlan();
        return plan != null && plan.isEnabled() && !plan.isActive();
    }

	public void showUserInfo(UserProfile user){
		UserInfoDialog uia = new UserInfoDialog(this);
		uia.setUser(user);
		uia.show();
	}

    /**
     * Passes the request manager along, so the link handler can send requests for the link.
     */
    public void openUri(Uri uri) {
        MeetApp.getLinkHandler().open(requestManager, uri);
    }
}
