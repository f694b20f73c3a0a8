/*
 * Decodes a JSON array one element at a time, using each element's index as its tag.
 * decodeElementIndex walks the indexes from 0 to size−1 and then returns -1, the
 * kotlinx.serialization marker that decoding is done.
 */
package unnamed;

import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.json.JsonArray;
import kotlinx.serialization.json.JsonElement;

public final class JsonArrayDecoder extends JsonTreeDecoder {
    public final JsonArray array;
    public final int size;
    public int index = -1;

    @Override
    public JsonArray getValue() {
        return this.array;
    }

    @Override
    public String elementName(SerialDescriptor descriptor, int index) {
        return String.valueOf(index);
    }

    /**
     * The tag is the decimal index that elementName produced, parsed back to read that array slot.
     */
    @Override
    public JsonElement currentElement(String tag) {
        return getValue().get(Integer.parseInt(tag));
    }

    /**
     * Example: with 2 elements the calls return 0, 1, then -1; an empty array returns -1 at once.
     */
    @Override
    public int decodeElementIndex(SerialDescriptor descriptor) {
        int i = this.index;
        if (i < this.size - 1) {
            int i2 = i + 1;
            this.index = i2;
            return i2;
        }
        return -1;
    }

    public JsonArrayDecoder(JsonFormat json, JsonArray value) {
        super(json, value, null, 4, null);
        this.array = value;
        this.size = getValue().size();
    }
}
