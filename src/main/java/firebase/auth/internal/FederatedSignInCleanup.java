/*
 * Runnable that passes the activity to FederatedSignInActivity.a and then sets the static field
 * FederatedSignInActivity.A to null, in that order.
 */
package firebase.auth.internal;

import com.google.firebase.auth.internal.FederatedSignInActivity;

public final class FederatedSignInCleanup implements Runnable
{
    public final FederatedSignInActivity activity;

    public FederatedSignInCleanup(FederatedSignInActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void run()
    {
        FederatedSignInActivity.a(this.activity);
        FederatedSignInActivity.A = null;
    }
}
