/*
 * Produces tokens for HTTP Negotiate authentication through SSPI rather than the parent scheme's
 * own token generation. Both generateToken overloads route into the four-argument
 * generateGSSToken, which ignores the oid and credentials and asks an SSPI context for the next
 * client token. That context is created on the first call and reused for every later call on the
 * same scheme instance.
 */
package com.ralnoro.swing.login.session.iwa;

import com.ralnoro.security.sspi.SSPIAuth;
import com.ralnoro.security.sspi.SSPIAuthException;

import org.apache.http.auth.Credentials;
import org.apache.http.impl.auth.SPNegoScheme;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.ietf.jgss.GSSException;
import org.ietf.jgss.Oid;

/**
 * SPNEGO scheme that generates its tokens through SSPI.
 */
public class SspiSPNegoScheme extends SPNegoScheme
{
    private static final Logger logger = LogManager.getLogger(SspiSPNegoScheme.class);

    private static final String SPNEGO_OID = "1.3.6.1.5.5.2";
    /**
     * Null until the first token request, then set once and never reset, so the authServer of that
     * first call fixes the context's service principal name.
     */
    private SSPIAuth _sspiAuth = null;
    
    /**
     * Constructor
     *
     * @param stripPort whether the port is stripped from the host name
     */
    public SspiSPNegoScheme(final boolean stripPort)
    {
        super(stripPort);
    }

    protected byte[] generateToken(final byte[] input, final String authServer) throws GSSException
    {
        return generateGSSToken(input, new Oid(SPNEGO_OID), authServer);
    }

    protected byte[] generateGSSToken(final byte[] input, final Oid oid, final String authServer) throws GSSException
    {
        return generateGSSToken(input, oid, authServer, null);
    }

    protected byte[] generateToken(final byte[] input, final String authServer, final Credentials credentials)
            throws GSSException
    {
        return generateGSSToken(input, new Oid(SPNEGO_OID), authServer, credentials);
    }

    protected byte[] generateGSSToken(final byte[] input, final Oid oid, final String authServer,
            final Credentials credentials)
    {
        byte[] inputBytes = null;
        
        if (input != null)
        {
            logger.debug(String.format("generateGSSToken: input token length: %d", input.length));
            
            // An empty challenge is passed on as null, the same as having no input at all.
            if (input.length == 0)
            {
                logger.debug("generateGSSToken: input is 0 length.  input will be null.");
            }
            else
            {
                inputBytes = input;
            }
        }
        
        SSPIAuth sspiAuth = getSSPIAuthorization(authServer);

        int msgSize = sspiAuth.GetMaxMessageSize();
        logger.debug(String.format("message size is %d bytes long.", msgSize));
        
        int contextBufLength = 0;
        logger.debug("authentication is not complete.  Attempting to get new context.");
        
        // The buffer is sized to the SSPI maximum message size; GenClientContext returns how many
        // bytes of it were actually written.
        byte[] outputToken = new byte[msgSize];
        try
        {            
            contextBufLength = sspiAuth.GenClientContext(inputBytes, outputToken);
        }
        catch (SSPIAuthException e)
        {
            logger.debug("can't get security context", e);
            // SSPIAuthException is rethrown after logging even though the method declares no such
            // exception, so it reaches callers as an unchecked exception.
            throw e;
        }

        // Trims the buffer to the written length; for example, a maximum size of 12000 with 1500
        // bytes written yields a 1500-byte token.
        byte[] _cur_context = new byte[contextBufLength];
        System.arraycopy(outputToken, 0, _cur_context, 0, contextBufLength);
        logger.debug(String.format("client context is %d bytes long.", contextBufLength));

        return _cur_context;
    }

    private SSPIAuth getSSPIAuthorization(String authServer)
    {
        // prefix of the service principal name for SPNEGO requests
        final String SERVER_PREFIX = "HTTP/";
        SSPIAuth result = null;
        String hostSpn = SERVER_PREFIX + authServer;
        int port = 0;

        // The first call builds the context with the "Negotiate" package, the "Kerberos,NTLM"
        // list, the name "HTTP/" plus authServer (for example "HTTP/srv") and port 0.
        if (_sspiAuth == null)
        {
            result
                    = (_sspiAuth = new SSPIAuth("Negotiate", "Kerberos,NTLM", hostSpn, authServer, port));
        }

        else
        {
            result = _sspiAuth;
        }

        return result;
    }

}
