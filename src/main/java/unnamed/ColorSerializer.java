/*
 * Converts a color template to and from JSON with a single "value" field that may hold a literal
 * or an expression. Reading checks the field against the color type helper, turns strings into
 * color ints, and falls back to the parent template's value when one is given. Writing emits a
 * fixed "type" of "color" and converts the value back to a string. The untyped overrides cast and
 * forward to the typed methods, while the two-argument deserialize goes through
 * TemplateDeserializerDefaults.
 */
package unnamed;

import com.yandex.div.data.EntityTemplate;
import com.yandex.div.internal.parser.JsonFieldParser;
import com.yandex.div.internal.parser.JsonPropertyParser;
import com.yandex.div.internal.parser.ParsingConvertersKt;
import com.yandex.div.internal.parser.TypeHelpersKt;
import com.yandex.div.serialization.ParsingContext;
import com.yandex.div.serialization.ParsingContextKt;
import com.yandex.div.serialization.Serializer;
import com.yandex.div.serialization.TemplateDeserializer;

import org.json.JSONObject;

public final class ColorSerializer implements Serializer, TemplateDeserializer {


    public final ExpressionResolver resolver;

    public ColorSerializer(ExpressionResolver expressionResolver) {
        this.resolver = expressionResolver;
    }

    @Override
    public EntityTemplate deserialize(ParsingContext parsingContext, EntityTemplate template, Object data) {
        return deserializeValue(parsingContext, (ColorTemplate) template, (JSONObject) data);
    }

    public ColorTemplate deserializeValue(ParsingContext parsingContext, ColorTemplate template, JSONObject jsonObject) {
        // The override flag is taken from the caller's context before the restricted context is
        // built for the field read.
        boolean allowPropertyOverride = parsingContext.getAllowPropertyOverride();
        return new ColorTemplate(JsonFieldParser.readFieldWithExpression(ParsingContextKt.restrictPropertyOverride(parsingContext), jsonObject, "value", TypeHelpersKt.TYPE_HELPER_COLOR, allowPropertyOverride, template != null ? template.value : null, ParsingConvertersKt.STRING_TO_COLOR_INT));
    }

    @Override
    public Object serialize(ParsingContext parsingContext, Object value) {
        return serializeValue(parsingContext, (ColorTemplate) value);
    }

    public JSONObject serializeValue(ParsingContext parsingContext, ColorTemplate template) {
        JSONObject jSONObject = new JSONObject();
        // Written on every call, so the output always names its type as "color".
        JsonPropertyParser.write(parsingContext, jSONObject, "type", "color");
        JsonFieldParser.writeExpressionField(parsingContext, jSONObject, "value", template.value, ParsingConvertersKt.COLOR_INT_TO_STRING);
        return jSONObject;
    }

    @Override
    public EntityTemplate deserialize(ParsingContext parsingContext, Object data) {
        return TemplateDeserializerDefaults.deserialize(this, parsingContext, data);
    }
}
