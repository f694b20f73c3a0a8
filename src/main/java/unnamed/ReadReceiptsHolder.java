/*
 * Reads one chat's "receipts" array into a new list of Receipt objects, one per array element,
 * each holding the message id, whether it was read and when it was read.
 */
package unnamed;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** The read state of my messages in one chat: {@code "receipts"}. */
public class ReadReceiptsHolder extends ServerResponse {

    public List<Receipt> receipts;

    @Override
    public void parseJson(JSONObject json) {
        // The list is replaced on every parse, so results of an earlier answer never mix with this
        // one.
        receipts = new ArrayList<>();
        for (JSONObject o : items(json, "receipts")) {
            Receipt receipt = new Receipt();
            // Per org.json's opt defaults, a missing id reads as 0 and a missing read flag as
            // false.
            receipt.messageId = o.optLong("@messageId");
            receipt.read = o.optBoolean("@read");
            receipt.readDate = JsonParsing.optDate(o, "@readDate", DateFormats.dateTime);
            receipts.add(receipt);
        }
    }

    public List<Receipt> getReceipts() {
        return receipts;
    }

    /** Whether one message was read, and when. */
    public static class Receipt {

        public long messageId;
        public boolean read;
        public Date readDate;

        public long getMessageId() {
            return messageId;
        }

        public boolean isRead() {
            return read;
        }

        public Date getReadDate() {
            return readDate;
        }
    }
}
