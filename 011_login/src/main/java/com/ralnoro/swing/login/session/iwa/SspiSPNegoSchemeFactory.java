package com.ralnoro.swing.login.session.iwa;

import org.apache.http.annotation.Contract;
import org.apache.http.annotation.ThreadingBehavior;
import org.apache.http.auth.AuthScheme;
import org.apache.http.auth.AuthSchemeFactory;
import org.apache.http.auth.AuthSchemeProvider;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HttpContext;

/**
 * SSPI-enabled SPNEGO auth scheme factory.
 * <p>
 * Creates {@link SspiSPNegoScheme} instances, which use SSPI for
 * Negotiate authentication.
 *
 * @see SspiSPNegoScheme
 */
@Contract(threading = ThreadingBehavior.IMMUTABLE)
public class SspiSPNegoSchemeFactory implements AuthSchemeFactory, AuthSchemeProvider {

    /**
     * Passed to every scheme this factory creates.
     */
    private final boolean stripPort;

    public SspiSPNegoSchemeFactory(final boolean stripPort) {
        this.stripPort = stripPort;
    }

    /**
     * Without an argument, the port is kept (stripPort is false).
     */
    public SspiSPNegoSchemeFactory() {
        this(false);
    }

    /**
     * The params are ignored. This behaves the same as create.
     */
    @Override
    @Deprecated
    public AuthScheme newInstance(final HttpParams params) {
        return new SspiSPNegoScheme(this.stripPort);
    }

    @Override
    public AuthScheme create(final HttpContext context) {
        // Each call returns a new scheme, so each one gets its own cached SSPIAuth.
        return new SspiSPNegoScheme(this.stripPort);
    }

    /**
     * Returns {@code true} if the AuthScheme will ignore the port attribute
     * of {@link org.apache.http.auth.AuthScope} objects passed to
     * {@link org.apache.http.client.CredentialsProvider#getCredentials(org.apache.http.auth.AuthScope)}.
     */
    public boolean isStripPort() {
        return stripPort;
    }

}
