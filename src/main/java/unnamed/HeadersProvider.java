/*
 * Single-method contract for anything that can supply a HeadersMap.
 */
package unnamed;

public interface HeadersProvider {

    HeadersMap getHeaders();
}
