// Stand-in for Firebase Auth's obfuscated GetTokenResponse (f.h.a.d.j.h.z1, not served): the user's tokens,
// a SafeParcelable: refresh token (1), access token, the id-token JWT (2, field g), expiry in seconds (3).
package f.h.a.d.j.h;

import android.os.Parcel;
import android.os.Parcelable;

import f.h.a.d.f.n.t;

public class z1 extends f.h.a.d.f.n.y.a {
    public static final Parcelable.Creator<z1> CREATOR = new Parcelable.Creator<z1>() {
        @Override
        public z1 createFromParcel(Parcel in) {
            int end = t.b(in);
            String refresh = null;
            String access = null;
            long expires = 0;
            while (in.dataPosition() < end) {
                int header = in.readInt();
                switch (header & 0xffff) {
                    case 1: refresh = t.e(in, header); break;
                    case 2: access = t.e(in, header); break;
                    case 3: expires = t.m(in, header); break;
                    default: t.p(in, header);
                }
            }
            t.h(in, end);
            return new z1(refresh, access, expires);
        }

        @Override
        public z1[] newArray(int size) { return new z1[size]; }
    };

    public final String f;
    public final String g;
    public final long h;

    public z1(String refreshToken, String accessToken, long expiresInSeconds) {
        this.f = refreshToken;
        this.g = accessToken;
        this.h = expiresInSeconds;
    }

    /** the raw access token */
    public String b0() { return g; }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        int start = t.a(out);
        t.a(out, 1, f, false);
        t.a(out, 2, g, false);
        t.a(out, 3, h);
        t.r(out, start);
    }
}
