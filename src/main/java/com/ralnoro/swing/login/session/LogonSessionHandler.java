package com.ralnoro.swing.login.session;

import com.ralnoro.svcs.security.authentication.client.AuthenticationClient;
import com.ralnoro.swing.login.svcload.ServiceLoaderInterface;

/**
 * Defines an interface for logon handlers, providing "logon", "logoff" and
 * multi factor authentication operations.
 */
public interface LogonSessionHandler {

    /**
     * Generates a client connection based on your requirements.
     *
     * @return the connected client
     */
    public AuthenticationClient logon();

    /**
     * Performs whatever logoff tasks are required.
     *
     * @param context the client to logoff
     */
    public void logoff(AuthenticationClient context);
    
    /**
     * Passes the service loader to the implementation.
     * @param loader the service loader
     */
    public void setServiceLoader(ServiceLoaderInterface loader);
    
    /**
     * validate a multi factor authentication token sent by a user.
     * @param ctx the client
     * @param token the token
     */
    public void validateMFAToken(AuthenticationClient ctx, String token);
    
    /**
     * resend MFA token. 
     * @param ctx the client
     */
    public void resendMFAToken(AuthenticationClient ctx);
    
    /**
     * register a device for MFA use.
     * @param ctx the client
     * @param accountname the account name
     * @param otp the one time token
     */
    public void registerDevice(AuthenticationClient ctx, String accountname, String otp);
    
}
