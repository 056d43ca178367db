/*
 * Stand-in for the SSL client factory of the net.ssl.http.client library (outside code, served
 * nowhere): a client over Apache httpclient 4.5.14 that trusts what the JVM's default SSL
 * settings (javax.net.ssl.* system properties) trust.
 */
package net.ssl.http.client;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.HttpClients;

public class SslHttpClientFactory {

    public static HttpClient create(String url) {
        return HttpClients.createSystem();
    }
}
