/*
 * Shows the gifts of one contact: start caches the profile in the app's user cache and puts its id
 * in the intent, and onCreate looks a profile up by that id through purchases and gives it to the
 * gifts fragment declared in the layout.
 */
package com.talbevan.meet4u;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.talbevan.fastmeet.R;

import unnamed.ArgKey;
import unnamed.UserProfile;

public class ViewGiftsActivity extends MeetActivity
{
    public static final ArgKey contactIdKey;
    
    static {
        contactIdKey = new ArgKey("contactId");
    }
    
    public static void start(final Context context, final UserProfile userProfile) {
        MeetApp.getInstance().getUserCache().put(userProfile);
        final Intent intent = new Intent(context, ViewGiftsActivity.class);
        ViewGiftsActivity.contactIdKey.putToIntent(intent, userProfile.getId());
        context.startActivity(intent);
    }
    
    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.view_gifts_activity);
        // The contact is set only when the layout's fragment really is a ViewGiftsFragment;
        // otherwise the profile is looked up and then left unused.
        final UserProfile contact = this.purchases.getUser(ViewGiftsActivity.contactIdKey.getFromIntent(this.getIntent()));
        final Fragment fragment = this.getSupportFragmentManager().findFragmentById(R.id.view_gifts_fragment);
        if (fragment instanceof ViewGiftsFragment) {
            ((ViewGiftsFragment)fragment).setContact(contact);
        }
    }
}
