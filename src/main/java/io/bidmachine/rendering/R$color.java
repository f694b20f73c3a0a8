/*
 * Holds integer identifiers that code passes to Android color resource lookups.
 */
package io.bidmachine.rendering;

public final class R$color {
    public static final int login = 2131099723;
    public static final int userId = 2131099725;
}
