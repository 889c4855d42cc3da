// Stand-in for the maker's IWA web client: an HTTP client (HttpClient 4) with the request's
// authentication schemes, its credentials and the proxy set as "http.route.default-proxy".
package com.ralnoro.svcs.security.iwa.client;

import java.io.IOException;

import org.apache.http.HttpHost;
import org.apache.http.client.CredentialsProvider;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.BasicCredentialsProvider;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;

@SuppressWarnings("deprecation")
public class WebHttpClient {

    private final InternalWebHttpClientRequest request;
    private final HttpParams params = new BasicHttpParams();
    private final CredentialsProvider credentials = new BasicCredentialsProvider();

    public WebHttpClient(InternalWebHttpClientRequest request) {
        this.request = request;
    }

    public HttpParams getParams() {
        return params;
    }

    public CredentialsProvider getCredentialsProvider() {
        return credentials;
    }

    public CloseableHttpResponse execute(HttpUriRequest req) throws IOException {
        CloseableHttpClient client = HttpClientBuilder.create()
            .setDefaultAuthSchemeRegistry(request.getAuthSchemeRegistry())
            .setDefaultCredentialsProvider(credentials)
            .setProxy((HttpHost) params.getParameter("http.route.default-proxy"))
            .build();
        return client.execute(req);
    }
}
