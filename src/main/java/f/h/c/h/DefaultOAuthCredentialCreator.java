/*
 * Reads a DefaultOAuthCredential back from a parcel. Ids 1 to 5 match its writeToParcel, and
 * fields that are absent stay null.
 */
package f.h.c.h;

import android.os.Parcel;
import android.os.Parcelable;

import f.h.a.d.f.n.t;
import f.h.a.d.j.h.n2;

/**
 * Creator for DefaultOAuthCredential, reading fields 1 to 5; field 4 is a nested n2 parcelable.
 */
public final class DefaultOAuthCredentialCreator implements Parcelable.Creator {
  @Override
  public final Object createFromParcel(Parcel in) {
    int n = t.b(in);
    String providerId = null;
    String idToken = null;
    String accessToken = null;
    n2 signInCredential = null;
    String secret = null;
    while (in.dataPosition() < n) {
      int y = in.readInt();
      // The char cast keeps the low 16 bits of the header as the id; for example, 0x00100004
      // becomes 4, which selects the nested n2.
      switch ((char) y) {
        case 1:
          providerId = t.e(in, y);
          break;
        case 2:
          idToken = t.e(in, y);
          break;
        case 3:
          accessToken = t.e(in, y);
          break;
        case 4:
          signInCredential = t.a(in, y, n2.CREATOR);
          break;
        case 5:
          secret = t.e(in, y);
          break;
        default:
          t.p(in, y);
          break;
      }
    }
    t.h(in, n);
    // The constructor does no validation, so any of the five fields can be null here.
    return new DefaultOAuthCredential(providerId, idToken, accessToken, signInCredential, secret);
  }

  @Override
  public final Object[] newArray(int size) {
    return new DefaultOAuthCredential[size];
  }
}
