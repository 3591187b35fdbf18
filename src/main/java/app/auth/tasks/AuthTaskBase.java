/*
 * Runs an auth operation's call on the service that initialisation yields. The checked failures of
 * initialisation and of the call are handed to source.a rather than thrown, and that same object
 * is returned on every path.
 */
package app.auth.tasks;

import android.os.RemoteException;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

/** The API client's base: runs an operation's call on the service once the client is initialised. */
public abstract class AuthTaskBase {

    public abstract Future<InitResult<AuthConfig>> initialize();

    public final <ResultT> f.h.a.d.p.g<ResultT> runOperation(AuthOperation<ResultT, ?> operation) {
        f.h.a.d.p.h<ResultT> source = new f.h.a.d.p.h<>();
        AuthService service;
        try {
            // get() blocks the calling thread until initialisation has finished.
            service = initialize().get().value.service;
        } catch (ExecutionException | InterruptedException e) {
            source.a.a((Exception) e);
            return source.a;
        }
        // With no service bound, the operation's call is never built, and API_NOT_CONNECTED is
        // reported instead.
        if (service == null) {
            source.a.a((Exception) new ApiException(new Status(CommonStatusCodes.API_NOT_CONNECTED)));
            return source.a;
        }
        try {
            operation.buildCall().a(new AuthApiClient(service), source);
        } catch (RemoteException e) {
            source.a.a((Exception) e);
        }
        return source.a;
    }
}
