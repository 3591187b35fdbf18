/*
 * Rebuilds a UserInfoList from a parcel. For each header int, its low 16 bits choose which field
 * the value fills, and unknown ids are skipped. After the loop ends at end, the three values go to
 * the three-argument constructor, which stores them as they are.
 */
package firebase.auth.internal;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/** Creates instances of the user info list. */
public final class UserInfoListCreator
        implements Parcelable.Creator
{
    /**
     * Field ids 1 to 3 map to providerId, uid and phoneFactors; absent fields stay null.
     */
    @Override
    public final Object createFromParcel(Parcel in) {
        int end =
                f.h.a.d.f.n.t.b(in);
        String providerId = null;
        String uid = null;
        ArrayList phoneFactors = null;
        while (in.dataPosition() < end) {
            int next = in.readInt();
            // The low 16 bits are the field id. If an id appears twice, the later value wins.
            int fieldId = next & 65535;
            if (fieldId != 1) {
                if (fieldId != 2) {
                    if (fieldId != 3) {
                        // Skips a field it does not know and keeps reading the ones that follow.
                        f.h.a.d.f.n.t.p(in, next);
                    } else {
                        phoneFactors = f.h.a.d.f.n.t.
                                c(in, next, f.h.c.h.y.CREATOR);
                    }
                } else {
                    uid = f.h.a.d.f.n.t.e(in, next);
                }
            } else {
                providerId =
                        f.h.a.d.f.n.t.e(in, next);
            }
        }
        f.h.a.d.f.n.t.h(in, end);
        // A parcel with no field 3 gives null phoneFactors, and the constructor keeps that null.
        return new UserInfoList(providerId, uid, phoneFactors);
    }

    @Override
    public final Object[] newArray(int size)
    {
        return new UserInfoList[size];
    }
}
