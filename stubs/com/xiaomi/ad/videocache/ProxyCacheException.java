// Stand-in for the video proxy library's (com.xiaomi.ad.videocache) cache exception.
package com.xiaomi.ad.videocache;

public class ProxyCacheException extends Exception {
    public ProxyCacheException(String message) {
        super(message);
    }
}
