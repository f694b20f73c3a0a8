/*
 * Parses the JSON "list" entries into Image objects for the welcome screen's teaser photos,
 * keeping the server's order. Each parse builds a new list, replacing any earlier one.
 */
package unnamed;

import com.talbevan.android.meetserver.models.Image;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** The teaser photos of the welcome screen: {@code "list": {"item": [Image...]}}. */
public class GiftListResponse extends ServerResponse {

    public List<Image> list;

    @Override
    public void parseJson(JSONObject json) {
        list = new ArrayList<>();
        for (JSONObject o : items(json, "list")) {
            Image image = new Image();
            image.parseJson(o);
            list.add(image);
        }
    }

    public List<Image> getList() {
        return list;
    }
}
