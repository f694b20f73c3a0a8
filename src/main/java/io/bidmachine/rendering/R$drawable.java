/*
 * Holds integer identifiers that Android lookups use to load drawable resources.
 */
package io.bidmachine.rendering;

public final class R$drawable {
    public static final int login = 2131231067;
    public static final int userId = 2131231069;
}
