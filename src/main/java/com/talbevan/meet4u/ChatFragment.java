/*
 * Runs a one-to-one chat screen with the contact whose id is stored in the fragment arguments: it
 * builds the input bar and attachment menu, pages messages into a ChatMessageAdapter, and sends
 * text, photo, drawing, video, audio and gift messages through the host activity's request
 * manager. Each outgoing message is first prepended to the adapter and then refreshed or marked
 * failed by a SendMessageCallback. One click-guard flag is shared by all debounced buttons and
 * cleared whenever the panels change. The keyboardShown flag, driven by the nested
 * SKNotifyEditText, decides whether the activity's navigation bar is shown. Text sends also carry
 * touch and paste fingerprints gathered by that field and by the send button. onCreateView must
 * run before onResume, which reads the contact id placed by setContact and needs the views and
 * audio controller built there.
 */
package com.talbevan.meet4u;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.talbevan.android.meetserver.models.Image;
import com.talbevan.fastmeet.R;
import com.talbevan.list.LoadingListLayout;
import com.talbevan.widget.ChatListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

import unnamed.ArgKey;
import unnamed.AttachmentException;
import unnamed.AudioPlayerDialog;
import unnamed.AudioRecordController;
import unnamed.AudioSource;
import unnamed.BaseChatAdapter;
import unnamed.ButtonCost;
import unnamed.CaptchaPrompt;
import unnamed.ChatMessage;
import unnamed.ChatMessageAdapter;
import unnamed.ChatSource;
import unnamed.ChatStore;
import unnamed.ChosenPhoto;
import unnamed.DebouncedClickListener;
import unnamed.GiftSentResponse;
import unnamed.GiftTags;
import unnamed.ItemCache;
import unnamed.LoginStatus;
import unnamed.MessageListResponse;
import unnamed.ServerEvent;
import unnamed.PaidAction;
import unnamed.ParcelableArgKey;
import unnamed.PhotoAccessDialog;
import unnamed.PremiumPromo;
import unnamed.ReadReceiptsHolder;
import unnamed.ResultCallback2;
import unnamed.RequestKey;
import unnamed.SendMessageResponse;
import unnamed.ServerClock;
import unnamed.ServerConfig;
import unnamed.ServerResponse;
import unnamed.SmileyBinder;
import unnamed.UiHelper;
import unnamed.UserConsumer;
import unnamed.UserProfile;
import unnamed.VideoInfo;
import unnamed.VideoPlayer;
import unnamed.ViewFinder;

public class ChatFragment extends Fragment implements View.OnClickListener, TextView.OnEditorActionListener, BaseChatAdapter.Listener, UserConsumer {
    /**
     * Arguments key for the contact id; setContact writes it and onResume reads it back, so the id
     * survives fragment recreation.
     */
    public static final ArgKey CONTACT_ID_KEY = new ArgKey("contactId");
    public LoadingListLayout messageList;
    public ChatMessageAdapter messageAdapter;
    public ViewGroup controlPanel;
    public View contentView;
    public View smileChooser;
    public ViewGroup menuPanel;
    public ImageButton menuButton;
    public SKNotifyEditText messageInput;
    public ImageButton sendButton;
    public View photoButton;
    public View audioButton;
    public View videoButton;
    public View drawButton;
    public View galleryButton;
    public View smileysButton;
    public View giftButton;
    public View audioRecorder;
    public View newMessageLabel;

    /**
     * Fingerprint of the last ACTION_UP on the send button, computed as x * 10000 + y;
     * sendTextMessage sends it with the text and then resets it to 0.
     */
    public int touchFingerprint;
    public UserProfile contact;
    /**
     * Text of the plain-text message the context menu was last opened on; the copy action reads
     * it.
     */
    public String copiedText;
    public AudioRecordController audioRecordController;
    /**
     * Longest audio duration in milliseconds taken from the server config (60 seconds when there
     * is none); confirmSendAudio uses it only to choose the dialog text.
     */
    public int maxAudioDurationMs;
    public ChatStore chatStore;
    /**
     * True while the soft keyboard is considered open; it is set by lockInputPanels and cleared by
     * restoreBottomBar, and hideChatPanels leaves the navigation hidden while it is true.
     */
    public boolean keyboardShown;
    /**
     * Shared by every DebouncedClickListener in this fragment; hideChatPanels and
     * setPanelVisibilities set it back to false.
     */
    public AtomicBoolean clickGuard = new AtomicBoolean(false);
    /**
     * Cost of a read check for non-premium users; onResume sets it from getMessageQuota, or to 0
     * for premium, before the adapter reads getCheckMessageText.
     */
    public int messageCheckCount;

    /**
     * Marks the chat for rebuild in the item cache so the next onResume creates a fresh adapter,
     * then stores only the contact id in the arguments.
     */
    public static ChatFragment newInstance(UserProfile contact) {
        MeetApp.getInstance().getItemCache().setChatRebuildPending(true);
        ChatFragment result = new ChatFragment();
        result.setContact(contact);
        return result;
    }

