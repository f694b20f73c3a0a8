/*
 * Shows and edits the comments on one photo of a user, reached through start(), which puts the
 * user in the app session and sends the user id and photo in the intent. onCreate reads the extras
 * back, wires the send button and keyboard send action, and sets up a CommentsAdapter that calls
 * back onLoadData to fetch pages by version. Adding, deleting, blocking and unblocking update the
 * list and the photo's comment count at once, then send the request without waiting for its
 * result.
 */
package com.talbevan.meet4u;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.talbevan.android.meetserver.models.Image;
import com.talbevan.fastmeet.R;
import com.talbevan.list.LoadingListLayout;

import java.util.ArrayList;
import java.util.Collections;

import unnamed.ArgKey;
import unnamed.BaseChatAdapter;
import unnamed.Comment;
import unnamed.CommentsAdapter;
import unnamed.CommentsParser;
import unnamed.CommentsResponse;
import unnamed.DebouncedClickListener;
import unnamed.ImageArgKey;
import unnamed.ResultCallback2;
import unnamed.ServerResponse;
import unnamed.RequestKey;
import unnamed.UiHelper;
import unnamed.UserProfile;
import unnamed.ViewFinder;

public class CommentsActivity extends MeetActivity implements AdapterView.OnItemClickListener, TextView.OnEditorActionListener, BaseChatAdapter.ContactListener{
    public static final ArgKey CONTACT_ID_EXTRA = new ArgKey("contactId");
    public static final ImageArgKey PHOTO_EXTRA = new ImageArgKey("photo");

