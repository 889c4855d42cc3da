/*
 * Builds the WebHttpClient used for Windows integrated authentication, whose only registered auth
 * scheme is Negotiate, served by SspiSPNegoSchemeFactory with port stripping on.
 * afterPropertiesSet must run before getObject, which otherwise returns null. It also applies an
 * HTTP or HTTPS proxy taken from JVM system properties and registers one credential for every
 * host, port and realm. Proxy host and port are read as a pair from the same protocol's
 * properties, as are proxy user and password, with the HTTP names tried before the HTTPS ones.
 */
package com.ralnoro.swing.login.session.iwa;

import com.ralnoro.svcs.security.iwa.client.InternalWebHttpClientRequest;
import com.ralnoro.svcs.security.iwa.client.WebHttpClient;

import java.security.Principal;

import org.apache.commons.lang.StringUtils;
import org.apache.http.HttpHost;
import org.apache.http.auth.AuthSchemeProvider;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.Credentials;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.config.Registry;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.params.HttpParams;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class IwaHttpClient40FactoryBean {

    private static final Logger logger = LogManager
                                               .getLogger(IwaHttpClient40FactoryBean.class);

    /**
     * Stays null until afterPropertiesSet replaces it through setWebHttpClient.
     */
    private WebHttpClient webHttpClient = null;

    private static final String USE_SUBJECT_CREDS_ONLY_PROPERTY = "javax.security.auth.useSubjectCredsOnly";

    private static final String SPNEGO = "negotiate";

    private static final String HTTP_PROXY_HOST = "http.proxyHost";

    private static final String HTTP_PROXY_PORT = "http.proxyPort";

    private static final String HTTP_PROXY_USER = "http.proxyUser";

    private static final String HTTP_PROXY_PASSWORD = "http.proxyPassword";

    private static final String HTTPS_PROXY_HOST = "https.proxyHost";

    private static final String HTTPS_PROXY_PORT = "https.proxyPort";

    private static final String HTTPS_PROXY_USER = "https.proxyUser";

    private static final String HTTPS_PROXY_PASSWORD = "https.proxyPassword";

    private static final String HTTP_DEFAULT_ROUTE_PROXY = "http.route.default-proxy";

    private static final int DEFAULT_HTTP_PORT = 80;

    public Object getObject() {
        return this.webHttpClient;
    }

    public Class getObjectType() {
        return WebHttpClient.class;
    }

    /**
     * Reports that getObject hands out the same client on every call.
     */
    public boolean isSingleton() {
        return true;
    }

    /**
     * An existing value of javax.security.auth.useSubjectCredsOnly, true or false, is left
     * untouched; only an absent one is set to false, and the change applies to the whole JVM.
     */
    public void afterPropertiesSet() throws Exception {
        // Default useSubjectCredsOnly to false when it is not set.
        if (System.getProperty(IwaHttpClient40FactoryBean.USE_SUBJECT_CREDS_ONLY_PROPERTY) == null) {
            System.setProperty(IwaHttpClient40FactoryBean.USE_SUBJECT_CREDS_ONLY_PROPERTY,
                    "false");
        }
        InternalWebHttpClientRequest.Builder clientBuilder = InternalWebHttpClientRequest.Builder
                                                                         .builder();
        Registry<AuthSchemeProvider> authSchemeRegistry = RegistryBuilder
                                                                  .<AuthSchemeProvider> create()
                                                                  .register("Negotiate",
                                                                          new SspiSPNegoSchemeFactory(
                                                                                  true)).build();
        clientBuilder.setAuthSchemeRegistry(authSchemeRegistry);
        // The client is built before the proxy steps because those steps read and change its
        // params and its credentials provider.
        setWebHttpClient(clientBuilder.getInstance());

        // Empty credentials with a null password and principal; they stay in place unless a proxy
        // user and password pair is found, so the credentials provider always gets an entry.
        Credentials credentials = new Credentials() {
            public String getPassword() {
                return null;
            }

            public Principal getUserPrincipal() {
                return null;
            }
        };

        String proxyHost = null;
        String proxyPort = null;
        String proxyUser = null;
        String proxyPass = null;

        // Look up system properties. Check HTTP properties first, then HTTPS properties.

        proxyHost = System.getProperty(HTTP_PROXY_HOST);
        // When http.proxyHost is set, only http.proxyPort supplies the port and the HTTPS port
        // property is not consulted.
        proxyPort = System.getProperty(HTTP_PROXY_PORT);

        if (proxyHost == null) {
            logger.debug(String.format("The property %s is not set, trying %s", HTTP_PROXY_HOST,
                    HTTPS_PROXY_HOST));
            // Host and port switch together: if http.proxyHost is absent, the port is re-read from
            // https.proxyPort only when https.proxyHost exists; otherwise no host is used and the
            // port value is ignored.
            proxyHost = System.getProperty(HTTPS_PROXY_HOST);
            if (null != proxyHost) {
                logger.debug(String.format("The property %s is set to %s.  Also trying %s",
                        HTTPS_PROXY_HOST, proxyHost, HTTPS_PROXY_PORT));
                proxyPort = System.getProperty(HTTPS_PROXY_PORT);
            } else {
                logger.debug(String.format("The property %s is not set.", HTTPS_PROXY_HOST));
            }

        } else {
            logger.debug(String.format("The property %s is set to %s.", HTTP_PROXY_HOST, proxyHost));
        }

        proxyUser = System.getProperty(HTTP_PROXY_USER);
        proxyPass = System.getProperty(HTTP_PROXY_PASSWORD);

        if (proxyUser == null) {
            logger.debug(String.format("The property %s is not set, trying %s", HTTP_PROXY_USER,
                    HTTPS_PROXY_USER));
            // The account follows the same pairing: with no http.proxyUser, the password is taken
            // from https.proxyPassword only when https.proxyUser is set, and a leftover
            // http.proxyPassword alone never yields credentials.
            proxyUser = System.getProperty(HTTPS_PROXY_USER);
            if (null != proxyUser) {
                logger.debug(String.format("The property %s is set to %s.  Also trying %s",
                        HTTPS_PROXY_USER, proxyUser, HTTPS_PROXY_PASSWORD));
                proxyPass = System.getProperty(HTTPS_PROXY_PASSWORD);
            } else {
                logger.debug(String.format("The property %s is not set.", HTTPS_PROXY_USER));
            }
        } else {
            logger.debug(String.format("The property %s is set to %s.", HTTP_PROXY_USER, proxyUser));
        }

        // If we have a proxy host and a proxy user and password, set up those
        // credentials.
        if (proxyHost != null) {

            // Proxy credentials need a host and both a user and a password; a user without a
            // password, or the reverse, keeps the empty credentials and only logs which one is
            // empty.
            if (proxyUser != null && proxyPass != null) {
                logger.debug("found user and password credentials in system properties.  Creating credentials.");
                credentials = new UsernamePasswordCredentials(proxyUser, proxyPass);
            } else {
                logger.debug(String.format("proxy user %s, proxy password %s",
                        (StringUtils.isEmpty(proxyUser)) ? "is empty" : "has a value",
                        (StringUtils.isEmpty(proxyPass)) ? "is empty" : "has a value"));
            }

            // Without a port property the proxy uses port 80; a value such as 8080 is parsed,
            // while one such as 80a raises a NumberFormatException that ends afterPropertiesSet
            // after the client has already been created.
            int port = DEFAULT_HTTP_PORT;
            if (proxyPort != null) {
                logger.debug(String.format("found proxy port set to %s", proxyPort));
                try {
                    port = Integer.parseInt(proxyPort);
                } catch (NumberFormatException e) {
                    String msg = String.format("The proxy port value %s can't be parsed as a number.",
                            proxyPort);
                    logger.error(msg);
                    throw new NumberFormatException(msg);
                }
            } else {
                logger.debug(String
                        .format("The proxy port value was not set, using the default value of %d.",
                                port));
            }

            // Set the proxy in the WebClient
            HttpHost proxy = new HttpHost(proxyHost, port);
            // The proxy is stored as the client's default route parameter, so requests made
            // through this client are routed via it.
            HttpParams httpParams = webHttpClient.getParams();
            httpParams.setParameter(HTTP_DEFAULT_ROUTE_PROXY, proxy);

        } else {
            logger.debug("No proxy host found in system properties.");
        }
        // Registered whether or not a proxy was found, under an AuthScope matching any host, port
        // and realm, so the same credentials answer every challenge, including Negotiate ones.
        this.webHttpClient.getCredentialsProvider().setCredentials(new AuthScope(AuthScope.ANY_HOST, AuthScope.ANY_PORT, AuthScope.ANY_REALM),
                credentials);

    }

    /**
     * Wraps the built request object in a new WebHttpClient, replacing any client set earlier.
     */
    private void setWebHttpClient(InternalWebHttpClientRequest internalWebHttpClientRequest) {
        this.webHttpClient = new WebHttpClient(internalWebHttpClientRequest);
    }
}