    public ChatFragment() {
        // The arguments bundle must exist before setContact writes the contact id into it.
        setArguments(new Bundle());
        setHasOptionsMenu(true);
    }
    // region Lifecycle

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View contentView = inflater.inflate(R.layout.chat_fragment, container, false);
        // The photo chooser keeps its state through onSaveInstanceState, so a camera or gallery
        // result that arrives after recreation can still be handled.
        if (savedInstanceState != null) {
            Bundle photoChooserBundle = savedInstanceState.getBundle("photoChooser");
            if (photoChooserBundle != null) {
                MeetApp.getPhotoChooser().restoreState(photoChooserBundle);
            }
        }
        final MeetActivity activity = (MeetActivity) getActivity();
        messageList = ViewFinder.find(contentView, R.id.list_group);

        newMessageLabel = ViewFinder.find(contentView, R.id.new_message_lbl);
        newMessageLabel.setVisibility(View.INVISIBLE);
        newMessageLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (messageAdapter != null) {
                    messageAdapter.scrollToBottom();
                }
            }
        });

        messageList.getListView().setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // The last row is visible when first + visible equals total, e.g. 10 + 5 == 15; at
                // that point the "new message" label is hidden again.
                if (firstVisibleItem + visibleItemCount == totalItemCount) {
                    newMessageLabel.setVisibility(View.INVISIBLE);
                }
            }
        });

        ViewGroup flowContainer = ViewFinder.find(contentView, R.id.flow_container);
        controlPanel = ViewFinder.find(flowContainer, R.id.control_panel);
        menuPanel = ViewFinder.find(flowContainer, R.id.menu);
        menuButton = ViewFinder.find(controlPanel, R.id.menu_btn);
        menuButton.setOnClickListener(new DebouncedClickListener(clickGuard) {
            @Override
            public void onDebouncedClick(View v) {
                // The menu button toggles: with the attachment grid showing it closes every panel,
                // otherwise it opens the grid and hides the smiley chooser and audio recorder.
                if (ChatFragment.this.contentView.getVisibility() == View.VISIBLE) {
                    hideChatPanels();
                }
                else {
                    setPanelVisibilities(View.VISIBLE, View.INVISIBLE, View.INVISIBLE);
                }
            }
        });
        smileysButton = ViewFinder.find(controlPanel, R.id.smileys_btn);
        smileysButton.setOnClickListener(new DebouncedClickListener(clickGuard) {
            @Override
            public void onDebouncedClick(View v) {
                // The smiley chooser is rebound to the input field on each tap before being
                // toggled the same way as the attachment grid.
                new SmileyBinder(messageInput).bind(smileChooser);
                if (smileChooser.getVisibility() == View.VISIBLE) {
                    hideChatPanels();
                }
                else {
                    setPanelVisibilities(View.INVISIBLE, View.VISIBLE, View.INVISIBLE);
                }
            }
        });
        messageInput = ViewFinder.find(controlPanel, R.id.message);
        messageInput.setOnEditorActionListener(this);
        messageInput.setShowHideListener(this);
        sendButton = ViewFinder.find(controlPanel, R.id.send);
        sendButton.setOnClickListener(new DebouncedClickListener(clickGuard) {
            @Override
            public void onDebouncedClick(View v) {

                // When features are locked the keyboard is dismissed and the contact's profile is
                // shown instead of sending anything.
                if (activity.isFeatureLocked()) {

                    ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(messageInput.getWindowToken(), 0);
                    activity.showUserInfo(contact);
                }
                else {
                    // Whitespace-only input is trimmed to empty and nothing is sent; otherwise the
                    // text goes out directly once the warning has been accepted, or to the warning
                    // dialog along with the text.
                    String text = messageInput.getText().toString().trim();
                    if (text.length() > 0) {

                        if (MeetApp.getInstance().isWarningAccepted()) {
                            sendTextMessage(text);
                        }
                        else {
                            MessageWarningDialog.showWarning(getActivity(), text);
                        }
                    }
                    release();
                }
            }
        });
        sendButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    // A release at x = 12.5, y = 30 gives 12.5 * 10000 + 30 = 125030, cast to int.
                    int eventFp = (int) (event.getX() * 10000 + event.getY());
                    touchFingerprint = eventFp;
                }
                // Returning false leaves the event unconsumed, so the click listener above still
                // fires.
                return false;
            }
        });
        photoButton = ViewFinder.find(menuPanel, R.id.photo_btn);
        photoButton.setOnClickListener(new DebouncedClickListener(clickGuard) {
            @Override
            public void onDebouncedClick(View v) {

                // Like the other attachment buttons, a locked account gets the contact's profile
                // instead of the action.
                if (activity.isFeatureLocked()) {
                    activity.showUserInfo(contact);
                }
                else {
                    MeetApp.getPhotoChooser().takePhoto(ChatFragment.this);
                }
            }
        });
        galleryButton = ViewFinder.find(menuPanel, R.id.gallery_btn);
        galleryButton.setOnClickListener(new DebouncedClickListener(clickGuard) {
            @Override
            public void onDebouncedClick(View v) {

                if (activity.isFeatureLocked()) {
                    activity.showUserInfo(contact);
                }
                else {
                    MeetApp.getPhotoChooser().pickFromGallery(ChatFragment.this);
                }
            }
        });
        giftButton = ViewFinder.find(menuPanel, R.id.gift_btn);
        giftButton.setOnClickListener(new DebouncedClickListener(clickGuard) {
            @Override
            public void onDebouncedClick(View v) {
                hideChatPanels();
                ((UserActivity) getActivity()).showTab(UserActivity.UserTab.GIVE_GIFT);
            }
        });
        drawButton = ViewFinder.find(menuPanel, R.id.draw_btn);
        drawButton.setOnClickListener(new DebouncedClickListener(clickGuard) {
            @Override
            public void onDebouncedClick(View v) {

                if (activity.isFeatureLocked()) {
                    activity.showUserInfo(contact);
                }
                else {
                    // Request code 2 marks the drawing result in onActivityResult, whose URI then
                    // goes through the same send-photo confirmation as camera and gallery results.
                    DrawPictureActivity.start(ChatFragment.this, 2);
                }
            }
        });
        audioButton = ViewFinder.find(menuPanel, R.id.audio_btn);
        audioButton.setOnClickListener(new DebouncedClickListener(clickGuard) {
            @Override
            public void onDebouncedClick(View v) {

                if (activity.isFeatureLocked()) {
                    activity.showUserInfo(contact);
                }
                else {
                    // Without the microphone permission, request code 123 is used;
                    // onRequestPermissionsResult opens the recorder panel once it is granted.
                    int status = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.RECORD_AUDIO);
                    if (status == PackageManager.PERMISSION_GRANTED) {
                        setPanelVisibilities(View.INVISIBLE, View.INVISIBLE, View.VISIBLE);
                    }
                    else {
                        requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 123);
                    }
                }
            }
        });
        videoButton = ViewFinder.find(menuPanel, R.id.video_btn);
        videoButton.setOnClickListener(new DebouncedClickListener(clickGuard) {
            @Override
            public void onDebouncedClick(View v) {
                if (activity.isFeatureLocked()) {
                    activity.showUserInfo(contact);
                }
                else {
                    hideChatPanels();
                    // Request code 5 is routed by onActivityResult to sendVideo.
                    VideoCapture.startFromFragment(ChatFragment.this, 5);
                }
            }
        });

        this.contentView = ViewFinder.find(menuPanel, R.id.content);
        smileChooser = ViewFinder.find(menuPanel, R.id.smile_chooser);
        audioRecorder = ViewFinder.find(menuPanel, R.id.audio_recorder);

        ServerConfig serverConfig = MeetApp.getInstance().getServerClock().getServerConfig();

        // Photo needs a camera; audio and video also need a server config that enables them, so
        // with no config both are hidden.
        setViewVisible(photoButton, UiHelper.hasCamera(activity));
        setViewVisible(audioButton, UiHelper.hasMicrophone(activity) && serverConfig != null && serverConfig.isAudioEnabled());
        setViewVisible(videoButton, UiHelper.hasCamera(activity) && serverConfig != null && serverConfig.isVideoEnabled());

        // A config value of 90 seconds gives 90000 ms; with no config the limit is 60 * 1000 =
        // 60000 ms.
        maxAudioDurationMs = (serverConfig != null ? serverConfig.getMaxAudioDuration() : 60) * 1000;
        this.audioRecordController = new AudioRecordController(this, maxAudioDurationMs);
        this.audioRecordController.attachView(audioRecorder);

        this.chatStore = MeetApp.getInstance().getServerClock().getChatStore();
        // The chat store is set up for the signed-in user before onClick asks it whether contacts
        // or images are unlocked.
        this.chatStore.init(MeetApp.getCurrentUserId());

        return contentView;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The keyboard's send action goes through the send button so it gets the same lock check,
        // warning and debounce; the keyboard is then hidden and the navigation bar brought back.
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            sendButton.performClick();
            hideKeyboardAndPanels();
            restoreBottomBar();
            return true;
        }
        return false;
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.complain) {
            ((MeetActivity) getActivity()).showReportDialog(contact);
            return true;
        }
        else if (item.getItemId() == R.id.block) {
            AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());

            // Title and message depend on whether the contact is already blocked, so one menu item
            // serves both block and unblock.
            if (!contact.isInBlackList()) {
                builder.setTitle(R.string.block_lbl);
                builder.setMessage(R.string.block_msg);}
            else{
                builder.setTitle(R.string.unblock_lbl);
                builder.setMessage(R.string.unblock_msg);}

            builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    MeetActivity activity = (MeetActivity) getActivity();
                    activity.suppressDialogs();
                    // The request is picked from the current block flag, and the local flag is
                    // flipped right after the request is issued, without waiting for its result.
                    if (contact.isInBlackList()){
                        activity.requestManager.unblock(contact.getId(), new ResultCallback2(activity));
                    }
                    else {
                        activity.requestManager.block(contact.getId(), new ResultCallback2(activity));
                    }
                    contact.toggleBlocked();
                }
            });
            builder.setNegativeButton(R.string.no, null);
            AlertDialog dialog = builder.create();
            dialog.show();
            return true;
        }
        else if (item.getItemId() == R.id.copy) {
            // Copy only acts when onCreateContextMenu stored text; otherwise the item falls
            // through to the superclass.
            if (copiedText != null) {
                ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("Chat message", copiedText);
                clipboard.setPrimaryClip(clip);
                return true;
            }
        }
        return super.onContextItemSelected(item);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        requireActivity().getMenuInflater().inflate(R.menu.chat_context_menu, menu);
        // Adapter positions exclude list headers, so with one header a long-press on list position
        // 5 selects adapter item 4.
        int pos = ((AdapterView.AdapterContextMenuInfo) menuInfo).position - messageAdapter.getListView().getHeaderViewsCount();
        ChatMessage item = (ChatMessage) messageAdapter.getItem(pos);

        MenuItem complainItem = menu.findItem(R.id.complain);
        // Report and block appear only for incoming messages, and copy only for plain text, which
        // is when copiedText is refreshed.
        complainItem.setVisible(item.isIncome());

        MenuItem blockItem = menu.findItem(R.id.block);
        blockItem.setVisible(item.isIncome());

        if (contact.isInBlackList()){
            blockItem.setTitle(R.string.unblock_lbl);
        }
        else {
            blockItem.setTitle((R.string.block_lbl));
        }

        MenuItem copyItem = menu.findItem(R.id.copy);
        copyItem.setVisible(item.isPlainText());
        if (item.isPlainText()) {
            copiedText = item.getText();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.chat_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.clear) {
            MeetActivity activity = (MeetActivity) getActivity();
            activity.suppressDialogs();
            // The history is cleared locally at once, without waiting for the server response.
            activity.requestManager.clearHistory(contact.getId(), new ResultCallback2(activity));
            messageAdapter.clear();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The contact is looked up in the shared item cache by id; if it is absent, a bare profile
        // with only that id is created and cached so later updates reach the same object.
        long contactId = CONTACT_ID_KEY.get(getArguments());
        contact =MeetApp.getInstance().getItemCache().get(contactId);
        if (contact == null) {
            contact = new UserProfile(contactId);
            MeetApp.getInstance().getItemCache().put(contact);
        }
        // The contact's unread count is subtracted from the global unread total and then zeroed,
        // so opening the chat counts those messages as seen.
        int unreadMessagesCount = contact.getUnreadCount();
        if (unreadMessagesCount > 0) {
            MeetApp.getInstance().getServerClock().subtractUnread(unreadMessagesCount);
            contact.resetUnreadCount();
        }

        ItemCache itemCache = MeetApp.getInstance().getItemCache();

        // The adapter is rebuilt when the cache version changed, a rebuild was requested by
        // newInstance, or none exists yet; otherwise the existing one is just refreshed.
        if (itemCache.isVersionChanged() || itemCache.isChatRebuildPending() || messageAdapter == null) {
            if (messageAdapter != null) {
                messageAdapter.release();
            }

            // The check cost must be set before the adapter is built, because getCheckMessageText
            // reads it for the adapter's label.
            messageCheckCount = getMessageQuota();
            if (MeetApp.getInstance().getServerClock().getFeatures().isPremium()) {
                messageCheckCount = 0;
            }


            messageAdapter = new ChatMessageAdapter(ChatFragment.this, contact, getCheckMessageText());
            String msg = getResources().getString(R.string.no_messages, contact.getName());
            messageAdapter.attach(messageList, null, new ArrayList<ChatMessage>());
            messageAdapter.setEmptyText(msg);
            // The list is registered for context menus each time a new adapter is attached, so
            // long-presses reach onCreateContextMenu.
            registerForContextMenu(messageAdapter.getListView());
            itemCache.setChatRebuildPending(false);
        }
        else {
            messageAdapter.notifyDataSetChanged();
        }

        // The recorder is only prepared when the microphone permission is already held.
        int status = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.RECORD_AUDIO);
        if (status == PackageManager.PERMISSION_GRANTED) {
            audioRecordController.prepare();
        }

        hideChatPanels();
    }

    @Override
    public void accept(UserProfile contact) {
        if (messageAdapter != null) {
            messageAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Bundle photoChooserBundle = new Bundle();
        MeetApp.getPhotoChooser().saveState(photoChooserBundle);
        outState.putBundle("photoChooser", photoChooserBundle);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // An empty result array, which happens when the request is interrupted, is treated as a
        // denial.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (requestCode == 124) {
                MeetApp.getPhotoChooser().takePhoto(ChatFragment.this);
            }
            else if (requestCode == 123) {
                // The audio panel is opened through a posted Runnable, so it runs after the
                // permission callback returns.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        setPanelVisibilities(View.INVISIBLE, View.INVISIBLE, View.VISIBLE);
                    }
                });
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            Uri uri = null;
            // Request code 5 carries a video file path and is sent at once; code 2 is a drawing
            // URI; any other code is passed to the photo chooser, which may return null.
            if (requestCode == 5) {
                uri = data.getData();
                File videoFile = new File(uri.getPath());
                sendVideo(videoFile);
                return;
            }
            else if (requestCode == 2) {
                uri = data.getData();
            }
            else {
                ChosenPhoto chooser = MeetApp.getPhotoChooser().handleResult(getActivity(), requestCode, resultCode, data);
                if (chooser != null) {
                    uri = chooser.getUri();
                }
            }
            // Photos and drawings are not sent directly: a confirmation dialog holds the URI and
            // calls sendPhoto on a yes.
            if (uri != null) {
                PhotoChooserDialog pc = new PhotoChooserDialog();
                pc.setPhoto(uri);
                pc.show(getFragmentManager(), "sendPhotoDialog");
            }
        }
    }

    @Override
    public void onDestroy() {
        if (messageAdapter != null) {
            messageAdapter.release();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        audioRecordController.pause();
    }

    // endregion
    // region Event handlers

    @Override
    public void onLoadMore(BaseChatAdapter adapter, int offset) {
        // Pages are requested 20 at a time from the adapter's offset; the response's total count
        // goes to the adapter with the page, and a pending gift, if any, is prepended as its own
        // message.
        final MeetActivity activity = (MeetActivity) getActivity();
        activity.suppressDialogs();
        activity.requestManager.loadMessages(contact.getId(), offset, 20, new ResultCallback2(activity) {
            @Override
            public void onSuccess(RequestKey key, ServerResponse response) {
                MessageListResponse messagePage = (MessageListResponse) response;
                messageAdapter.appendMessages(messagePage.getMessages(), messagePage.getTotalCount());
                GiftTags.GiftTag giftTag = messagePage.getPendingGift();
                if (giftTag != null) {
                    ChatMessage giftMsg = new ChatMessage(giftTag);
                    messageAdapter.prependMessage(giftMsg);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {

        // With read check enabled in the config, premium users re-run the check and others get the
        // premium promo; with it disabled, the check runs only if showMoneyIfExceeded returns
        // false for messageCheckCount.
        if (v.getId() == R.id.check_read_btn) {
            ServerClock userState = MeetApp.getInstance().getServerClock();
            if (userState.getServerConfig() != null && userState.getServerConfig().isReadCheckEnabled()) {
                if (userState.getFeatures().isPremium()) {
                    messageAdapter.unmarkLastRead();
                    markMessagesRead();
                }
                else {
                    FragmentActivity activity = getActivity();
                    if (activity != null) {
                        PremiumPromo.show(activity, false, R.string.premium_header_check_message);
                    }
                }
                return;
            }
            else if (!UiHelper.showMoneyIfExceeded(getActivity(), messageCheckCount)) {
                messageAdapter.unmarkLastRead();
                markMessagesRead();
                return;
            }
            return;
        }

        // Message rows carry their ChatMessage as the view tag; audio opens a player, video plays,
        // and any other attachment except gifts and winks opens as an image.
        Object tag = v.getTag();
        if (tag instanceof ChatMessage) {
            ChatMessage message = (ChatMessage) tag;
            if (message.isAudio()) {
                AudioSource audio = message.getAudio();
                if (audio != null) {
                    AudioPlayerDialog.newInstance(getActivity(), audio);
                }
            }
            else if (message.isVideo()) {
                VideoInfo video = message.getVideo();
                if (video != null) {
                    VideoPlayer.play(getActivity(), video);
                }
            }
            else if (!message.isGift() && !message.isWink()) {
                Image image = message.getAttachedImage();
                if (image != null) {
                    // Incoming images stay behind the access dialog unless the whole contact or
                    // that image is unlocked in the chat store; the user's own images always open.
                    if (message.isIncome() && !chatStore.isContactUnlocked(contact.getId()) && !chatStore.isImageUnlocked(image.name())) {
                        PhotoAccessDialog.show(getActivity(), image, contact);
                        return;
                    }
                    PrivatePhotoActivity.start(getActivity(), image);
                }
            }
        }
    }
    // endregion
    // region Other methods

    public final int getMessageQuota() {
        // Finds the read-check price by a case-insensitive id match and skips null entries; with
        // no list or no match the cost is 1.
        List<ButtonCost> messagePricing = MeetApp.getInstance().getServerClock().getButtonCosts();
        String messageId = PaidAction.CHECK_MESSAGE_READ.getId();
        if (messagePricing != null) {
            for (ButtonCost buttonCost : messagePricing) {
                if (buttonCost != null && messageId.equalsIgnoreCase(buttonCost.getId())) {
                    return buttonCost.getCost();
                }
            }
        }
        return 1;
    }

    /**
     * Enabled and premium gives the free label, enabled and not premium the plain label; when
     * disabled, a cost of 3 gives the format string filled with 3, and 0 gives the free label.
     */
    public final String getCheckMessageText() {
        ServerClock userState = MeetApp.getInstance().getServerClock();
        boolean visible = userState.getServerConfig() != null && userState.getServerConfig().isReadCheckEnabled();
        boolean premium = userState.getFeatures().isPremium();

        if (visible) {
            if (premium) {
                return getResources().getString(R.string.message_check_free_format);
            }
            else {
                return getResources().getString(R.string.message_check);
            }
        }
        else {
            if (messageCheckCount > 0) {
                return getResources().getString(R.string.message_check_format, messageCheckCount);
            }
            else {
                return getResources().getString(R.string.message_check_free_format);
            }
        }
    }

    public void setContact(UserProfile contactInfo) {
        // Only the id is stored, so the full profile is fetched again from the item cache in
        // onResume.
        CONTACT_ID_KEY.put(getArguments(), contactInfo.getId());
    }

    public void onMessageListRefreshed(ServerEvent message) {

        // A message that counts as new is scrolled into view if the list is already at the bottom;
        // otherwise the label invites the user to scroll.
        boolean isNewMessage = messageAdapter.addMessageUnlessSameSender(message.getMessage());
        if (isNewMessage) {
            if (((ChatListView) messageList.getListView()).isScrolledToBottom()) {
                messageAdapter.scrollToBottom();
            }
            else {
                //показываем надпись новое сообщение
                newMessageLabel.setVisibility(View.VISIBLE);
            }
        }

        // Because the chat is open, the contact's unread count is cleared and the server is told
        // the conversation is read.
        contact.resetUnreadCount();

        final MeetActivity activity = (MeetActivity) getActivity();
        activity.suppressDialogs();
        activity.requestManager.markRead(contact.getId(), new ResultCallback2(activity));
    }

    public void showGiftDialog(final GiftTags.GiftTag gift) {
        final MeetActivity activity = (MeetActivity) getActivity();
        final ServerClock userState = MeetApp.getInstance().getServerClock();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.send_gift);
        builder.setMessage(getResources().getString(R.string.give_gift_question, contact.getName()));
        builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // If showMoneyIfExceeded reports insufficient funds for the gift's cost, nothing
                // is sent and nothing is added to the list.
                int cost = gift.getCost();
                if (UiHelper.showMoneyIfExceeded(getActivity(), cost)) {
                    return;
                }

                activity.suppressDialogs();
                activity.requestManager.sendGift(contact.getId(), gift.id(), new ResultCallback2(activity) {

                    @Override
                    public void onSuccess(RequestKey key, ServerResponse response) {
                        GiftSentResponse sent = (GiftSentResponse) response;
                        // The gift response updates the shared user state.
                        userState.update(sent);
                    }
                });

                messageAdapter.refreshItemStatus();

                // The local gift message is stamped with server time, not device time, so it sorts
                // with messages from the server.
                Date now = new Date(userState.getServerTime());
                ChatMessage giftMsg = new ChatMessage(gift, now);
                messageAdapter.prependMessage(giftMsg);

                messageAdapter.scrollToBottom();
            }
        });
        builder.setNegativeButton(android.R.string.no, null);
        builder.show();
    }

    public final void hideChatPanels() {
        // The menu panel is removed from layout with GONE, while its three children are only made
        // INVISIBLE.
        contentView.setVisibility(View.INVISIBLE);
        smileChooser.setVisibility(View.INVISIBLE);
        audioRecorder.setVisibility(View.INVISIBLE);
        menuPanel.setVisibility(View.GONE);

        resetClickGuard();

        // While the keyboard is open the navigation bar stays hidden; it comes back through
        // restoreBottomBar.
        if (!keyboardShown) {
            ((UserActivity) getActivity()).showNavigation();
        }
    }

    public final void setPanelVisibilities(int contentVisibility, int smileChooserVisibility, int audioVisibility) {

        // Closing the keyboard first also clears keyboardShown and shows the navigation, which the
        // last line hides again while a panel is open.
        if (keyboardShown) {
            hideKeyboardAndPanels();
        }

        // The three visibilities are set independently, so callers pass exactly one VISIBLE value
        // to show a single panel.
        contentView.setVisibility(contentVisibility);
        smileChooser.setVisibility(smileChooserVisibility);
        audioRecorder.setVisibility(audioVisibility);
        menuPanel.setVisibility(View.VISIBLE);

        resetClickGuard();

        ((UserActivity) getActivity()).hideNavigation();
    }

    /**
     * GONE, not INVISIBLE, so an unavailable button takes no space in the menu.
     */
    public final void setViewVisible(View view, boolean value) {
        if (value) {
            view.setVisibility(View.VISIBLE);
        }
        else {
            view.setVisibility(View.GONE);
        }
    }

    private void resetClickGuard() {
        clickGuard.set(false);
    }

    public final void sendVideo(File videoFile) {
        final MeetActivity activity = (MeetActivity) getActivity();
        activity.suppressDialogs();

        // An empty VIDEO placeholder is shown at once; SendMessageCallback later refreshes it or
        // marks it failed.
        ChatMessage message = new ChatMessage("");
        message.setType(ChatMessage.MessageType.VIDEO);
        messageAdapter.prependMessage(message);

        ContentResolver cr = MeetApp.getInstance().getContentResolver();
        Uri uri = MeetApp.getInstance().getFileUri(videoFile);
        // The file length is cast to int for the request.
        int size = (int) videoFile.length();

        activity.requestManager.sendVideo(contact.getId(), message, cr, uri, videoFile.getName(), size, new SendMessageCallback(activity, messageAdapter));
    }

    public void sendPhoto(Uri uri) {
        // With a null URI the message is still prepended, just without an image.
        ChatMessage message = new ChatMessage("");
        if (uri != null) {
            message.setAttachedImage(new Image(uri));
        }
        messageAdapter.prependMessage(message);

        final MeetActivity activity = (MeetActivity) getActivity();
        activity.suppressDialogs();
        try {
            activity.requestManager.sendPhoto(
                    contact.getId(),
                    uri,
                    MeetApp.getInstance().getContentResolver(),
                    message,
                    new SendMessageCallback(activity, messageAdapter));
        }
        catch (AttachmentException e) {
            // When the attachment cannot be read, a snackbar is shown and the placeholder already
            // prepended stays in the list.
            UiHelper.showSnackbarRes(activity, R.string.cant_send_photo);
        }
    }

    public void sendTextMessage(String text) {
        ChatMessage message = new ChatMessage(text);
        messageAdapter.prependMessage(message);
        messageInput.setText("");
        // The paste point is read and cleared, then sent with the touch-down point in the text
        // field and the send-button fingerprint, so each paste is reported on one send only.
        sendMessageWithMetadata(message, messageInput.consumePasteFp(), messageInput.getKeyboardOpenFp(), touchFingerprint);
        touchFingerprint = 0;
    }

    public final void sendMessageWithMetadata(ChatMessage message, int keyboardOpenedFp, int keyboardClosedFp, int sendTouchFp) {
        final MeetActivity activity = (MeetActivity) getActivity();
        activity.suppressDialogs();

        // Passes -1 in the slot ahead of the three fingerprints, and every text send uses
        // SendMessageCallback for the result.
        activity.requestManager.sendText(contact.getId(),
                message,
                -1L, keyboardOpenedFp, keyboardClosedFp, sendTouchFp,
                new SendMessageCallback(activity, messageAdapter));
    }

    public final void sendAudioFile(String recordId) {
        final MeetActivity activity = (MeetActivity) getActivity();
        activity.suppressDialogs();

        ChatMessage message = new ChatMessage("");
        message.setType(ChatMessage.MessageType.AUDIO);
        messageAdapter.prependMessage(message);

        // The recording is resolved to a file by its record id; the same id is sent as the file
        // name and its length is cast to int.
        File file = MeetApp.getInstance().getAudioFile(recordId);
        ContentResolver cr = MeetApp.getInstance().getContentResolver();
        Uri uri = MeetApp.getInstance().getFileUri(file);
        int size = (int) file.length();

        activity.requestManager.sendAudio(contact.getId(), message, cr, uri, recordId, size, new SendMessageCallback(activity, messageAdapter));
    }

    public void refreshMessages() {
        if (messageAdapter != null) {
            // Called from outside to have the adapter mark the last message read again.
            messageAdapter.markLastRead();
        }
    }

    public void lockInputPanels() {
        // keyboardShown is set before hideChatPanels so that method leaves the navigation bar
        // hidden.
        keyboardShown = true;
        hideChatPanels();
        ((UserActivity) getActivity()).hideNavigation();
    }

    public void restoreBottomBar() {
        keyboardShown = false;

        ((UserActivity) getActivity()).showNavigation();
    }

    public void hideKeyboardAndPanels() {
        ((InputMethodManager) this.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(messageInput.getWindowToken(), 0);
        // After the keyboard is dismissed, keyboardShown is cleared and the navigation returns.
        restoreBottomBar();
    }

    public boolean hideMenuPanelIfShown() {
        // Reports whether it closed the menu, so a caller can tell that the event was used.
        if (menuPanel.getVisibility() == View.VISIBLE) {
            hideChatPanels();
            return true;
        }
        return false;
    }

    public final void markMessagesRead() {
        MeetActivity activity = (MeetActivity) getActivity();
        activity.suppressDialogs();
        // The server's read receipts are applied to the adapter when the check succeeds.
        activity.requestManager.checkRead(contact.getId(), new ResultCallback2(activity) {

            @Override
            public void onSuccess(RequestKey key, ServerResponse response) {
                ReadReceiptsHolder result = (ReadReceiptsHolder) response;
                messageAdapter.applyReadReceipts(result.getReceipts());
            }
        });
    }

    public void confirmSendAudio() {
        long durationMs = audioRecordController.getDuration();
        // Recordings of 1500 ms or less get only a "too short" notice; longer ones ask for
        // confirmation, with a different message above maxAudioDurationMs, e.g. 70000 > 60000, and
        // are sent either way on yes.
        if (durationMs > 1500) {
            hideChatPanels();

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(R.string.send_audio_title);
            if (durationMs > maxAudioDurationMs) {
                builder.setMessage(R.string.send_max_duration_audio_msg);
            }
            else {
                builder.setMessage(R.string.send_audio_msg);
            }

            builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The record id is read when yes is pressed, not when the dialog is built.
                    sendAudioFile(audioRecordController.getRecordId());
                }
            });
            builder.setNegativeButton(R.string.no, null);
            builder.show();
        }
        else {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(R.string.short_audio_title);
            builder.setMessage(R.string.short_audio_msg);
            builder.setNeutralButton(android.R.string.ok, null);
            builder.show();
        }
    }

    // endregion
    // region Inner classes

    public static class SendMessageCallback extends ResultCallback2 {

        public final ChatMessageAdapter adapter;

        public SendMessageCallback(MeetActivity activity, ChatMessageAdapter adapter) {
            super(activity);
            this.adapter = adapter;
        }

        @Override
        public void onFinish(RequestKey requestKey) {
            super.onFinish(requestKey);
            adapter.notifyDataSetChanged();
            // Every request end, whatever its result, redraws the list and scrolls to the newest
            // message.
            adapter.scrollToBottom();
        }

        @Override
        public void onFailure(final RequestKey key, ServerResponse response) {
            int errorCode = response.getErrorCode();
            LoginStatus errorType = LoginStatus.fromCode(errorCode);

            // A captcha error does not mark the message failed: the ids are read from the response
            // data (attachmentId defaults to -1), and after the captcha is entered the send is
            // retried and the last message restamped.
            if (errorType == LoginStatus.CAPTCHA_NEED) {
                JSONObject obj = response.getData();
                if (obj != null) {

                    final long contactId = obj.optLong("contactId");
                    final long attachmentId = obj.optLong("attachmentId", -1);
                    final String giphyId = obj.optString("giphyId");
                    final String audioMeta = obj.optString("audioMeta");
                    final String videoMeta = obj.optString("videoMeta");

                    // resend the message once the user has entered the captcha
                    CaptchaPrompt.show(activity, param -> {
                        activity.requestManager.sendCaptcha(param, contactId, attachmentId, giphyId, audioMeta, videoMeta, ChatSource.getInstance());
                        adapter.stampLastMessage();
                    });
                    return;
                }
            }

            // Any other failure marks the message carried in the response as failed, then lets the
            // base class report the error.
            SendMessageResponse result = (SendMessageResponse) response;
            result.getChatMessage().setFailed(true);

            adapter.notifyDataSetChanged();
            super.onFailure(key, response);
        }

        @Override
        public void onSuccess(RequestKey key, ServerResponse result) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Confirms sending a chosen photo; the URI lives in the arguments so it survives recreation of
     * the dialog.
     */
    public static class PhotoChooserDialog extends androidx.fragment.app.DialogFragment implements DialogInterface.OnClickListener {

        public static final ParcelableArgKey PHOTO_KEY = new ParcelableArgKey("photo");

        public PhotoChooserDialog() {
            setArguments(new Bundle());
        }

        public void setPhoto(Uri uri) {
            PHOTO_KEY.put(getArguments(), uri);
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // The chat is found by the CHAT tab tag, and the photo is sent only if that fragment
            // is a ChatFragment that is still visible.
            Fragment fragment = getFragmentManager().findFragmentByTag(UserActivity.UserTab.CHAT.name());
            if (fragment instanceof ChatFragment && fragment.isVisible()) {
                Uri uri = (Uri) PHOTO_KEY.get(getArguments());
                ((ChatFragment) fragment).sendPhoto(uri);
            }
        }

        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

            builder.setMessage(R.string.send_photo_now);
            builder.setPositiveButton(R.string.yes, this);
            builder.setNegativeButton(R.string.no, null);

            return builder.create();
        }
    }

    /**
     * Input field that tells the fragment when it is touched or the back key closes the keyboard,
     * and records touch and paste points for the fingerprints sent with each text.
     */
    public static class SKNotifyEditText extends EditText {

        /**
         * Must be set through setShowHideListener before any touch or back key, since both
         * handlers call it without a null check.
         */
        public ChatFragment chatFragment;

        public float touchDownX, touchDownY;
        public float touchX, touchY;
        public float lastTouchX, pasteX;

        public SKNotifyEditText(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public SKNotifyEditText(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }

        public void setShowHideListener(ChatFragment chatFragment) {
            this.chatFragment = chatFragment;
        }

        @Override
        public boolean onKeyPreIme(int keyCode, KeyEvent event) {
            // Back before the IME handles it is taken as the keyboard closing, so the navigation
            // bar is restored; the event is still passed on.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                chatFragment.restoreBottomBar();
            }

            return super.onKeyPreIme(keyCode, event);
        }

        @Override
        public boolean onTextContextMenuItem(int id) {
            boolean result = super.onTextContextMenuItem(id);

            // On paste, pasteX takes the last touch X and lastTouchX takes the last touch Y, which
            // consumePasteFp combines.
            if (id == android.R.id.paste) {
                pasteX = touchX;
                lastTouchX = touchY;
            }

            return result;
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            touchX = event.getX();
            touchY = event.getY();

            // A touch-down is taken as the keyboard opening: the panels are closed, the navigation
            // is hidden and the point is kept for getKeyboardOpenFp.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                chatFragment.lockInputPanels();
                touchDownX = touchX;
                touchDownY = touchY;
            }

            return super.onTouchEvent(event);
        }

        public int getKeyboardOpenFp() {
            // Same encoding as the send button: a touch-down at (40, 7) gives 400007.
            return (int) (touchDownX * 10000 + touchDownY);
        }

        // returns the point of the last paste and clears it
        public int consumePasteFp() {
            int fingerprint = (int) (pasteX * 10000 + lastTouchX);
            // Resetting both values means a send with no new paste reports 0.
            lastTouchX = pasteX = 0;
            return fingerprint;
        }
    }


    // endregion
}
