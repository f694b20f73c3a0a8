package com.talbevan.meet4u;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.talbevan.android.meetserver.models.Image;
import com.talbevan.fastmeet.R;

import unnamed.ImageDrawable;
import unnamed.ObjectExtraKey;
import unnamed.UiHelper;
import unnamed.ViewFinder;

public class PrivatePhotoActivity extends MeetActivity {
    public static final ObjectExtraKey PHOTO_KEY = new ObjectExtraKey("photo");

    public Image image;
    public ImageView imageView;

    public static void start(Context context, Image image) {
        Intent intent = new Intent(context, PrivatePhotoActivity.class);
        PHOTO_KEY.put(intent, image);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.private_photo_activity);

        // The intent must carry the image under PHOTO_KEY, as start() puts it there. Without it
        // the code below fails on a null reference.
        image = (Image) PHOTO_KEY.get(getIntent());
        imageView = ViewFinder.findInActivity(this, R.id.photo);

        // A local file takes priority and is decoded at about screen size. If it decodes, the
        // method returns early, so the cached drawable and loadImage are skipped. If decoding
        // returns null, the URL path runs.
        if (image.getLocalPath() != null) {
            DisplayMetrics metrics = UiHelper.getDisplayMetrics(this);
            Bitmap bmp = UiHelper.decodeSampledBitmap(this, image.getLocalPath(), metrics.widthPixels, metrics.heightPixels);
            if (bmp != null) {
                imageView.setImageBitmap(bmp);
                return;
            }
        }

        // A cached copy is shown if there is one. loadImage with the full URL runs whether or
        // not the cache had it.
        if (image.getUrl() != null) {
            ImageDrawable drawable = MeetApp.getInstance().getCachedDrawable(image.getUrl());
            if (drawable != null) {
                UiHelper.setAnimatedDrawable(imageView, drawable);
            }
        }

        UiHelper.loadImage(imageView, image.getFullUrl());
    }

    @Override
    public void onDestroy() {
        // Clears the frame callback on an animated drawable before the activity is torn down.
        Drawable drawable = imageView.getDrawable();
        if (drawable instanceof ImageDrawable) {
            ((ImageDrawable) drawable).setFrameCallback(null);
        }

        super.onDestroy();
    }
}
