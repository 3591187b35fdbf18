/*
 * Rebuilds a k from a parcel with strings under ids 1 and 2, passed to k in that order. Any string
 * that is missing stays null.
 */
package app.auth.internal;

import android.os.Parcel;
import android.os.Parcelable;

import f.h.a.d.f.n.t;
import f.h.c.h.k;

public final class TwoStringCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = t.b(parcel);
        String first = null;
        String second = null;
        while (parcel.dataPosition() < end) {
            int dataPosition = parcel.readInt();
            int fieldId = dataPosition & 65535;
            if (fieldId == 1) {
                first = t.e(parcel, dataPosition);
            } else if (fieldId != 2) {
                t.p(parcel, dataPosition);
            } else {
                second = t.e(parcel, dataPosition);
            }
        }
        t.h(parcel, end);
        return new k(first, second);
    }

    @Override
    public final Object[] newArray(int i) {
        return new k[i];
    }
}
