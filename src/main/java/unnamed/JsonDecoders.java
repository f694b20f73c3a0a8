/*
 * Decodes already-parsed JSON trees into values by choosing a tree decoder that matches the
 * element's shape and running the given deserializer through it.
 */
package unnamed;

import kotlinx.serialization.json.JsonArray;
import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.JsonNull;
import kotlinx.serialization.json.JsonObject;
import kotlinx.serialization.json.JsonPrimitive;

public abstract class JsonDecoders {
    public static final Object decode(JsonFormat format, JsonElement jsonElement, ElementDeserializer deserializer) {
        TreeDecoderBase decoder;
        if (jsonElement instanceof JsonObject) {
            decoder = new ObjectTreeDecoder(format, (JsonObject) jsonElement, null, null, 12, null);
        } else if (jsonElement instanceof JsonArray) {
            decoder = new ArrayTreeDecoder(format, (JsonArray) jsonElement);
        } else {
            // Only literal primitives and JsonNull reach the primitive decoder; any other element
            // calls noBranchMatched and yields null.
            if (!(jsonElement instanceof LiteralPrimitive) && !Equality.areEqual(jsonElement, JsonNull.INSTANCE)) {
                WhenErrors.noBranchMatched();
                return null;
            }
            decoder = new PrimitiveTreeDecoder(format, (JsonPrimitive) jsonElement, null, 4, null);
        }
        return decoder.decodeValue(deserializer);
    }
    public static final Object decodeObject(JsonFormat format, String str, JsonObject jsonObject, ElementDeserializer deserializer) {
        // Always uses the object decoder and passes it the string and the deserializer's
        // descriptor along with the object.
        return new ObjectTreeDecoder(format, jsonObject, str, deserializer.getDescriptor()).decodeValue(deserializer);
    }
}
