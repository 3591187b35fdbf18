/*
 * Rebuilds an a record from a parcel. The low 16 bits of each field header pick which of ten slots
 * gets the value, and the collected values go to a's ten-argument constructor. Slots missing from
 * the parcel keep null, false or 0.
 */
package f.h.c.h;

import android.os.Parcel;
import android.os.Parcelable;

import f.h.a.d.f.n.t;

public final class ActionCodeSettingsCreator implements Parcelable.Creator {

  @Override
  public final Object createFromParcel(Parcel parcel) {
    int u = t.b(parcel);
    String providerId = null;
    String idToken = null;
    String accessToken = null;
    String secret = null;
    boolean isNewUser = false;
    String rawUserInfo = null;
    boolean isVerified = false;
    String pendingToken = null;
    int sessionCount = 0;
    String pendingCredential = null;
    while (parcel.dataPosition() < u) {
      int m = parcel.readInt();
      // The mask keeps the id in the low 16 bits; for example, a header of 0x00080009 gives 9,
      // which is read with t.l into sessionCount.
      switch (65535 & m) {
        case 1:
          providerId = t.e(parcel, m);
          break;
        case 2:
          idToken = t.e(parcel, m);
          break;
        case 3:
          accessToken = t.e(parcel, m);
          break;
        case 4:
          secret = t.e(parcel, m);
          break;
        case 5:
          isNewUser = t.i(parcel, m);
          break;
        case 6:
          rawUserInfo = t.e(parcel, m);
          break;
        case 7:
          isVerified = t.i(parcel, m);
          break;
        case 8:
          pendingToken = t.e(parcel, m);
          break;
        case 9:
          sessionCount = t.l(parcel, m);
          break;
        case 10:
          pendingCredential = t.e(parcel, m);
          break;
        default:
          // Ids outside 1 to 10 are handed to t.p and are not stored in any slot.
          t.p(parcel, m);
      }
    }

    t.h(parcel, u);
    return new a(
        providerId,
        idToken,
        accessToken,
        secret,
        isNewUser,
        rawUserInfo,
        isVerified,
        pendingToken,
        sessionCount,
        pendingCredential);
  }

  @Override
  public final Object[] newArray(int size) {
    // The new array holds size null elements.
    return new a[size];
  }
}
