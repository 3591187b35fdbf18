/*
 * Final class with no members beyond the implicit default constructor.
 */
package app.auth.internal;

public final class AuthUtils {
}
