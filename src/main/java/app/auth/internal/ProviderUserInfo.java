/*
 * Interface exposing a uid string and a boolean validity flag.
 */
package app.auth.internal;

public interface ProviderUserInfo {

    String getUid();

    boolean isValid();
}
