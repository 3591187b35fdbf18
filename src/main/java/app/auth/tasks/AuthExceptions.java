/*
 * Turns a failed auth call's Status into a FirebaseException. The result is either a plain one
 * carrying "[code] text", a MultiFactorException holding the auth and resolver a second-factor
 * sign-in needs, or a CollisionException holding the conflicting credential, email and phone
 * number. The constructors are package-private and AuthExceptions itself cannot be instantiated,
 * so code outside this package builds them through the three public static methods.
 */
package app.auth.tasks;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.firebase.FirebaseException;

/** The exceptions of failed auth operations, made from the service's status. */
public final class AuthExceptions {

    /** A sign-in that needs a second factor: the resolver that finishes it. */
    public static final class MultiFactorException extends FirebaseException {
        public final f.h.c.h.FirebaseAuth auth;
        public final firebase.auth.internal.MultiFactorSession resolver;

        MultiFactorException(f.h.c.h.FirebaseAuth auth, firebase.auth.internal.MultiFactorSession resolver) {
            super("Please complete a second factor challenge to finish signing into this account.");
            this.auth = auth;
            this.resolver = resolver;
        }
    }

    /** The credential, email or phone number is in use by another account. */
    public static final class CollisionException extends FirebaseException {
        public final int code;
        public final f.h.c.h.c credential;
        public final String email;
        public final String phoneNumber;

        /**
         * The status code is kept as its own field as well as inside the bracketed message text,
         * so it can be read without parsing that text.
         */
        CollisionException(Status status, f.h.c.h.c credential, String email, String phoneNumber) {
            super(message(status));
            this.code = status.getStatusCode();
            this.credential = credential;
            this.email = email;
            this.phoneNumber = phoneNumber;
        }
    }

    private AuthExceptions() {}

    /**
     * Builds "[code] text", and when the status carries no message it uses CommonStatusCodes' name
     * for the code instead; e.g. code 8 with message "x" gives "[8] x".
     */
    private static String message(Status status) {
        String text = status.getStatusMessage();
        return "[" + status.getStatusCode() + "] "
                + (text != null ? text : CommonStatusCodes.getStatusCodeString(status.getStatusCode()));
    }

    public static FirebaseException toFirebaseException(Status status) {
        return new FirebaseException(message(status));
    }

    public static FirebaseException toAuthFailure(f.h.c.h.FirebaseAuth auth,
                                                  firebase.auth.internal.MultiFactorSession resolver) {
        return new MultiFactorException(auth, resolver);
    }

    public static FirebaseException toCollisionException(Status status, f.h.c.h.c credential, String email,
                                                         String phoneNumber) {
        return new CollisionException(status, credential, email, phoneNumber);
    }
}
