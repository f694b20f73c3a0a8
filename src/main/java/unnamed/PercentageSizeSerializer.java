/*
 * Converts a percentage page-size value to and from a JSON object in both directions.
 */
package unnamed;

import com.yandex.div.internal.parser.JsonPropertyParser;
import com.yandex.div.serialization.Deserializer;
import com.yandex.div.serialization.ParsingContext;
import com.yandex.div.serialization.Serializer;

import org.json.JSONObject;

public final class PercentageSizeSerializer implements Serializer, Deserializer {
    /**
     * Supplies the resolver that every read and write of the page_width property goes through.
     */
    public final ComponentProvider provider;

    public PercentageSizeSerializer(ComponentProvider componentProvider) {
        this.provider = componentProvider;
    }

    @Override // com.yandex.div.serialization.Serializer
    public Object serialize(ParsingContext context, Object value) {
        return toJson(context, (PercentageSize) value);
    }

    public JSONObject toJson(ParsingContext context, PercentageSize value) {
        JSONObject json = new JSONObject();
        // page_width is written through the provider's resolver, so serialisation and parsing must
        // use the same provider to stay symmetric.
        JsonPropertyParser.write(context, json, "page_width", value.pageWidth, this.provider.getResolver());
        // The constant type tag is written on output but never checked by parse.
        JsonPropertyParser.write(context, json, "type", "percentage");
        return json;
    }

    @Override // com.yandex.div.serialization.Deserializer
    public Object deserialize(ParsingContext context, Object data) {
        return parse(context, (JSONObject) data);
    }

    public PercentageSize parse(ParsingContext context, JSONObject data) {
        // Only page_width is read, so any type field in the input is ignored.
        return new PercentageSize((eb2) JsonPropertyParser.read(context, data, "page_width", this.provider.getResolver()));
    }
}
