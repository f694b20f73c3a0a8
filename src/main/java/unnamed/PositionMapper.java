/*
 * Maps the four corner values of NativeAssetPosition onto PositionData corners; any other value
 * yields null.
 */
package unnamed;

import com.explorestack.protobuf.adcom.NativeAssetPosition;

import io.bidmachine.PositionData;

import java.util.Objects;

public final class PositionMapper {
    public final PositionData toPositionData(NativeAssetPosition assetPosition) {
        // A null argument fails here with NullPointerException rather than inside the switch.
        Objects.requireNonNull(assetPosition);
        PositionData result = null;
        try {
            switch (assetPosition) {
                case ASSET_POSITION_TOP_LEFT:
                    result = PositionData.TopLeft;
                    break;
                case ASSET_POSITION_TOP_RIGHT:
                    result = PositionData.TopRight;
                    break;
                case ASSET_POSITION_BOTTOM_LEFT:
                    result = PositionData.BottomLeft;
                    break;
                case ASSET_POSITION_BOTTOM_RIGHT:
                    result = PositionData.BottomRight;
                    break;
            }
        } finally {
            // Returning from finally makes result the outcome whatever the try block did;
            // unmatched constants leave it null.
            return result;
        }
    }
}
