package unnamed;

import com.explorestack.protobuf.MessageOrBuilder;

/**
 * Adds nothing to MessageOrBuilder.
 */
public interface ProtoMessage extends MessageOrBuilder {
}
