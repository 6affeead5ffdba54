/*
 * Describes one segment of input text by mode, start, length and charset index. The text and
 * encoders are read through records.source, cast to ResultLoader. characterLength gives the byte
 * count in the segment's charset for byte mode, and the stored length otherwise. toString prints
 * the mode followed by a bracketed body: the charset name for ECI segments, or the text with
 * non-printable characters masked.
 */
package app.qr;

import loader.ResultLoader;

import encoding.EncoderSet;

import qrcode.Mode;

import records.RecordDaoProvider;

public final class SegmentView {

    public final RecordDaoProvider records;

    public final Mode mode;

    public final int start;

    public final int charsetIndex;

    public final int length;

    public SegmentView(RecordDaoProvider records, Mode mode, int start, int charsetIndex, int length) {
        this.records = records;
        this.mode = mode;
        this.start = start;
        this.charsetIndex = charsetIndex;
        this.length = length;
    }

    public final int characterLength() {
        // Example: "é" in UTF-8 gives 2 in byte mode, while its stored length is 1.
        return this.mode == Mode.BYTE ? ((String) ((ResultLoader) this.records.source).input).substring(this.start, this.length + this.start).getBytes(((EncoderSet) ((ResultLoader) this.records.source).encoderSet).encoders[this.charsetIndex].charset()).length : this.length;
    }

    public String toString() {
        String str;
        StringBuilder sb = new StringBuilder();
        Mode mode = this.mode;
        sb.append(mode);
        sb.append('(');
        Mode eciMode = Mode.ECI;
        RecordDaoProvider records = this.records;
        if (mode == eciMode) {
            str = ((EncoderSet) ((ResultLoader) records.source).encoderSet).encoders[this.charsetIndex].charset().displayName();
        } else {
            String text = ((String) ((ResultLoader) records.source).input).substring(this.start, this.length + this.start);
            StringBuilder printable = new StringBuilder();
            for (int i = 0; i < text.length(); i++) {
                // Characters outside ' ' to '~' become '.', so "a\nb" prints as "a.b".
                printable.append((text.charAt(i) < ' ' || text.charAt(i) > '~') ? '.' : text.charAt(i));
            }
            str = printable.toString();
        }
        sb.append(str);
        sb.append(')');
        return sb.toString();
    }
}
