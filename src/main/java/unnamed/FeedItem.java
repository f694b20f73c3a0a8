package unnamed;

import org.json.JSONObject;

/**
 * One newsfeed entry: a {@link Buzz} (who did what: a new photo, a status, a gift ..., and when) that
 * the feed rows draw, with the text the server wrote for it and the link a tap opens.
 */
public class FeedItem extends Buzz {

    private static final long serialVersionUID = 1L;

    public String text;
    public String link;

    @Override
    public void parseJson(JSONObject json) {
        super.parseJson(json);
        text = ServerResponse.text(json, "@text");
        link = ServerResponse.text(json, "@link");
    }

    /** photo, status, gift, registration or lookAtMe. */
    public String getType() {
        return type;
    }

    public String getText() {
        return text;
    }

    public String getLink() {
        return link;
    }
}
