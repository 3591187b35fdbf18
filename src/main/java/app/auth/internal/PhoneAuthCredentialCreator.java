/*
 * Rebuilds a PhoneAuthCredential from a parcel. It reads int headers until the position reaches
 * end, the value t.b returns, and assigns each value by its field id. A field absent from the
 * parcel keeps its default of null or false. The result goes through the PhoneAuthCredential
 * constructor, so the same validity check applies to parcelled data.
 */
package app.auth.internal;

import android.os.Parcel;
import android.os.Parcelable;

import f.h.a.d.f.n.t;

public final class PhoneAuthCredentialCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = t.b(parcel);
        boolean proofValid = false;
        boolean isTemporary = false;
        String verificationId = null;
        String smsCode = null;
        String sessionInfo = null;
        String temporaryProof = null;
        while (parcel.dataPosition() < end) {
            int dataPosition = parcel.readInt();
            // The field id is the low 16 bits of the header. For example, a header of 0x00040003
            // masks to 3, so proofValid is read.
            switch (65535 & dataPosition) {
                case 1:
                    verificationId = t.e(parcel, dataPosition);
                    break;
                case 2:
                    smsCode = t.e(parcel, dataPosition);
                    break;
                case 3:
                    proofValid = t.i(parcel, dataPosition);
                    break;
                case 4:
                    sessionInfo = t.e(parcel, dataPosition);
                    break;
                case 5:
                    isTemporary = t.i(parcel, dataPosition);
                    break;
                case 6:
                    temporaryProof = t.e(parcel, dataPosition);
                    break;
                default:
                    // Headers with ids outside 1 to 6 are passed to t.p rather than assigned.
                    t.p(parcel, dataPosition);
                    break;
            }
        }
        t.h(parcel, end);
        return new PhoneAuthCredential(verificationId, smsCode, proofValid, sessionInfo, isTemporary, temporaryProof);
    }

    @Override
    public final Object[] newArray(int i) {
        return new PhoneAuthCredential[i];
    }


}
