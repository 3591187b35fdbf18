/*
 * Rebuilds a y from a parcel with strings under ids 1, 2 and 4 and a long under id 3. Missing
 * strings stay null and a missing long stays 0.
 */
package app.auth.internal;

import android.os.Parcel;
import android.os.Parcelable;

import f.h.a.d.f.n.t;
import f.h.c.h.y;

public final class TokenResponseCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        String first = null;
        String second = null;
        String third = null;
        int end = t.b(parcel);
        long longValue = 0;
        while (parcel.dataPosition() < end) {
            int dataPosition = parcel.readInt();
            int fieldId = dataPosition & 65535;
            if (fieldId == 1) {
                first = t.e(parcel, dataPosition);
            } else if (fieldId == 2) {
                second = t.e(parcel, dataPosition);
            } else if (fieldId == 3) {
                longValue = t.m(parcel, dataPosition);
            } else if (fieldId != 4) {
                t.p(parcel, dataPosition);
            } else {
                third = t.e(parcel, dataPosition);
            }
        }
        t.h(parcel, end);
        // Argument order is id 1, id 2, the long, then id 4, not the order of the ids.
        return new y(first, second, longValue, third);
    }

    @Override
    public final Object[] newArray(int i) {
        return new y[i];
    }
}
