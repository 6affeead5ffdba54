/*
 * Computes the running bit total of a chain of QR segments. Each node adds its own cost to the
 * previous node's bitCount, so the last node holds the total for the whole chain. A header is
 * charged when the chain starts, when the mode changes or when the charset changes. Data bits are
 * then added by mode ordinal.
 */
package app.qr;

import loader.ResultLoader;

import encoding.EncoderSet;

import qrcode.Mode;
import qrcode.Version;

public final class SegmentBitCost {

    public final Mode mode;

    public final int start;

    public final int charsetIndex;

    public final int length;

    public final int bitCount;

    public final SegmentBitCost previous;

    public SegmentBitCost(ResultLoader resultLoader, Mode mode, int start, int charsetIndex, int length, SegmentBitCost previous, Version version) {
        this.mode = mode;
        this.start = start;
        // Non-byte segments inherit the previous charset index, so only byte segments can switch
        // charset.
        this.charsetIndex = (mode != Mode.BYTE && previous != null) ? previous.charsetIndex : charsetIndex;
        this.length = length;
        this.previous = previous;
        int bits = previous != null ? previous.bitCount : 0;
        boolean charsetChanged = false;
        // The charset counts as changed when a byte segment opens the chain with an index other
        // than 0, or when the index differs from the previous node's.
        if ((mode == Mode.BYTE && previous == null && this.charsetIndex != 0) || (previous != null && this.charsetIndex != previous.charsetIndex)) {
            charsetChanged = true;
        }
        if (previous == null || mode != previous.mode || charsetChanged) {
            // The header is 4 bits for the mode indicator plus the character-count field width for
            // this version.
            bits += mode.characterCountBits(version) + 4;
        }
        // bits of the segment data, by mode ordinal
        int ordinal = mode.ordinal();
        // Ordinal 1 adds 4, 7 or 10 bits for a length of 1, 2, or 3 and up. Ordinal 2 adds 6 or
        // 11. Ordinal 4 adds 8 per encoded byte, plus 12 when the charset changed. Ordinal 6 adds
        // 13, and any other ordinal adds nothing.
        if (ordinal != 1) {
            if (ordinal != 2) {
                if (ordinal != 4) {
                    if (ordinal == 6) {
                        bits += 13;
                    }
                } else {
                    EncoderSet encoderSet = (EncoderSet) resultLoader.encoderSet;
                    // Example: "ab" in a one-byte-per-character charset encodes to 2 bytes, which
                    // adds 16 bits.
                    bits += ((String) resultLoader.input).substring(start, length + start).getBytes(encoderSet.encoders[charsetIndex].charset()).length * 8;
                    if (charsetChanged) {
                        bits += 12;
                    }
                }
            } else if (length == 1) {
                bits += 6;
            } else {
                bits += 11;
            }
        } else if (length == 1) {
            bits += 4;
        } else if (length == 2) {
            bits += 7;
        } else {
            bits += 10;
        }
        this.bitCount = bits;
    }
}
