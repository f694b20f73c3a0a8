/*
 * Opens a publisher web page in a WebView and passes the current session user's id in the query
 * string. onCreate enables JavaScript and creates an alert dialog and a progress dialog. It hands
 * both dialogs to KazoolinkWebViewClient before loading the URL. isPackageInstalled asks
 * PackageManager for a package's info and treats NameNotFoundException as not installed.
 */
package com.talbevan.meet4u;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import base.common.data.model.user.User;
import base.common.ui.KazoolinkWebViewClient;

import com.talbevan.fastmeet.R;

public class KazoolinkActivity extends MeetActivity {

    public KazoolinkActivity() {
        super(true, true);
    }

    public static boolean isPackageInstalled(KazoolinkActivity activity, String packageName) {
        PackageManager pm = activity.getPackageManager();
        boolean installed = false;
        try {
            // The returned info is not used; only whether the lookup throws decides the result.
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kazoolink);

        User userInfo = Session.getCurrentUser();
        // With no logged-in user the id stays -1, so the request ends in "&userid=-1".
        long id = -1;
        if (userInfo != null) {
            id = userInfo.id;
        }
        WebView webView = findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        // The progress dialog appears at once, before loadUrl starts the request.
        ProgressDialog progressDialog = ProgressDialog.show(KazoolinkActivity.this, "Please Wait", "Loading...");

        webView.setWebViewClient(new KazoolinkWebViewClient(KazoolinkActivity.this, alertDialog, progressDialog));
        webView.loadUrl("https://kazoolink.com/publisherapp?key=KAZOOLINK_PUBLISHER_KEY&userid=" + id);
    }
}
