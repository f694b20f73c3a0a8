/*
 * Marker interface that extends protobuf's MessageOrBuilder and adds no members of its own.
 */
package unnamed;

import com.google.protobuf.MessageOrBuilder;

public interface ProtoMessage extends MessageOrBuilder {
}
