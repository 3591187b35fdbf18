/*
 * Credential with a user id and a secret, each passed to t.d in the constructor.
 * buildSignInRequest puts userId in n2's second slot and secret in its fourth, with provider
 * "twitter.com". writeToParcel stores them under ids 1 and 2.
 */
package app.auth.internal;

import android.os.Parcel;
import android.os.Parcelable;

import f.h.a.d.f.n.t;
import f.h.a.d.j.h.n2;
import f.h.c.h.a0;
import f.h.c.h.c;

public class TwitterCredential extends c {

    public String userId;

    public String secret;

    public static final Parcelable.Creator<TwitterCredential> CREATOR = new a0();

    public TwitterCredential(String userId, String secret) {
        t.d(userId);
        this.userId = userId;
        t.d(secret);
        this.secret = secret;
    }

    public static n2 buildSignInRequest(TwitterCredential credential, String requestArg) {
        t.b(credential);
        return new n2(null, credential.userId, "twitter.com", credential.secret, null, requestArg, null);
    }

    @Override
    public String b0() {
        return "twitter.com";
    }

    @Override
    public void writeToParcel(Parcel bundle, int i) {
        int start = t.a(bundle);
        t.a(bundle, 1, this.userId, false);
        t.a(bundle, 2, this.secret, false);
        t.r(bundle, start);
    }

}
