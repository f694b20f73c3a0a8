/*
 * Marker interface that extends the protobuf MessageOrBuilder without adding any members.
 */
package unnamed;

import com.google.protobuf.MessageOrBuilder;

public interface ProtoMessageOrBuilderExt extends MessageOrBuilder {
}
