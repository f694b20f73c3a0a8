/*
 * Converts between JSON and StrokeStyle for the Div serialization layer. Deserializing reads the
 * "type" field: "solid" and "dashed" go straight to their own parsers from componentProvider. Any
 * other value is looked up as a registered template, which must be a StrokeTemplate and is then
 * resolved by the resolved-stroke parser. Serializing handles only the solid and dashed variants,
 * using those same two parsers.
 */
package unnamed;

import com.yandex.div.data.EntityTemplate;
import com.yandex.div.internal.parser.JsonPropertyParser;
import com.yandex.div.json.ParsingExceptionKt;
import com.yandex.div.serialization.Deserializer;
import com.yandex.div.serialization.ParsingContext;
import com.yandex.div.serialization.Serializer;

import org.json.JSONObject;

public final class StrokeStyleConverter implements Serializer, Deserializer {
    public final ComponentProvider componentProvider;

    public StrokeStyleConverter(ComponentProvider componentProvider) {
        this.componentProvider = componentProvider;
    }

    @Override
    public Object deserialize(ParsingContext context, Object object) {
        // The generic entry point casts the raw object to JSONObject, so any other input type
        // throws ClassCastException.
        return this.deserialize(context, (JSONObject)object);
    }

    public StrokeStyle deserialize(ParsingContext context, JSONObject json) {
        StrokeTemplate strokeTemplate;
        EntityTemplate entityTemplate;
        String string = JsonPropertyParser.readString(context, json, "type");
        if (Equality.areEqual(string, "solid")) {
            return new StrokeStyle.SolidStroke(((SolidStrokeParser)this.componentProvider.solidStrokeParser().getValue()).parse(context, json));
        }
        if (Equality.areEqual(string, "dashed")) {
            return new StrokeStyle.DashedStroke(((DashedStrokeParser)this.componentProvider.dashedStrokeParser().getValue()).parse(context, json));
        }
        // Any other type is resolved through a registered template
        entityTemplate = context.getTemplates().getOrThrow(string, json);
        // A template of another kind is treated like a missing one: both lead to the type-mismatch
        // error below.
        if (entityTemplate instanceof StrokeTemplate) {
            strokeTemplate = (StrokeTemplate)entityTemplate;
        } else {
            strokeTemplate = null;
        }
        if (strokeTemplate == null) {
            // The error names the "type" field and the value read from it; for example, a
            // "gradient" template that is not a StrokeTemplate fails here.
            throw ParsingExceptionKt.typeMismatch(json, "type", string);
        }
        return ((ResolvedStrokeParser)this.componentProvider.resolvedStrokeParser().getValue()).parse(context, strokeTemplate, json);
    }

    @Override
    public Object serialize(ParsingContext context, Object object) {
        // The generic entry point casts to StrokeStyle, so any other input throws
        // ClassCastException.
        return this.serialize(context, (StrokeStyle)object);
    }

    public JSONObject serialize(ParsingContext context, StrokeStyle object) {
        if (object instanceof StrokeStyle.SolidStroke) {
            return ((SolidStrokeParser)this.componentProvider.solidStrokeParser().getValue()).serialize(context, ((StrokeStyle.SolidStroke)object).getValue());
        }
        if (object instanceof StrokeStyle.DashedStroke) {
            return ((DashedStrokeParser)this.componentProvider.dashedStrokeParser().getValue()).serialize(context, ((StrokeStyle.DashedStroke)object).getValue());
        }
        // Any StrokeStyle other than solid or dashed produces a logged error and a null result
        // instead of JSON, so callers must handle null.
        LogUtils.logError();
        return null;
    }
}
