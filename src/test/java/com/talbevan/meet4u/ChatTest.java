/*
 * Drives the chat screens end to end: a user signs in from `LogoActivity`, opens the chats list
 * and then a conversation. Other users act through the server's HTTP API with `as`, and assertions
 * read the server's store, such as messages, unread counts, points and captchas. The chat store
 * keeps a separate copy for each side, so `chat(1, 2)` is Anna's copy and `chat(2, 1)` is Ben's
 * copy. Removing or clearing a chat on one side leaves the other side's copy untouched. Because
 * the app works on background tasks and the main looper, steps are followed by `waitFor`, by an
 * idle of the main looper, or by `polled` to force a fresh event poll.
 */
package com.talbevan.meet4u;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.talbevan.fastmeet.R;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import meetserver.Message;
import meetserver.User;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import unnamed.ChatMessage;

/** The chats list and conversations, from LogoActivity against the stand-in server. */
public class ChatTest extends AppTest {

    /**
     * Stores the credentials so that `LogoActivity` signs in by itself and moves on to
     * `FlirtsActivity`.
     */
    private FlirtsActivity signIn(String email, String password) {
        app().saveCredentials(email, password);
        return next(Robolectric.buildActivity(LogoActivity.class).setup().get(), FlirtsActivity.class);
    }

    private ChatsListActivity chats(FlirtsActivity main) {
        main.findViewById(R.id.chats_btn).performClick();
        return next(main, ChatsListActivity.class);
    }

    /** Anna's chat with Ben, opened from her chats list; the messages are loaded. */
    private ChatFragment annaChatsWithBen() {
        ChatsListActivity list = chats(signIn("anna@example.com", "anna123"));
        // The contacts load asynchronously, so the first row is clicked only once the adapter has
        // at least one item. That click uses `getChildAt(0)`, so the row must also be laid out.
        waitFor(() -> list.adapter.getCount() > 0);
        ListView lv = list.adapter.getListView();
        lv.performItemClick(lv.getChildAt(0), 0, 0);
        UserActivity user = next(list, UserActivity.class);
        ChatFragment chat = (ChatFragment) user.currentFragment;
        // Anna and Ben's chat starts with three messages in the store, so waiting for at least
        // three means the whole history has loaded before the fragment is handed back.
        waitFor(() -> chat.messageAdapter != null && chat.messageAdapter.getCount() >= 3);
        return chat;
    }

    private static ChatMessage last(ChatFragment chat) {
        // The adapter lists messages oldest first, as the ordering assertion in the first test
        // shows, so its last item is the newest message.
        return (ChatMessage) chat.messageAdapter.getItem(chat.messageAdapter.getCount() - 1);
    }

    private User user(String email) {
        return server.store().userByEmail(email);
    }

    /** Another user acts through the server's API, as their own app would. */
    private JSONObject as(String email, String password, String endpoint, JSONObject body) throws Exception {
        // Makes two POSTs on fresh connections. The first logs in; the login body carries the
        // credentials under both the email/password and the login/secret keys. The second calls
        // the endpoint with `body`. Only the part of `Set-Cookie` before the first ';' is kept and
        // sent back as `Cookie`. For example, "sid=abc; Path=/" becomes "sid=abc". The JSON answer
        // of the second call is returned.
        String cookie = null;
        JSONObject login = new JSONObject().put("email", email).put("password", password).put("login", email)
                .put("secret", password).put("registration", false);
        for (int i = 0; i < 2; i++) {
            HttpURLConnection c = (HttpURLConnection) new URL(server.url() + "/api/" + (i == 0 ? "login" : endpoint))
                    .openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            if (cookie != null) {
                c.setRequestProperty("Cookie", cookie);
            }
            try (OutputStream out = c.getOutputStream()) {
                out.write((i == 0 ? login : body).toString().getBytes(StandardCharsets.UTF_8));
            }
            String setCookie = c.getHeaderField("Set-Cookie");
            if (setCookie != null) {
                cookie = setCookie.split(";")[0];
            }
            try (InputStream in = c.getInputStream()) {
                JSONObject answer = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                if (i == 1) {
                    return answer;
                }
            }
        }
        return null;
    }

    /** The event poller asks the server again (as its timer would) until the condition holds. */
    private static boolean polled(java.util.function.BooleanSupplier condition) {
        // Inside `waitFor` this runs on every check, so each check triggers a new poll of the
        // server instead of waiting for the app's timer.
        app().update();
        return condition.getAsBoolean();
    }

