/*
 * Converts between a JSON object and a BooleanTemplateValue that holds one boolean expression.
 * Reading takes the expression under "value", using the boolean type helper and the any-to-boolean
 * converter. Writing builds a new object with "type" set to "boolean" and the expression under
 * "value". The untyped deserialize and serialize cast their argument and pass it to the typed
 * methods.
 */
package unnamed;

import com.yandex.div.internal.parser.JsonExpressionParser;
import com.yandex.div.internal.parser.JsonPropertyParser;
import com.yandex.div.internal.parser.ParsingConvertersKt;
import com.yandex.div.internal.parser.TypeHelpersKt;
import com.yandex.div.serialization.Deserializer;
import com.yandex.div.serialization.ParsingContext;
import com.yandex.div.serialization.Serializer;

import org.json.JSONObject;

public final class BooleanTemplateSerializer implements Serializer, Deserializer {
    public final ComponentProvider componentProvider;

    public BooleanTemplateSerializer(ComponentProvider componentProvider) {
        this.componentProvider = componentProvider;
    }

    @Override
    public Object deserialize(ParsingContext parsingContext, Object obj) {
        // An argument that is not a JSONObject fails here with a ClassCastException.
        return deserializeValue(parsingContext, (JSONObject) obj);
    }

    public BooleanTemplateValue deserializeValue(ParsingContext data, JSONObject json) {
        return new BooleanTemplateValue(JsonExpressionParser.readExpression(data, json, "value", TypeHelpersKt.TYPE_HELPER_BOOLEAN, ParsingConvertersKt.ANY_TO_BOOLEAN));
    }

    @Override
    public Object serialize(ParsingContext parsingContext, Object obj) {
        return serializeValue(parsingContext, (BooleanTemplateValue) obj);
    }

    public JSONObject serializeValue(ParsingContext data, BooleanTemplateValue value) {
        JSONObject jSONObject = new JSONObject();
        // The "type" tag is written, but deserializeValue never reads it back.
        JsonPropertyParser.write(data, jSONObject, "type", "boolean");
        JsonExpressionParser.writeExpression(data, jSONObject, "value", value.value);
        return jSONObject;
    }
}
