package unnamed;

import org.json.JSONObject;

/**
 * The answer to a sent message. The server's copy ({@code "message"}: id, date, read status,
 * attachment) is read into the very message object the chat shows, so the bubble on screen is
 * updated; on a failure that object is the one to mark failed.
 */
public class SendMessageResponse extends ServerResponse {

    public final ChatMessage message;

    public SendMessageResponse(ChatMessage message) {
        this.message = message;
    }

    @Override
    public void parseJson(JSONObject json) {
        JSONObject messageJson = json.optJSONObject("message");
        if (messageJson != null && message != null) {
            message.parseJson(messageJson);
        }
    }

    /** The message that was sent, as shown in the chat. */
    public ChatMessage getChatMessage() {
        return message;
    }
}
