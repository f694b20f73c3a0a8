/*
 * Activity hosting the menu fragment. Each event that can change counts or profile state tells the
 * fragment to redraw: tab change, login finish, server notification, counter changes and explicit
 * refresh. Where the method overrides the base class, the base call runs first. onCreate must find
 * the fragment before any of these run, because they all dereference menuFragment. Back presses
 * use a timestamp window, so a single press only warns.
 */
package com.talbevan.meet4u;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.talbevan.fastmeet.R;

import unnamed.Wish;
import unnamed.ServerEvent;
import unnamed.UiHelper;

public class MenuActivity extends MeetActivity {
    public long lastBackPress;
    public MenuFragment menuFragment;

    public static void start(Context context) {
        context.startActivity(new Intent(context, com.talbevan.meet4u.MenuActivity.class));
    }

    @Override
    public void setTab(int tab) {
        super.setTab(tab);
        this.menuFragment.updateContent();
    }

    public void onLoginFinished() {
        this.menuFragment.updateContent();
    }

    @Override
    public void handleNotification(ServerEvent notification) {
        super.handleNotification(notification);
        this.menuFragment.updateContent();
    }

    @Override
    public void onBackPressed() {
        long currentTime = System.currentTimeMillis();
        // A second back press within 10 seconds leaves the app
        boolean showToast = currentTime > this.lastBackPress + 10*1000;
        if(showToast) {
            UiHelper.showSnackbarRes(this, R.string.back_exit_message);
            this.lastBackPress = currentTime;}
        else {
            this.cancelNotifications();
            LogRegActivity.launch(this, true, false, false);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.menu_activity);
        this.menuFragment = (MenuFragment) this.getSupportFragmentManager().findFragmentById(R.id.menu_fragment);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Zeroing the timestamp on each resume makes the first back press after returning show the
        // message.
        this.lastBackPress = 0;
    }

    @Override
    public void incrementCounter(Wish wishType) {
        super.incrementCounter(wishType);
        this.menuFragment.updateContent();
    }

    @Override
    public void decrementCounter(Wish wishType) {
        super.decrementCounter(wishType);
        this.menuFragment.updateContent();
    }

    public void refresh() {
        this.menuFragment.updateContent();
    }

    @Override
    public void resetRefreshFlag() {
        super.resetRefreshFlag();
        // Also clears the fragment's shared click flag so the menu entries accept taps again.
        this.menuFragment.resetClicked();
    }
}
