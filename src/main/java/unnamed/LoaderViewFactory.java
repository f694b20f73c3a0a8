package unnamed;

import android.content.Context;
import android.view.View;

import io.bidmachine.iab.utils.CircularProgressBar;

/**
 * Always builds a CircularProgressBar with the default style. The style argument is ignored in
 * both methods.
 */
public class LoaderViewFactory extends BaseLoaderViewFactory {
    public LoaderViewFactory(View.OnClickListener listener) {
        super(listener);
    }

    @Override
    public CircularProgressBar createView(Context context, LoaderStyle style) {
        return new CircularProgressBar(context);
    }

    @Override
    public LoaderStyle resolveStyle(Context context, LoaderStyle style) {
        // Returns the default style whatever style is passed in.
        return Defaults.DEFAULT;
    }
}
