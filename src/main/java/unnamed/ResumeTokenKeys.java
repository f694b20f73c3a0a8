/*
 * Holds one shared kotlinx coroutines Symbol instance named RESUME_TOKEN.
 */
package unnamed;

import kotlinx.coroutines.internal.Symbol;

public abstract class ResumeTokenKeys {
    public static final Symbol RESUME_TOKEN = new Symbol("RESUME_TOKEN");
}
