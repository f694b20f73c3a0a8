/*
 * Fetches one Giphy GIF by id and shows it in an ImageView. load sends an ApiRequest whose result
 * fills a GiphyResponse; GiphyResponse.parseJson reads the "data" object into a GiphyImage. On
 * success the callback resizes the view to 100 dp high, keeping the image's aspect ratio, and lets
 * Glide load the fixed-height GIF into it. A missing URL or a request error goes to
 * showPlaceholder instead.
 */
package unnamed;

import android.net.Uri;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.talbevan.fastmeet.R;
import com.talbevan.meet4u.MeetApp;

import org.json.JSONObject;

public abstract class GiphyLoader {
    public static void load(final String id, final ImageView imageView) {
        GiphyResponse response = new GiphyResponse();
        // The cast in onSuccess relies on the callback getting back the GiphyResponse handed to
        // this constructor as its last argument.
        ApiRequest connection = new ApiRequest(MeetApp.getInstance(), new ChatSource() {
            @Override
            public void onSuccess(RequestKey key, ServerResponse response) {
                GiphyImage image = ((GiphyResponse)response).getImage();
                // getUrl returns the fixed_height rendition's URL, not the top-level url field, so
                // the URL and the width and height used below describe the same rendition.
                String url = image == null ? null : image.getUrl();
                // org.json optString returns an empty string for a missing key, so isEmpty covers
                // both a missing image and a missing URL.
                if(!TextUtils.isEmpty(url)) {
                    ViewGroup.LayoutParams params = imageView.getLayoutParams();
                    // The width is scaled to keep the aspect ratio at a 100 dp height, using
                    // integer division: 356 by 200 gives 35600 / 200 = 178 dp.
                    params.width = TaskExecutor.dpToPx(imageView.getResources(), image.getWidth()*100/image.getHeight());
                    params.height = TaskExecutor.dpToPx(imageView.getResources(), 100);
                    Glide.with(imageView.getContext()).load(url)
                            .asGif().diskCacheStrategy(DiskCacheStrategy.RESULT).skipMemoryCache(false).placeholder(R.drawable.giphy_wait).dontAnimate()
                            .fitCenter().into(imageView);
                } else {
                    showPlaceholder();
                }
            }

            @Override
            public void onError(RequestKey key, int cause, String description) {
                showPlaceholder();
            }

            public final void showPlaceholder() {
            }
        }, response);
        // The base host comes from the giphy.url system property, with a built-in default;
        // Uri.encode stops the id from changing the path or query.
        connection.send(System.getProperty("giphy.url", "http://api.giphy.com") + "/v1/gifs/" + Uri.encode(id) + "?api_key=YOUR_GIPHY_API_KEY", "application/json");
    }

    public static class GiphyResponse extends ServerResponse {
        public GiphyImage image;

        public GiphyImage getImage() {
            return image;
        }

        @Override
        public void parseJson(JSONObject json) {
            // Without a "data" object, image stays null and onSuccess shows the placeholder.
            JSONObject data = json.optJSONObject("data");
            if(data != null) {
                image = new GiphyImage();
                image.parseJson(data);
            }
        }
    }

    public static class GiphyImage implements JsonXmlParsable {
        public String id;
        public String url;
        public String smallUrl;
        public int smallWidth;
        public int smallHeight;
        public int smallSize;
        public String downsampledUrl;
        public int downsampledWidth;
        public int downsampledHeight;
        public int downsampledSize;
        public String fixedHeightUrl;
        /**
         * width, height and fixedHeightSize are filled from the fixed_height rendition, despite
         * their plain names.
         */
        public int width;
        public int height;
        public int fixedHeightSize;

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public String getUrl() {
            return fixedHeightUrl;
        }

        @Override
        public GiphyImage newInstance() {
            return new GiphyImage();
        }

        @Override
        public void parseJson(JSONObject json) {
            id = json.optString("id");
            url = json.optString("url");
            JSONObject images = json.optJSONObject("images");
            // Any missing rendition leaves its fields at their defaults: null for strings, and 0,
            // from the field default or optInt, for numbers.
            if(images != null) {
                JSONObject fixedHeight = images.optJSONObject("fixed_height");
                if (fixedHeight != null) {
                    fixedHeightUrl = fixedHeight.optString("url");
                    width = fixedHeight.optInt("width");
                    height = fixedHeight.optInt("height");
                    fixedHeightSize = fixedHeight.optInt("size");
                }
                JSONObject fixedHeightDownsampled = images.optJSONObject("fixed_height_downsampled");
                if (fixedHeightDownsampled != null) {
                    downsampledUrl = fixedHeightDownsampled.optString("url");
                    downsampledWidth = fixedHeightDownsampled.optInt("width");
                    downsampledHeight = fixedHeightDownsampled.optInt("height");
                    downsampledSize = fixedHeightDownsampled.optInt("size");
                }

                JSONObject fixedHeightSmall = images.optJSONObject("fixed_height_small");
                if(fixedHeightSmall != null) {
                    smallUrl = fixedHeightSmall.optString("url");
                    smallWidth = fixedHeightSmall.optInt("width");
                    smallHeight = fixedHeightSmall.optInt("height");
                    smallSize = fixedHeightSmall.optInt("size");
                }

            }
        }
    }
}
