package unnamed;

import java.util.ArrayList;

import kotlinx.serialization.descriptors.SerialDescriptor;

public abstract class MissingFieldsHelper {
    /**
     * Always throws. Index i is reported when bit i is set in missingFieldsEnd but clear in
     * missingFieldsStart. For example, 0b011 and 0b111 report only element 2. Only indices 0–31
     * are checked.
     */
    public static final void throwMissingFields(int missingFieldsStart, int missingFieldsEnd, SerialDescriptor descriptor) {
        ArrayList missingFields = new ArrayList<>();
        // bits set in the second mask but not in the first mark the missing elements
        for (int current = ~missingFieldsStart & missingFieldsEnd, i = 0; i < 32; i++) {
            if ((current & 1) != 0) {
                missingFields.add(descriptor.getElementName(i));
            }
            current >>>= 1;
        }
        throw new kotlinx.serialization.MissingFieldException(missingFields, descriptor.getSerialName());
    }
}
