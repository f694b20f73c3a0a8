/*
 * Scans box headers at the start of an input, only peeking and never consuming it, to decide
 * whether a file-type box names a type code from a known set. The search window starts at 4096
 * bytes, or the input length if that is smaller, and one box type widens it so that box's children
 * are scanned too. Bodies of other boxes are skipped by advancing the peek position, and a 64-byte
 * scratch reader created per call holds each header. The caller gets back a failure record, a
 * listing of the types seen, a match flag, a not-found marker or null.
 */
package unnamed;

import java.io.IOException;

public abstract class ContainerProbe {
    /**
     * Type codes that isKnownType accepts; it scans them linearly, so their order does not matter.
     */
    public static final int[] KNOWN_TYPES = {1769172845, 1769172786, 1769172787, 1769172788, 1769172789, 1769172790,
            1769172793, 1635148593, 1752589105, 1751479857, 1635135537, 1836069937, 1836069938, 862401121, 862401122,
            862417462, 862417718, 862414134, 862414646, 1295275552, 1295270176, 1714714144, 1801741417, 1295275600,
            1903435808, 1297305174, 1684175153, 1769172332, 1885955686};

    /**
     * Same scan as probe, but with stopAfterExpectedFile false, which changes the final result
     * when a fragment box is found.
     */
    public static ProbeResult probeFlag(ExtractorInput input, boolean strictModeOnlySearchFullBoxes) throws IOException {
        return probeInternal(input, false, strictModeOnlySearchFullBoxes);
    }

    /**
     * Probes with stopAfterExpectedFile true and the strict flag off.
     */
    public static ProbeResult probe(ExtractorInput input) throws IOException {
        return probeInternal(input, true, false);
    }

    public static ProbeResult probeInternal(ExtractorInput input, boolean stopAfterExpectedFile, boolean strictModeOnlySearchFullBoxes) throws IOException {
        long inputLength = input.getLength();
        boolean inputLengthKnown = inputLength != -1;
        // An input of 1000 bytes limits the search to 1000; an unknown length (-1) or an input of
        // 10000 bytes limits it to 4096.
        int searchLimitBytes = (int) (inputLengthKnown && inputLength <= 4096L ? inputLength : 4096L);
        ByteReader scratch = new ByteReader(64);
        int bytesSearched = 0;
        boolean foundGivenFileType = false;
        boolean foundAnyFileType = false;
        while (bytesSearched < searchLimitBytes) {
            scratch.setLimit(8);
            byte[] scratchData = scratch.getBuffer();
            // A false return means the input ended before a full 8-byte header, which ends the
            // scan normally rather than failing.
            if (!input.peekFully(scratchData, 0, 8, true)) {
                break;
            }
            long header = scratch.readUnsignedInt();
            int atom = scratch.readInt();
            int headerSize = 8;
            // A size field of 1 means a 64-bit size follows in the next 8 bytes. The two ints
            // already read leave the reader at offset 8, so after the data length is raised to 16,
            // readLong takes bytes 8 to 15 and the header counts as 16 bytes.
            if (header == 1) {
                input.peekFully(scratchData, 8, 8);
                headerSize += 8;
                scratch.setDataLength(16);
                header = scratch.readLong();
            } else if (header == 0) {
                long endFilePosition = input.getLength();
                if (endFilePosition != -1) {
                    header = 8 + (endFilePosition - input.getPeekPosition());
                }
            }
            // A box smaller than its own header cannot be walked, so the probe stops with the box
            // type, its size and the header size.
            if (header < headerSize) {
                return new ProbeFailure(atom, header, headerSize);
            }
            // Only header bytes are counted here; each body is added below, except for the box
            // whose children are scanned in place.
            bytesSearched += headerSize;
            // This box's body is not skipped. Instead the window grows by its size, so its child
            // boxes are read as the loop continues. For example, a limit of 4096 plus a 3000-byte
            // box gives 7096, cut back to 5000 if the input is 5000 bytes long.
            if (atom == 1836019574) {
                searchLimitBytes += (int) header;
                if (inputLengthKnown && searchLimitBytes > inputLength) {
                    searchLimitBytes = (int) inputLength;
                }
            } else if (atom == 1836019558 || atom == 1836475768) {
                // These boxes mark the file as fragmented and end the search
                foundGivenFileType = true;
                break;
            } else {
                if (atom == 1835295092) {
                    foundAnyFileType = true;
                }
                // Stops once this box's body would reach the end of the window. With 8 bytes
                // searched, a 5000-byte box and an 8-byte header, 8 + 5000 - 8 = 5000 >= 4096, so
                // the scan ends.
                if ((bytesSearched + header) - headerSize >= searchLimitBytes) {
                    break;
                }
                int childAtomSize = (int) (header - headerSize);
                bytesSearched += childAtomSize;
                if (atom == 1718909296) {
                    // The body must hold at least the main type and the following 4-byte field.
                    if (childAtomSize < 8) {
                        return new ProbeFailure(atom, childAtomSize, 8);
                    }
                    scratch.setLimit(childAtomSize);
                    input.peekFully(scratch.getBuffer(), 0, childAtomSize);
                    int fileType = scratch.readInt();
                    foundAnyFileType = foundAnyFileType || isKnownType(fileType, strictModeOnlySearchFullBoxes);
                    scratch.skip(4);
                    // What remains after the two leading ints is a list of 4-byte compatible
                    // codes; a 24-byte body gives (24 - 8) / 4 = 4 entries.
                    int compatiblesLength = scratch.bytesLeft() / 4;
                    int i = 0;
                    int[] compatibles = null;
                    // Compatible codes are read only while nothing matched yet. Reading stops at
                    // the first known one, so later slots in the array stay 0.
                    if (!foundAnyFileType && compatiblesLength > 0) {
                        compatibles = new int[compatiblesLength];
                        while (true) {
                            if (i >= compatiblesLength) {
                                break;
                            }
                            compatibles[i] = scratch.readInt();
                            if (isKnownType(compatibles[i], strictModeOnlySearchFullBoxes)) {
                                foundAnyFileType = true;
                                break;
                            }
                            i++;
                        }
                    }
                    if (!foundAnyFileType) {
                        // With no known main or compatible type, the probe returns the main type
                        // and the compatible codes it read, or null if the list was empty.
                        return new ProbeEntries(fileType, compatibles);
                    }
                } else if (childAtomSize != 0) {
                    // Bodies of length zero need no skipping.
                    input.advancePeekPosition(childAtomSize);
                }
            }
        }
        if (!foundAnyFileType) {
            return ProbeResults.NOT_FOUND;
        }
        // stopAfterExpectedFile true with no fragment box gives NO_MATCH, false with a fragment
        // box gives MATCH, and equal values return null.
        if (stopAfterExpectedFile != foundGivenFileType) {
            return foundGivenFileType ? ProbeMatch.MATCH : ProbeMatch.NO_MATCH;
        }
        return null;
    }

    public static boolean isKnownType(int type, boolean strictModeOnlySearchFullBoxes) {
        // Accepts any code whose upper 24 bits equal 3368816, whatever its low byte.
        if (type >>> 8 == 3368816) {
            return true;
        }
        // This one code counts as known only when the strict flag is set.
        if (type == 1751476579 && strictModeOnlySearchFullBoxes) {
            return true;
        }
        for (int knownType : KNOWN_TYPES) {
            if (knownType == type) {
                return true;
            }
        }
        return false;
    }
}
