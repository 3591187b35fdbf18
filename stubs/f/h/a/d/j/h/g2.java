// Stand-in for Firebase Auth's obfuscated default executor factory holder (f.h.a.d.j.h.g2, not served): a plain holder of the fields its callers set and read.
package f.h.a.d.j.h;

import java.util.concurrent.Executors;

public final class g2 {
    public static final r2 a = threads -> Executors.newFixedThreadPool(threads);
}
