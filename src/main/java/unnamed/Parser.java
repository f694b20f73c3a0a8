package unnamed;

/**
 * A prototype that makes fresh, empty instances of a model, so list parsers can fill one per
 * entry.
 */
public interface Parser {

    JsonXmlParsable newInstance();
}
