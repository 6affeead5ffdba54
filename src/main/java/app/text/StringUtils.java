/*
 * Static text helpers built on String.format and plain concatenation, plus QR rendering.
 * createQrCode encodes text with ZXing's QRCodeWriter into a bit matrix, then copies the matrix
 * cell by cell into an ARGB bitmap; createQrBitmap returns the same result.
 */
package app.text;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

/**
 * String formatting and joining, and QR code images of a text.
 */
public final class StringUtils {
    /** Side of a QR code image in pixels. */
    public static final int QR_SIZE = 512;

    private StringUtils() {
    }

    public static String format(String format, Object... args) {
        // Uses the default locale, so digits and separators follow the device's language.
        return String.format(format, args);
    }

    public static String combine(String format, Object... args) {
        return format(format, args);
    }

    public static String concat(String first, String second) {
        // A null operand appears as the text null.
        return first + second;
    }

    /** The set, read-only from now on (a table's key and index sets). */
    public static <T> java.util.Set<T> buildSet(java.util.Set<T> set) {
        // A view, not a copy: later changes to the passed set still show through it.
        return java.util.Collections.unmodifiableSet(set);
    }

    public static boolean isBlank(CharSequence text) {
        // Whitespace-only text counts as blank; trim removes every character up to space, for
        // example tabs and newlines.
        return text == null || text.toString().trim().isEmpty();
    }

    /** A black-on-white QR code of the text, or null when the text cannot be encoded. */
    public static Bitmap createQrCode(String text) {
        // Null or empty text gives null without calling the encoder.
        if (text == null || text.isEmpty()) {
            return null;
        }
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // A quiet zone of one module instead of ZXing's default of four.
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix;
        try {
            // ZXing scales the code to fill the requested 512 by 512, so the matrix is at least
            // that size.
            matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, QR_SIZE, QR_SIZE, hints);
        } catch (WriterException e) {
            return null;
        }
        // Width and height come from the matrix rather than from QR_SIZE, because the encoder
        // returns a larger matrix when the code needs more than 512 modules.
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Row-major index: the cell at x 3, y 2 of a matrix 512 wide goes to 2*512+3 =
                // 1027.
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    public static Bitmap createQrBitmap(String text) {
        return createQrCode(text);
    }
}
