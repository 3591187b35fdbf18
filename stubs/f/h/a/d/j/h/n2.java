// Stand-in for Firebase Auth's obfuscated VerifyAssertionRequest (f.h.a.d.j.h.n2, not served): the federated
// sign-in request that the credentials build, a SafeParcelable of the seven values they give (ids 1-7).
package f.h.a.d.j.h;

import android.os.Parcel;
import android.os.Parcelable;

import f.h.a.d.f.n.t;

public class n2 extends f.h.a.d.f.n.y.a {
    public static final Parcelable.Creator<n2> CREATOR = new Parcelable.Creator<n2>() {
        @Override
        public n2 createFromParcel(Parcel in) {
            int end = t.b(in);
            String[] values = new String[7];
            while (in.dataPosition() < end) {
                int header = in.readInt();
                int id = header & 0xffff;
                if (id >= 1 && id <= 7) values[id - 1] = t.e(in, header); else t.p(in, header);
            }
            t.h(in, end);
            return new n2(values[0], values[1], values[2], values[3], values[4], values[5], values[6]);
        }

        @Override
        public n2[] newArray(int size) { return new n2[size]; }
    };

    public final String idToken;
    public final String accessToken;
    public final String providerId;
    public final String tokenSecret;
    public final String authCode;
    public final String tenantId;
    public final String nonce;

    public n2(String idToken, String accessToken, String providerId, String tokenSecret, String authCode,
              String tenantId, String nonce) {
        this.idToken = idToken;
        this.accessToken = accessToken;
        this.providerId = providerId;
        this.tokenSecret = tokenSecret;
        this.authCode = authCode;
        this.tenantId = tenantId;
        this.nonce = nonce;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        int start = t.a(out);
        String[] values = {idToken, accessToken, providerId, tokenSecret, authCode, tenantId, nonce};
        for (int i = 0; i < values.length; i++) t.a(out, i + 1, values[i], false);
        t.r(out, start);
    }
}
