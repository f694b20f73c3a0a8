package unnamed;

import com.google.protobuf.ByteString;

/**
 * Stateless singleton that wraps raw bytes as a ByteString.
 */
public final class ProtoDecoder {
    public static final ProtoDecoder INSTANCE = new ProtoDecoder();

    public final ByteString decode(byte[] bytes) {
        return ByteString.copyFrom(bytes);
    }
}
