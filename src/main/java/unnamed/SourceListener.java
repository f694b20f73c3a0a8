/*
 * Combines the load and error listener interfaces into one type with no members of its own.
 */
package unnamed;

public interface SourceListener extends SourceLoadListener, SourceErrorListener {
}
