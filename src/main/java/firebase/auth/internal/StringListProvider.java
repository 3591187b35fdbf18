/*
 * Implements f.h.c.h.p so that a() returns the very list passed to the constructor, not a copy, so
 * changes to that list show through.
 */
package firebase.auth.internal;

import java.util.List;

/**
 * Wraps a fixed list of provider ids.
 */
public final class StringListProvider implements f.h.c.h.p
{
    public final List<String> providerIds;

    public StringListProvider(List<String> providerIds)
    {
        this.providerIds = providerIds;
    }

    @Override
    public final List<String> a()
    {
        return this.providerIds;
    }

}
