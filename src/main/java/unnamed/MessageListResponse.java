/*
 * Reads the chat total, the messages and an optional proposed gift from one answer object, with
 * each message parsed by ChatMessage's own parseJson.
 */
package unnamed;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of one chat's messages, newest first, with the chat's total and a gift the contact
 * proposes (if any).
 */
public class MessageListResponse extends ServerResponse {

    public int totalCount;
    public List<ChatMessage> messages;
    public GiftTags.GiftTag pendingGift;

    @Override
    public void parseJson(JSONObject json) {
        // optInt yields 0 when @totalCount is absent.
        totalCount = json.optInt("@totalCount");
        messages = new ArrayList<>();
        for (JSONObject o : items(json, "messages")) {
            ChatMessage message = new ChatMessage();
            message.parseJson(o);
            messages.add(message);
        }
        // When the key is missing, pendingGift is not touched, which leaves it null on a fresh
        // response, so callers must check for null.
        JSONObject giftJson = json.optJSONObject("pendingGift");
        if (giftJson != null) {
            pendingGift = new GiftTags.GiftTag();
            pendingGift.parseJson(giftJson);
        }
    }

    public List<ChatMessage> getMessages() {
        return messages;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public GiftTags.GiftTag getPendingGift() {
        return pendingGift;
    }
}
