/*
 * Parcelable record of ten fields, built either from the values ActionCodeSettingsCreator collects
 * from a parcel or from a Builder. Fields m, n and o stay mutable, while the rest are final.
 */
package f.h.c.h;

import android.os.Parcel;
import android.os.Parcelable;

import f.h.a.d.f.n.t;

/**
 * Parcelable record whose field ids 1 to 10 must match the cases read by ActionCodeSettingsCreator.
 */
public class a extends f.h.a.d.f.n.y.a {
  public static final Parcelable.Creator<a> CREATOR = new ActionCodeSettingsCreator();
  public final String f;
  public final String g;
  public final String h;
  public final String i;
  public final boolean j;
  public final String k;
  public final boolean l;
  public String m;
  public int n;
  public String o;

  public a(
      String providerId,
      String idToken,
      String accessToken,
      String secret,
      boolean isNewUser,
      String rawUserInfo,
      boolean isVerified,
      String pendingToken,
      int sessionCount,
      String pendingCredential) {
    this.f = providerId;
    this.g = idToken;
    this.h = accessToken;
    this.i = secret;
    this.j = isNewUser;
    this.k = rawUserInfo;
    this.l = isVerified;
    this.m = pendingToken;
    this.n = sessionCount;
    this.o = pendingCredential;
  }

  /**
   * Maps the Builder's a to f, b to g, c to i, d to j, e to k, f to l and g to o. h is set to
   * null, and m and n keep their defaults of null and 0, yet all ten fields are still parceled.
   */
  public a(Builder builder) {
    this.f = builder.a;
    this.g = builder.b;
    this.h = null;
    this.i = builder.c;
    this.j = builder.d;
    this.k = builder.e;
    this.l = builder.f;
    this.o = builder.g;
  }

  @Override
  public void writeToParcel(Parcel out, int flags) {
    int x = t.a(out);
    t.a(out, 1, f, false);
    t.a(out, 2, g, false);
    t.a(out, 3, h, false);
    t.a(out, 4, this.i, false);
    // Booleans and the int use separate overloads, and ActionCodeSettingsCreator reads them back with t.i and t.l.
    t.a(out, 5, j);
    t.a(out, 6, k, false);
    t.a(out, 7, l);
    t.a(out, 8, m, false);
    t.a(out, 9, n);
    t.a(out, 10, o, false);
    t.r(out, x);
  }

  /**
   * Plain holder for the values used by a's Builder constructor; its strings start null and its
   * booleans false, and f is set to false explicitly.
   */
  public static class Builder {
    public String a;
    public String b;
    public String c;
    public boolean d;
    public String e;
    public String g;
    public boolean f = false;

    public Builder(v authUtils) {}
  }
}
