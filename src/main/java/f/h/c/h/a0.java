/*
 * Reads a TwitterCredential from a parcel. Field 1 fills the first constructor argument and field
 * 2 the second, with the char cast taking the id from the low 16 bits of the header. Other ids go
 * to t.p, and missing fields stay null.
 */
package f.h.c.h;

import android.os.Parcel;
import android.os.Parcelable;

import f.h.a.d.f.n.t;

public final class a0 implements Parcelable.Creator {
  @Override
  public final Object createFromParcel(Parcel in) {
    int x = t.b(in);
    String userName = null;
    String token = null;

    while (in.dataPosition() < x) {
      int y = in.readInt();
      switch ((char) y) {
        case 1:
          userName = t.e(in, y);
          break;
        case 2:
          token = t.e(in, y);
          break;
        default:
          t.p(in, y);
          break;
      }
    }
    t.h(in, x);
    return new app.auth.internal.TwitterCredential(userName, token);
  }

  @Override
  public final Object[] newArray(int size) {
    return new app.auth.internal.TwitterCredential[size];
  }
}
