// Stand-in for Firebase Auth's obfuscated GoogleAuthCredential (f.h.c.h.k) (not served): id token (1) and access token (2); its Creator is app.auth.internal.TwoStringCreator.
package f.h.c.h;

import android.os.Parcel;
import android.os.Parcelable;

import f.h.a.d.f.n.t;

public class k extends c {
    @SuppressWarnings("unchecked")
    public static final Parcelable.Creator<k> CREATOR = new app.auth.internal.TwoStringCreator();

    public final String idToken;
    public final String accessToken;

    public k(String idToken, String accessToken) {
        if (idToken == null && accessToken == null) {
            throw new IllegalArgumentException("Must specify an idToken or an accessToken.");
        }
        this.idToken = idToken;
        this.accessToken = accessToken;
    }

    @Override
    public String b0() { return "google.com"; }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        int start = t.a(out);
        t.a(out, 1, idToken, false);
        t.a(out, 2, accessToken, false);
        t.r(out, start);
    }
}
