package base.common.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talbevan.meet4u.KazoolinkActivity;
import com.talbevan.meet4u.MeetApp;

/**
 * Web view client of the offer-wall page. The progress dialog shows until the page has loaded; a
 * page that fails to load shows the error in the alert dialog, whose OK closes the screen. Links
 * to an app store page open the app when it is installed and the store otherwise; links that are
 * not web pages (market:, intent:, mailto: ...) go to the app that handles them. Web links stay in
 * the page.
 */
public class KazoolinkWebViewClient extends WebViewClient {

    public final KazoolinkActivity activity;
    public final AlertDialog alertDialog;
    public final ProgressDialog progressDialog;

    public KazoolinkWebViewClient(KazoolinkActivity activity, AlertDialog alertDialog, ProgressDialog progressDialog) {
        this.activity = activity;
        this.alertDialog = alertDialog;
        this.progressDialog = progressDialog;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        String packageName = storePackage(uri);
        if (packageName != null && KazoolinkActivity.isPackageInstalled(activity, packageName)) {
            Intent launch = activity.getPackageManager().getLaunchIntentForPackage(packageName);
            if (launch != null) {
                activity.startActivity(launch);
                return true;
            }
        }
        if (packageName == null && ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))) {
            return false;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
            Log.w(MeetApp.TAG, "nothing opens " + url, e);
        }
        return true;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return shouldOverrideUrlLoading(view, request.getUrl().toString());
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        dismissProgress();
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        // Only the page itself counts; a failed image or script inside it does not.
        if (request.isForMainFrame()) {
            showError(String.valueOf(error.getDescription()));
        }
    }

    public final void showError(String description) {
        dismissProgress();
        if (activity.isFinishing()) {
            return;
        }
        alertDialog.setTitle("Error");
        alertDialog.setMessage(description);
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                activity.finish();
            }
        });
        alertDialog.show();
    }

    public final void dismissProgress() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /** The package of a store link (market://details?id=... or the store's web page), else null. */
    public static String storePackage(Uri uri) {
        String scheme = uri.getScheme();
        boolean market = "market".equalsIgnoreCase(scheme);
        boolean storePage = ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))
                && "play.google.com".equalsIgnoreCase(uri.getHost())
                && uri.getPath() != null && uri.getPath().startsWith("/store/apps/details");
        if (!market && !storePage) {
            return null;
        }
        try {
            return uri.getQueryParameter("id");
        } catch (UnsupportedOperationException e) {
            return null;
        }
    }
}
