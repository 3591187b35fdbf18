/*
 * Reads an e email credential from a parcel, using ids 1 to 5 as written by e.writeToParcel, then
 * builds it through e's constructor.
 */
package f.h.c.h;

import android.os.Parcel;
import android.os.Parcelable;

import f.h.a.d.f.n.t;

public final class EmailAuthCredentialCreator implements Parcelable.Creator {
  @Override
  public final Object createFromParcel(Parcel in) {
    int n = t.b(in);
    String email = null;
    String password = null;
    String emailLink = null;
    String tenantId = null;
    boolean isSignUp = false;
    while (in.dataPosition() < n) {
      int y = in.readInt();
      switch ((char) y) {
        case 1:
          email = t.e(in, y);
          break;
        case 2:
          password = t.e(in, y);
          break;
        case 3:
          emailLink = t.e(in, y);
          break;
        case 4:
          tenantId = t.e(in, y);
          break;
        case 5:
          isSignUp = t.i(in, y);
          break;
        default:
          t.p(in, y);
          break;
      }
    }
    t.h(in, n);
    // The constructor's checks still run: t.d on the email, and an IllegalArgumentException when
    // password and email link are both empty, so a parcel without fields 2 and 3 fails here.
    return new e(email, password, emailLink, tenantId, isSignUp);
  }

  @Override
  public final Object[] newArray(int size) {
    return new e[size];
  }
}
