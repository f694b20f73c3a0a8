/*
 * Shows the want_date_list_activity layout, whose content is defined there; start launches it
 * through MeetActivity.launch.
 */
package com.talbevan.meet4u;

import android.content.Context;
import android.os.Bundle;

import com.talbevan.fastmeet.R;

public class WantDateListActivity extends MeetActivity
{
    public static void start(final Context context) {
        MeetActivity.launch(context, WantDateListActivity.class);
    }
    
    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.want_date_list_activity);
    }
}
