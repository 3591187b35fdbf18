/*
 * Holds a phone credential of six values that the constructor checks before storing them. clone
 * builds its copy through that same constructor, so the check runs again on the copy.
 * writeToParcel writes the fields under ids 1 to 6, and PhoneAuthCredentialCreator reads them back
 * by those same ids.
 */
package app.auth.internal;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import f.h.a.d.f.n.t;
import f.h.c.h.c;

public class PhoneAuthCredential extends c implements Cloneable {

    public String verificationId;

    public String smsCode;

    public boolean proofValid;

    public String sessionInfo;

    public boolean isTemporary;

    public String temporaryProof;


    public static final Parcelable.Creator<PhoneAuthCredential> CREATOR =
            new PhoneAuthCredentialCreator();

    public PhoneAuthCredential(String verificationId, String smsCode, boolean proofValid, String sessionInfo, boolean isTemporary, String temporaryProof) {
        // Needs a proof with session info, an id with a code, or session info with a temporary proof
        boolean valid = proofValid && !TextUtils.isEmpty(sessionInfo)
                || !TextUtils.isEmpty(verificationId) && !TextUtils.isEmpty(smsCode)
                || !TextUtils.isEmpty(sessionInfo) && !TextUtils.isEmpty(temporaryProof);
        // For example, verificationId "x" with an empty smsCode, proofValid false and no
        // sessionInfo makes all three branches false, so false is passed here together with the
        // message.
        t.a(valid, "Cannot create PhoneAuthCredential without either verificationProof, sessionInfo, ortemprary proof.");
        this.verificationId = verificationId;
        this.smsCode = smsCode;
        this.proofValid = proofValid;
        this.sessionInfo = sessionInfo;
        this.isTemporary = isTemporary;
        this.temporaryProof = temporaryProof;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return new PhoneAuthCredential(this.verificationId, this.smsCode, this.proofValid, this.sessionInfo, this.isTemporary, this.temporaryProof);
    }

    /**
     * Provider id that this credential reports.
     */
    @Override
    public String b0() {
        return "phone";
    }

    @Override
    public void writeToParcel(Parcel bundle, int i) {
        // Field ids 1 to 6 must match the cases in PhoneAuthCredentialCreator. start is handed to
        // t.r after the last field.
        int start = t.a(bundle);
        t.a(bundle, 1, this.verificationId, false);
        t.a(bundle, 2, this.smsCode, false);
        t.a(bundle, 3, this.proofValid);
        t.a(bundle, 4, this.sessionInfo, false);
        t.a(bundle, 5, this.isTemporary);
        t.a(bundle, 6, this.temporaryProof, false);
        t.r(bundle, start);
    }
}
