package unnamed;

import org.json.JSONObject;

import java.util.List;

/** A page of my chats, one contact each: {@code "contacts"} and {@code "@totalCount"}. */
public class ChatsResponse extends ServerResponse {

    public int totalCount;
    public List<UserProfile> contacts;

    @Override
    public void parseJson(JSONObject json) {
        totalCount = json.optInt("@totalCount");
        contacts = users(json, "contacts");
    }

    public List<UserProfile> getContacts() {
        return contacts;
    }

    public int getTotalCount() {
        return totalCount;
    }
}
