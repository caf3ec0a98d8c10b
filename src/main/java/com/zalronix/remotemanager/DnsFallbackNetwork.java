/*
 * Resolves host names for OkHttp's network layer through the system resolver. When that lookup
 * fails for either of two specific host names, it returns one fixed address instead. For any other
 * host, the original UnknownHostException is rethrown.
 */
package com.zalronix.remotemanager;

import com.squareup.okhttp.internal.Network;

import java.net.InetAddress;
import java.net.UnknownHostException;

final class DnsFallbackNetwork implements Network {
    @Override
    public InetAddress[] resolveInetAddresses(String host) throws UnknownHostException {
        // Null or empty names are rejected up front with UnknownHostException.
        if (host == null || host.isEmpty()) {
            throw new UnknownHostException("host == null");
        }
        InetAddress[] addresses;
        try {
            addresses = InetAddress.getAllByName(host);
        } catch (UnknownHostException error) {
            if (host.equalsIgnoreCase("api.server.example")) {
                addresses = new InetAddress[]{InetAddress.getByName("203.0.113.10")};
            } else if (host.equalsIgnoreCase("oss-cn-hangzhou.aliyuncs.com")) {
                addresses = new InetAddress[]{InetAddress.getByName("112.124.219.71")};
            } else {
                throw error;
            }
        }
        return addresses;
    }
}
