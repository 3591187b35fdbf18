// Stand-in for the obfuscated Logger (f.h.a.d.f.o.a) of play-services-basement: its tag (a_5) and
// format (c), as the callers' inlined Logger.e/i use them.
package f.h.a.d.f.o;

public class a {
    public final String a_5;

    public a(String tag) { this.a_5 = tag; }

    public String c(String format, Object[] args) {
        return args == null || args.length == 0 ? format : String.format(java.util.Locale.US, format, args);
    }
}
