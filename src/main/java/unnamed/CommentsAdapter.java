package unnamed;

import android.view.View;
import android.view.ViewGroup;

import com.talbevan.fastmeet.R;
import com.talbevan.meet4u.CommentsActivity;
import com.talbevan.meet4u.MeetApp;
import com.talbevan.meet4u.PhotoCommentItem;

import java.util.List;

/**
 * The comments of one photo. Comments come in one piece with a version, which the next load
 * passes back to the server. Each row knows the viewer and the photo's owner (which decide its
 * side and its remove button); the remove button asks the screen to confirm the removal.
 */
public class CommentsAdapter extends BaseChatAdapter {

    public final UserProfile photoOwner;
    public CommentsActivity activity;
    public int version;

    public CommentsAdapter(Listener listener, UserProfile photoOwner) {
        super(listener, R.layout.photo_comment_item);
        this.photoOwner = photoOwner;
    }

    public void attachActivity(CommentsActivity activity) {
        this.activity = activity;
    }

    /** The comments the server sent with their version; they are all there is. */
    public void update(int version, List comments) {
        this.version = version;
        addItems(getCount() + comments.size(), comments);
    }

    @Override
    public int nextPageKey() {
        return version;
    }

    @Override
    public void reset() {
        version = 0;
        super.reset();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Object comment = getItem(position);
        PhotoCommentItem row = (PhotoCommentItem) convertView;
        if (row == null) {
            row = (PhotoCommentItem) inflater.inflate(itemLayoutId, parent, false);
            row.findViews();
            row.setUser(MeetApp.getInstance().getClock().getCurrentUser());
            row.setPhotoOwner(photoOwner);
        }
        row.getRemoveButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity != null) {
                    activity.showRemoveCommentDialog((Comment) comment);
                }
            }
        });
        row.bind(comment, position);
        return row;
    }
}
