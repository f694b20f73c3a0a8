/*
 * Converts a regex pattern template (i62) to and from JSON. Serializing writes the login
 * expression under "pattern" plus a fixed "type" of "regex". Deserializing reads "pattern" back
 * and falls back to the parent template's value. The generic interface methods cast their
 * arguments and forward to the typed versions.
 */
package unnamed;

import com.yandex.div.data.EntityTemplate;
import com.yandex.div.internal.parser.JsonFieldParser;
import com.yandex.div.internal.parser.JsonPropertyParser;
import com.yandex.div.internal.parser.TypeHelpersKt;
import com.yandex.div.serialization.ParsingContext;
import com.yandex.div.serialization.ParsingContextKt;
import com.yandex.div.serialization.Serializer;
import com.yandex.div.serialization.TemplateDeserializer;

import org.json.JSONObject;

public final class PatternSerializer implements Serializer, TemplateDeserializer {
    public final lh4 resolver;

    public PatternSerializer(lh4 resolver) {
        this.resolver = resolver;
    }

    @Override
    public EntityTemplate deserialize(ParsingContext context, EntityTemplate parent, Object data) {
        // parent must be an i62 or null, and data must be a JSONObject, or the cast throws
        // ClassCastException.
        return deserializeTemplate(context, (i62) parent, (JSONObject)data);
    }

    @Override
    public Object serialize(ParsingContext context, Object value) {
        return serializeTemplate(context, (i62)value);
    }

    public JSONObject serializeTemplate(ParsingContext context, i62 value) {
        JSONObject jObj = new JSONObject();
        JsonFieldParser.writeExpressionField(context, jObj, "pattern", value.login);
        JsonPropertyParser.write(context, jObj, "type", "regex");
        return jObj;
    }

    public i62 deserializeTemplate(ParsingContext context, i62 template, JSONObject data) {
        // The override flag is taken from the incoming context before restrictPropertyOverride
        // derives the context handed to the field reader.
        boolean topLevel = context.getAllowPropertyOverride();
        ParsingContext override = ParsingContextKt.restrictPropertyOverride(context);
        return new i62(JsonFieldParser.readFieldWithExpression(
                override,
                data,
                "pattern",
                TypeHelpersKt.TYPE_HELPER_STRING,
                topLevel,
                template != null ? template.login : null
        ));
    }


}
