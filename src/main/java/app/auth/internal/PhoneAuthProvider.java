/*
 * Holds a FirebaseAuth and nests two types. PhoneAuthCallbacks is an abstract callback set:
 * subclasses must handle completion and failure, while onCodeSent does nothing by default.
 * PhoneAuthParcel's writeToParcel writes no fields between its t.a and t.r calls.
 */
package app.auth.internal;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.google.firebase.FirebaseException;
import f.h.c.h.FirebaseAuth;

import f.h.a.d.f.n.t;

public class PhoneAuthProvider {

    public FirebaseAuth auth;

    public PhoneAuthProvider(FirebaseAuth auth){
        this.auth = auth;
    }

    public static abstract class PhoneAuthCallbacks {

        /**
         * Shared by all PhoneAuthCallbacks subclasses; its tag and the result of c() feed the
         * timeout Log.i call.
         */
        public static final f.h.a.d.f.o.a logger = new f.h.a.d.f.o.a("PhoneAuthProvider");

        public abstract void onVerificationCompleted(PhoneAuthCredential phoneAuthCredential);

        public abstract void onVerificationFailed(FirebaseException firebaseException);

        public void onCodeSent(String verificationId, PhoneAuthParcel phoneAuthParcel) {
        }

        /**
         * Default only logs at info level; override to react to the timeout.
         */
        public void onCodeAutoRetrievalTimeout(String verificationId) {
            Log.i(logger.tag, logger.c("Sms auto retrieval timed-out.", new Object[0]));
        }
    }

    public static class PhoneAuthParcel extends f.h.a.d.f.n.y.a {

        public static final Parcelable.Creator<PhoneAuthParcel> CREATOR = new f.h.c.h.PhoneAuthParcelCreator();

        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            t.r(parcel, t.a(parcel));
        }

    }
}
