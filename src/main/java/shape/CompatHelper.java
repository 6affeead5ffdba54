package shape;

import U0.B_2;

import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Path;
import android.media.MediaExtractor;
import android.media.MediaMetadataRetriever;
import android.os.ParcelFileDescriptor;
import android.text.Editable;
import android.text.Selection;
import android.view.inputmethod.InputConnection;

import androidx.annotation.Nullable;
import androidx.emoji2.text.x_2;

import dialog.ActionDialog;
import app.dialog.DialogActionListener;

import app.support.ExternalLinkOpener;

import java.io.IOException;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * type only chooses the collection that s() returns. No other method reads it.
 */
public class CompatHelper implements DialogActionListener, D4.p_2, B_2 {

    public final int type;

    public CompatHelper(int type) {
        this.type = type;
    }

    @Override
    public Object s() {
        // Always returns a new empty collection: a TreeSet for type 2 and a TreeMap for any other
        // value.
        return switch (type) {
            case 2 -> new TreeSet<>();
            default -> new TreeMap<>();
        };
    }

    @Override
    public void dismissDialog(ActionDialog dialog) {
        dialog.dismiss();
    }

    @Override
    public void dismissDialogAndTrack(ActionDialog dialog) {
        dialog.dismiss();
        // The dialog is dismissed before the shop is opened.
        ExternalLinkOpener.getInstance().openShop();
    }

    public Signature[] getSignatures(PackageManager pm, String packageName) throws PackageManager.NameNotFoundException {
        // Throws NameNotFoundException when no package with this name is found.
        return pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
    }

    public Object resolveResult(com.google.android.gms.common.api.s_2 status) {
        return null;
    }

    public static Path makeLine(float x1, float y1, float x2, float y2) {
        var path = new Path();
        path.moveTo(x1, y1);
        path.lineTo(x2, y2);
        return path;
    }

    /**
     * Uses the file descriptor of the given {@link ParcelFileDescriptor} as the retriever's data source.
     *
     * @param retriever retriever
     * @param sources a {@link ParcelFileDescriptor}
     */
    @Override
    public void f(MediaMetadataRetriever retriever, Object sources) {
        // sources must be a ParcelFileDescriptor. Any other type throws ClassCastException, and
        // null throws NullPointerException.
        retriever.setDataSource(((ParcelFileDescriptor) sources).getFileDescriptor());
    }

    /**
     * Uses the file descriptor of the given {@link ParcelFileDescriptor} as the extractor's data source.
     *
     * @param extractor extractor
     * @param sources a {@link ParcelFileDescriptor}
     *
     * @throws IOException throws on read file failure
     */
    @Override
    public void h(MediaExtractor extractor, Object sources) throws IOException {
        extractor.setDataSource(((ParcelFileDescriptor) sources).getFileDescriptor());
    }

