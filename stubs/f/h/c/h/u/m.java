// Stand-in for Firebase Auth's obfuscated Creator (f.h.c.h.u.m, not served) of firebase.auth.internal.UserInfoCollection:
// the list of PhoneMultiFactorInfo (1).
package f.h.c.h.u;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import f.h.a.d.f.n.t;
import firebase.auth.internal.UserInfoCollection;

public final class m implements Parcelable.Creator<UserInfoCollection> {
    @Override
    public UserInfoCollection createFromParcel(Parcel in) {
        int end = t.b(in);
        List<f.h.c.h.y> infos = null;
        while (in.dataPosition() < end) {
            int header = in.readInt();
            if ((header & 0xffff) == 1) infos = t.c(in, header, f.h.c.h.y.CREATOR);
            else t.p(in, header);
        }
        t.h(in, end);
        return new UserInfoCollection(infos);
    }

    @Override
    public UserInfoCollection[] newArray(int size) { return new UserInfoCollection[size]; }
}
