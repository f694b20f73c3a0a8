/*
 * Converts between start actions and JSON for the div serialization framework; the untyped
 * interface methods cast their argument and delegate to parse and toJson.
 */
package unnamed;

import com.yandex.div.internal.parser.JsonPropertyParser;
import com.yandex.div.serialization.Deserializer;
import com.yandex.div.serialization.ParsingContext;
import com.yandex.div.serialization.Serializer;

import org.json.JSONObject;

public final class StartActionSerializer implements Serializer, Deserializer {

    public final ComponentProvider componentProvider;

    public StartActionSerializer(ComponentProvider componentProvider) {
        this.componentProvider = componentProvider;
    }

    @Override
    public Object deserialize(ParsingContext context, Object data) {
        return parse(context, (JSONObject) data);
    }

    public StartAction parse(ParsingContext context, JSONObject data) {
        // The JSON input is never read; each call returns a new action built with no arguments.
        return new StartAction();
    }

    @Override
    public Object serialize(ParsingContext context, Object value) {
        return toJson(context, (StartAction) value);
    }

    public JSONObject toJson(final ParsingContext context, StartAction value) {
        JSONObject data = new JSONObject();
        // The only property written is type, set to start.
        JsonPropertyParser.write(context, data, "type", "start");
        return data;
    }
}
