/*
 * Holds a list of y entries and writes it to a parcel under id 1; CREATOR is f.h.c.h.u.m.
 * fromEnrolledFactors builds an instance from a list of t0 and keeps only the entries that are y.
 * The constructor puts the result of n.g() in place of a null list.
 */
package firebase.auth.internal;

import android.os.Parcel;
import android.os.Parcelable;

import f.h.c.h.t0;

import java.util.ArrayList;
import java.util.List;

/** Container for user info. */
public final class UserInfoCollection
        extends f.h.a.d.f.n.y.a
{
    public static final Parcelable.Creator<UserInfoCollection> CREATOR =
            new f.h.c.h.u.m();

    public final List<f.h.c.h.y> phoneFactors;

    public UserInfoCollection(List<f.h.c.h.y> phoneFactors)
    {
        // Replaces a null list with the result of f.h.a.d.j.h.n.g(), so the stored value is that
        // result rather than null.
        this.phoneFactors =
                phoneFactors == null ? f.h.a.d.j.h.n.g() : phoneFactors;
    }

    /**
     * Returns null for null or empty input; otherwise keeps only the y entries.
     */
    public static UserInfoCollection fromEnrolledFactors(
            List<t0> factors)
    {
        if (factors == null || factors.isEmpty()) {
            return null;
        }

        ArrayList<f.h.c.h.y> phoneFactors = new ArrayList<>();
        for (t0 holder : factors) {
            // Example: three entries of which two are y give a collection of two. Entries with
            // none that are y give a collection with an empty list, which differs from empty
            // input, where the method returns null.
            if (holder instanceof f.h.c.h.y) {
                phoneFactors.add((f.h.c.h.y) holder);
            }
        }

        return new UserInfoCollection(phoneFactors);
    }


    @Override
    public final void writeToParcel(Parcel out, int flags) {
        int start = f.h.a.d.f.n.t.a(out);
        f.h.a.d.f.n.t.
                b(out, 1, this.phoneFactors, false);
        f.h.a.d.f.n.t.r(out, start);
    }

}
