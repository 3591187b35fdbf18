package f.h.c.g.a.c;

import f.h.a.d.f.n.t;
import f.h.a.d.j.m.b0;
import f.h.a.d.j.m.h;

import java.util.HashSet;
import java.util.Set;

public final class b {
  public f.h.c.g.a.a.b b;
  public f.h.a.d.k.a.a c;
  public e d;

  /** Event names that are forwarded to the connector. */
  public Set<String> a;

  /**
   * Registers listener e with the analytics client on construction; the registration runs on
   * client.executor, so events may arrive on that executor's thread.
   */
  public b(f.h.a.d.k.a.a analytics, f.h.c.g.a.a.b connector) {
    b = connector;
    this.c = analytics;
    e listener = new e(this);
    d = listener;
    h client = this.c.a;
    // A missing client fails with a NullPointerException before any listener is registered.
    if (client == null) {
      throw null;
    }
    t.b(listener);
    b0 registration = new b0(client, listener);
    client.executor.execute(registration);
    // Starts empty, so e forwards nothing until names are added here.
    a = new HashSet<>();
  }
}
