/*
 * Reads a PlayGamesCredential back from a parcel. Only a header whose low 16 bits equal 1 sets
 * playerId; every other header goes to t.p. The loop stops at the position returned by t.b.
 */
package app.auth.internal;

import android.os.Parcel;
import android.os.Parcelable;

import f.h.a.d.f.n.t;

public final class PlayGamesCredentialCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = t.b(parcel);
        String playerId = null;
        while (parcel.dataPosition() < end) {
            int dataPosition = parcel.readInt();
            if ((65535&dataPosition) != 1) {
                t.p(parcel, dataPosition);
            } else {
                playerId = t.e(parcel, dataPosition);
            }
        }
        t.h(parcel, end);
        // If field 1 never appeared, playerId is still null when it reaches the constructor's t.d
        // call.
        return new PlayGamesCredential(playerId);
    }

    @Override
    public final Object[] newArray(int i) {
        return new PlayGamesCredential[i];
    }
}
