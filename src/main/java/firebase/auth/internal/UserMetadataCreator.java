/*
 * Rebuilds UserMetadata from a parcel. It reads id 1 as the last sign-in value and id 2 as the
 * creation value, skips unknown ids, and leaves an absent value at 0.
 */
package firebase.auth.internal;

import android.os.Parcel;
import android.os.Parcelable;

/** Creator of user metadata. */
public final class UserMetadataCreator
        implements Parcelable.Creator
{
    @Override
    public final Object createFromParcel(Parcel in) {
        int end = f.h.a.d.f.n.t.b(in);
        long lastSignInTime = 0;
        long creationTime = 0;
        while (in.dataPosition() < end) {
            int next = in.readInt();
            // The id is taken from the low 16 bits of the header int.
            switch (65535 & next) {
                case 1:
                    lastSignInTime = f.h.a.d.f.n.t.m(in, next);
                    break;
                case 2:
                    creationTime = f.h.a.d.f.n.t.m(in, next);
                    break;
                default:
                    f.h.a.d.f.n.t.p(in, next);
            }
        }
        f.h.a.d.f.n.t.h(in, end);
        // The arguments go in the order the constructor expects: last sign-in first, then
        // creation.
        return new UserMetadata(lastSignInTime, creationTime);
    }

    @Override
    public final Object[] newArray(int size)
    {
        return new UserMetadata[size];
    }
}
