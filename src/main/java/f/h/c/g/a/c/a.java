/*
 * Singleton factory that takes f.h.c.c, Context and f.h.c.n.d from the container and passes them
 * to f.h.c.g.a.b.a.
 */
package f.h.c.g.a.c;

import android.content.Context;

import f.h.c.i.h;

public final class a implements h {
  public static final h a = new a();

  @Override
  public final Object a(f.h.c.i.e container) {
    return f.h.c.g.a.b.a(
            container.a(f.h.c.c.class),
            container.a(Context.class),
            container.a(f.h.c.n.d.class));
  }
}
