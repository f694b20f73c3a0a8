package unnamed;

/**
 * Stateless singleton that wraps raw bytes as a ByteSequence.
 */
public final class ProtoDecoder {
    public static final ProtoDecoder INSTANCE = new ProtoDecoder();

    public final ByteSequence decode(byte[] bytes) {
        return ByteSequence.Companion.of(bytes);
    }
}
