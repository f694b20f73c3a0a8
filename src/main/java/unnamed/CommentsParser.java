package unnamed;

import java.util.ArrayList;

import org.json.JSONObject;

public class CommentsParser extends BaseParser {

    @Override
    public void parse(JSONObject root) {
        // Each parse replaces items with a new list built from the comment entries under
        // "comments".
        JsonParsing.parseList(child(root, "comments"), "comment", items = new ArrayList<>(), new CommentItemParser());
    }
}
