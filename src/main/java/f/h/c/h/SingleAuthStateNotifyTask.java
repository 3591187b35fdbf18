/*
 * Notifies a single listener with its FirebaseAuth when run, unlike AuthStateNotifyTask, which
 * walks the whole listener list d.
 */
package f.h.c.h;

import f.h.c.h.FirebaseAuth;

public final class SingleAuthStateNotifyTask implements Runnable {
  public final FirebaseAuth g;
  public final FirebaseAuth.a f;

  public SingleAuthStateNotifyTask(FirebaseAuth auth, FirebaseAuth.a listener){
    this.g = auth;
    this.f = listener;
  }
  @Override
  public final void run() {
    this.f.a(this.g);
  }
}
