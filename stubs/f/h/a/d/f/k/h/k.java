// Stand-in for the obfuscated RemoteCall (f.h.a.d.f.k.h.k) of play-services-base (not served at a matching
// version): accept(client, taskCompletionSource) is a(client, source).
package f.h.a.d.f.k.h;

import android.os.RemoteException;

public interface k {
    void a(Object client, Object source) throws RemoteException;
}
