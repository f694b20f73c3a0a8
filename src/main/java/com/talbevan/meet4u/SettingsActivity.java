/*
 * A settings menu in which each entry starts something else: the profile screen on its photos tab,
 * the terms or privacy page through ACTION_VIEW, the login screen for logging off, or the shared
 * remove-profile dialog. All entries except remove-profile use a DebouncedClickListener built on
 * refreshPending.
 */
package com.talbevan.meet4u;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.talbevan.fastmeet.R;

import unnamed.DebouncedClickListener;
import unnamed.ViewFinder;

public class SettingsActivity extends MeetActivity {
    public static void start(Context context) {
        MeetActivity.launch(context, SettingsActivity.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_activity);

        ViewFinder.findInActivity(this, R.id.photos).setOnClickListener(new DebouncedClickListener(refreshPending) {
            @Override
            public void onDebouncedClick(View v) {
                ProfileActivity.startWithPhotos(SettingsActivity.this, true);
            }
        });

        ViewFinder.findInActivity(this, R.id.terms).setOnClickListener(new DebouncedClickListener(refreshPending) {
            @Override
            public void onDebouncedClick(View v) {
                // ACTION_VIEW with an http URI is handled by whatever app takes web links. If no
                // app does, startActivity throws ActivityNotFoundException.
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://app.example/eula.xhtml"));
                startActivity(i);
            }
        });

        ViewFinder.findInActivity(this, R.id.privacy).setOnClickListener(new DebouncedClickListener(refreshPending) {
            @Override
            public void onDebouncedClick(View v) {
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://app.example/privacy_policy.xhtml"));
                startActivity(i);
            }
        });

        ViewFinder.findInActivity(this, R.id.logoff).setOnClickListener(new DebouncedClickListener(refreshPending) {
            @Override
            public void onDebouncedClick(View v) {
                // Uses the same launch arguments as the logoff item in the profile screen's menu.
                LogRegActivity.launch(SettingsActivity.this, true, false, false);
            }
        });

        // This entry uses a plain OnClickListener, not the debounced one, and opens the same
        // dialog as the profile screen's remove item.
        ViewFinder.findInActivity(this, R.id.remove_profile).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProfileActivity.showRemoveProfileDialog(SettingsActivity.this);
            }
        });
    }
}
