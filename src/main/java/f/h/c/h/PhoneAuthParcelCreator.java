/*
 * Builds a PhoneAuthParcel from a parcel without keeping any of its data.
 */
package f.h.c.h;

import android.os.Parcel;
import android.os.Parcelable;

import f.h.a.d.f.n.t;

/**
 * Creator for PhoneAuthProvider.PhoneAuthParcel; every field is skipped because it carries no state.
 */
public final class PhoneAuthParcelCreator implements Parcelable.Creator {

  @Override
  public final Object createFromParcel(Parcel parcel) {
    int u = t.b(parcel);

    while (parcel.dataPosition() < u) {
      // Each header read is passed straight to t.p, and the loop stops once dataPosition reaches
      // the bound from t.b.
      t.p(parcel, parcel.readInt());
    }

    t.h(parcel, u);
    // The result is a no-argument PhoneAuthParcel whatever the parcel held.
    return new app.auth.internal.PhoneAuthProvider.PhoneAuthParcel();
  }

  @Override
  public final Object[] newArray(int size) {
    return new app.auth.internal.PhoneAuthProvider.PhoneAuthParcel[size];
  }
}
