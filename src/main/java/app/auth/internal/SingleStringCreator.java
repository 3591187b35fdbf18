/*
 * Rebuilds a j from a parcel holding one string under field id 1. If that field is absent, j
 * receives null.
 */
package app.auth.internal;

import android.os.Parcel;
import android.os.Parcelable;

import f.h.a.d.f.n.t;
import f.h.c.h.j;

public final class SingleStringCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {

        int end = t.b(parcel);
        String value = null;
        while (parcel.dataPosition() < end) {
            int dataPosition = parcel.readInt();
            // The mask keeps the low 16 bits, so 0x00080001 & 65535 is 1 and counts as the string
            // field.
            if ((65535&dataPosition) != 1) {
                t.p(parcel, dataPosition);
            } else {
                value = t.e(parcel, dataPosition);
            }
        }
        t.h(parcel, end);
        return new j(value);
    }

    @Override
    public final Object[] newArray(int i) {
        return new j[i];
    }
}
