package app.auth.internal;

import app.auth.internal.c;

/**
 * Empty base; adds nothing to c beyond a common named supertype.
 */
public abstract class AuthCredentialBase extends c {
}
