/*
 * Parses a VideoClicks element from an XML pull parser inside its constructor. It keeps the
 * click-through text and collects click-tracking and custom-click texts into lists, consuming the
 * element up to its own end tag.
 */
package unnamed;

import android.text.TextUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class VastVideoClicks extends XmlElementParser {

    private static final String VIDEO_CLICKS = "VideoClicks";
    private static final String CLICK_THROUGH = "ClickThrough";
    private static final String CLICK_TRACKING = "ClickTracking";
    private static final String CUSTOM_CLICK = "CustomClick";

    public String clickThrough;
    public List clickTrackings;
    public List customClicks;

    public VastVideoClicks(XmlPullParser parser) throws IOException, XmlPullParserException {
        super(parser);
        // The parser must be positioned on the VideoClicks start tag, or require throws.
        parser.require(XmlPullParser.START_TAG, null, VIDEO_CLICKS);

        // Parse elements until we get to the end of the VideoClicks section.
        while (parser.next() != XmlPullParser.END_TAG) {

            // Skip to the next start tag.
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                // Text and other non-start events between child elements are passed over.
                continue;
            }

            String name = parser.getName();
            if (isTag(name, CLICK_THROUGH)) {
                // Repeated ClickThrough elements overwrite each other, so the last one wins.
                setClickThrough(readText(parser));
            } else if (isTag(name, CLICK_TRACKING)) {
                addClickTracking(readText(parser));
            } else if (isTag(name, CUSTOM_CLICK)) {
                addCustomClick(readText(parser));
            } else {
                // Any other child element is handed to skip before the loop continues.
                skip(parser);
            }
        }

        // Checks that the loop stopped on VideoClicks' own end tag; any other end tag makes
        // require throw.
        parser.require(XmlPullParser.END_TAG, null, VIDEO_CLICKS);
    }

    public String getClickThrough() {
        return clickThrough;
    }

    public List getClickTrackings() {
        return clickTrackings;
    }

    private void addClickTracking(String clickTracking) {
        if (TextUtils.isEmpty(clickTracking)) {
            return;
        }
        // Created only on the first non-empty value, so the getter returns null rather than an
        // empty list when no tracking was found.
        if (clickTrackings == null) {
            clickTrackings = new ArrayList<>();
        }
        clickTrackings.add(clickTracking);
    }

    private void addCustomClick(String customClick) {
        if (TextUtils.isEmpty(customClick)) {
            return;
        }
        if (customClicks == null) {
            customClicks = new ArrayList<>();
        }
        customClicks.add(customClick);
    }

    private void setClickThrough(String clickThrough) {
        this.clickThrough = clickThrough;
    }
}
