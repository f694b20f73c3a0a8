/*
 * Gives static access to the read-style and write-style overloads of a on yads.z43.
 */
package unnamed;

import java.io.IOException;

import yads.w92;
import yads.y20;

public abstract class StreamBridge {

    public static int read(yads.z43 stream, y20 input, int length, boolean allowEndOfInput) throws IOException {
        // Returns the int from the stream call unchanged and lets its IOException pass through.
        return stream.a(input, length, allowEndOfInput);
    }

    public static void write(yads.z43 stream, int length, w92 data) {
        stream.a(length, data);
    }

}
