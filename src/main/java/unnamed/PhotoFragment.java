/*
 * Shows one photo of a contact with its comment count and a button that opens the comments screen.
 * newInstance puts the contact into the app's shared contact store and saves only its id and the
 * image in the arguments, and onCreateView reads both back to build the view. A flag handed to the
 * click listener is created in onCreate and cleared in onResume.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.talbevan.android.meetserver.models.Image;
import com.talbevan.fastmeet.R;
import com.talbevan.meet4u.CommentsActivity;
import com.talbevan.meet4u.MeetApp;

import java.util.concurrent.atomic.AtomicBoolean;

public class PhotoFragment extends Fragment {
    public ImageView photoView;
    public UserProfile contact;
    public Image image;

    public static final ArgKey CONTACT_ID_ARG = new ArgKey("contactId");
    public static final ObjectArgKey PHOTO_ARG = new ObjectArgKey("photo");

    public AtomicBoolean clickLocked;

    /**
     * Starts with an empty bundle so putArguments can write into getArguments.
     */
    public PhotoFragment() {
        setArguments(new Bundle());
    }

    public static PhotoFragment newInstance(UserProfile contact, Image photo) {
        MeetApp.getInstance().getContacts().put(contact);
        PhotoFragment fragment = new PhotoFragment();
        fragment.putArguments(contact, photo);
        return fragment;
    }

    public void putArguments(UserProfile contact, Image photo) {
        Bundle bundle = getArguments();

        // Only the id goes into the bundle, so the contact must still be in the shared store when
        // the view is created.
        CONTACT_ID_ARG.put(bundle, contact.getId());
        PHOTO_ARG.put(bundle, photo);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The flag is created here because onCreate runs before onCreateView, which hands it to
        // the click listener.
        clickLocked = new AtomicBoolean(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.photo_fragment, container, false);

        photoView = (ImageView) Views.find(view, R.id.photo);

        // The contact is looked up again by id, and the image object is read back from the
        // arguments.
        long contactId = CONTACT_ID_ARG.get(getArguments());
        contact = MeetApp.getInstance().getContacts().get(contactId);

        image = (Image) PHOTO_ARG.get(getArguments());

        // A cached copy is shown at once when present; otherwise the contact's avatar fills the
        // view while the full image loads by name below.
        CachedImage cachedImage = MeetApp.getImageCache().get(image.getId());
        if (cachedImage != null) {
            UiHelper.showImage(photoView, cachedImage);
        } else {
            contact.getAvatar().loadInto(photoView);
        }

        UiHelper.loadImage(photoView, image.getName());

        TextView commentsNumTV = (TextView) Views.find(view, R.id.num_comments);
        // The comment count is formatted with the num_comments_format string resource.
        commentsNumTV.setText(
                getResources().getString(R.string.num_comments_format, image.getCommentsCount()));

        Views.find(view, R.id.comments_btn).setOnClickListener(new DebouncedClickListener(clickLocked) {
            @Override
            public void onDebouncedClick(View view) {
                CommentsActivity.start(getActivity(), contact, image);
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Clears the flag each time the fragment resumes.
        clickLocked.set(false);
    }

    public static Image getImage(PhotoFragment photoFragment) {
        return photoFragment.image;
    }

    public static UserProfile getContact(PhotoFragment photoFragment) {
        return photoFragment.contact;
    }
}
