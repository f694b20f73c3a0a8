/*
 * Holds integer identifiers for views in layouts, with a distinct constant value for each name.
 */
package io.bidmachine.rendering;

public final class R$id {
    public static final int contactId = 2131362083;
    public static final int login = 2131362080;
    public static final int registration = 2131362082;
    public static final int userId = 2131362081;
}
