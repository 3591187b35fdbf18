/*
 * Reads the single token field of a FacebookAuthCredential from a parcel.
 */
package f.h.c.h;

import android.os.Parcel;
import android.os.Parcelable;

import f.h.a.d.f.n.t;

public final class FacebookAuthCredentialCreator implements Parcelable.Creator {
  @Override
  public final Object createFromParcel(Parcel in) {
    int n = t.b(in);
    String token = null;
    while (in.dataPosition() < n) {
      int y = in.readInt();
      // The short cast compares only the low 16 bits: a header of 0x00050001 gives 1 and is
      // stored, and any other id goes to t.p. If field 1 appears twice, the last value wins.
      if ((short) y != 1) {
        t.p(in, y);
      } else {
        token = t.e(in, y);
      }
    }
    t.h(in, n);
    // A missing token fails t.d in FacebookAuthCredential's constructor.
    return new FacebookAuthCredential(token);
  }

  @Override
  public final Object[] newArray(int size) {
    return new FacebookAuthCredential[size];
  }
}
