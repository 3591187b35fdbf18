// Stand-in for the obfuscated AnalyticsConnector.AnalyticsConnectorListener (f.h.c.g.a.a.b, not served).
package f.h.c.g.a.a;

public interface b {}
