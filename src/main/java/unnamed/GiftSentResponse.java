package unnamed;

import org.json.JSONObject;

import java.util.Date;

/** The answer to a sent gift: the server time and my balance after paying for it. */
public class GiftSentResponse extends ServerResponse {

    public long serverTime;
    public int balance;

    @Override
    public void parseJson(JSONObject json) {
        Date time = JsonParsing.optDate(json, "@serverTime", DateFormats.dateTime);
        serverTime = time != null ? time.getTime() : System.currentTimeMillis();
        balance = json.optInt("@balance");
    }

    /** The server's clock at the answer, in milliseconds. */
    public long getServerTime() {
        return serverTime;
    }

    public int getBalance() {
        return balance;
    }
}
