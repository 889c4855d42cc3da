// Stand-in for the maker's authentication service: the remote interface that AuthenticationClient
// calls (HTTP invoker at <authentication URL>/remote/AuthenticationService). Sessions are named by
// ticket-granting tickets (TGT); service tickets are made from them.
package com.ralnoro.svcs.security.authentication.client;

import java.io.Serializable;

public interface AuthenticationServiceInterface {

    /** Path of the service below the authentication URL. */
    String PATH = "/remote/AuthenticationService";

    /** Starts a session; throws LogonFailureException (BAD_REQUEST) for a wrong user id or password. */
    LogonResult logon(String userId, String password, boolean participateMfa);

    void validateMFAToken(String tgt, String token);

    void resendMFAToken(String tgt);

    void registerDevice(String tgt, String deviceName, String confirmationCode);

    String acquireTicket(String tgt, String service);

    void logout(String tgt);

    /** What a logon tells the client. */
    class LogonResult implements Serializable {
        private static final long serialVersionUID = 1L;
        public String tgt;
        public String userId;
        public boolean publicUser;
        public boolean mfaEnabled;
        public String mfaProvider;
        public boolean needToRegister;
        public String deviceName;
        public String qrCode;
        public String secretKey;
        public String[] scratchCodes;
    }
}
