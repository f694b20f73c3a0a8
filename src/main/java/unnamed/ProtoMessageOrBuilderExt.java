package unnamed;

import com.explorestack.protobuf.MessageOrBuilder;

/**
 * Declares no members of its own beyond those inherited from MessageOrBuilder.
 */
public interface ProtoMessageOrBuilderExt extends MessageOrBuilder {
}
