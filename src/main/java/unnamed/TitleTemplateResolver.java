/*
 * Resolves a tabs title template against JSON data into TitleDivData. It combines three fields,
 * div, title and title_click_action, taking each from the template and the JSON. The validators
 * and parsers for div and the click action come from componentProvider.
 */
package unnamed;

import com.yandex.div.data.EntityTemplate;
import com.yandex.div.internal.parser.JsonFieldResolver;
import com.yandex.div.internal.parser.TypeHelpersKt;
import com.yandex.div.serialization.ParsingContext;
import com.yandex.div.serialization.TemplateResolver;

import org.json.JSONObject;

public final class TitleTemplateResolver implements TemplateResolver {
    public final ComponentProvider componentProvider;

    public TitleTemplateResolver(ComponentProvider componentProvider) {
        this.componentProvider = componentProvider;
    }

    @Override
    public Object resolve(ParsingContext context, EntityTemplate template, Object data) {
        // Casts the generic template and data, so a template other than TitleTemplate or data
        // other than JSONObject throws ClassCastException.
        return this.resolve(context, (TabsTemplate.TitleTemplate)template, (JSONObject)data);
    }

    public TabsData.TitleDivData resolve(ParsingContext context, TabsTemplate.TitleTemplate template, JSONObject json) {
        // div uses the div validator and parser, title is resolved as a string expression, and
        // only the click action goes through resolveOptional.
        return new TabsData.TitleDivData((DivBase)JsonFieldResolver.resolve(context, template.div, json, "div", this.componentProvider.divValidator(), this.componentProvider.divParser()), JsonFieldResolver.resolveExpression(context, template.title, json, "title", TypeHelpersKt.TYPE_HELPER_STRING), (ClickAction)JsonFieldResolver.resolveOptional(context, template.titleClickAction, json, "title_click_action", this.componentProvider.clickActionValidator(), this.componentProvider.clickActionParser()));
    }
}
