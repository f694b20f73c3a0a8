/*
 * Holds the immutable description of a media read: an id, the DataSpec, URI, headers, offset,
 * length and position. The short constructor takes the URI from the DataSpec and sets empty
 * headers with zero length and position. nextId hands out ids from one process-wide counter.
 */
package unnamed;

import android.net.Uri;

import androidx.media3.datasource.DataSpec;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public final class ContentRequest {
    /**
     * Shared by all instances, and getAndIncrement is atomic, so concurrent callers get distinct
     * ids starting at 0.
     */
    public static final AtomicLong idCounter = new AtomicLong();
    public final Map headers;
    public final long length;
    public final long offset;
    public final long position;
    public final long requestId;
    public final DataSpec session;
    public final Uri uri;

    public ContentRequest(long requestId, DataSpec session, Uri uri, Map headers, long offset, long length, long position) {
        this.requestId = requestId;
        this.session = session;
        this.uri = uri;
        this.headers = headers;
        this.offset = offset;
        this.length = length;
        this.position = position;
    }

    public ContentRequest(long requestId, DataSpec session, long offset) {
        // Reading session.uri means a null session throws NullPointerException here.
        this(requestId, session, session.uri, Collections.EMPTY_MAP, offset, 0L, 0L);
    }

    public static long nextId() {
        return idCounter.getAndIncrement();
    }
}
