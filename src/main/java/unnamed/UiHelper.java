/*
 * Static UI helpers shared by the app's screens: starting a login, snackbars, image loading with a
 * progress bar kept in the view tag, picture files and gallery insertion, counters, device feature
 * checks, and bitmap capture, blur and sampled decoding. The saved-login, balance, profile and
 * location helpers read shared state from MeetApp.getInstance() and its server clock. Image
 * display goes through MeetApp.getImageLoader(). The blur path captures the window, makes a scaled
 * copy, blurs it with RenderScript and then recycles the scaled capture. The methods at the end
 * are alternate names that forward to the helpers above.
 */
package unnamed;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.material.snackbar.Snackbar;
import com.talbevan.fastmeet.R;
import com.talbevan.meet4u.MeetActivity;
import com.talbevan.meet4u.MeetApp;
import com.talbevan.meet4u.MoneyActivity;
import com.talbevan.meet4u.ProfileActivity;
import com.talbevan.meet4u.UsersGalleryActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public abstract class UiHelper {

	/**
	 * One ColorDrawable instance is reused by every caller, so any change to its state, such as
	 * bounds or alpha, is seen everywhere it is used.
	 */
	public static final Drawable transparentDrawable = new ColorDrawable(Color.TRANSPARENT);
	
    /**
     * Reads the stored email and password from the app instance and passes them to startLogin with
     * the same three flags.
     */
    public static void startSavedLogin(final MeetActivity activity, boolean deferredNotify, boolean needsLocation, boolean finishOnError) {
        MeetApp app = MeetApp.getInstance();
        startLogin(activity, app.getEmail(), app.getPassword(), deferredNotify, needsLocation, finishOnError);
    }
	
	/**
	 * Each call creates a new LoginSessionHandler bound to the activity and the flags, then starts
	 * it with the credentials.
	 */
	public static void startLogin(final MeetActivity activity, String login, String password, boolean deferredNotify, boolean needsLocation, boolean finishOnError) {
	    new LoginSessionHandler(activity, deferredNotify, needsLocation, finishOnError).startLogin(login, password);
	}
    
    /**
     * The flags, gender and birthday are all ignored; it only shows a fixed not-available message
     * on the activity's content view.
     */
    public static void showFacebookLoginError(MeetActivity activity, boolean showFacebook, boolean showGoogle, boolean showRegister, Gender gender, Date birthday) {
        showSnackbarText(activity, "Facebook Login not available");
    }
	
	public static File createImageFile(Context ctx, String prefix) {
	    // The name is the prefix, an underscore, a local time stamp in yyyyMMdd_HHmmss form and
	    // .jpg. Two calls in the same second with the same prefix therefore give the same name.
	    String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
	    String fileName = prefix + "_" + timeStamp + ".jpg";
	    File dir = ctx.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
	    // The file is only named here; nothing is created on disk.
	    return new File(dir, fileName);
	}
	
    public static void saveBitmapToFile(Bitmap bitmap, String outputPath) {
        // Writes JPEG at quality 100. Try-with-resources closes the stream, and any I/O failure,
        // including one from close, is logged, not thrown.
        try {
            try (FileOutputStream out = new FileOutputStream(outputPath)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            }
        } catch (IOException e) {
            Log.e(MeetApp.TAG, e.getMessage(), e);
        }
    }
	
	public static void insertImageToGallery(ContentResolver resolver, File imageFile) {
        try {
            // Inserts the image into the media store with the file name as title and an empty
            // description; a missing file is only logged.
            MediaStore.Images.Media.insertImage(resolver, imageFile.getPath(), imageFile.getName(), "");
        } catch (FileNotFoundException e) {
            Log.e(MeetApp.TAG, e.getMessage(), e);
        }
	}

	// Opens the money screen when the requested amount exceeds the current balance
	public static boolean showMoneyIfExceeded(Context context, int total) {
        ServerClock clock = MeetApp.getInstance().getServerClock();
        // Example: with a balance of 50, a total of 80 opens the money screen with cost 80 and
        // returns true. A total of 50 returns false, because equal is not exceeding.
        if (total > clock.getBalance()) {
            MoneyActivity.startWithCost(context, clock.getCurrentUser(), total);
            return true;
        } else {
            return false;
        }
	}
	
    public static View findClickableView(View view, int viewId, View.OnClickListener listener) {
        // The id must exist under view, or the null result makes setOnClickListener throw.
        View v = view.findViewById(viewId);
        v.setOnClickListener(listener);
        return v;
    }
    
	public static void loadImage(View view, String url) {
	    // Defaults keepInMemory to false.
	    loadImage(view, url, false);
	}
	
	/**
	 * A null or empty url leaves the view untouched.
	 */
	public static void loadImage(View view, String url, boolean keepInMemory) {
	    if (url != null && url.length() > 0) {
            MeetApp.getImageLoader().display(url, view, keepInMemory);
	    }
	}
	
	public static void setDrawable(View view, ImageDrawable drawable) {
	    MeetApp.getImageLoader().displayImage(view, drawable, false);
	}
	
    public static void showSnackbarText(Activity activity, String title) {
        // Uses the activity's content root, so the snackbar attaches to the screen's main view.
        showSnackbarTextOnView(ViewFinder.requireViewById(activity, android.R.id.content), title);
    }
    
    public static void showSnackbarRes(Activity activity, int textResourceId) {
        showSnackbarView(ViewFinder.requireViewById(activity, android.R.id.content), textResourceId);
    }
    
    public static void showSnackbarView(View view, int textResourceId) {
        // The text is a string resource id and the snackbar is shown for LENGTH_SHORT.
        Snackbar.make(view, textResourceId, Snackbar.LENGTH_SHORT).show();
    }
    
    public static void showSnackbarTextOnView(View view, String errorText) {
        Snackbar.make(view, errorText, Snackbar.LENGTH_SHORT).show();
    }
    
    public static void dismissPendingDialog(Activity activity) {
        // Cancels the server clock's pending location subscription for this activity if there is
        // one; with none, nothing happens.
        LocationSubscription dialog = MeetApp.getInstance().getServerClock().getLocationSubscription();
        if (dialog != null) {
            dialog.cancel(activity);
        }
    }
    
    public static void setCountText(TextView textView, int count, int maxCount, int defaultVisibility) {
        // Example with maxCount 99: a count of 150 shows "99+" and a count of 5 shows "5". A count
        // of 0 or less only applies defaultVisibility and leaves the old text in place.
        if (count > maxCount) {
            textView.setText(maxCount + "+");
            textView.setVisibility(View.VISIBLE);
        } else if (count > 0) {
            textView.setText(Integer.toString(count));
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(defaultVisibility);
        }
    }

    public static void openUserProfile(Context context, UserProfile userProfile) {
        // If the given profile's id matches the signed-in user, the own profile screen opens;
        // anyone else opens that user's gallery.
        if (MeetApp.getInstance().getServerClock().getCurrentUser().getId() == userProfile.getId()) {
            ProfileActivity.start(context);
        } else {
            UsersGalleryActivity.openForUser(context, userProfile);
        }
    }
    
    /**
     * The progress bar is kept in the view's tag under wait_tag. An empty imageUrl hides it with
     * INVISIBLE, so its layout space is kept.
     */
    public static void setWaitingState(View view, View parent, String imageUrl) {
        if (imageUrl != null && imageUrl.length() > 0) {
            // Both branches expect a ProgressBar with id wait under parent; if it is missing, the
            // call to setVisibility throws.
            ProgressBar progressBar = parent.findViewById(R.id.wait);
            progressBar.setVisibility(View.VISIBLE);
            view.setTag(R.id.wait_tag, progressBar);
            MeetApp.getImageLoader().display(imageUrl, view, false);
        } else {
            ((ProgressBar)parent.findViewById(R.id.wait)).setVisibility(View.INVISIBLE);
        }
    }
    
    /**
     * A null progress bar is allowed; the view still gets the image loaded.
     */
    public static void setProgressState(View view, ProgressBar progressBar, String imageUrl) {
        if (imageUrl != null && imageUrl.length() > 0) {
            // Without a progress bar no tag is set, so a tag left on this view by an earlier call
            // stays.
            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
                view.setTag(R.id.wait_tag, progressBar);
            }
            MeetApp.getImageLoader().display(imageUrl, view, false);
        } else {
            if (progressBar != null) {
                progressBar.setVisibility(View.INVISIBLE);
            }
        }
    }
    
    public static boolean hasMicrophone(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_MICROPHONE);
    }
    
    public static boolean hasCamera(Context context) {
        // FEATURE_CAMERA_ANY is true for a front, back or external camera.
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
    }
    
    public static DisplayMetrics getDisplayMetrics(Context context) {
        // Fills a new DisplayMetrics from the window manager's default display, not from the
        // context's resources.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        Display display = wm.getDefaultDisplay();
        display.getMetrics(metrics);
        return metrics;
    }

    public static Bitmap blurActivityBitmap(Activity activity, int downscale, float radius) {
        // Returns null when the capture fails; otherwise the scaled capture is recycled once
        // blurBitmap has returned.
        Bitmap bitmap = captureActivityBitmap(activity, downscale);
        if (bitmap == null) {
            return null;
        }
        Bitmap blurredBitmap = blurBitmap(activity, bitmap, radius);
        bitmap.recycle();
        return blurredBitmap;
    }

    public static Bitmap captureActivityBitmap(Activity activity, int downscale) {
        // Captures the decor view, the top of the activity's window view tree.
        View view = activity.getWindow().getDecorView();
        return getScaledDrawingCache(view, downscale);
    }

    public static Bitmap getScaledDrawingCache(View view, int downscale) {
        // If the drawing cache comes back null, the method returns early, leaving caching enabled
        // and the cache not destroyed.
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap bitmap = view.getDrawingCache();
        if (bitmap == null) {
            return null;
        }
        // Example: 1080x1920 with downscale 4 gives 270x480. The scaled bitmap is made before
        // destroyDrawingCache, and downscale 0 throws ArithmeticException from the integer
        // division.
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap,
                bitmap.getWidth() / downscale, bitmap.getHeight() / downscale, true);
        view.destroyDrawingCache();
        return scaledBitmap;
    }

    public static Bitmap blurBitmap(Context context, Bitmap bitmapOriginal, float radius) {
        // The intrinsic blur reads an input allocation made from the original and writes an output
        // allocation whose pixels are copied into the returned bitmap. All four RenderScript
        // objects are destroyed before returning. ScriptIntrinsicBlur accepts radii above 0 up to
        // 25.
        RenderScript renderScript = RenderScript.create(context);
        final Allocation input = Allocation.createFromBitmap(renderScript, bitmapOriginal);
        ScriptIntrinsicBlur scriptIntrinsicBlur = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
        scriptIntrinsicBlur.setRadius(radius);
        scriptIntrinsicBlur.setInput(input);
        Bitmap bitmapBlurred = Bitmap.createBitmap(bitmapOriginal);
        Allocation output = Allocation.createFromBitmap(renderScript, bitmapBlurred);
        scriptIntrinsicBlur.forEach(output);
        output.copyTo(bitmapBlurred);
        input.destroy();
        output.destroy();
        scriptIntrinsicBlur.destroy();
        renderScript.destroy();
        return bitmapBlurred;
    }

    public static Bitmap decodeSampledBitmap(Context context, Uri photoUri, int maxWidth, int maxHeight) {
        // Decodes in two passes: the first reads only the bounds, then the stream is reopened for
        // the real decode, because the first pass has consumed it.
        int inSampleSize = 1;
        ContentResolver contentResolver = context.getContentResolver();
        Bitmap bitmap = null;
        try {
            InputStream imageStream = contentResolver.openInputStream(photoUri);
            {
                // First decode with inJustDecodeBounds=true to check dimensions
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                // With inJustDecodeBounds set, the returned bitmap is null and only outWidth and
                // outHeight are filled in.
                bitmap = BitmapFactory.decodeStream(imageStream, null, options);
                imageStream.close();

                // Raw height and width of image
                int imageWidth = options.outWidth;
                // If the bounds cannot be read, both sizes are -1, the loop does not run, and a
                // full-size decode is attempted.
                int imageHeight = options.outHeight;

                // Calculate inSampleSize
                while (imageWidth/2 > maxWidth && imageHeight/2 > maxHeight) {
                    // Example: 4000x3000 with a maximum of 1000x1000 halves once to 2000x1500.
                    // Then 1000 is not above 1000, so inSampleSize is 2. Both halves must exceed
                    // their limits, so the result never drops below the maximum in either
                    // dimension.
                    imageWidth /= 2;
                    imageHeight /= 2;
                    inSampleSize *= 2;
                }

                // Decode bitmap with inSampleSize set
                imageStream = contentResolver.openInputStream(photoUri);
                BitmapFactory.Options opt = new BitmapFactory.Options();
                opt.inSampleSize = inSampleSize;
                bitmap = BitmapFactory.decodeStream(imageStream, null, opt);
                imageStream.close();
            }
        } catch (IOException | SecurityException | IllegalStateException e) {
            // On failure the last value of bitmap is returned, which is null if the error came
            // before the second decode finished.
            Log.e("MeetApp", "Exception", e);
        }

        return bitmap;
    }

    public static int dpToPx(Resources resources, int dp) {
        // Example: 16 dp at density 2.0 gives 32 px, rounded to the nearest whole pixel.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics()));
    }

    /** Shows a server's refusal message to the user. */
    public static void showError(Activity activity, String message) {
        // A null message shows an empty snackbar instead of passing null text to Snackbar.make.
        showSnackbarText(activity, message == null ? "" : message);
    }

    /** Shows a cached picture in the view. */
    public static void showImage(View view, CachedImage image) {
        setDrawable(view, image.getDrawable());
    }

    /** Gives the avatar the user's status text as its description and tooltip. */
    public static void showAvatarStatus(View avatar, String status) {
        // The same text serves accessibility services and the long-press tooltip; setTooltipText
        // needs API 26.
        avatar.setContentDescription(status);
        avatar.setTooltipText(status);
    }

    // Other spellings of the helpers above.
    public static File createPictureFile(Context ctx, String prefix) { return createImageFile(ctx, prefix); }
    public static void saveBitmap(Bitmap bitmap, String outputPath) { saveBitmapToFile(bitmap, outputPath); }
    public static void addToGallery(ContentResolver resolver, File imageFile) { insertImageToGallery(resolver, imageFile); }
    public static void showDrawable(View view, ImageDrawable drawable) { setDrawable(view, drawable); }
    public static void setAnimatedDrawable(View view, ImageDrawable drawable) { setDrawable(view, drawable); }
    /**
     * This overload with a parent forwards to setWaitingState, unlike the other two loadImage
     * overloads, so it also drives the progress bar.
     */
    public static void loadImage(View view, View parent, String url) { setWaitingState(view, parent, url); }
    /**
     * These three counter names behave exactly like setCountText.
     */
    public static void setCounter(TextView view, int count, int max, int vis) { setCountText(view, count, max, vis); }
    public static void showCount(TextView view, int count, int max, int vis) { setCountText(view, count, max, vis); }
    public static void showCounter(TextView view, int count, int max, int vis) { setCountText(view, count, max, vis); }
}
