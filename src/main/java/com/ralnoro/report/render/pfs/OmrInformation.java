/*
 * Stores eight connection strings, all final and set together by the constructor, and returns each
 * unchanged from its own getter; nothing is validated, converted or defaulted, so null comes back
 * as given.
 */
package com.ralnoro.report.render.pfs;

/**
 * How to reach the metadata server: host, port and repository, the user the services connect
 * as, and the trusted (mid-tier) user with its authentication domain.
 */
public class OmrInformation {
    private final String _omrHostName;
    /**
     * The port is kept as text, exactly as passed in; it is never parsed, so callers needing a
     * number convert it.
     */
    private final String _omrPort;
    private final String _omrRepositoryName;
    private final String _omrUserName;
    private final String _omrPassword;
    private final String _trustedUserName;
    private final String _trustedPassword;
    private final String _trustedDomain;

    /**
     * All eight parameters are strings, with the server user and password before the trusted user,
     * password and domain, so a swapped pair still compiles.
     */
    public OmrInformation(String omrHostName, String omrPort, String omrRepositoryName, String omrUserName, String omrPassword,
            String trustedUserName, String trustedPassword, String trustedDomain) {
        _omrHostName = omrHostName;
        _omrPort = omrPort;
        _omrRepositoryName = omrRepositoryName;
        _omrUserName = omrUserName;
        _omrPassword = omrPassword;
        _trustedUserName = trustedUserName;
        _trustedPassword = trustedPassword;
        _trustedDomain = trustedDomain;
    }

    public String getOmrHostName() {
        return _omrHostName;
    }

    public String getOmrPort() {
        return _omrPort;
    }

    public String getOmrRepositoryName() {
        return _omrRepositoryName;
    }

    public String getOmrUserName() {
        return _omrUserName;
    }

    public String getOmrPassword() {
        return _omrPassword;
    }

    public String getTrustedUserName() {
        return _trustedUserName;
    }

    public String getTrustedPassword() {
        return _trustedPassword;
    }

    public String getTrustedDomain() {
        return _trustedDomain;
    }
}
