/*
 * Serves a list of Parcelable items to another process through a Binder, one slice per
 * transaction. Transaction code 10 reads an offset and a count, then replies with the slice length
 * followed by each item written with the flags fixed at construction. Any other code goes to
 * Binder's default handling. Every item in the slice must be Parcelable, or the cast throws.
 */
package app.ipc;

import android.os.Binder;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import java.util.List;

public final class ParcelableListBinder extends Binder {

  public final List items;
  public final int flags;

  public ParcelableListBinder(int flags, List items) {
    this.items = items;
    this.flags = flags;
  }

  @Override public final boolean onTransact(int code, Parcel data, Parcel reply, int flags)
      throws RemoteException {
    int localFlags = this.flags;
    switch (code) {
      case 10:
        // Writes the requested slice [offset, offset + count) of the list, clamped to its size.
        if (reply == null) return false;
        int offset = data.readInt();
        int count = data.readInt();
        List subList = items;
        int size = subList.size();
        // Clamps offset into [0, size], so a negative offset starts at 0 and an offset past the
        // end yields an empty slice.
        offset = Math.max(0, Math.min(offset, size));
        // The long addition keeps offset + count from overflowing. For example, size 5, offset 3
        // and count 10 give min 5, so 2 items are written; a negative count gives min = offset and
        // 0 items.
        int min = Math.max(offset, (int) Math.min((long) offset + count, size));
        reply.writeInt(min - offset);
        for (int ix = offset; ix < min; ix++) {
          ((Parcelable) subList.get(ix)).writeToParcel(reply, localFlags);
        }
        return true;

      default:
        return super.onTransact(code, data, reply, localFlags);
    }
  }
}