    public UserProfile user;
    public Image photo;
    public ImageButton sendButton;
    public EditText commentField;
    public CommentsAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comments_activity);

        // Only the id travels in the intent; the user object itself is loaded here by that id.
        long userId = CONTACT_ID_EXTRA.get(getIntent());
        user = purchases.loadUser(userId);
        photo = (Image) PHOTO_EXTRA.get(getIntent());
        commentField = ViewFinder.find(this, R.id.comment);
        commentField.setOnEditorActionListener(this);
        sendButton = ViewFinder.find(this, R.id.send_btn);
        // The debounced listener takes refreshPending, and unlock() at the end of a normal click
        // releases it for the next one.
        sendButton.setOnClickListener(new DebouncedClickListener(refreshPending) {
            @Override
            public void onDebouncedClick(View v) {
                // When the feature is locked, the keyboard is hidden and the user's info is shown
                // instead of sending, and the typed text is left in the field.
                if (isFeatureLocked()) {
                    InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    manager.hideSoftInputFromWindow(commentField.getWindowToken(), 0);

                    showUserInfo(user);

                    return;
                }

                // Trimming means input of only spaces gives length 0, so nothing is sent but the
                // field is still cleared below.
                String text = commentField.getText().toString().trim();

                if(text.length() > 0) {
                    Comment comment = new Comment(userSettings.getCurrentUser(), text);

                    // The comment is appended to the list and the count raised by one before the
                    // server answers; the request's success handler only redraws the list.
                    sendComment(comment);
                    adapter.add(comment);

                    photo.changeCommentCount(1);
                }

                commentField.setText("");
                unlock();
            }
        });

        LoadingListLayout listLayout = ViewFinder.find(this, R.id.list_group);
        adapter = new CommentsAdapter(this, user);
        // The list starts empty and is filled when the adapter asks for data through onLoadData.
        adapter.setup(listLayout, null, new ArrayList<Comment>());
        adapter.attachActivity(this);
        adapter.setListener(this);

        // Long presses on list rows open the context menu built in onCreateContextMenu; a tap
        // opens the author (onItemClick).
        registerForContextMenu(adapter.getListView());
        adapter.getListView().setOnItemClickListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // This compares references, so the photo menu is inflated only when the loaded user is the
        // same object as the current user.
        if (userSettings.getCurrentUser() == user) {
            getMenuInflater().inflate(R.menu.photo_menu, menu);

            return true;
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        getMenuInflater().inflate(R.menu.comments_context_menu, menu);

        // The long-pressed row's position selects the comment whose author decides the block
        // item's label.
        int position = ((AdapterView.AdapterContextMenuInfo) menuInfo).position;
        UserProfile user = ((Comment) adapter.getItem(position)).getUser();

        MenuItem item = menu.findItem(R.id.block);
        if (user.isInBlackList()) {
            item.setTitle(R.string.unblock_lbl);
        } else {
            item.setTitle(R.string.block_lbl);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int position = ((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).position;
        final Comment comment = (Comment) adapter.getItem(position);
        final UserProfile user = comment.getUser();

        if (item.getItemId() == R.id.complain) {
            showReportDialog(user);
            return true;
        } else if (item.getItemId() == R.id.block) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            if (!user.isInBlackList()) {
                builder.setTitle(R.string.block_lbl);
                builder.setMessage(R.string.block_msg);
            } else {
                builder.setTitle(R.string.unblock_lbl);
                builder.setMessage(R.string.unblock_msg);
            }

            builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    suppressDialogs();

                    // The request is chosen from the current blacklist state before toggleBlocked
                    // flips it; reversing the order would send the opposite request.
                    if (user.isInBlackList()) {
                        requestManager.unblockUser(user.getId(), new ResultCallback2(CommentsActivity.this));
                    } else {
                        requestManager.blockUser(user.getId(), new ResultCallback2(CommentsActivity.this));
                    }

                    user.toggleBlocked();
                    // Redraws rows so every comment by this author shows the new block state
                    // without reloading.
                    adapter.notifyDataSetChanged();
                }
            });

            builder.setNegativeButton(R.string.no, null);

            builder.create().show();

            return true;
        }

        return super.onContextItemSelected(item);
    }

    /**
     * Asks for confirmation, then removes the comment from the list, lowers the photo's count by
     * one and sends the delete, all on "yes".
     */
    public void showRemoveCommentDialog(final Comment comment) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.remove_comment);
        builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                adapter.remove(comment);
                photo.changeCommentCount(-1);

                deleteComment(comment.getId());
            }
        });
        builder.setNegativeButton(R.string.no, null);
        builder.show();
    }

    @Override
    public void onLoadData(BaseChatAdapter adapter, int version) {
        if (photo.isEmpty()) {
            this.adapter.update(0, Collections.<Comment>emptyList());
            return;
        }

        suppressDialogs();
        requestManager.loadComments(user.getId(), photo.getId(), version, new ResultCallback2(this) {
            @Override
            public void onSuccess(RequestKey key, ServerResponse response) {
                CommentsResponse content = (CommentsParser) response;
                CommentsActivity.this.adapter.update(content.getVersion(), content.getComments());
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The list view wraps the comments in a header-aware adapter, so the item comes from the
        // wrapper using the raw row position; rows whose item is null, such as headers without
        // data, open nothing.
        HeaderViewListAdapter adapter = (HeaderViewListAdapter) adapterView.getAdapter();
        Comment comment = (Comment) adapter.getItem(i);
        if (comment != null) {
            UiHelper.openUserProfile(this, comment.getUser());
        }
    }

    public final void sendComment(Comment comment) {
        suppressDialogs();
        requestManager.addComment(user.getId(), photo.getId(), comment, new ResultCallback2(this) {
            @Override
            public void onSuccess(RequestKey key, ServerResponse response) {
                CommentsActivity.this.adapter.notifyDataSetChanged();
            }
        });
    }

    public final void deleteComment(long commentId) {
        suppressDialogs();
        requestManager.deleteComment(user.getId(), photo.getId(), commentId, new ResultCallback2(this));
    }

    @Override
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        // The keyboard's send action goes through the button, so debouncing and the locked-feature
        // check apply to both; other actions return false and get default handling.
        if (i == EditorInfo.IME_ACTION_SEND) {
            sendButton.performClick();
            return true;
        }

        return false;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Redraws rows from the current state of the comment and user objects each time the screen
        // returns.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        // The adapter is released before the activity is torn down.
        adapter.release();
        super.onDestroy();
    }

    public static void start(Context context, UserProfile user, Image photo) {
        MeetApp.getInstance().getSession().putUser(user);

        Intent intent = new Intent(context, CommentsActivity.class);
        CONTACT_ID_EXTRA.put(intent, user.getId());
        PHOTO_EXTRA.put(intent, photo);
        context.startActivity(intent);
    }
}
