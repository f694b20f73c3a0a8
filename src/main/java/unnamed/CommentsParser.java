/*
 * Parses a comments response: it reads the version attribute and fills the inherited items list
 * with Comment entries.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CommentsParser extends BaseParser implements CommentsResponse {

    public int version;

    @Override
    public void parse(JSONObject root) {
        // optInt yields 0 when "@version" is missing or not numeric.
        version = root.optInt("@version");
        // A fresh list on each call means a repeated parse replaces the earlier result.
        JsonParsing.parseList(child(root, "comments"), "comment", items = new ArrayList<>(), new CommentItemParser());
    }

    @Override
    public int getVersion() {
        return version;
    }

    @Override
    public List<Comment> getComments() {
        return items;
    }
}
