// Stand-in for the maker's authentication client: one session at the authentication service,
// reached with the HTTP invoker at <authentication URL>/remote/AuthenticationService.
package com.ralnoro.svcs.security.authentication.client;

import com.ralnoro.svcs.security.authentication.client.AuthenticationServiceInterface.LogonResult;

import org.springframework.remoting.httpinvoker.HttpInvokerProxyFactoryBean;

public class AuthenticationClient {

    private final String casURL;
    protected String tgt;
    private boolean participateMfa;
    private LogonResult result = new LogonResult();
    private AuthenticationServiceInterface service;

    public AuthenticationClient(String casURL) {
        this(casURL, null);
    }

    /** A client for an existing session, named by its ticket-granting ticket. */
    public AuthenticationClient(String casURL, String tgt) {
        this.casURL = casURL;
        this.tgt = tgt;
    }

    protected synchronized AuthenticationServiceInterface service() {
        if (service == null) {
            HttpInvokerProxyFactoryBean pf = new HttpInvokerProxyFactoryBean();
            pf.setServiceUrl(casURL + AuthenticationServiceInterface.PATH);
            pf.setServiceInterface(AuthenticationServiceInterface.class);
            pf.afterPropertiesSet();
            service = (AuthenticationServiceInterface) pf.getObject();
        }
        return service;
    }

    public String getAuthenticationURL() {
        return casURL;
    }

    /** Whether this client takes part in multi-factor logon; set before logon. */
    public void participateMfa(boolean participate) {
        this.participateMfa = participate;
    }

    /**
     * Logs on with a user id and a password (plain or SasPasswordString-encoded). With renew, a
     * session this client already holds is ended first.
     */
    public void logon(String userId, String password, boolean renew) {
        if (renew && tgt != null)
            logout();
        result = service().logon(userId, password, participateMfa);
        tgt = result.tgt;
    }

    public void logout() {
        if (tgt != null) {
            String t = tgt;
            tgt = null;
            service().logout(t);
        }
    }

    /** A service ticket for the named service; refused when the session has ended. */
    public String acquireTicket(String serviceName) {
        return service().acquireTicket(tgt, serviceName);
    }

    public String getTicketGrantingTicket() {
        return tgt;
    }

    public void validateMFAToken(String token) {
        service().validateMFAToken(tgt, token);
    }

    public void resendMFAToken() {
        service().resendMFAToken(tgt);
    }

    public void registerDevice(String deviceName, String confirmationCode) {
        service().registerDevice(tgt, deviceName, confirmationCode);
    }

    public String getUserId() {
        return result.userId;
    }

    public boolean isPublicUser() {
        return result.publicUser;
    }

    public boolean isServerMfaEnabled() {
        return result.mfaEnabled;
    }

    public String getMfaProvider() {
        return result.mfaProvider;
    }

    public boolean isNeedToRegister() {
        return result.needToRegister;
    }

    /** The device-registration picture, a Base64 PNG. */
    public String getQrCode() {
        return result.qrCode;
    }

    public String[] getScratchCodes() {
        return result.scratchCodes;
    }

    public String getSecretKey() {
        return result.secretKey;
    }

    public String getDeviceName() {
        return result.deviceName;
    }
}
