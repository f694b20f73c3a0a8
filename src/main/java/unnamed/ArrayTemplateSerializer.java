/*
 * Converts between a JSON object and an ArrayTemplate that holds a single "value" field, which may
 * be an expression. Reading goes through deserializeArray, which can fall back to a parent
 * template's value. Writing goes through serializeArray, which emits the type tag and then the
 * value. The interface overrides only cast their arguments, so anything other than an
 * ArrayTemplate or a JSONObject fails with ClassCastException.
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

public final class ArrayTemplateSerializer implements Serializer, TemplateDeserializer {

    public final ComponentProvider componentProvider;

    public ArrayTemplateSerializer(ComponentProvider componentProvider) {
        this.componentProvider = componentProvider;
    }

    @Override
    public EntityTemplate deserialize(ParsingContext context, EntityTemplate template, Object data) {
        return deserializeArray(context, (ArrayTemplate) template, (JSONObject) data);
    }

    public ArrayTemplate deserializeArray(ParsingContext context, ArrayTemplate ut, JSONObject json) {
        // The override flag is read before the context is restricted. This field is read with the
        // caller's setting, while anything parsed through the new context sees the restricted one.
        boolean topLevel = context.getAllowPropertyOverride();
        context = ParsingContextKt.restrictPropertyOverride(context);

        // When a parent template is given, its value is passed as the fallback; with no parent,
        // null is passed.
        return new ArrayTemplate(JsonFieldParser.readFieldWithExpression(
                context,
                json,
                "value",
                TypeHelpersKt.TYPE_HELPER_JSON_ARRAY,
                topLevel,
                (ut == null ? null : ut.value)
        ));
    }

    @Override
    public Object serialize(ParsingContext context, Object value) {
        return serializeArray(context, (ArrayTemplate) value);
    }

    public JSONObject serializeArray(ParsingContext context, ArrayTemplate value) {
        final JSONObject result = new JSONObject();
        // The "type" entry is written before the value and is always the literal "array".
        JsonPropertyParser.write(context, result, "type", "array");

        JsonFieldParser.writeExpressionField(context, result, "value", value.value);
        return result;
    }

    @Override
    public EntityTemplate deserialize(ParsingContext context, Object data) {
        return TemplateDeserializerDefaults.deserialize(this, context, data);
    }
}
