// Stand-in for Firebase Auth's obfuscated executor factory (PoolableExecutors) (f.h.a.d.j.h.r2, not served): a plain holder of the fields its callers set and read.
package f.h.a.d.j.h;

import java.util.concurrent.ExecutorService;

public interface r2 {
    ExecutorService a(int threads);
}
