// Stand-in for Firebase Auth's FederatedSignInActivity (com.google.firebase.auth.internal, not served; a sign-in
// service, not rebuilt): the pending timeout of the federated sign-in (A) and a(activity), which ends it.
package com.google.firebase.auth.internal;

import android.app.Activity;

public class FederatedSignInActivity extends Activity {
    public static Runnable A;

    /** Ends the sign-in: the activity finishes. */
    public static void a(FederatedSignInActivity activity) {
        if (activity != null && !activity.isFinishing()) activity.finish();
    }
}
