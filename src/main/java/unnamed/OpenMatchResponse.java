package unnamed;

import org.json.JSONObject;

/** The match after it was opened, now with its user: {@code "match"}. */
public class OpenMatchResponse extends ServerResponse {

    public WantDateMatch match;

    @Override
    public void parseJson(JSONObject json) {
        JSONObject matchJson = json.optJSONObject("match");
        if (matchJson != null) {
            match = new WantDateMatch();
            match.parseJson(matchJson);
        }
    }

    public WantDateMatch getMatch() {
        return match;
    }
}
