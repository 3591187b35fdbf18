/*
 * Credential carrying one access token for provider "facebook.com"; it is parceled as field 1 and
 * read back by FacebookAuthCredentialCreator.
 */
package f.h.c.h;

import android.os.Parcel;
import android.os.Parcelable;

import f.h.a.d.f.n.t;
import f.h.a.d.j.h.n2;

public class FacebookAuthCredential extends c {
  public static final Parcelable.Creator<FacebookAuthCredential> CREATOR =
          new FacebookAuthCredentialCreator();
  public final String f;

  public FacebookAuthCredential(String accessToken) {
    t.d(accessToken);
    this.f = accessToken;
  }

  @Override
  public String b0() {
    return "facebook.com";
  }

  /**
   * Builds an n2 with the token in the second slot, "facebook.com" in the third and extra in the
   * sixth, leaving the other slots null.
   */
  public static n2 a(FacebookAuthCredential credential, String extra) {
    t.b(credential);
    return new n2(null, credential.f, "facebook.com", null, null, extra, null);
  }

  @Override
  public void writeToParcel(Parcel out, int flags) {
    int x = t.a(out);
    t.a(out, 1, f, false);
    t.r(out, x);
  }
}
