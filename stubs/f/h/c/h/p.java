// Stand-in for Firebase Auth's obfuscated SignInMethodQueryResult (f.h.c.h.p) (not served): the sign-in methods, a().
package f.h.c.h;

import java.util.List;

public interface p {
    List<String> a();
}
