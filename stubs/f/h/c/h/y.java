// Stand-in for Firebase Auth's obfuscated PhoneMultiFactorInfo (f.h.c.h.y) (not served): uid (1), display name (2), enrollment timestamp (3), phone number (4); its Creator is app.auth.internal.TokenResponseCreator.
package f.h.c.h;

import android.os.Parcel;
import android.os.Parcelable;

import f.h.a.d.f.n.t;

public class y extends t0 {
    @SuppressWarnings("unchecked")
    public static final Parcelable.Creator<y> CREATOR = new app.auth.internal.TokenResponseCreator();

    public final String uid;
    public final String displayName;
    public final long enrollmentTimestamp;
    public final String phoneNumber;

    public y(String uid, String displayName, long enrollmentTimestamp, String phoneNumber) {
        this.uid = t.d(uid);
        this.displayName = displayName;
        this.enrollmentTimestamp = enrollmentTimestamp;
        this.phoneNumber = t.d(phoneNumber);
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        int start = t.a(out);
        t.a(out, 1, uid, false);
        t.a(out, 2, displayName, false);
        t.a(out, 3, enrollmentTimestamp);
        t.a(out, 4, phoneNumber, false);
        t.r(out, start);
    }
}
