/*
 * Credential carrying one access token for provider "github.com"; it writes the token as parcel
 * field 1, reads it back through SingleStringCreator, and checks the token with t.d before storing
 * it.
 */
package f.h.c.h;

import android.os.Parcel;
import android.os.Parcelable;

import f.h.a.d.f.n.t;
import f.h.a.d.j.h.n2;

public class j extends c {
  public static final Parcelable.Creator<j> CREATOR = new app.auth.internal.SingleStringCreator();
  public String f;

  public j(String accessToken) {
    t.d(accessToken);
    this.f = accessToken;
  }

  @Override
  public String b0() {
    return "github.com";
  }

  /**
   * Same layout as FacebookAuthCredential.a: the token goes in the second slot, with the provider "github.com".
   */
  public static n2 a(j credential, String extra) {
    t.b(credential);
    return new n2(null, credential.f, "github.com", null, null, extra, null);
  }

  @Override
  public void writeToParcel(Parcel out, int flags) {
    int x = t.a(out);
    t.a(out, 1, f, false);
    t.r(out, x);
  }
}
