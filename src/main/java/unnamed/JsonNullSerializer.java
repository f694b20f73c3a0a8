/*
 * Serializes JsonNull: writing emits a null, and reading accepts only a null literal and returns
 * the JsonNull singleton. A single shared instance and a descriptor named after JsonNull are
 * exposed for the serialization framework.
 */
package unnamed;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.json.JsonNull;

public final class JsonNullSerializer implements KSerializer {
    public static final JsonNullSerializer INSTANCE = new JsonNullSerializer();
    public static final SerialDescriptor descriptor = SerialDescriptorBuilders.buildSerialDescriptor("kotlinx.serialization.json.JsonNull", SerialKinds.Kind.INSTANCE, new SerialDescriptor[0], null, 8, null);

    @Override
    public SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public void serialize(Encoder encoder, Object value) {
        serializeValue(encoder, (JsonNull) value);
    }

    public void serializeValue(Encoder encoder, JsonNull value) {
        JsonChecks.verifyEncoder(encoder);
        encoder.encodeNull();
    }

    @Override
    public JsonNull deserialize(Decoder decoder) {
        JsonChecks.verifyDecoder(decoder);
        // decodeNotNullMark is true when the next value is not null, so any other value fails
        // here.
        if (decoder.decodeNotNullMark()) {
            throw new JsonDecodeException("Expected 'null' literal");
        }
        // Consumes the null literal before returning the singleton.
        decoder.decodeNull();
        return JsonNull.INSTANCE;
    }
}
