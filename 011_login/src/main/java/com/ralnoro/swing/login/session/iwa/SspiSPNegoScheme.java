/*
 * Produces SPNEGO tokens for HttpClient's Negotiate authentication by asking a native SSPI context
 * for them instead of a GSS-API credential. Each generateToken and generateGSSToken overload
 * funnels into the three-argument generateGSSToken. That method feeds the server's challenge token
 * to one SSPIAuth and returns the reply bytes. The SSPIAuth is created lazily on the first call
 * and kept in _sspiAuth, so successive rounds of one handshake share its context.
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
 * Extend SPNegoScheme to call SSPI methods to obtain a Kerberos or NTLM token
 */
public class SspiSPNegoScheme extends SPNegoScheme {
    private static final Logger logger = LogManager.getLogger(SspiSPNegoScheme.class);

    private static final String SPNEGO_OID = "1.3.6.1.5.5.2";
    /**
     * Created on the first token request and then reused; the host passed on that first call fixes
     * its service principal name for the life of this scheme instance.
     */
    private SSPIAuth _sspiAuth = null;

    public SspiSPNegoScheme(boolean stripPort) {
        super(stripPort);
    }

    protected byte[] generateToken(byte[] input, String authServer, Credentials auth) throws GSSException {
        return generateGSSToken(input, new Oid(SPNEGO_OID), authServer, auth);
    }

    protected byte[] generateGSSToken(byte[] inputBuff, Oid oid, String authServer, Credentials auth)
            throws GSSException {
        // The oid and credentials are not passed on, so the token depends only on the SSPI context
        // for authServer.
        return generateGSSToken(inputBuff, new Oid(SPNEGO_OID), authServer);
    }

    protected byte[] generateToken(byte[] input, String authServer) throws GSSException {
        return generateGSSToken(input, new Oid(SPNEGO_OID), authServer);
    }

    protected byte[] generateGSSToken(byte[] inputBuff, Oid oid, String authServer) {
        byte[] inputToken = null;

        if (inputBuff != null) {
            logger.debug(String.format("generateGSSToken: input token length: %d", inputBuff.length));
            // An empty challenge is treated like no challenge, so GenClientContext receives null
            // and starts a fresh context rather than continuing one.
            if (inputBuff.length == 0) {
                logger.debug("generateGSSToken: input is 0 length.  input will be null.");
            } else {
                inputToken = inputBuff;
            }
        }

        SSPIAuth sspiAuth = getSSPIAuthorization(authServer);

        // input token contains the server's token if continuing authentication
        // it is null if it is a fresh authentication

        byte[] outputToken = null;
        // The output buffer is sized to the largest message SSPI reports, and GenClientContext
        // returns how many bytes of it were filled.
        int msgSize = sspiAuth.GetMaxMessageSize();
        logger.debug(String.format("message size is %d bytes long.", msgSize));

        int contextBufLength = 0;
        logger.debug("authentication is not complete.  Attempting to get new context.");
        outputToken = new byte[msgSize];
        try {
            contextBufLength = sspiAuth.GenClientContext(inputToken, outputToken);
        } catch (SSPIAuthException e) {
            logger.debug("can't get security context", e);

            // should be propagated up rather than returning normally
            throw e;
        }
        // Trims the reply to its real length; for example, a 12000-byte buffer with 1500 bytes
        // written yields a 1500-byte token.
        byte[] _cur_context = new byte[contextBufLength];
        System.arraycopy(outputToken, 0, _cur_context, 0, contextBufLength);

        logger.debug(String.format("client context is %d bytes long.", contextBufLength));

        return _cur_context;
    }

    private SSPIAuth getSSPIAuthorization(String authServer) {
        String SERVER_PREFIX = "HTTP/";
        SSPIAuth result = null;

        // Spn = HTTP/ + hostName or IP address
        String hostSpn = SERVER_PREFIX + authServer;
        int port = 0;

        if (_sspiAuth == null) {
            // With authServer host1 the SPN becomes HTTP/host1, which is passed along with the
            // Negotiate package, the Kerberos,NTLM list, the host itself and port 0.
            result = _sspiAuth = new SSPIAuth("Negotiate", "Kerberos,NTLM", hostSpn, authServer, port);

        } else {
            result = _sspiAuth;
        }
        return result;
    }

}
