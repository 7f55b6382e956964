/*
 * Builds the OkHttp client under a Retrofit OkClient with TLS certificate and host name checks
 * turned off. The constructor calls trustingClient once to build it. That method sets up an
 * SSLContext around a trust manager whose checks accept any chain, and adds a host name verifier
 * that accepts any name. The resulting client is then handed to OkClient.
 */
package clientApiRequests;

import com.squareup.okhttp.OkHttpClient;

import java.security.SecureRandom;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import retrofit.client.OkClient;

/**
 * Retrofit client over OkHttp that trusts every certificate and every host name.
 */
public class TrustingOkClient extends OkClient {

    public TrustingOkClient() {
        super(trustingClient());
    }

    private static OkHttpClient trustingClient() {
        // An X509TrustManager rejects a chain by throwing. Both check methods return without
        // throwing, so every chain passes.
        TrustManager[] trustAll = new TrustManager[]{new X509TrustManager() {
            @Override
            public void checkClientTrusted(X509Certificate[] chain, String authType) {
            }

            @Override
            public void checkServerTrusted(X509Certificate[] chain, String authType) {
            }

            @Override
            public X509Certificate[] getAcceptedIssuers() {
                // An empty array names no issuer CAs; it is returned instead of null.
                return new X509Certificate[0];
            }
        }};
        OkHttpClient client = new OkHttpClient();
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // A null KeyManager array means no client certificate is offered.
            sslContext.init(null, trustAll, new SecureRandom());
            client.setSslSocketFactory(sslContext.getSocketFactory());
        } catch (Exception e) {
            // Any failure while setting up TLS surfaces from the constructor as an unchecked
            // exception, instead of producing a client.
            throw new RuntimeException(e);
        }
        client.setHostnameVerifier(new HostnameVerifier() {
            @Override
            public boolean verify(String hostname, SSLSession session) {
                // Returning true for each host skips matching the host name against the
                // certificate.
                return true;
            }
        });
        return client;
    }
}
