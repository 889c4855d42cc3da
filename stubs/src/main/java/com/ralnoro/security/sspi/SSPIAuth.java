// Stand-in for the maker's native Windows SSPI wrapper. The real class binds a Windows-only native
// library; this stand-in has none, so it refuses as the wrapper does where the library can't load.
package com.ralnoro.security.sspi;

public class SSPIAuth {

    public SSPIAuth(String securityPackage, String mechanisms, String spn, String host, int port) {
        throw new SSPIAuthException("SSPI is not available: no native security support for package "
            + securityPackage + " (" + mechanisms + ") on " + System.getProperty("os.name") + "; target " + spn);
    }

    public int GetMaxMessageSize() {
        throw new SSPIAuthException("SSPI is not available");
    }

    public int GenClientContext(byte[] input, byte[] output) {
        throw new SSPIAuthException("SSPI is not available");
    }
}
