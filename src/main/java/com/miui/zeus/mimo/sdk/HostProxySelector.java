/*
 * Wraps another ProxySelector so that connections to one host and port go out directly, while
 * every other URI gets the wrapped selector's answer. installDefault places such a wrapper around
 * whatever ProxySelector is the default at that moment, so each further call stacks another
 * wrapper.
 */
package com.miui.zeus.mimo.sdk;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Arrays;
import java.util.List;

public class HostProxySelector extends ProxySelector {
    private static final List<Proxy> DIRECT_PROXY_LIST = Arrays.asList(Proxy.NO_PROXY);
    private final ProxySelector delegate;
    private final String host;
    private final int port;

    public HostProxySelector(ProxySelector proxySelector, String host, int port) {
        this.delegate = Checks.checkNotNull(proxySelector);
        this.host = Checks.checkNotNull(host);
        this.port = port;
    }

    public static void installDefault(String host, int port) {
        ProxySelector.setDefault(new HostProxySelector(ProxySelector.getDefault(), host, port));
    }

    @Override
    public void connectFailed(URI uri, SocketAddress socketAddress, IOException e) {
        this.delegate.connectFailed(uri, socketAddress, e);
    }

    @Override
    public List<Proxy> select(URI uri) {
        // Connections to the configured host and port bypass any proxy
        boolean matches = this.host.equals(uri.getHost()) && this.port == uri.getPort();
        // The port is compared exactly as given: a URI without an explicit port reports -1, so
        // with 443 configured, an https URI to the host with no ":443" still goes to the delegate.
        // A URI with no host never matches.
        return matches ? DIRECT_PROXY_LIST : this.delegate.select(uri);
    }
}
