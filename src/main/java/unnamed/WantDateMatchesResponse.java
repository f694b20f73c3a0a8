/*
 * Parses one page of want-date matches: each object under "matches" becomes a WantDateMatch
 * through its own parseJson. "@hasMore" tells the caller whether another page follows.
 */
package unnamed;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** A page of my want-date matches: {@code "matches"} and {@code "@hasMore"}. */
public class WantDateMatchesResponse extends ServerResponse {

    public List<WantDateMatch> matches;
    public boolean hasMore;

    @Override
    public void parseJson(JSONObject json) {
        hasMore = json.optBoolean("@hasMore");
        // A new list on each parse, so a reused response holds only the latest page.
        matches = new ArrayList<>();
        for (JSONObject o : items(json, "matches")) {
            WantDateMatch match = new WantDateMatch();
            match.parseJson(o);
            matches.add(match);
        }
    }

    public List<WantDateMatch> getMatches() {
        return matches;
    }

    public boolean hasMore() {
        return hasMore;
    }
}
