/*
 * Holds the integer identifier that Android layout inflation uses to load one layout.
 */
package io.bidmachine.rendering;

public final class R$layout {
    public static final int login = 2131558640;
}
