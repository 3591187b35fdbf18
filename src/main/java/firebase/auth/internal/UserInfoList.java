/*
 * Holds providerId, uid and a list of y entries, and writes them to a parcel under ids 1 to 3, the
 * ids UserInfoListCreator reads. create() builds an instance from t0 entries and keeps only those
 * that are y. The three-argument constructor is used when reading from a parcel.
 */
package firebase.auth.internal;

import android.os.Parcel;
import android.os.Parcelable;

import f.h.c.h.t0;

import java.util.ArrayList;
import java.util.List;

/** User info list. */
public final class UserInfoList
        extends f.h.c.h.u0
{
    /**
     * Parcelable list with providerId (1), uid (2) and phoneFactors (3).
     */
    public static final Parcelable.Creator<UserInfoList> CREATOR =
            new UserInfoListCreator();

    /**
     * create() never sets this, so it is null unless the value comes from the three-argument
     * constructor.
     */
    public String providerId;
    public String uid;

    /**
     * Null after the no-argument constructor until it is set, or when a parcel has no field 3.
     */
    public List<f.h.c.h.y> phoneFactors;


    /**
     * Keeps only y entries; phoneFactors must be non-null and uid non-empty, and providerId is left
     * null.
     */
    public static UserInfoList create(
            List<t0> factors, String uid) {
        f.h.a.d.f.n.t.b(factors);
        f.h.a.d.f.n.t.d(uid);
        UserInfoList list = new UserInfoList();
        // Builds a new list, so the caller's list is not kept. Example: factors holding one y and
        // one other t0 gives a list of one.
        list.phoneFactors = new ArrayList<>();
        for (t0 holder : factors) {
            if (holder instanceof f.h.c.h.y) {
                list.phoneFactors.add((f.h.c.h.y) holder);
            }

        }
        list.uid = uid;
        return list;
    }



    /**
     * Stores the three values as given, with no checks, so null values are kept.
     */
    public UserInfoList(
                        String providerId,
                        String uid,
                        List<f.h.c.h.y> phoneFactors) {
        this.providerId = providerId;
        this.uid = uid;
        this.phoneFactors = phoneFactors;
    }

    /**
     * create() calls this and then sets the fields one by one.
     */
    public UserInfoList()
    {
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        int start = f.h.a.d.f.n.t.a(out);
        f.h.a.d.f.n.t.a(out, 1, this.providerId, false);
        f.h.a.d.f.n.t.a(out, 2, this.uid, false);
        f.h.a.d.f.n.t.
                b(out, 3, this.phoneFactors, false);
        f.h.a.d.f.n.t.r(out, start);
    }

}
