package unnamed;

import com.google.common.collect.ImmutableList;
import com.google.common.primitives.Booleans;

import java.util.Arrays;
import java.util.List;

/**
 * An immutable list of track groups, each carrying per-track support levels and selection flags.
 * Equality is by the groups in order.
 */
public final class TrackGroupList {
    public static final class TrackGroup {

        public static final String FIELD_ID = HandlerUtil.fieldName(0);
        public static final String FIELD_GROUP_TYPE = HandlerUtil.fieldName(1);
        public static final String FIELD_LENGTH = HandlerUtil.fieldName(3);
        public static final String FIELD_TRACK_FLAGS = HandlerUtil.fieldName(4);

        /** The number of tracks in the group. */
        public final int length;
        public final MediaTrackGroup mediaTrackGroup;

        public final boolean adaptive;
        public final int[] trackSupport;
        public final boolean[] trackSelected;

        /**
         * @param mediaTrackGroup The {@link MediaTrackGroup}.
         * @param adaptiveSupported Whether adaptation between tracks in the group is supported.
         * @param trackSupport The support level of each track, indexed by track index.
         * @param tracksSelected Whether each track is selected, indexed by track index.
         */
        public TrackGroup(
                MediaTrackGroup mediaTrackGroup,
                boolean adaptiveSupported,
                int[] trackSupport,
                boolean[] tracksSelected) {
            length = mediaTrackGroup.length;
            // Ties both arrays to the group's track count, so any index below length is valid in
            // every per-track lookup.
            Assertions.checkArgument(length == trackSupport.length && length == tracksSelected.length);
            this.mediaTrackGroup = mediaTrackGroup;
            // A single-track group is never adaptive, whatever the caller passes.
            adaptive = adaptiveSupported && length > 1;
            // The arrays are cloned, so later changes to the caller's arrays do not reach this
            // group.
            this.trackSupport = trackSupport.clone();
            trackSelected = tracksSelected.clone();
        }

        /**
         * Returns the {@link MediaTrackGroup}.
         */
        public MediaTrackGroup getMediaTrackGroup() {
            return mediaTrackGroup;
        }

        /**
         * Returns the type of the tracks in the group.
         */
        public int getTrackType() {
            return mediaTrackGroup.type;
        }

        /**
         * Returns whether adaptation between the tracks of this group is supported; never true for a
         * group with a single track.
         */
        public boolean isAdaptive() {
            return adaptive;
        }

        /**
         * Returns the format of the track at the specified index in the group.
         */
        public io.bidmachine.media3.common.a getTrackFormat(int index) {
            return mediaTrackGroup.getFormat(index);
        }

        /**
         * Returns whether the track at the specified index in the group is supported.
         *
         * @param trackIndex The index of the track in the group.
         * @param allowExceedsCapabilities Whether a track whose support level exceeds the declared
         *     capabilities also counts as supported.
         * @return True if the track is supported.
         */
        public boolean isTrackSupported(int trackIndex, boolean allowExceedsCapabilities) {
            // trackIndex must be in 0 to length - 1, or the array access throws. Any support level
            // other than the two checked counts as unsupported.
            int trackSupport = this.trackSupport[trackIndex];
            // 4: handled, 3: exceeds capabilities
            return trackSupport == 4
                    || (allowExceedsCapabilities && trackSupport == 3);
        }

        /**
         * Returns whether the track at the specified index in the group is supported within the declared
         * capabilities.
         *
         * @param trackIndex The index of the track in the group.
         * @return True if the track is supported.
         */
        public boolean isTrackSupported(int trackIndex) {
            // Only tracks within the declared capabilities count.
            return isTrackSupported(trackIndex, /* allowExceedsCapabilities= */ false);
        }

        /**
         * Returns whether any track in this group is supported.
         *
         * @param allowExceedsCapabilities Whether a track whose support level exceeds the declared
         *     capabilities also counts as supported.
         * @return True if a track of the group is supported.
         */
        public boolean hasSupportedTrack(boolean allowExceedsCapabilities) {
            // An empty group returns false.
            for (int i = 0; i < trackSupport.length; i++) {
                if (isTrackSupported(i, allowExceedsCapabilities)) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Returns whether any track in this group is {@link #isTrackSelected(int) selected}.
         */
        public boolean hasSelectedTrack() {
            // An empty group returns false.
            return Booleans.contains(trackSelected, true);
        }

        /**
         * Returns whether the track at the specified index in the group is selected.
         *
         * @param trackIndex The index of the track in the group.
         */
        public boolean isTrackSelected(int trackIndex) {
            return trackSelected[trackIndex];
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }

            TrackGroup other = (TrackGroup) o;
            // length is not compared directly; it is taken from mediaTrackGroup.
            return adaptive == other.adaptive
                    && mediaTrackGroup.equals(other.mediaTrackGroup)
                    && Arrays.equals(trackSupport, other.trackSupport)
                    && Arrays.equals(trackSelected, other.trackSelected);
        }

        @Override
        public int hashCode() {
            // Uses the same fields as equals, so equal groups hash equally.
            int result = mediaTrackGroup.hashCode();
            result = 31 * result + (adaptive ? 1 : 0);
            result = 31 * result + Arrays.hashCode(trackSupport);
            result = 31 * result + Arrays.hashCode(trackSelected);
            return result;
        }
    }

    /**
     * Empty instance.
     */
    public static final TrackGroupList EMPTY = new TrackGroupList(ImmutableList.of());

    public static final String FIELD_TRACK_GROUPS = HandlerUtil.fieldName(0);

    public final ImmutableList<TrackGroup> trackGroups;

    /**
     * @param trackGroups The groups of tracks.
     */
    public TrackGroupList(List<TrackGroup> trackGroups) {
        // The copy is detached from the caller's list. Guava's ImmutableList rejects null
        // elements.
        this.trackGroups = ImmutableList.copyOf(trackGroups);
    }

    public ImmutableList<TrackGroup> getTrackGroups() {
        return trackGroups;
    }

    public boolean hasTrackType(int trackType) {
        // Only tracks within the declared capabilities count.
        return hasTrackType(trackType, /* allowExceedsCapabilities= */ false);
    }

    /**
     * A group of the wanted type counts only if at least one of its tracks is supported. An empty
     * list returns false.
     */
    public boolean hasTrackType(int trackType, boolean allowExceedsCapabilities) {
        for (int i = 0; i < trackGroups.size(); i++) {
            if (trackGroups.get(i).getTrackType() == trackType
                    && trackGroups.get(i).hasSupportedTrack(allowExceedsCapabilities)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns whether there is a selected track for {@code trackType}.
     *
     * @param trackType A track type.
     * @return True if there is a selected track of that type.
     */
    public boolean hasSelectedTrackOfType(int trackType) {
        for (int i = 0; i < trackGroups.size(); i++) {
            TrackGroup group = trackGroups.get(i);
            // Only selection matters here; support levels are not checked.
            if (group.hasSelectedTrack() && group.getTrackType() == trackType) {
                return true;
            }
        }
        return false;
    }

    public boolean isEmpty() {
        return trackGroups.isEmpty();
    }


    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }

        TrackGroupList other = (TrackGroupList) obj;
        return trackGroups.equals(other.trackGroups);
    }

    @Override
    public int hashCode() {
        return trackGroups.hashCode();
    }

}
