// Stand-in for the obfuscated TaskApiCall (f.h.a.d.f.k.h.o) of play-services-base and its Builder (o.a):
// the call (a), autoResolveMissingFeatures (b) and the features (c) that the auth operations set.
package f.h.a.d.f.k.h;

public class o<A, R> {
    public final k call;
    public final boolean autoResolveMissingFeatures;
    public final f.h.a.d.f.d[] features;

    o(a builder) {
        this.call = builder.a;
        this.autoResolveMissingFeatures = builder.b;
        this.features = builder.c;
    }

    /** TaskApiCall.builder() */
    public static a a() { return new a(); }

    /** Runs the call on the client; its result or failure completes the source. */
    public void a(A client, f.h.a.d.p.h<R> source) throws android.os.RemoteException { call.a(client, source); }

    public static class a {
        public k a;
        public boolean b = true;
        public f.h.a.d.f.d[] c;

        /** build() */
        public <A, R> o<A, R> a() {
            if (a == null) throw new IllegalArgumentException("execute parameter required");
            return new o<>(this);
        }
    }
}