    @Test
    public void chatsListShowsContactsAndOpensConversation() {
        ChatsListActivity list = chats(signIn("anna@example.com", "anna123"));
        waitFor(() -> list.adapter.getCount() > 0);
        List<String> texts = Texts.shown(list);
        // "+1" is the unread badge on Ben's row; Anna has one unread message from him at the
        // start.
        assertTrue(texts.toString(), texts.contains("Ben") && texts.contains("+1"));
        ListView lv = list.adapter.getListView();
        lv.performItemClick(lv.getChildAt(0), 0, 0);
        UserActivity user = next(list, UserActivity.class);
        ChatFragment chat = (ChatFragment) user.currentFragment;
        waitFor(() -> chat.messageAdapter != null && chat.messageAdapter.getCount() >= 3);
        texts = Texts.shown(user);
        assertTrue(texts.toString(), texts.indexOf("Hello Anna, nice photos!") < texts.indexOf("Coffee this weekend?"));
        // Opening the conversation marks each message in Anna's copy as read on the server.
        for (Message m : server.store().chat(1, 2)) {
            assertNotNull("read on the server", m.readDate);
        }
    }

    @Test
    public void emptyChatsListButtonOpensMainScreen() {
        ChatsListActivity list = chats(signIn("david@example.com", "david123"));
        View empty = list.findViewById(R.id.empty_btn);
        // The empty-list button is visible only after the list has loaded and found no chats for
        // David.
        waitFor(() -> empty.isShown());
        empty.performClick();
        next(list, FlirtsActivity.class);
    }

    @Test
    public void newMessageEventUpdatesListRowAndUnreadTotal() throws Exception {
        ChatsListActivity list = chats(signIn("anna@example.com", "anna123"));
        waitFor(() -> list.adapter.getCount() == 1);
        // Ben's message joins his existing row, and Felix's message creates a second row. So the
        // list grows from one row to two, Ben's badge goes from +1 to +2, and the total unread
        // count becomes 3 (1 + 1 + 1).
        as("ben@example.com", "ben123", "sendText", new JSONObject().put("contactId", 1).put("text", "Still there?"));
        as("felix@example.com", "felix123", "sendText", new JSONObject().put("contactId", 1).put("text", "Hi Anna"));
        waitFor(() -> polled(() -> list.adapter.getCount() == 2));
        List<String> texts = Texts.shown(list);
        assertTrue(texts.toString(), texts.contains("+2") && texts.contains("Felix"));
        assertEquals(3, app().getServerClock().getUnreadMessageCount());
    }

    @Test
    public void removeChatByLongPress() {
        ChatsListActivity list = chats(signIn("anna@example.com", "anna123"));
        waitFor(() -> list.adapter.getCount() == 1);
        ListView lv = list.adapter.getListView();
        // The long-click listener is called directly to start the action mode. The selection mode
        // then gets a simulated menu item for `remove`.
        lv.getOnItemLongClickListener().onItemLongClick(lv, lv.getChildAt(0), 0, 0);
        list.actionModeCallback.onActionItemClicked(list.actionMode,
                new org.robolectric.fakes.RoboMenuItem(R.id.remove));
        assertEquals(0, list.adapter.getCount());
        waitFor(() -> server.store().chat(1, 2).isEmpty());
        // Only Anna's copy of the chat is deleted; Ben still has all three messages.
        assertEquals(3, server.store().chat(2, 1).size());
    }

