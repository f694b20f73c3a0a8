package unnamed;

import org.json.JSONObject;

/** The server's word on a want-date answer, e.g. a match; null when it has none. */
public class WantDateAnswerResponse extends ServerResponse {

    public String answerMessage;

    @Override
    public void parseJson(JSONObject json) {
        answerMessage = text(json, "@message");
    }

    @Override
    public String getMessage() {
        return isError() ? super.getMessage() : answerMessage;
    }
}
