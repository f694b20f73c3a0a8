package unnamed;

/**
 * Base of the static char helpers (CharHelpers); it adds no member that they use.
 */
public abstract class CharUtils {
}
