/*
 * Adds a no-argument onRefresh method to the n0 interface.
 */
package firebase.auth.internal;

public interface RefreshCallback extends f.h.c.h.u.n0
{
    void onRefresh();
}
