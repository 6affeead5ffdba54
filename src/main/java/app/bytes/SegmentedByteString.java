/*
 * Holds one byte string whose contents are spread over several byte arrays, without joining them,
 * and overrides the flat ByteString operations to walk those arrays. The directory array has two
 * halves: entry i is the running end offset of segment i within the whole string, and entry
 * segments.length + i is where segment i's bytes start inside its own array. Reads find a segment
 * through Segments.segment and then turn a string position into an array index. Whole-string
 * operations such as hex, toString and toAsciiLowercase first flatten everything with copyBytes.
 */
package app.bytes;

import app.segments.Segments;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class SegmentedByteString extends ByteString {
    public final transient byte[][] segments;
    /**
     * Example: segment 0 uses 3 bytes starting at index 2 of its array and segment 1 uses 4 bytes
     * from index 0, giving directory {3, 7, 2, 0} and size 7.
     */
    public final transient int[] directory;

    public SegmentedByteString(byte[][] segments, int[] directory) {
        // The inherited data is given the empty array; the overrides in this class read from
        // segments and directory instead.
        super(ByteString.EMPTY.data);
        this.segments = segments;
        this.directory = directory;
    }

    @Override
    public final ByteString hash(String algorithm) throws NoSuchAlgorithmException {
        MessageDigest messageDigest = MessageDigest.getInstance(algorithm);
        byte[][] segments = this.segments;
        int length = segments.length;
        int i = 0;
        int previousEnd = 0;
        while (i < length) {
            int[] directory = this.directory;
            int arrayStart = directory[length + i];
            int segmentEnd = directory[i];
            // Each segment contributes directory[i] minus the previous end bytes, starting at its
            // array start, so the digest matches that of the flattened bytes.
            messageDigest.update(segments[i], arrayStart, segmentEnd - previousEnd);
            i++;
            previousEnd = segmentEnd;
        }
        byte[] digest = messageDigest.digest();
        return new ByteString(digest);
    }

    @Override
    public final int size() {
        // The last running end offset is the total length; this needs at least one segment, since
        // with none the index is -1 and the access throws.
        return directory[segments.length - 1];
    }

    @Override
    public final String utf8() {
        throw null;
    }

    @Override
    public final String hex() {
        byte[] bytes = copyBytes();
        char[] chars = new char[bytes.length * 2];
        int i = 0;
        for (byte b : bytes) {
            char[] digits = Segments.HEX_DIGITS;
            // The shift keeps the sign bit, but masking with 0xf leaves only the high nibble, so a
            // byte of -1 gives index 15 for both digits.
            chars[i] = digits[b >> 4 & 0xf];
            chars[i + 1] = digits[b & 0xf];
            i += 2;
        }
        return new String(chars);
    }

    @Override
    public final byte[] toByteArray() {
        return copyBytes();
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // Sizes are compared first, so rangeEquals only has to match the first size() bytes of the
        // other string against this one's segments.
        return (obj instanceof ByteString) && ((ByteString) obj).size() == size() && rangeEquals(size(), (ByteString) obj);
    }

    @Override
    public final byte getByte(int pos) {
        int length = this.segments.length;
        int[] directory = this.directory;
        // pos and a count of 1 are checked against the total size, directory[length - 1], before
        // any segment lookup.
        ByteChecks.checkOffsetAndCount(directory[length - 1], pos, 1L);
        int index = Segments.segment(this, pos);
        int segmentOffset = index == 0 ? 0 : this.directory[index - 1];
        int segmentArrayOffset = this.directory[this.segments.length + index];
        // With directory {3, 7, 2, 0}, pos 5 falls in segment 1, giving segmentOffset 3 and array
        // offset 0, so the byte read is segments[1][2].
        return this.segments[index][(segmentArrayOffset + pos) - segmentOffset];
    }

    @Override
    public final boolean rangeEquals(int offset, ByteString other) {
        // Here offset is the number of leading bytes to compare, starting at position 0 of both
        // strings; a count above size() fails at once.
        if (size() - offset < 0) {
            return false;
        }
        int segmentIndex = Segments.segment(this, 0);
        int j = 0;
        int i = 0;
        while (i < offset) {
            int segmentStart = segmentIndex == 0 ? 0 : this.directory[segmentIndex - 1];
            int segmentSize = this.directory[segmentIndex] - segmentStart;
            int arrayOffset = this.directory[this.segments.length + segmentIndex];
            // len ends at whichever comes first, the requested count or the end of the current
            // segment, and j tracks the same position in other.
            int len = Math.min(offset, segmentSize + segmentStart) - i;
            if (!other.rangeEquals(j, this.segments[segmentIndex], (i - segmentStart) + arrayOffset, len)) {
                return false;
            }
            j += len;
            i += len;
            segmentIndex++;
        }
        return true;
    }

    @Override
    public final boolean rangeEquals(int offset, byte[] other, int otherOffset, int byteCount) {
        // Rejects negative offsets and ranges that run past this string or past the other array,
        // before any byte is read.
        if (offset < 0 || offset > size() - byteCount || otherOffset < 0 || otherOffset > other.length - byteCount) {
            return false;
        }
        int limit = offset + byteCount;
        int segmentIndex = Segments.segment(this, offset);
        while (offset < limit) {
            int segmentStart = segmentIndex == 0 ? 0 : this.directory[segmentIndex - 1];
            int segmentSize = this.directory[segmentIndex] - segmentStart;
            int arrayOffset = this.directory[this.segments.length + segmentIndex];
            int len = Math.min(limit, segmentSize + segmentStart) - offset;
            // count turns the string position into an index inside the current segment's array.
            int count = (offset - segmentStart) + arrayOffset;
            byte[] segment = this.segments[segmentIndex];
            for (int i = 0; i < len; i++) {
                if (segment[i + count] != other[i + otherOffset]) {
                    return false;
                }
            }
            otherOffset += len;
            offset += len;
            segmentIndex++;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int result = this.cachedHashCode;
        // Zero doubles as the not-yet-computed marker, so a string whose hash really is 0 is
        // recomputed on every call.
        if (result != 0) {
            return result;
        }
        byte[][] segments = this.segments;
        int length = segments.length;
        int i = 0;
        int hash = 1;
        int previousEnd = 0;
        while (i < length) {
            int[] directory = this.directory;
            int pos = directory[length + i];
            int segmentEnd = directory[i];
            byte[] segment = segments[i];
            int limit = (segmentEnd - previousEnd) + pos;
            while (pos < limit) {
                // Same recurrence from 1 with multiplier 31 as Arrays.hashCode over the flattened
                // bytes, so equal contents hash equally however they are split.
                hash = (hash * 31) + segment[pos];
                pos++;
            }
            i++;
            previousEnd = segmentEnd;
        }
        this.cachedHashCode = hash;
        return hash;
    }

    @Override
    public final ByteString toAsciiLowercase() {
        return new ByteString(copyBytes()).toAsciiLowercase();
    }

    @Override
    public final void writeTo(Buffer buffer, int offset) {
        int segmentIndex = Segments.segment(this, 0);
        int i = 0;
        while (i < offset) {
            int segmentStart = segmentIndex == 0 ? 0 : this.directory[segmentIndex - 1];
            int segmentSize = this.directory[segmentIndex] - segmentStart;
            int arrayOffset = this.directory[this.segments.length + segmentIndex];
            int len = Math.min(offset, segmentSize + segmentStart) - i;
            int count = (i - segmentStart) + arrayOffset;
            byte[] data = this.segments[segmentIndex];
            // The existing array is passed with the slice bounds; no copy of the bytes is made
            // here.
            Segment segment = new Segment(data, count, count + len, true, false);
            Segment head = buffer.head;
            // An empty buffer gets a one-element ring linked to itself; otherwise the segment is
            // pushed onto head.prev, the last segment of the ring.
            if (head == null) {
                segment.prev = segment;
                segment.next = segment;
                buffer.head = segment;
            } else {
                head.prev.push(segment);
            }
            i += len;
            segmentIndex++;
        }
        // The buffer size is raised once by the full count after all segments are linked.
        buffer.size += offset;
    }

    /**
     * Flattens all segments, in order, into a new array of size() bytes; hex, toByteArray,
     * toString and toAsciiLowercase all go through it.
     */
    public final byte[] copyBytes() {
        byte[] result = new byte[size()];
        byte[][] segments = this.segments;
        int length = segments.length;
        int outPos = 0;
        int index = 0;
        int previousEnd = 0;
        while (index < length) {
            int[] directory = this.directory;
            int arrayStart = directory[length + index];
            int segmentEnd = directory[index];
            byte[] segment = segments[index];
            int byteCount = segmentEnd - previousEnd;
            System.arraycopy(segment, arrayStart, result, outPos, byteCount);
            outPos += byteCount;
            index++;
            previousEnd = segmentEnd;
        }
        return result;
    }

    @Override
    public final String toString() {
        return new ByteString(copyBytes()).toString();
    }
}
