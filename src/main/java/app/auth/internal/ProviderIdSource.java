/*
 * Interface for types that return a list of provider id strings.
 */
package app.auth.internal;

import java.util.List;

public interface ProviderIdSource {
    List<String> getProviderIds();
}
