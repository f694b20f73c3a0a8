/*
 * Turns a VariableTemplate plus its JSON into VariableData by resolving three fields, each from
 * the template's stored field and the matching JSON key. resolve only casts its arguments and
 * delegates, so other types fail with ClassCastException.
 */
package unnamed;

import com.yandex.div.data.EntityTemplate;
import com.yandex.div.internal.parser.JsonFieldResolver;
import com.yandex.div.internal.parser.ParsingConvertersKt;
import com.yandex.div.internal.parser.TypeHelpersKt;
import com.yandex.div.serialization.ParsingContext;
import com.yandex.div.serialization.TemplateResolver;

import org.json.JSONObject;

public final class VariableTemplateResolver implements TemplateResolver {

    public final ComponentProvider componentProvider;

    public VariableTemplateResolver(ComponentProvider componentProvider) {
        this.componentProvider = componentProvider;
    }

    public VariableData resolveVariable(ParsingContext context, VariableTemplate template, JSONObject data) {
        // The arguments follow VariableData's constructor order: index, then value, then variable
        // name.
        return new VariableData(
                JsonFieldResolver.resolveOptionalExpression(
                        context,
                        template.index,
                        data,
                        "index",
                        TypeHelpersKt.TYPE_HELPER_INT,
                        ParsingConvertersKt.NUMBER_TO_INT
                ),
                JsonFieldResolver.resolve(
                        context,
                        template.value,
                        data,
                        "value",
                        componentProvider.getTypedValueResolver(),
                        componentProvider.getTypedValueParser()
                ),
                JsonFieldResolver.resolveExpression(
                        context,
                        template.variableName,
                        data,
                        "variable_name",
                        TypeHelpersKt.TYPE_HELPER_STRING
                )
        );
    }

    @Override
    public Object resolve(ParsingContext context, EntityTemplate template, Object data) {
        return resolveVariable(context, (VariableTemplate) template, (JSONObject) data);
    }

}
