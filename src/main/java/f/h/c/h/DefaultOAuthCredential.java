/*
 * Credential holding a provider id, an id token, an access token, a secret and an optional n2. It
 * is parceled as fields 1 to 5, and its static a turns it into an n2.
 */
package f.h.c.h;

import android.os.Parcel;
import android.os.Parcelable;

import f.h.a.d.f.n.t;
import f.h.a.d.j.h.n2;

public class DefaultOAuthCredential extends app.auth.internal.AuthCredentialBase {
  public static final Parcelable.Creator<DefaultOAuthCredential> CREATOR = new DefaultOAuthCredentialCreator();
  public final String f;
  public final String g;
  public final String h;
  public final n2 i;
  public final String j;

  public DefaultOAuthCredential(
          String providerId, String idToken, String accessToken, n2 webSignInCredential, String secret) {
    this.f = providerId;
    this.g = idToken;
    this.h = accessToken;
    this.i = webSignInCredential;
    this.j = secret;
  }

  /** Wraps a credential obtained from web sign-in. */
  public static DefaultOAuthCredential a(n2 signInCredential) {
    t.a((Object) signInCredential, (Object) "Must specify a non-null webSignInCredential");
    // Only the n2 is set here, so b0 returns null for credentials built by this factory.
    return new DefaultOAuthCredential(null, null, null, signInCredential, null);
  }

  @Override
  public String b0() {
    return f;
  }

  @Override
  public void writeToParcel(Parcel out, int flags) {
    int x = t.a(out);
    t.a(out, 1, f, false);
    t.a(out, 2, g, false);
    t.a(out, 3, h, false);
    // Field 4 passes the caller's flags on for the nested n2.
    t.a(out, 4, this.i, flags, false);
    t.a(out, 5, j, false);
    t.r(out, x);
  }

  /**
   * Returns the stored n2 when there is one. Otherwise it builds an n2 with the id token, access
   * token and provider id in the first three slots, extra in the sixth and the secret in the
   * seventh.
   */
  public static n2 a(DefaultOAuthCredential credential, String extra)
  {
    t.b(credential);
    n2 temp = credential.i;
    if (temp != null) {
      return temp;
    } else {
      return new n2(credential.g, credential.h, credential.f, null, null, extra, credential.j);
    }
  }
}
