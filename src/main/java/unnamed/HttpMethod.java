/*
 * Names the HTTP methods, each carrying its uppercase request string.
 */
package unnamed;

public enum HttpMethod {
    Get("GET"),
    Post("POST"),
    Head("HEAD");

    public final String id;

    HttpMethod(String id) {
        this.id = id;
    }

    /**
     * Builds a new array on every call, in declaration order.
     */
    public static final HttpMethod[] all() {
        return new HttpMethod[]{Get, Post, Head};
    }

    public final String getValue() {
        return id;
    }
}
