/*
 * Supplies SspiSPNegoScheme instances to HttpClient through both the AuthSchemeFactory and
 * AuthSchemeProvider interfaces. Each call creates a new scheme, so each one gets its own SSPI
 * context; the only shared state is the stripPort flag, which is fixed at construction.
 */
package com.ralnoro.swing.login.session.iwa;

import org.apache.http.annotation.Contract;
import org.apache.http.annotation.ThreadingBehavior;
import org.apache.http.auth.AuthScheme;
import org.apache.http.auth.AuthSchemeFactory;
import org.apache.http.auth.AuthSchemeProvider;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HttpContext;

/**
 * {@link AuthSchemeProvider} implementation that creates and initializes
 * {@link SspiSPNegoScheme} instances.
 */
@Contract(threading = ThreadingBehavior.IMMUTABLE)
public class SspiSPNegoSchemeFactory implements AuthSchemeFactory, AuthSchemeProvider
{
    private final boolean stripPort;

    public SspiSPNegoSchemeFactory(final boolean stripPort)
    {
        super();
        this.stripPort = stripPort;
    }

    /**
     * The no-argument form keeps the port (stripPort false).
     */
    public SspiSPNegoSchemeFactory()
    {
        this(false);
    }

    /**
     * The params argument is not used; this method behaves the same as create.
     */
    @Override
    public AuthScheme newInstance(final HttpParams params)
    {
        return new SspiSPNegoScheme(stripPort);
    }

    @Override
    public AuthScheme create(HttpContext context)
    {
        return new SspiSPNegoScheme(stripPort);
    }

    public boolean isStripPort()
    {
        return stripPort;
    }

}
