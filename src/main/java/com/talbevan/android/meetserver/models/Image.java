package com.talbevan.android.meetserver.models;

import android.net.Uri;
import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONObject;
import org.w3c.dom.Element;

import unnamed.JsonXmlParsable;
import unnamed.Parser;
import unnamed.XmlParsing;

/**
 * A photo as the meet server describes it ({"@id", "@name", "@url", "@thumbnailUrl", "@fullUrl",
 * "@commentsCount", "@state"}), or a local picture not uploaded yet (Image(Uri), id 0).
 */
public class Image implements JsonXmlParsable, Parser, Serializable {
    public static final String STATE_APPROVED = "approved";
    public static final String STATE_MODERATION = "onModeration";
    public static final String STATE_NOT_APPROVED = "notApproved";
    public static final String STATE_REMOVED = "removed";

    public long id;
    public String name;
    public String url;
    public String thumbnailUrl;
    public String fullUrl;
    public int commentsCount;
    public String state;
    /**
     * The local picture as a Uri string (Uri itself is not Serializable).
     */
    public String localUri;

    public Image() {
    }

    public Image(Uri local) {
        this.localUri = local == null ? null : local.toString();
    }

    public long getId() {
        return id;
    }

    public String name() {
        return name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * The small rendition; the plain URL when the server gave none.
     */
    public String getThumbnailUrl() {
        return TextUtils.isEmpty(thumbnailUrl) ? url : thumbnailUrl;
    }

    /**
     * The full-size rendition; the plain URL when the server gave none.
     */
    public String getFullUrl() {
        return TextUtils.isEmpty(fullUrl) ? url : fullUrl;
    }

    public Uri getLocalUri() {
        return localUri == null ? null : Uri.parse(localUri);
    }

    public Uri getLocalPath() {
        return getLocalUri();
    }

    public int getCommentsCount() {
        return commentsCount;
    }

    /**
     * Adds delta to the comment count, never going below zero.
     */
    public void changeCommentCount(int delta) {
        commentsCount = Math.max(0, commentsCount + delta);
    }

    /**
     * True for a picture the server does not know (no id), which has no comments to load.
     */
    public boolean isEmpty() {
        return id == 0;
    }

    public boolean isOnModeration() {
        return STATE_MODERATION.equals(state);
    }

    public boolean isNotApproved() {
        return STATE_NOT_APPROVED.equals(state);
    }

    public boolean isRemoved() {
        return STATE_REMOVED.equals(state);
    }

    /**
     * Marks a photo taken off the profile as removed, as the server lists it among the deleted ones.
     */
    public void updateState() {
        state = STATE_REMOVED;
    }

    @Override
    public Image newInstance() {
        return new Image();
    }

    @Override
    public void parseJson(JSONObject json) {
        id = json.optLong("@id");
        name = json.optString("@name", null);
        url = json.optString("@url", null);
        thumbnailUrl = json.optString("@thumbnailUrl", null);
        fullUrl = json.optString("@fullUrl", null);
        commentsCount = json.optInt("@commentsCount");
        state = json.optString("@state", null);
    }

    @Override
    public void parseXml(Element element) {
        id = XmlParsing.getLong(element, "id");
        name = element.getAttribute("name");
        url = element.getAttribute("url");
        thumbnailUrl = element.getAttribute("thumbnailUrl");
        fullUrl = element.getAttribute("fullUrl");
        commentsCount = XmlParsing.getInt(element, "commentsCount");
        state = element.getAttribute("state");
    }

    /**
     * Server photos are equal by id; local pictures by their Uri.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Image)) {
            return false;
        }
        Image other = (Image) o;
        if (id != 0 || other.id != 0) {
            return id == other.id;
        }
        return localUri != null && localUri.equals(other.localUri);
    }

    @Override
    public int hashCode() {
        return id != 0 ? (int) (id ^ (id >>> 32)) : (localUri == null ? 0 : localUri.hashCode());
    }
}
