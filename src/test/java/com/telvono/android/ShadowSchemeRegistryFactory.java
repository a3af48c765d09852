package com.telvono.android;

import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.conn.SchemeRegistryFactory;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Under Robolectric org.apache.http.conn.ssl and part of org.apache.http.conn.scheme come from
 * android-all (the framework's legacy copies), whose SSLSocketFactory is no SchemeSocketFactory,
 * so httpclient's default registry fails for https with IncompatibleClassChangeError. This
 * registers the same two schemes, https with that SSLSocketFactory (the JVM's trust store,
 * browser-compatible host name check) through Scheme's constructor for a LayeredSocketFactory.
 * Needs org.apache.http.impl.conn in instrumentedPackages (robolectric.properties).
 */
@Implements(SchemeRegistryFactory.class)
public class ShadowSchemeRegistryFactory {

    @Implementation
    protected static SchemeRegistry createDefault() {
        SchemeRegistry registry = new SchemeRegistry();
        registry.register(new Scheme("http", 80, PlainSocketFactory.getSocketFactory()));
        registry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
        return registry;
    }
}
