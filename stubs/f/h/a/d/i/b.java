// Stand-in for the obfuscated FlagRegistry (f.h.a.d.i.b) of play-services-flags: the flags made in this process.
package f.h.a.d.i;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class b {
    public final List<a<?>> flags = new CopyOnWriteArrayList<>();
}
