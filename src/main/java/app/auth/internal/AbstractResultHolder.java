/*
 * Abstract base whose subclasses must supply getResult, which may return null.
 */
package app.auth.internal;

import javax.annotation.Nullable;

public abstract class AbstractResultHolder extends f.h.a.d.f.n.y.a {

    @Nullable
    public abstract org.json.JSONObject getResult();
}
