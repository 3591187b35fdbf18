// Stand-in for the obfuscated AbstractSafeParcelable (f.h.a.d.f.n.y.a): the served play-services-basement class.
package f.h.a.d.f.n.y;

public abstract class a extends com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable {}