    @Test
    public void sendTextAfterWarningIsDeliveredToContact() {
        ChatFragment chat = annaChatsWithBen();
        chat.messageInput.setText("See you at eight");
        chat.sendButton.performClick();
        // The first send only opens the warning dialog, and the main looper must run before that
        // dialog is showing.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Dialog warning = ShadowDialog.getLatestDialog();
        assertTrue(warning.isShowing());
        warning.findViewById(R.id.send_btn).performClick();
        // A message gets an id above zero only after the server has accepted it.
        waitFor(() -> last(chat).getId() > 0);
        assertTrue(app().isWarningAccepted());
        List<Message> toBen = server.store().chat(2, 1);
        // Ben's copy lists the newest message first at index 0. The final wait relies on the same
        // ordering.
        assertEquals("See you at eight", toBen.get(0).text);
        assertEquals(1, server.store().unreadMessages(2));
        // the second message goes without the warning, by the keyboard's send key
        chat.messageInput.setText("Or nine");
        // Once the warning is accepted, the keyboard's send action alone delivers the message,
        // with no dialog in between.
        chat.messageInput.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEND);
        waitFor(() -> server.store().chat(2, 1).get(0).text.equals("Or nine"));
    }

    private static byte[] png() throws Exception {
        // An 8×8 RGB image encoded as PNG, giving real image bytes for photo messages and picker
        // files.
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static String base64(byte[] bytes) {
        return java.util.Base64.getEncoder().encodeToString(bytes);
    }

    private ChatMessageItem row(ChatFragment chat, int position) {
        return (ChatMessageItem) chat.messageAdapter.getView(position, null, chat.messageAdapter.getListView());
    }

    @Test
    public void conversationDrawsEachKindOfBubbleAndOpensMedia() throws Exception {
        String ben = "ben@example.com";
        // 2048 zero bytes serve as the audio and video payload. The audio playback step later
        // checks that the downloaded file has exactly this length.
        String clip = base64(new byte[2048]);
        as(ben, "ben123", "sendPhoto", new JSONObject().put("contactId", 1).put("data", base64(png())).put("fileName", "beach.png"));
        as(ben, "ben123", "sendAudio", new JSONObject().put("contactId", 1).put("data", clip).put("recordId", "r1").put("size", 2048));
        as(ben, "ben123", "sendVideo", new JSONObject().put("contactId", 1).put("data", clip).put("fileName", "clip.mp4"));
        as(ben, "ben123", "sendText", new JSONObject().put("contactId", 1).put("type", "wink"));
        as(ben, "ben123", "sendText", new JSONObject().put("contactId", 1).put("type", "giphy").put("giphyId", "sWaveHello01"));
        as(ben, "ben123", "sendGift", new JSONObject().put("contactId", 1).put("giftId", "rose"));
        // The wish messages are added straight into the store, not through the API.
        for (String wish : new String[] {"wishEat", "wishMusic", "wishMovie", "wishDrink", "wishWalk"}) {
            server.store().addMessage(2, 1, wish);
        }
        ChatFragment chat = annaChatsWithBen();
        // 15 rows: 3 earlier messages, 6 sent through the API, 5 wishes, and 1 extra gift-proposal
        // row that the gift adds. The gift test later shows the same pattern, where 3 messages
        // plus one gift give 5 rows.
        waitFor(() -> chat.messageAdapter.getCount() == 15);
        int photos = 0, audios = 0, videos = 0, winks = 0, giphys = 0, gifts = 0, proposals = 0;
        java.util.Set<String> wishes = new java.util.HashSet<>();
        for (int i = 0; i < chat.messageAdapter.getCount(); i++) {
            ChatMessage m = (ChatMessage) chat.messageAdapter.getItem(i);
            ChatMessageItem row = row(chat, i);
            String text = row.messageText.getText().toString();
            // Index 0 of `getCompoundDrawables` is the left drawable, which marks audio and wink
            // bubbles. Index 2, the right drawable, marks wish bubbles below.
            boolean icon = row.messageText.getCompoundDrawables()[0] != null;
            if (row.giftContainer.getVisibility() == View.VISIBLE) {
                // Proposal rows show the gift container and have no time text, so they are counted
                // and skipped before the time assertion.
                proposals++;
                continue;
            }
            assertTrue(row.timeText.getText().length() > 0);
            photos += m.getAttachedImage() != null && !m.isGift() && row.attachedImage.getVisibility() == View.VISIBLE ? 1 : 0;
            audios += m.isAudio() && icon ? 1 : 0;
            videos += m.isVideo() && row.videoIcon.getVisibility() == View.VISIBLE ? 1 : 0;
            winks += m.isWink() && icon ? 1 : 0;
            giphys += m.isGiphy() && row.giphyImage.getVisibility() == View.VISIBLE ? 1 : 0;
            // A received gift is drawn as a formatted text naming the sender, Ben.
            gifts += m.isGift() && text.equals(chat.getString(R.string.income_chat_gift, "Ben")) ? 1 : 0;
            if (row.messageText.getCompoundDrawables()[2] != null) {
                wishes.add(text);
            }
        }
        // The seven counts are joined into one string, so a failure shows every kind of bubble at
        // once.
        assertEquals("photo audio video wink giphy gift proposal", "1 1 1 1 1 1 1",
                photos + " " + audios + " " + videos + " " + winks + " " + giphys + " " + gifts + " " + proposals);
        assertEquals(5, wishes.size());

        // media: audio in the player dialog, video in the player, a locked photo asks to unlock, giphy loads
        UserActivity screen = (UserActivity) chat.getActivity();
        for (int i = 0; i < chat.messageAdapter.getCount(); i++) {
            ChatMessage m = (ChatMessage) chat.messageAdapter.getItem(i);
            ChatMessageItem row = row(chat, i);
            if (m.isAudio()) {
                // A received clip is stored as "audioIn_" followed by the audio's id; the data
                // source for the shadow player is keyed by that file's path.
                String file = "audioIn_" + m.getAudio().getId();
                org.robolectric.shadows.util.DataSource source =
                        org.robolectric.shadows.util.DataSource.toDataSource(app().getFile(file).getAbsolutePath());
                // closed while its player is still preparing: the player is released
                org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(source,
                        new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(3000, -1));
                row.getMessageGroup().performClick();
                waitFor(() -> app().getFile(file).length() == 2048 && audioPlayer(screen) != null
                        && audioPlayer(screen).mediaPlayer != null);
                android.media.MediaPlayer preparing = audioPlayer(screen).mediaPlayer;
                audioPlayer(screen).dismiss();
                shadowOf(android.os.Looper.getMainLooper()).idle();
                // After the dismiss, the player that was still preparing must be in `END`, the
                // state a released player is in.
                assertEquals(org.robolectric.shadows.ShadowMediaPlayer.State.END, shadowOf(preparing).getState());

                // A delay of 0 lets preparation finish as soon as the looper runs, so the second
                // tap reaches actual playback.
                org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(source,
                        new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(3000, 0));
                row.getMessageGroup().performClick();
                shadowOf(android.os.Looper.getMainLooper()).idle();
                unnamed.AudioPlayerDialog player = audioPlayer(screen);
                waitFor(() -> player.mediaPlayer != null && player.mediaPlayer.isPlaying());
                player.dismiss();
            } else if (m.isVideo()) {
                row.getMessageGroup().performClick();
                android.content.Intent play = shadowOf(screen).getNextStartedActivity();
                assertEquals(android.content.Intent.ACTION_VIEW, play.getAction());
                // A video opens in an outside player through `ACTION_VIEW`, with a URL under the
                // server's "/media/" path.
                assertTrue(play.getData().toString().startsWith(server.url() + "/media/"));
            } else if (m.getAttachedImage() != null && !m.isGift()) {
                row.getMessageGroup().performClick();
                shadowOf(android.os.Looper.getMainLooper()).idle();
                // Ben's photo is locked for Anna, so tapping it shows a `PhotoAccessDialog`
                // fragment, not the picture.
                assertTrue(screen.getSupportFragmentManager().getFragments().stream()
                        .anyMatch(f -> f instanceof unnamed.PhotoAccessDialog));
            } else if (m.isGiphy()) {
                // The giphy view is given a height of 100 dp, converted for the screen's density,
                // once its image has loaded.
                waitFor(() -> row.giphyImage.getLayoutParams().height == unnamed.TaskExecutor.dpToPx(chat.getResources(), 100));
            }
        }
    }

    @Test
    public void audioDownloadLeftMidwayStartsAgainAndOneCutOffIsNotKept() throws Exception {
        java.util.concurrent.CountDownLatch cutOff = new java.util.concurrent.CountDownLatch(1);
        // Port 0 lets the system choose a free port. The socket listens on loopback only, with a
        // backlog of 2 pending connections.
        try (java.net.ServerSocket audioHost = new java.net.ServerSocket(0, 2, java.net.InetAddress.getLoopbackAddress())) {
            // Each download gets the first KiB of a chunked body, then the connection drops.
            Thread host = new Thread(() -> {
                while (true) {
                    try (java.net.Socket socket = audioHost.accept()) {
                        java.io.BufferedReader request = new java.io.BufferedReader(
                                new java.io.InputStreamReader(socket.getInputStream(), StandardCharsets.ISO_8859_1));
                        // Reads header lines up to the blank line that ends the request head; the
                        // request itself is ignored.
                        while (!request.readLine().isEmpty()) {
                            // the request head is skipped
                        }
                        OutputStream out = socket.getOutputStream();
                        // The chunk header "400" is hex for 1024, so exactly 1 KiB of body
                        // follows. No closing chunk is sent, so the client sees an unfinished
                        // body.
                        out.write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n400\r\n".getBytes(StandardCharsets.ISO_8859_1));
                        out.write(new byte[1024]);
                        out.flush();
                        // Each connection stays open until the latch is released. When the
                        // try-with-resources closes the server socket, `accept` throws and the
                        // thread returns.
                        cutOff.await();
                    } catch (Exception closed) {
                        return;
                    }
                }
            });
            host.start();
            UserActivity screen = (UserActivity) annaChatsWithBen().getActivity();
            unnamed.AudioSource audio = new unnamed.AudioSource();
            audio.id = "cut";
            audio.url = "http://127.0.0.1:" + audioHost.getLocalPort() + "/voice.3gp";
            // With a size of 4096 and 1024 bytes received, the progress text reads 1 of 4 KiB, the
            // value waited for below.
            audio.size = 4096;
            unnamed.AudioPlayerDialog.newInstance(screen, audio);
            String firstKiB = screen.getString(R.string.loading_progress, 1, 4);
            waitFor(() -> audioPlayer(screen) != null && audioPlayer(screen).loadingText != null
                    && firstKiB.equals(audioPlayer(screen).loadingText.getText().toString()));
            unnamed.AudioPlayerDialog player = audioPlayer(screen);

            // the user leaves and comes back: the half-loaded file is not played, the download starts again
            returnTo(screen);
            // Coming back must not play the partial file: there is no player, and progress
            // restarts at 0 of 4.
            assertEquals(null, player.mediaPlayer);
            assertEquals(screen.getString(R.string.loading_progress, 0, 4), player.loadingText.getText().toString());

            // Releasing the latch closes the connection in the middle of the body. The restarted
            // download then ends without its file being kept.
            cutOff.countDown();
            waitFor(() -> player.downloadTask.getStatus() == android.os.AsyncTask.Status.FINISHED);
            assertFalse(app().getFile("audioIn_cut").exists());
        }
    }

    private static unnamed.AudioPlayerDialog audioPlayer(UserActivity screen) {
        return (unnamed.AudioPlayerDialog) screen.getSupportFragmentManager().findFragmentByTag("audioPlayer");
    }

    /** The chat with the named contact, opened from the signed-in user's chats list. */
    private ChatFragment chatWith(String email, String password, String name) {
        ChatsListActivity list = chats(signIn(email, password));
        waitFor(() -> list.adapter.getCount() > 0);
        int position = 0;
        // The named contact must be in the loaded adapter; the search stops at the first item
        // whose name matches.
        while (!name.equals(((unnamed.UserProfile) list.adapter.getItem(position)).getName())) {
            position++;
        }
        ListView lv = list.adapter.getListView();
        // The click passes `getChildAt(position)`, so the matching row must be one that is laid
        // out on screen.
        lv.performItemClick(lv.getChildAt(position), position, position);
        UserActivity user = next(list, UserActivity.class);
        ChatFragment chat = (ChatFragment) user.currentFragment;
        waitFor(() -> chat.messageAdapter != null && chat.messageAdapter.getCount() > 0);
        return chat;
    }

    private static void send(ChatFragment chat, String text) {
        chat.messageInput.setText(text);
        chat.sendButton.performClick();
        // Running the main looper lets any dialog opened by the send button show before the caller
        // checks for it.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static List<String> dialogTexts(Dialog dialog) {
        List<String> texts = new java.util.ArrayList<>();
        Texts.collect(dialog.getWindow().getDecorView(), texts);
        return texts;
    }

    @Test
    public void refusedTextIsMarkedNotSent() {
        // Ben blocks Anna, so the server refuses her text. The bubble's time text turns to the
        // not-sent string, and Anna's copy stays at three messages.
        server.store().relate("block", 2, 1);
        // Marking the warning as accepted in advance stops the warning dialog from appearing on
        // the first send.
        app().setMessageWarningAccepted(true);
        ChatFragment chat = annaChatsWithBen();
        send(chat, "Hello?");
        waitFor(() -> row(chat, chat.messageAdapter.getCount() - 1).timeText.getText().toString()
                .equals(chat.getString(R.string.not_sent)));
        assertEquals(3, server.store().chat(1, 2).size());
    }

    @Test
    public void captchaPromptShowsServerPictureAndItsAnswerSendsTheMessage() {
        // The flag makes the server answer Anna's send with a captcha, which the store keeps under
        // her id, 1. The message is stored only after the stored code is typed in and confirmed.
        user("anna@example.com").captchaRequired = true;
        app().setMessageWarningAccepted(true);
        ChatFragment chat = annaChatsWithBen();
        send(chat, "Are you real?");
        waitFor(() -> server.store().captcha(1) != null && ShadowAlertDialog.getLatestAlertDialog() != null);
        android.app.AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        android.widget.ImageView picture = prompt.findViewById(R.id.captcha);
        waitFor(() -> picture.getDrawable() != null);
        assertEquals(3, server.store().chat(1, 2).size());
        ((EditText) prompt.findViewById(R.id.captcha_input)).setText(server.store().captcha(1).code);
        prompt.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "Are you real?".equals(server.store().chat(2, 1).get(0).text));
    }

    @Test
    public void lockedUserGetsInfoDialogInsteadOfSending() {
        User anna = user("anna@example.com");
        // An inactive tariff locks Anna. Sending then shows an info dialog naming Ben, and nothing
        // reaches the server.
        anna.tariffName = "basic";
        anna.tariffActive = false;
        ChatFragment chat = annaChatsWithBen();
        send(chat, "Hi");
        Dialog info = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialogTexts(info).contains(chat.getString(R.string.user_info_locked_format, "Ben")));
        assertEquals(3, server.store().chat(1, 2).size());
    }

    @Test
    public void clearHistoryEmptiesTheChatOnServerAndScreen() {
        ChatFragment chat = annaChatsWithBen();
        // The menu action empties the adapter at once, while the server empties only Anna's copy,
        // asynchronously.
        shadowOf(chat.getActivity()).clickMenuItem(R.id.clear);
        assertEquals(0, chat.messageAdapter.getCount());
        waitFor(() -> server.store().chat(1, 2).isEmpty());
        assertEquals(3, server.store().chat(2, 1).size());
    }

    @Test
    public void copyTextMessageToClipboard() {
        ChatFragment chat = annaChatsWithBen();
        int position = chat.messageAdapter.getCount() - 1;
        ListView lv = chat.messageAdapter.getListView();
        // A context menu is built directly, with the clicked position offset by the list's header
        // count the way an `AdapterView` reports it.
        com.android.internal.view.menu.ContextMenuBuilder menu =
                new com.android.internal.view.menu.ContextMenuBuilder(chat.getActivity());
        chat.onCreateContextMenu(menu, lv, new android.widget.AdapterView.AdapterContextMenuInfo(
                row(chat, position), position + lv.getHeaderViewsCount(), position));
        android.view.MenuItem copy = menu.findItem(R.id.copy);
        assertTrue(copy.isVisible());
        chat.onContextItemSelected(copy);
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager)
                chat.getActivity().getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        assertEquals("Coffee this weekend?", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void premiumUserChecksWhetherLastMessageWasRead() {
        // Ben's side of the chat with Anna: his read-check button shows the free label, and its
        // result arrives as an unread status.
        ChatFragment chat = chatWith("ben@example.com", "ben123", "Anna");
        int last = chat.messageAdapter.getCount() - 1;
        ChatMessageItem row = row(chat, last);
        assertEquals(chat.getString(R.string.message_check_free_format), row.getCheckReadButton().getText().toString());
        row.getCheckReadButton().performClick();
        assertTrue(last(chat).isCheck());
        waitFor(() -> last(chat).isUnread());
        assertEquals(chat.getString(R.string.message_unread), row(chat, last).getCheckReadStatus().getText().toString());
    }

    @Test
    public void readCheckEnabledOffersPremiumToOthers() {
        // With read checks enabled in the config, Anna's tap on the button opens the fragment
        // tagged "premium" and leaves the message unmarked.
        ChatFragment chat = annaChatsWithBen();
        app().setMessageWarningAccepted(true);
        send(chat, "Ping");
        waitFor(() -> last(chat).getId() > 0);
        row(chat, chat.messageAdapter.getCount() - 1).getCheckReadButton().performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(chat.getActivity().getSupportFragmentManager().findFragmentByTag("premium") != null);
        assertFalse(last(chat).isCheck());
    }

    @Test
    public void readCheckWithoutPremiumCostsPoints() throws Exception {
        // With read checks disabled, the check costs 2 points, as the button label shows. Anna's
        // balance ends at 118, so she starts with 120 and the server takes 2.
        server.store().config().put("readCheckEnabled", false);
        ChatFragment chat = annaChatsWithBen();
        app().setMessageWarningAccepted(true);
        send(chat, "Ping");
        waitFor(() -> last(chat).getId() > 0);
        ChatMessageItem row = row(chat, chat.messageAdapter.getCount() - 1);
        assertEquals(chat.getString(R.string.message_check_format, 2), row.getCheckReadButton().getText().toString());
        row.getCheckReadButton().performClick();
        waitFor(() -> last(chat).isUnread());
        assertEquals(118, user("anna@example.com").points);
    }

    @Test
    public void incomingMessageArrivesInOpenChatAndIsMarkedRead() throws Exception {
        ChatFragment chat = annaChatsWithBen();
        as("ben@example.com", "ben123", "sendText", new JSONObject().put("contactId", 1).put("text", "Eight then?"));
        // The message reaches the open chat only through a poll, so each check polls again. Being
        // on screen then marks it read, and Anna's unread count falls to 0.
        waitFor(() -> polled(() -> "Eight then?".equals(last(chat).getText())));
        waitFor(() -> server.store().chat(1, 2).get(0).readDate != null);
        assertEquals(0, server.store().unreadMessages(1));
    }

    /** The picker's answer: a picture file written where the camera would write, or picked from the gallery. */
    private static java.io.File pictureFile(String name) throws Exception {
        java.io.File file = new java.io.File(app().getFilesDir(), name);
        java.nio.file.Files.write(file.toPath(), png());
        return file;
    }

    /** The user comes back from the picker with its answer, and confirms the dialog that asks to send the photo. */
    private void answerAndConfirm(android.app.Activity screen, android.content.Intent data) {
        // Answers the most recent request started for a result, which is the picker just opened.
        answerAndConfirm(screen, shadowOf(screen).getNextStartedActivityForResult(), data);
    }

    private void answerAndConfirm(android.app.Activity screen,
            org.robolectric.shadows.ShadowActivity.IntentForResult request, android.content.Intent data) {
        // The chat screen is brought back to the front before the result is delivered, as happens
        // when the user leaves the picker.
        returnTo(screen);
        shadowOf(screen).receiveResult(request.intent, android.app.Activity.RESULT_OK, data);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        android.app.AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialogTexts(confirm).contains(screen.getString(R.string.send_photo_now)));
        confirm.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private int photosTo(long userId) {
        int count = 0;
        for (Message m : server.store().messages()) {
            // A plain photo is a message that has an attached file and no type; typed messages
            // such as audio, video or gift are excluded.
            count += m.to == userId && m.attachedFile != null && m.type == null ? 1 : 0;
        }
        return count;
    }

    @Test
    public void sendPhotoFromCameraAndGalleryAfterConfirm() throws Exception {
        ChatFragment chat = annaChatsWithBen();
        UserActivity screen = (UserActivity) chat.getActivity();
        chat.photoButton.performClick();
        // The camera answer carries no data: the app reads the picture from the URI it handed to
        // the camera. So that URI is registered to return the PNG bytes.
        android.net.Uri target = MeetApp.getPhotoChooser().cameraUri;
        byte[] shot = png();
        shadowOf(screen.getContentResolver()).registerInputStreamSupplier(target, () -> new java.io.ByteArrayInputStream(shot));
        answerAndConfirm(screen, null);
        waitFor(() -> photosTo(2) == 1);

        chat.galleryButton.performClick();
        answerAndConfirm(screen, new android.content.Intent().setData(android.net.Uri.fromFile(pictureFile("pick.png"))));
        waitFor(() -> photosTo(2) == 2);
        waitFor(() -> last(chat).getId() > 0);
        // my own photo opens full screen
        row(chat, chat.messageAdapter.getCount() - 1).getMessageGroup().performClick();
        assertEquals(PrivatePhotoActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * One stroke is made of three touch events, down, move and up, 10 ms apart, from the first
     * point to the second.
     */
    private static void stroke(View canvas, float x1, float y1, float x2, float y2) {
        long t = android.os.SystemClock.uptimeMillis();
        canvas.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x1, y1, 0));
        canvas.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 10, android.view.MotionEvent.ACTION_MOVE, x2, y2, 0));
        canvas.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 20, android.view.MotionEvent.ACTION_UP, x2, y2, 0));
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void sendDrawingWithBrushColourSizeEraserAndBackground() throws Exception {
        ChatFragment chat = annaChatsWithBen();
        UserActivity screen = (UserActivity) chat.getActivity();
        chat.drawButton.performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        DrawPictureActivity draw = Robolectric.buildActivity(DrawPictureActivity.class, request.intent).setup().get();
        DrawPictureActivity.CanvasView canvas = draw.canvasView;
        draw.brushButton.performClick();
        draw.popup.content.findViewById(R.id.brush_heart).performClick();
        assertNotNull(canvas.brushTemplate);
        draw.colorButton.performClick();
        View swatch = draw.popup.content.findViewById(R.id.color_3);
        swatch.performClick();
        // Each swatch and size button carries its value in its tag: a colour string here and a
        // number for the size.
        assertEquals(android.graphics.Color.parseColor((String) swatch.getTag()), canvas.brushColor);
        draw.sizeButton.performClick();
        View large = draw.popup.content.findViewById(R.id.size_large);
        large.performClick();
        assertEquals(Float.parseFloat((String) large.getTag()), canvas.brushSize, 0);
        stroke(canvas, 40, 40, 160, 160);
        // The pixel at the stroke's end point is compared with its alpha forced to fully opaque,
        // so only the RGB channels must match the brush colour.
        assertEquals(canvas.brushColor, canvas.drawingBitmap.getPixel(160, 160) | 0xFF000000);
        // The clear button is used as the eraser: the second stroke passes over the same point and
        // leaves it fully transparent (0).
        draw.clearButton.performClick();
        stroke(canvas, 150, 150, 170, 170);
        assertEquals(0, canvas.drawingBitmap.getPixel(160, 160));
        draw.bgButton.performClick();
        // The background is picked by answering the drawing screen's own picker request with a
        // picture file.
        shadowOf(draw).receiveResult(shadowOf(draw).getNextStartedActivityForResult().intent, android.app.Activity.RESULT_OK,
                new android.content.Intent().setData(android.net.Uri.fromFile(pictureFile("background.png"))));
        assertNotNull(canvas.background);
        draw.sendButton.performClick();
        assertTrue(draw.isFinishing());
        // Sending finishes the drawing screen. Its result points at a saved, non-empty picture
        // file, which is handed back to the chat through the original request.
        android.content.Intent result = shadowOf(draw).getResultIntent();
        assertTrue(new java.io.File(result.getData().getPath()).length() > 0);
        answerAndConfirm(screen, request, result);
        waitFor(() -> photosTo(2) == 1);
    }

    private int messagesTo(long userId, String type) {
        int count = 0;
        for (Message m : server.store().messages()) {
            count += m.to == userId && type.equals(m.type) ? 1 : 0;
        }
        return count;
    }

    private static void hold(View button, long millis) {
        long t = android.os.SystemClock.uptimeMillis();
        button.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 5, 5, 0));
        // Idling the looper for `millis` stands for holding the button down. A 1200 ms hold is
        // refused as too short, while a 3000 ms hold is accepted.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
        button.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + millis, android.view.MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void voiceMessageTooShortIsRefusedLongerOneIsSentAfterConfirm() throws Exception {
        ChatFragment chat = annaChatsWithBen();
        chat.audioButton.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, chat.audioRecorder.getVisibility());
        View record = chat.audioRecordController.recordButton;
        hold(record, 1200);
        assertTrue(dialogTexts(ShadowAlertDialog.getLatestAlertDialog()).contains(chat.getString(R.string.short_audio_msg)));
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        hold(record, 3000);
        // Four KiB are written to the recording's file before the send is confirmed, so the upload
        // has content to send.
        java.nio.file.Files.write(app().getAudioFile(chat.audioRecordController.getRecordId()).toPath(), new byte[4096]);
        android.app.AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialogTexts(confirm).contains(chat.getString(R.string.send_audio_msg)));
        confirm.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> messagesTo(2, Message.AUDIO) == 1);
    }

    @Test
    public void videoMessageFromEitherCameraStopsAtTenSecondsAndIsSentAfterConfirm() throws Exception {
        // Two cameras are registered, with facing equal to the id (0 is back, 1 is front), and
        // each gets a low-quality camcorder profile.
        for (int id = 0; id < 2; id++) {
            android.hardware.Camera.CameraInfo info = new android.hardware.Camera.CameraInfo();
            info.facing = id;
            org.robolectric.shadows.ShadowCamera.addCameraInfo(id, info);
            org.robolectric.shadows.ShadowCamcorderProfile.addProfile(id, android.media.CamcorderProfile.QUALITY_LOW,
                    org.robolectric.shadows.ShadowCamcorderProfile.createProfile(10, 0, 2, 2, 100000, 15, 176, 144, 3, 12200, 8000, 1));
        }
        ChatFragment chat = annaChatsWithBen();
        UserActivity screen = (UserActivity) chat.getActivity();
        chat.videoButton.performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        VideoCapture capture = Robolectric.buildActivity(VideoCapture.class, request.intent).setup().get();
        capture.rotateButton.performClick();
        // The rotate button switches recording from camera 0 to camera 1.
        assertEquals(1, capture.cameraId);
        capture.recButton.performClick();
        assertTrue(capture.recording);
        org.robolectric.shadows.ShadowMediaRecorder recorder = shadowOf(capture.recorder);
        // Recording is capped at 10000 ms, the ten seconds in the test's name.
        assertEquals(10000, recorder.getMaxDuration());
        java.nio.file.Files.write(capture.outputFile.toPath(), new byte[4096]);
        // Firing the max-duration info event is how the limit is reached. It stops recording and
        // asks whether to send the video.
        recorder.getInfoListener().onInfo(capture.recorder, android.media.MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED, 0);
        assertFalse(capture.recording);
        android.app.AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialogTexts(confirm).contains(capture.getString(R.string.send_video_message)));
        confirm.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(capture.isFinishing());
        returnTo(screen);
        // The capture screen's result is delivered to the chat screen through the request the chat
        // started.
        shadowOf(screen).receiveResult(request.intent, android.app.Activity.RESULT_OK, shadowOf(capture).getResultIntent());
        waitFor(() -> messagesTo(2, Message.VIDEO) == 1);
    }

    /** Taps the gift tab's cell of the gift (three per row) and answers yes to "give it?". */
    private void giveGift(unnamed.GiftFragment tab, int index) {
        ListView grid = tab.getView().findViewById(R.id.list);
        // Gifts are laid out three per row: index 5 is in row 5 / 3 = 1, cell 5 % 3 = 2.
        ViewGroup row = (ViewGroup) tab.adapter.getView(index / 3, null, grid);
        GiveGiftAdapter.GiveGiftListItem cell = (GiveGiftAdapter.GiveGiftListItem) row.getChildAt(index % 3);
        assertEquals(String.valueOf(tab.gifts.get(index).getPrice()), cell.priceView.getText().toString());
        cell.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void giftFromGiftTabIsPaidWithPointsOrOpensTheShop() {
        // With 20 points Anna cannot pay for the ring, the sixth gift, so the shop
        // (`MoneyActivity`) opens and her points stay at 20. The second gift then brings her to
        // 15, so it costs 5.
        user("anna@example.com").points = 20;
        ChatFragment chat = annaChatsWithBen();
        UserActivity screen = (UserActivity) chat.getActivity();
        chat.giftButton.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        unnamed.GiftFragment tab = (unnamed.GiftFragment) screen.currentFragment;
        waitFor(() -> tab.gifts.size() == 6);
        assertEquals("ring", tab.gifts.get(5).id());
        giveGift(tab, 5);
        assertEquals(MoneyActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals(20, user("anna@example.com").points);
        giveGift(tab, 1);
        // The balance is read from the app's server clock, updated by the server's answer, and
        // then checked in the store too.
        waitFor(() -> app().getServerClock().getBalance() == 15);
        assertEquals(15, user("anna@example.com").points);
        assertEquals(1, messagesTo(2, Message.GIFT));
        // After the gift is given, the screen switches back from the gift tab to the chat.
        assertTrue(screen.currentFragment instanceof ChatFragment);
    }

    @Test
    public void giftProposalSendsTheGiftBack() throws Exception {
        as("ben@example.com", "ben123", "sendGift", new JSONObject().put("contactId", 1).put("giftId", "rose"));
        ChatFragment chat = annaChatsWithBen();
        // Five rows: the three earlier messages, plus the gift message and its proposal row.
        waitFor(() -> chat.messageAdapter.getCount() == 5);
        int proposal = 0;
        while (!((ChatMessage) chat.messageAdapter.getItem(proposal)).isProposeGift()) {
            proposal++;
        }
        row(chat, proposal).getSendGiftButton().performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        waitFor(() -> messagesTo(2, Message.GIFT) == 1);
        // Sending the rose back takes Anna from 120 to 115 points, and the new last message is a
        // gift.
        waitFor(() -> app().getServerClock().getBalance() == 115);
        assertTrue(last(chat).isGift());
    }
}
