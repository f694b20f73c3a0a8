/*
 * Adapts the generic decode entry point to subclasses that work on a ByteBuffer, checking the
 * buffer's layout before handing it to decodeBuffer.
 */
package unnamed;

import java.nio.ByteBuffer;

public abstract class BufferDecoder implements ByteDecoder {
    public abstract DecodedResult decodeBuffer(DecodeInput decodeInput, ByteBuffer byteBuffer);

    @Override // unnamed.ByteDecoder
    public final DecodedResult decode(DecodeInput input) {
        ByteBuffer buffer = (ByteBuffer) Assertions.notNull(input.data);
        // Subclasses may index the backing array directly from zero, so the buffer must be
        // array-backed, unread and start at array offset zero; otherwise the check fails before
        // decodeBuffer runs.
        Assertions.check(buffer.position() == 0 && buffer.hasArray() && buffer.arrayOffset() == 0);
        return decodeBuffer(input, buffer);
    }
}
