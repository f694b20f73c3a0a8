/*
 * Single callback that receives a request together with its result.
 */
package unnamed;

public interface ResultCallback {
	
	public void onResult(Request request, Result result);
	
}
