/*
 * Converts a template with "name" and "value" string expressions between JSON and
 * TemplateHolder.Templates.PairTemplate. The interface methods cast their arguments and hand off
 * to parse and toJson. The two-argument deserialize passes this serializer to
 * TemplateDeserializerDefaults.
 */
package unnamed;

import com.yandex.div.data.EntityTemplate;
import com.yandex.div.internal.parser.JsonFieldParser;
import com.yandex.div.internal.parser.TypeHelpersKt;
import com.yandex.div.serialization.ParsingContext;
import com.yandex.div.serialization.ParsingContextKt;
import com.yandex.div.serialization.Serializer;
import com.yandex.div.serialization.TemplateDeserializer;

import org.json.JSONObject;

public final class NameValueTemplateSerializer implements Serializer, TemplateDeserializer {
    
    public final ComponentProvider componentProvider;
    
    public NameValueTemplateSerializer(ComponentProvider componentProvider) {
        this.componentProvider = componentProvider;
    }
    
    @Override
    public EntityTemplate deserialize(ParsingContext context, EntityTemplate template, Object json) {
        // The casts throw ClassCastException unless template is a PairTemplate (or null) and json
        // is a JSONObject.
        return parse(context, (TemplateHolder.Templates.PairTemplate) template, (JSONObject) json);
    }
    
    /**
     * The override flag is read from the incoming context, but both fields are parsed with a
     * restricted copy of it. When template is non-null, each field of template goes to
     * readFieldWithExpression as that field's prior value.
     */
    public TemplateHolder.Templates.PairTemplate parse(ParsingContext context, TemplateHolder.Templates.PairTemplate template, JSONObject json) {
        boolean allowPropertyOverride = context.getAllowPropertyOverride();
        ParsingContext perContext = ParsingContextKt.restrictPropertyOverride(context);
        
        return new TemplateHolder.Templates.PairTemplate(
                JsonFieldParser.readFieldWithExpression(
                        perContext, 
                        json, 
                        "name", 
                        TypeHelpersKt.TYPE_HELPER_STRING, 
                        allowPropertyOverride, 
                        template != null ? template.name : null 
                ), 
                JsonFieldParser.readFieldWithExpression(
                        perContext, 
                        json, 
                        "value", 
                        TypeHelpersKt.TYPE_HELPER_STRING,
                        allowPropertyOverride, 
                        template != null ? template.value : null
                )
        );
    }
    
    @Override
    public Object serialize(ParsingContext context, Object obj) {
        return toJson(context, (TemplateHolder.Templates.PairTemplate) obj);
    }
    
    /**
     * value must not be null, since both of its fields are read directly.
     */
    public JSONObject toJson(ParsingContext context, TemplateHolder.Templates.PairTemplate value) {
        JSONObject json = new JSONObject();

        JsonFieldParser.writeExpressionField(context, json, "name", value.name);
        JsonFieldParser.writeExpressionField(context, json, "value", value.value);
        
        return json;
    }

    @Override
    public EntityTemplate deserialize(ParsingContext context, Object json) {
        return TemplateDeserializerDefaults.deserialize(this, context, json);
    }
    
}