    /**
     * Deletes the emoji spans touched by the given deletion range around the cursor.
     *
     * @param inputConnection              the {@link android.view.inputmethod.InputConnection} for which the deletion is
     *                                     performed
     * @param editable                     the Editable to examine emoji metadata from
     * @param beforeLength                 the desired number of chars to delete before the inserting position
     * @param afterLength                  the desired number of chars to delete after the inserting position
     * @param inCodePoints                 whether or not beforeLength & afterLength represented in codepoints or chars
     *
     * @return true if any emoji span was deleted otherwise false.
     */
    public static boolean deleteEmojiSpans(final @Nullable InputConnection inputConnection,
                                           final @Nullable Editable editable, int beforeLength, int afterLength,
                                           final boolean inCodePoints) {
        // Negative lengths or a missing editable or connection delete nothing.
        if (editable == null || inputConnection == null || beforeLength < 0 || afterLength < 0) {
            return false;
        }

        int selectionStart = Selection.getSelectionStart(editable);
        int selectionEnd = Selection.getSelectionEnd(editable);

        // Only a collapsed cursor is handled. A range selection or no selection returns false.
        if (selectionStart == -1 || selectionEnd == -1 || selectionStart != selectionEnd) {
            // quick fail
            return false;
        }

        if (inCodePoints) {
            int start = -1;
            int end = -1;
            beforeLength = Math.max(beforeLength, 0);
            final int length = editable.length();
            // Walks backward counting code points, so a surrogate pair counts once. For "a😀" with
            // the cursor at 3 and beforeLength 1, the low surrogate at 2 sets the flag, the high
            // surrogate at 1 completes the pair, and start becomes 1.
            for (int currStart = selectionStart, remainingCount = beforeLength,
                 charOrSurrogate = 0; currStart >= 0
                    && length >= currStart && remainingCount >= 0; ) {
                if (remainingCount == 0) {
                    // found it
                    start = currStart;
                    break;
                }
                currStart--;
                // Running past the start is accepted unless a low surrogate is still waiting for
                // its high half. In that case start stays -1.
                if (currStart < 0) {
                    // out of bounds -- bail
                    if (charOrSurrogate == 1) {
                        currStart = -1;
                        break;
                    } else {
                        // reached the beginning of the text
                        start = 0;
                        break;
                    }
                }
                final char currChar = editable.charAt(currStart);
                if (charOrSurrogate == 1) {
                    // character might be a surrogate pair start
                    if (!Character.isHighSurrogate(currChar)) {
                        // invalid -- must be high surrogate
                        currStart = -1;
                    } else {
                        remainingCount--;
                    }
                    // end of potential surrogate bounds
                    charOrSurrogate = 0;
                } else if (!Character.isSurrogate(currChar)) {
                    remainingCount--;
                    continue;
                } else if (Character.isHighSurrogate(currChar)) {
                    // invalid -- must be low surrogate
                    currStart = -1;
                } else {
                    // could be surrogate pair, counted once the pair is complete
                    charOrSurrogate = 1;
                }
            }
            final int maxLength = Math.max(afterLength, 0);
            // Mirrors the backward walk. It stops at the text length, and a high surrogate with no
            // low half leaves end at -1.
            for (int currEnd = selectionEnd, remainingCount = maxLength,
                 charOrSurrogate = 0; currEnd >= 0 && length >= currEnd
                    && remainingCount >= 0; ) {
                if (remainingCount == 0) {
                    end = currEnd;
                    break;
                } else if (currEnd >= length) {
                    // out of bounds -- bail
                    if (charOrSurrogate == 1) {
                        currEnd = -1;
                        break;
                    } else {
                        // reached the end of the text
                        end = currEnd;
                        break;
                    }
                }
                final char currChar = editable.charAt(currEnd);
                if (charOrSurrogate == 1) {
                    // character might be a surrogate pair end
                    if (Character.isLowSurrogate(currChar)) {
                        remainingCount--;
                        currEnd++;
                    } else {
                        // invalid
                        currEnd = -1;
                        break;
                    }
                    // end of potential surrogate bounds
                    charOrSurrogate = 0;
                } else if (!Character.isSurrogate(currChar)) {
                    remainingCount--;
                    currEnd++;
                } else if (Character.isLowSurrogate(currChar)) {
                    // invalid
                    currEnd = -1;
                    break;
                } else {
                    // could be surrogate pair
                    charOrSurrogate = 1;
                    currEnd++;
                }
            }
            selectionStart = start;
            selectionEnd = end;
        } else {
            // In char mode both ends are clamped to the range 0 to length.
            selectionStart = Math.max(selectionStart - beforeLength, 0);
            selectionEnd = Math.min(selectionEnd + afterLength, editable.length());
        }

        // A -1 from either walk means a broken surrogate pair. Nothing is deleted.
        if (selectionStart == -1 || selectionEnd == -1) {
            // out of bounds -- bail
            return false;
        }

        final x_2[] spans = editable.getSpans(selectionStart, selectionEnd, x_2.class);
        if (spans != null && spans.length > 0) {
            int start = selectionStart;
            int end = selectionEnd;

            // Widens the range to cover every overlapping span in full, so no span is cut partway.
            // For example, a cursor at 5 with beforeLength 1 gives 4..5, and a span at 2..6 widens
            // the deletion to 2..6.
            for (x_2 span : spans) {
                final int spanStart = editable.getSpanStart(span);
                final int spanEnd = editable.getSpanEnd(span);
                start = Math.min(spanStart, start);
                end = Math.max(spanEnd, end);
            }
            // Apply start & end bounds to avoid exceptions from deleting.
            start = Math.max(start, 0);
            end = Math.min(end, editable.length());
            // The batch wraps the delete so the connection sees it as one edit.
            inputConnection.beginBatchEdit();
            editable.delete(start, end);
            inputConnection.endBatchEdit();
            return true;
        }
        // With no x_2 span in range, nothing is deleted, not even plain characters.
        return false;

    }
}
