// Stand-in for Firebase Auth's obfuscated ImmutableList helper (f.h.a.d.j.h.n, not served): a plain holder of the fields its callers set and read.
package f.h.a.d.j.h;

import java.util.Collections;
import java.util.List;

public final class n {
    /** ImmutableList.of() */
    public static <E> List<E> g() { return Collections.emptyList(); }
}
