// Stand-in for the maker's IWA client: logs on with HTTP Negotiate (SPNEGO) at the authentication
// URL through a WebHttpClient; the answer of a successful exchange is the ticket-granting ticket.
package com.ralnoro.svcs.security.iwa.client;

import com.ralnoro.svcs.security.authentication.client.AuthenticationClient;
import com.ralnoro.svcs.security.authentication.client.LogonFailureException;

import java.io.IOException;

import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;

public class NegotiateAuthenticationClient extends AuthenticationClient {

    private final WebHttpClient webClient;

    public NegotiateAuthenticationClient(String casURL, WebHttpClient webClient) {
        super(casURL);
        this.webClient = webClient;
    }

    /** Logs on (again) with the Windows identity; a refusal throws LogonFailureException. */
    public void logon() {
        try (CloseableHttpResponse rsp = webClient.execute(new HttpGet(getAuthenticationURL()))) {
            int code = rsp.getStatusLine().getStatusCode();
            if (code != 200)
                throw new LogonFailureException(LogonFailureException.Status.UNAUTHORIZED,
                    "Integrated Windows authentication refused (HTTP " + code + ")");
            tgt = EntityUtils.toString(rsp.getEntity()).trim();
        } catch (IOException ex) {
            throw new IllegalStateException("Integrated Windows authentication failed", ex);
        }
    }
}
