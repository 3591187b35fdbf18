// Stand-in for Firebase Auth's obfuscated status-failure callback (f.h.c.h.u.n0, not served): a(status) hears
// the failure of an auth operation.
package f.h.c.h.u;

import com.google.android.gms.common.api.Status;

public interface n0 {
    void a(Status status);
}
