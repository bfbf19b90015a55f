/*
 * Pins host names to fixed IPv4 addresses inside this process by writing into the platform's
 * static address cache through reflection. The constructor locates that cache and its put method
 * once. put(host, ip) builds or reuses an InetAddress array held in localCache and pushes it into
 * the platform cache; flushCache does this for each IPHost in a list.
 */
package com.garvira.comm.utils;

import android.os.Build;

import com.garvira.sportal.entry.IPHost;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
     设置DNS缓存，强制直接缓存IP
 */
public class SPHostsCache {
    private Map<String, InetAddress[]> localCache;
    private Object addressCache = null;

    private Method put1 = null;
    private Method put2 = null;

    public SPHostsCache() {
        try {
            localCache = new HashMap<>();
            Field addressCacheField;
            // Before Android N the cache is a static field of InetAddress; from N on it is a
            // static field of java.net.Inet6AddressImpl. If any lookup here throws, put1 and put2
            // stay null and every put becomes a no-op.
            if ( Build.VERSION.SDK_INT < Build.VERSION_CODES.N ) {
                Class<?> acp = InetAddress.class;
                addressCacheField = acp.getDeclaredField("addressCache");
            } else {
                Class<?> acp = Class.forName("java.net.Inet6AddressImpl");
                addressCacheField = acp.getDeclaredField("addressCache");
            }
            addressCacheField.setAccessible(true);
            addressCache = addressCacheField.get(null);

            Class acpCls = addressCache.getClass();
            // put(String host, InetAddress[] addresses)
            // or put(String host, int expiry, InetAddress[] addresses)
            try {
                put1 = acpCls.getDeclaredMethod("put", String.class, InetAddress[].class);
            } catch ( NoSuchMethodException err ) {
                put2 = acpCls.getDeclaredMethod("put", String.class, int.class, InetAddress[].class);
            }
        } catch ( Exception e1 ) {
        }
    }

    public void flushCache(List<IPHost> hosts) {
        for ( IPHost host : hosts ) {
            put(host.host, host.ip);
        }
    }

    public void put(String host, String ip) {
        // The array built on the first call for a host is reused, so a later call with a different
        // ip keeps pushing the first address until clear() empties localCache. clear does not
        // touch the platform cache.
        InetAddress[] ias = localCache.get(host);
        if ( ias == null ) {
            ias = new InetAddress[] { SPNetUtil.buildInet4Address(host, ip) };
            localCache.put(host, ias);
        }
        put(host, ias);
    }

    public void clear() {
        localCache.clear();
    }

    private void put(String host, InetAddress[] ias) {
        try {
            if ( put1 != null )
                put1.invoke(addressCache, host, ias);
            else if ( put2 != null )
                put2.invoke(addressCache, host, 0, ias);
        } catch ( Exception err ) {
        }
    }
}
