package com.talbevan.meet4u;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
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
import org.robolectric.shadows.ShadowDialog;

import unnamed.ChatMessage;

/** The chats list and conversations, from LogoActivity against the stand-in server. */
public class ChatTest extends AppTest {

    private FlirtsActivity signIn(String email, String password) {
        app().saveCredentials(email, password);
        return next(Robolectric.buildActivity(LogoActivity.class).setup().get(), FlirtsActivity.class);
    }

    private ChatsListActivity chats(FlirtsActivity main) {
        main.findViewById(R.id.chats_btn).performClick();
        ChatsListActivity list = next(main, ChatsListActivity.class);
        return list;
    }

    /** Anna's chat with Ben, opened from her chats list; the messages are loaded. */
    private ChatFragment annaChatsWithBen() {
        ChatsListActivity list = chats(signIn("anna@example.com", "anna123"));
        waitFor(() -> list.adapter.getCount() > 0);
        ListView lv = list.adapter.getListView();
        lv.performItemClick(lv.getChildAt(0), 0, 0);
        UserActivity user = next(list, UserActivity.class);
        ChatFragment chat = (ChatFragment) user.currentFragment;
        waitFor(() -> chat.messageAdapter != null && chat.messageAdapter.getCount() >= 3);
        return chat;
    }

    private static ChatMessage last(ChatFragment chat) {
        return (ChatMessage) chat.messageAdapter.getItem(chat.messageAdapter.getCount() - 1);
    }

    private User user(String email) {
        return server.store().userByEmail(email);
    }

    /** Another user acts through the server's API, as their own app would. */
    private JSONObject as(String email, String password, String endpoint, JSONObject body) throws Exception {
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

    @Test
    public void chatsListShowsContactsAndOpensConversation() {
        ChatsListActivity list = chats(signIn("anna@example.com", "anna123"));
        waitFor(() -> list.adapter.getCount() > 0);
        List<String> texts = Texts.shown(list);
        assertTrue(texts.toString(), texts.contains("Ben") && texts.contains("+1"));
        ListView lv = list.adapter.getListView();
        lv.performItemClick(lv.getChildAt(0), 0, 0);
        UserActivity user = next(list, UserActivity.class);
        ChatFragment chat = (ChatFragment) user.currentFragment;
        waitFor(() -> chat.messageAdapter != null && chat.messageAdapter.getCount() >= 3);
        texts = Texts.shown(user);
        assertTrue(texts.toString(), texts.indexOf("Hello Anna, nice photos!") < texts.indexOf("Coffee this weekend?"));
        for (Message m : server.store().chat(1, 2)) {
            assertNotNull("read on the server", m.readDate);
        }
    }

    @Test
    public void emptyChatsListButtonOpensMainScreen() {
        ChatsListActivity list = chats(signIn("david@example.com", "david123"));
        View empty = list.findViewById(R.id.empty_btn);
        waitFor(() -> empty.isShown());
        empty.performClick();
        next(list, FlirtsActivity.class);
    }

    @Test
    public void newMessageEventUpdatesListRowAndUnreadTotal() throws Exception {
        ChatsListActivity list = chats(signIn("anna@example.com", "anna123"));
        waitFor(() -> list.adapter.getCount() == 1);
        as("ben@example.com", "ben123", "sendText", new JSONObject().put("contactId", 1).put("text", "Still there?"));
        as("felix@example.com", "felix123", "sendText", new JSONObject().put("contactId", 1).put("text", "Hi Anna"));
        app().update();
        waitFor(() -> list.adapter.getCount() == 2);
        List<String> texts = Texts.shown(list);
        assertTrue(texts.toString(), texts.contains("+2") && texts.contains("Felix"));
        assertEquals(3, app().getServerClock().getUnreadMessageCount());
    }

    @Test
    public void removeChatByLongPress() {
        ChatsListActivity list = chats(signIn("anna@example.com", "anna123"));
        waitFor(() -> list.adapter.getCount() == 1);
        ListView lv = list.adapter.getListView();
        lv.getOnItemLongClickListener().onItemLongClick(lv, lv.getChildAt(0), 0, 0);
        list.actionModeCallback.onActionItemClicked(list.actionMode,
                new org.robolectric.fakes.RoboMenuItem(R.id.remove));
        assertEquals(0, list.adapter.getCount());
        waitFor(() -> server.store().chat(1, 2).isEmpty());
        assertEquals(3, server.store().chat(2, 1).size());
    }

    @Test
    public void sendTextAfterWarningIsDeliveredToContact() {
        ChatFragment chat = annaChatsWithBen();
        chat.messageInput.setText("See you at eight");
        chat.sendButton.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Dialog warning = ShadowDialog.getLatestDialog();
        assertTrue(warning.isShowing());
        warning.findViewById(R.id.send_btn).performClick();
        waitFor(() -> last(chat).getId() > 0);
        assertTrue(app().isWarningAccepted());
        List<Message> toBen = server.store().chat(2, 1);
        assertEquals("See you at eight", toBen.get(0).text);
        assertEquals(1, server.store().unreadMessages(2));
        // the second message goes without the warning, by the keyboard's send key
        chat.messageInput.setText("Or nine");
        chat.messageInput.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEND);
        waitFor(() -> server.store().chat(2, 1).get(0).text.equals("Or nine"));
    }
}
