/*
 * Reads a UserProfile from a parcel, passing ids 2 and 3 as strings and ids 4 and 5 as booleans to
 * the constructor in the order id, name, email, isNew.
 */
package f.h.c.h;

import android.os.Parcel;
import android.os.Parcelable;

import f.h.a.d.f.n.t;

public final class b0 implements Parcelable.Creator {

  @Override
  public final Object createFromParcel(Parcel parcel) {
    int u = t.b(parcel);
    boolean isNew = false;
    boolean email = false;
    String id = null;
    String name = null;
    while (parcel.dataPosition() < u) {
      int m = parcel.readInt();
      // Only ids 2 to 5 are matched, so id 1 or any other goes to t.p; for example, a header whose
      // low 16 bits are 4 sets email. Unread slots keep null or false.
      switch (65535 & m) {
        case 2:
          id = t.e(parcel, m);
          break;
        case 3:
          name = t.e(parcel, m);
          break;
        case 4:
          email = t.i(parcel, m);
          break;
        case 5:
          isNew = t.i(parcel, m);
          break;
        default:
          t.p(parcel, m);
          break;
      }
    }
    t.h(parcel, u);
    return new app.auth.internal.UserProfile(id, name, email, isNew);
  }

  @Override
  public final Object[] newArray(int size) {
    return new app.auth.internal.UserProfile[size];
  }
}
