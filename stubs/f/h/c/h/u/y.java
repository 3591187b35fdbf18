// Stand-in for Firebase Auth's obfuscated DefaultUserInfo (f.h.c.h.u.y, not served): one identity of a user
// (the "firebase" one or a provider's), a SafeParcelable: uid (1), provider id (2), display name (3), photo url (4),
// email (5), phone number (6), email verified (7). j caches the photo url's Uri.
package f.h.c.h.u;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import f.h.a.d.f.n.t;

public class y extends f.h.a.d.f.n.y.a implements f.h.c.h.r {
    public static final Parcelable.Creator<y> CREATOR = new Parcelable.Creator<y>() {
        @Override
        public y createFromParcel(Parcel in) {
            int end = t.b(in);
            String[] values = new String[6];
            boolean verified = false;
            while (in.dataPosition() < end) {
                int header = in.readInt();
                int id = header & 0xffff;
                if (id >= 1 && id <= 6) values[id - 1] = t.e(in, header);
                else if (id == 7) verified = t.i(in, header);
                else t.p(in, header);
            }
            t.h(in, end);
            return new y(values[0], values[1], values[2], values[3], values[4], values[5], verified);
        }

        @Override
        public y[] newArray(int size) { return new y[size]; }
    };

    public final String f;
    public final String g;
    public final String h;
    public final String i;
    public Uri j;
    public final String k;
    public final String l;
    public final boolean m;

    public y(String uid, String providerId, String displayName, String photoUrl, String email, String phoneNumber,
               boolean emailVerified) {
        this.f = uid;
        this.g = providerId;
        this.h = displayName;
        this.i = photoUrl;
        this.k = email;
        this.l = phoneNumber;
        this.m = emailVerified;
    }

    /** The account's own identity under the given provider id ("firebase"). */
    public y(f.h.a.d.j.h.x1 account, String providerId) {
        this(t.d(account.localId), t.d(providerId), account.displayName, account.photoUrl, account.email,
                account.phoneNumber, account.emailVerified);
    }

    /** An identity at a sign-in provider. */
    public y(f.h.a.d.j.h.c2 info) {
        this(info.federatedId, t.d(info.providerId), info.displayName, info.photoUrl, info.email, info.phoneNumber,
                false);
    }

    @Override
    public String U() { return g; }

    @Override
    public boolean o() { return m; }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        int start = t.a(out);
        t.a(out, 1, f, false);
        t.a(out, 2, g, false);
        t.a(out, 3, h, false);
        t.a(out, 4, i, false);
        t.a(out, 5, k, false);
        t.a(out, 6, l, false);
        t.a(out, 7, m);
        t.r(out, start);
    }
}
