/*
 * Empty abstract subclass of c that adds no fields or methods.
 */
package app.auth.internal;

import f.h.c.h.c;

public abstract class AuthCredentialBase extends c {
}
