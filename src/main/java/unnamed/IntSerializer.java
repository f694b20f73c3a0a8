/*
 * Provides a kotlinx.serialization serializer that writes and reads a single Kotlin Int through
 * the encoder's and decoder's primitive int calls.
 */
package unnamed;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

public final class IntSerializer implements KSerializer {
    public static final IntSerializer INSTANCE = new IntSerializer();

    @Override // kotlinx.serialization.SerializationStrategy
    public void serialize(Encoder encoder, Object obj) {
        // Accepts any Number and narrows it with intValue, so 3.9 is written as 3 and larger longs
        // wrap.
        int intValue = ((Number) obj).intValue();
        write(encoder, intValue);
    }

    public void write(Encoder encoder, int value) {
        // getClass serves only to throw NullPointerException on a null encoder before writing.
        encoder.getClass();
        encoder.encodeInt(value);
    }

    @Override // kotlinx.serialization.DeserializationStrategy
    public Integer deserialize(Decoder decoder) {
        // Same null guard on the decoder; the decoded primitive is boxed through Integer.valueOf.
        decoder.getClass();
        return Integer.valueOf(decoder.decodeInt());
    }

    @Override // kotlinx.serialization.KSerializer, kotlinx.serialization.SerializationStrategy, kotlinx.serialization.DeserializationStrategy
    public SerialDescriptor getDescriptor() {
        return DESCRIPTOR;
    }

    /**
     * Declared after INSTANCE, so it is set during class initialisation after the instance exists;
     * getDescriptor reads it only when called.
     */
    public static final SerialDescriptor DESCRIPTOR = new kotlinx.serialization.internal.PrimitiveSerialDescriptor("kotlin.Int", kotlinx.serialization.descriptors.PrimitiveKind.INT.INSTANCE);
}
