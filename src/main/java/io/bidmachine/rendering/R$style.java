/*
 * Holds the integer identifier of one style resource, for use wherever Android accepts a style.
 */
package io.bidmachine.rendering;

public final class R$style {
    public static final int login = 2132017456;
}
