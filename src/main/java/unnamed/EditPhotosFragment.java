/*
 * Fragment where the user views and manages their profile photos. On resume it registers as the
 * uploader's listener and rebuilds a grid from the current profile. Photos not under moderation
 * and deleted photos go through a list adapter, while photos under moderation and uploads in
 * progress are inflated straight into the grid. Upload callbacks find an upload's view by its Uri
 * tag and update its text and progress bar. The listener is removed on pause so callbacks stop,
 * and profile changes trigger a rebuild only while the fragment is visible.
 */
package unnamed;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.talbevan.android.meetserver.models.Image;
import com.talbevan.fastmeet.R;
import com.talbevan.meet4u.MeetActivity;
import com.talbevan.meet4u.MeetApp;
import com.talbevan.meet4u.PhotoDialog;
import com.talbevan.meet4u.PhotoListItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class EditPhotosFragment extends Fragment implements UserConsumer, Uploader.Listener {
    public static final BooleanExtraKey SHOW_FULL_ARG = new BooleanExtraKey("showFull");

    /**
     * Assigned in onCreateView, so refresh must not run before the view exists.
     */
    public View fullView;
    public View emptyView;
    /**
     * Holds moderation and upload views directly; upload views carry their Uri as a tag so
     * findPhotoView can locate them.
     */
    public ViewGroup gridLayout;
    public PhotoListAdapter adapter;
    /**
     * Shared with the add-photo button's DebouncedClickListener, and cleared on resume and by
     * clearRequestFlag.
     */
    public AtomicBoolean requestPending = new AtomicBoolean();

    /**
     * Stores showFull in the argument bundle, which Android keeps when it re-creates the fragment.
     */
    public static EditPhotosFragment newInstance(boolean showFull) {
        Bundle args = new Bundle();
        SHOW_FULL_ARG.put(args, showFull);
        EditPhotosFragment fragment = new EditPhotosFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Replaces an upload's progress text with a string resource, as for a duplicate or a photo
     * sent to moderation. Does nothing when the fragment is detached or no grid view carries that
     * Uri.
     */
    public final void updateProgress(Uri key, int text) {
        if(isAdded()) {
            View view = findPhotoView(key);
            if (view != null) {
                TextView progressText = ViewFinder.findView(view, R.id.progress_text);
                ProgressBar progressBar = ViewFinder.findView(view, R.id.progress_bar);
                setProgressText(progressText, progressBar, text);
            }
        }
    }

    public final void setProgressText(TextView progressText, ProgressBar progressBar, int text) {
        progressText.setText(text);
        // With max and progress both set to 1, the bar shows full regardless of any earlier
        // percent update.
        progressBar.setMax(1);
        progressBar.setProgress(1);
        progressBar.getProgressDrawable().setColorFilter(0xFFF84F90, PorterDuff.Mode.SRC_IN);
    }

    public void refresh() {
        UserProfile profile = MeetApp.getInstance().getAccount().getProfile();
        // The full view is shown if there is any stored photo, any running upload or any deleted
        // photo; otherwise only the empty view is shown.
        if (profile.photoCount() > 0 ||
                MeetApp.getUploader().getUploadingUris().size() > 0 ||
                (profile.deletedPhotos() != null && profile.deletedPhotos().size() > 0)) {
            fullView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            rebuildGrid(profile);
        } else {
            fullView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    public final void showPhotos(List<Image> loadedImages) {
        adapter.addItems(loadedImages.size(), loadedImages);
    }

    public final void rebuildGrid(UserProfile profile) {
        List<Image> images = new ArrayList<>();
        List<Image> moderImages = new ArrayList<>();
        Collection<Uri> loadingImages = MeetApp.getUploader().getUploadingUris();
        splitByModeration(profile.getPhotos(), images, moderImages);
        // Both the grid's views and the adapter's items are cleared first, so repeated refreshes
        // do not duplicate entries.
        gridLayout.removeAllViews();
        adapter.clear();
        showPhotos(images);
        addModerationItems(moderImages);
        // Each upload is inserted at index 0, so uploads appear ahead of moderation items and the
        // last upload in the collection ends up first.
        addLoadingItems(loadingImages);
        showPhotosIfNotEmpty(profile.deletedPhotos());
    }

    public final void addLoadingItem(Uri uri) {
        LayoutInflater layoutInflater = getLayoutInflater();
        // Inflating against gridLayout with attachToRoot false gives the view the grid's layout
        // params without adding it yet.
        View view = layoutInflater.inflate(R.layout.photo_loading_item, gridLayout, false);
        // findPhotoView matches on this tag, which is how progress callbacks reach this view.
        view.setTag(uri);
        ImageView imageView = ViewFinder.findView(view, R.id.photo);
        TextView progressText = ViewFinder.findView(view, R.id.progress_text);
        ProgressBar progressBar = ViewFinder.findView(view, R.id.progress_bar);
        MeetApp.getInstance().getAccount().getProfile().getPhotoPlaceholder().applyTo(imageView);
        // The thumbnail is decoded to a 120 dp square in pixels, for example 360 px on a 3x
        // density screen.
        int size = UiHelper.dpToPx(getResources(), 120);
        imageView.setImageBitmap(TaskExecutor.decodeSampledBitmap(getActivity(), uri, size, size));
        // Every new upload starts at 0 percent.
        progressText.setText(getString(R.string.loading_percent_format, 0));
        gridLayout.addView(view, 0);
    }

    public final void addLoadingItems(Collection<Uri> loadingImages) {
        for (Uri uri : loadingImages) {
            addLoadingItem(uri);
        }
    }

    public final void showPhotosIfNotEmpty(List<Image> images) {
        if(images != null && !images.isEmpty()) {
            adapter.addItems(images.size(), images);
        }
    }

    public final void splitByModeration(List<Image> images, List<Image> images2, List<Image> moderationImages) {
        // A null or empty input list leaves both output lists unchanged.
        if(images != null && images.size() > 0) {
            for (Image image : images) {
                if(image.isOnModeration()) {
                    moderationImages.add(image);
                } else {
                    images2.add(image);
                }
            }
        }
    }

    public final void addModerationItems(List<Image> moderationImages) {
        for (Image moderationImage : moderationImages) {
            addModerationItem(moderationImage);
        }
    }

    public final void addModerationItem(Image image) {
        LayoutInflater layoutInflater = getLayoutInflater();
        // Reuses the loading layout but sets no tag, so findPhotoView never returns moderation
        // items and upload callbacks cannot change them.
        View view = layoutInflater.inflate(R.layout.photo_loading_item, gridLayout, false);
        ImageView imageView = ViewFinder.findView(view, R.id.photo);
        TextView progressText = ViewFinder.findView(view, R.id.progress_text);
        ProgressBar progressBar = ViewFinder.findView(view, R.id.progress_bar);
        MeetApp.getInstance().getAccount().getProfile().getPhotoPlaceholder().applyTo(imageView);
        TaskExecutor.loadImage(imageView, image.getUrl());
        setProgressText(progressText, progressBar, R.string.on_moderation);
        // Appended after the views already in the grid; uploads added later are placed in front.
        gridLayout.addView(view);
    }

    /**
     * Scans the grid's direct children in order, comparing tags with equals, and returns the first
     * match or null.
     */
    public final View findPhotoView(Uri key) {
        for (int i = 0; i < gridLayout.getChildCount(); i++) {
            View view = gridLayout.getChildAt(i);
            if(key.equals(view.getTag())) {
                return view;
            }
        }
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a non-null result from the photo picker is acted on.
        PickResult result = MeetApp.getPhotoPicker().handleResult(getActivity(), requestCode, resultCode, data);
        if(result != null) {
            (((MeetActivity) getActivity())).openUri(result.getUri());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.edit_photos_fragment, container, false);
        fullView = ViewFinder.findView(view, R.id.full);
        emptyView = ViewFinder.findView(view, R.id.empty);
        Button addPhoto = ViewFinder.findView(view, R.id.add_photo_btn);
        addPhoto.setOnClickListener(new DebouncedClickListener(requestPending) {
            @Override
            public void onClicked(View v) {
                PhotoChooserDialog.showDialog(getActivity());
            }
        });
        // Inflated without a parent and handed to the adapter together with fullView.
        gridLayout = (ViewGroup) getActivity().getLayoutInflater().inflate(R.layout.photo_grid_header, null, false);
        UserProfile myProfile = MeetApp.getInstance().getAccount().getProfile();
        // Plain item clicks do nothing; editing goes through the edit click listener set below.
        adapter = new PhotoListAdapter(new ItemClickListener() {
            @Override
            public void onItemClick(BasePhotoAdapter adapter, int position) {
            }
        }, myProfile);
        adapter.attach(fullView, gridLayout, 0, new ArrayList<>());
        adapter.setEditClickListener(new SafeClickListener() {
            @Override
            public void onClicked(View v) {
                Object tag = v.getTag();
                // Only views whose tag is an Image open the photo dialog.
                if(tag instanceof Image) {
                    PhotoDialog.newInstance(getActivity(), (Image) tag);
                }
            }
        });
        return view;
    }

    @Override
    public void onPause() {
        // Upload events that occur while paused are missed; the refresh in onResume rebuilds the
        // grid from current state.
        MeetApp.getUploader().setListener(null);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The request flag is cleared, the fragment re-registers for upload events, and then the
        // grid is rebuilt.
        requestPending.set(false);
        MeetApp.getUploader().setListener(this);
        refresh();
    }

    public void clearRequestFlag() {
        requestPending.set(false);
    }

    public static class PhotoListAdapter extends BasePhotoAdapter {
        public View.OnClickListener editClickListener;
        public final UserProfile profile;

        public PhotoListAdapter(ItemClickListener listener, UserProfile profile) {
            super(listener);

            this.profile = profile;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Image user = (Image) getItem(position);
            PhotoListItem item = (PhotoListItem) convertView;
            // Only freshly inflated items get init, the profile and the edit listener; recycled
            // views keep what they were given at first.
            final boolean newItem = item == null;
            if(newItem) {
                item = (PhotoListItem) inflater.inflate(R.layout.photo_list_item, parent, false);
                item.init();
                item.setContact(profile);
                item.setOnClickListener(null);
                // The edit listener is captured at inflation, so it must be set before the first
                // getView for it to reach every item.
                if(editClickListener != null) {
                    item.setOnEditClickListener(editClickListener);
                }
            }

            // Binding runs for both new and recycled items.
            item.bind(user, position);

            return item;
        }

        public void setEditClickListener(View.OnClickListener editClickListener) {
            this.editClickListener = editClickListener;
        }
    }

    @Override
    public void onUserChanged(UserProfile profile) {
        // Hidden fragments skip the rebuild; onResume refreshes anyway.
        if (this.isVisible()) {
            this.refresh();
        }
    }

    public void onDuplicate(Uri uri) {
        updateProgress(uri, R.string.on_duplicate);

    }

    public void updateProgressPercent(Uri uri, int current, int total) {
        // Requiring total to be non-zero avoids dividing by zero in the percent below.
        if(isAdded() && total != 0) {
            View view = findPhotoView(uri);
            if (view != null) {
                TextView progressText = ViewFinder.findView(view, R.id.progress_text);
                ProgressBar progressBar = ViewFinder.findView(view, R.id.progress_bar);
                progressBar.setMax(total);
                progressBar.setProgress(current);

                // Integer percent; for example, current 30 of total 120 gives 3000 / 120 = 25.
                progressText.setText(getString(R.string.loading_percent_format, current * 100 / total));
            }
        }
    }

    public void showModeration(Uri uri) {
        // Changes an upload's label to the moderation text and fills its bar.
        updateProgress(uri, R.string.on_moderation);
    }
}
