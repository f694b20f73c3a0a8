package unnamed;

import org.json.JSONObject;

/**
 * An answer of the meet server as the listeners see it; {@link ServerResponse} is the one
 * implementation and every response class extends it.
 */
public interface ApiResponse {

    void parseJson(JSONObject json);

    boolean isError();

    int getStatusCode();

    String getMessage();

    JSONObject getData();
}
