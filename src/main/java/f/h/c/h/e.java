/*
 * Email credential holding an email, password, email link, tenant id and sign-up flag. The
 * constructor requires an email and at least one of password or email link, and instances are
 * parceled as fields 1 to 5.
 */
package f.h.c.h;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import f.h.a.d.f.n.t;

public class e extends c {
  public static final Parcelable.Creator<e> CREATOR = new EmailAuthCredentialCreator();
  public String f;
  public String g;
  public final String h;
  public String i;
  public boolean j;

  public e(String email, String password, String emailLink, String tenantId, boolean isSignUp) {
    t.d(email);
    this.f = email;
    // One non-empty value is enough: a null password with a link passes, but both null or ""
    // throws.
    if (TextUtils.isEmpty(password) && TextUtils.isEmpty(emailLink)) {
      throw new IllegalArgumentException("Cannot create an EmailAuthCredential without a password " +
                      "or emailLink.");
    }
    this.g = password;
    this.h = emailLink;
    this.i = tenantId;
    this.j = isSignUp;
  }

  /**
   * Returns true only when c0.a translates the method and c0.e maps the translation's c to 4. An
   * unmapped c falls back to 3 and gives false, as do an empty input and a null translation.
   */
  public static boolean b(String signInMethod) {
    if (TextUtils.isEmpty(signInMethod)) {
      return false;
    }
    c0 signInMethodTranslation = c0.a(signInMethod);
    return signInMethodTranslation != null && c0.e.getOrDefault(signInMethodTranslation.c, Integer.valueOf(3)).intValue() == 4;
  }

  @Override
  public void writeToParcel(Parcel out, int flags) {
    // Field ids 1 to 5 must match EmailAuthCredentialCreator.
    int x = t.a(out);
    t.a(out, 1, f, false);
    t.a(out, 2, g, false);
    t.a(out, 3, h, false);
    t.a(out, 4, this.i, false);
    t.a(out, 5, j);
    t.r(out, x);
  }

  @Override
  public String b0() {
    return "password";
  }
}
