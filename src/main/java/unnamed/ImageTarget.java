/*
 * Callback surface for an image load: it takes start, success, failure and clear events, reports
 * its size through a callback, and holds its request.
 */
package unnamed;

import android.graphics.drawable.Drawable;

public interface ImageTarget extends LifecycleListener {

  void onLoadStarted(Drawable placeholder);

  void onResourceReady(Object resource, ResourceTransition transition);

  void onLoadFailed(Exception e, Drawable errorDrawable);

  void onLoadCleared(Drawable placeholder);

  void getSize(SizeCallback cb);

  void setRequest(LoadRequest request);

  LoadRequest getRequest();
}
