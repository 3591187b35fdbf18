/*
 * Single-method callback that receives one f.h.c.s.b result.
 */
package firebase.auth.internal;

public interface ResultCallback
{
    void onResult(f.h.c.s.b result);
}
