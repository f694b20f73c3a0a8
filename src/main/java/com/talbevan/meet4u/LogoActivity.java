/*
 * Runs the launch screen. Each onResume asks for at most one missing runtime permission, in order:
 * storage below Android 11, then location, then notifications on Android 13 and later. The result
 * arrives with the activity resumed again, which advances the chain. Once nothing is left to ask,
 * it checks connectivity, starts the location service if location is granted, and calls startApp.
 * startApp passes the purchase target extras to purchases, then either logs in with stored
 * credentials or opens LogRegActivity.
 */
package com.talbevan.meet4u;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.tapjoy.Tapjoy;
import com.talbevan.fastmeet.R;

import unnamed.ArgKey;
import unnamed.StringExtraKey;
import unnamed.UiHelper;

public class LogoActivity extends MeetActivity implements DialogInterface.OnClickListener
{
    public static final StringExtraKey targetExtra = new StringExtraKey("target");
    public static final ArgKey targetWhoIdExtra = new ArgKey("targetWhoId");
    
    /**
     * Set by startApp and cleared by onLoginFinished or by the LogRegActivity branch; volatile so
     * a write from another thread is seen by the next startApp check.
     */
    public volatile boolean launching;
    
    /**
     * These two record that the request was answered, whatever the answer, so onResume does not
     * ask again.
     */
    public boolean locationGranted;
    public boolean notificationsGranted;
    
    public LogoActivity()
    {
        super(false, false);
    }
    
    public void onLoginFinished()
    {
    	launching = false;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Connects the SDK with the application context rather than this activity.
        Tapjoy.connect(getApplicationContext(), "TAPJOY_SDK_KEY_PLACEHOLDER");
    }
    
    public void showNoInternetDialog()
    {
        // Shows nothing unless the activity is resumed and not finishing, since a dialog cannot be
        // shown on a window that is not active.
        if (!isResumed() || isFinishing())
            return;
        
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Not cancelable, so the user must choose one of the two buttons.
        builder.setCancelable(false);
        builder.setTitle(R.string.no_internet_title);
        builder.setMessage(R.string.no_internet);
        builder.setPositiveButton(R.string.yes, this);
        builder.setNegativeButton(R.string.no, this);
        builder.show();
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int whichButton)
    {
        if (whichButton == DialogInterface.BUTTON_POSITIVE)
        {
            // The activity stays open behind the settings screen; when the user returns, onResume
            // runs the chain again and re-checks connectivity.
            startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
        }
        else if (whichButton == DialogInterface.BUTTON_NEGATIVE)
        {
            finish();
        }
    }
    
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Codes 125, 126 and 127 match the three requests made in onResume. A denied or empty
        // storage result finishes the activity.
        if (requestCode == 125)
        {
            if (!(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED))
            {
                Log.w("Logo", "WRITE_EXTERNAL_STORAGE not granted - finish!");
                finish();
            }
        }
        else if (requestCode == 126)
        {
            // Set even when the user denies, so the next onResume moves past the location step.
            locationGranted = true;
        }
        else if (requestCode == 127)
        {
            notificationsGranted = true;
        }
    }
    
    @Override
    public void onResume()
    {
        super.onResume();
        // Build.VERSION_CODES.R is API 30, so storage is requested only on older releases.
        if (!hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) && Build.VERSION.SDK_INT < Build.VERSION_CODES.R)
        {
            ActivityCompat.requestPermissions(LogoActivity.this,
                new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                125);
        }
        else if (!locationGranted && !hasPermission(Manifest.permission.ACCESS_FINE_LOCATION))
        {
            ActivityCompat.requestPermissions(LogoActivity.this,
                new String[] {Manifest.permission.ACCESS_FINE_LOCATION},
                126);
        }
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
            && !notificationsGranted && !hasPermission(Manifest.permission.POST_NOTIFICATIONS))
        {
            ActivityCompat.requestPermissions(LogoActivity.this,
                new String[] {Manifest.permission.POST_NOTIFICATIONS},
                127);
        }
        else
        {
            // Posting defers the connectivity check and startApp until after onResume has
            // returned.
            new Handler().post(new Runnable()
            {
                @Override
                public void run()
                {
                    if (!isOnline())
                    {
                        showNoInternetDialog();
                    }
                    else
                    {
                        // The permission is checked here because locationGranted may be true after
                        // a denial.
                        if (hasPermission(Manifest.permission.ACCESS_FINE_LOCATION))
                        {
                            MeetApp.getLocationService().start();
                        }
                        
                        startApp();
                    }
                }
            });
        }
    }
    
    public final void startApp()
    {
        // In the login branch the flag stays set until onLoginFinished is called.
        if (launching)
            return;
        launching = true;
        
        Intent intent = getIntent();
        if (intent != null)
        {
        	// The target extras are handed to purchases and then blanked on the intent, with null
        	// and -1, so a later startApp does not apply them a second time.
        	String target = targetExtra.get(intent);
        	purchases.setTarget(target);
            long targetWhoId = targetWhoIdExtra.get(intent);
        	purchases.setTargetWhoId(targetWhoId);
            targetExtra.put(intent, null);
        	targetWhoIdExtra.put(intent, -1L);
        }
        
        String email = app.getEmail();
        String password = app.getPassword();
        if (email != null && password != null)
        {
            UiHelper.startLogin(this, email, password, false, true, true);
        }
        else
        {
            // launching is reset here because no login callback will clear it in this branch.
            LogRegActivity.launchDefault(this);
            launching = false;
        }
    }
}
