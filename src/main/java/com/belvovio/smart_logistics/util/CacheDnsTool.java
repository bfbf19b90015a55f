/*
 * DNS resolver that caches each host's address list for a fixed time. It asks a wrapped resolver,
 * by default the system one, when the host has no entry or the entry is older than the cache time.
 * Lookups are synchronized, so only one thread touches the map at a time.
 */
package com.belvovio.smart_logistics.util;

import com.melvenex.canteen.dns.BaseDnsTool;
import com.melvenex.canteen.dns.SystemDnsTool;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CacheDnsTool extends BaseDnsTool {

    private Map<String, CacheAddress> map;
    /**
     * Five minutes in milliseconds: 60 × 5 × 1000 = 300000.
     */
    private static long DEFAULT_CACHE_TIME = 60 * 5 * 1000;
    private long cacheTime;
    private BaseDnsTool realDns;

    public CacheDnsTool() {
        this(DEFAULT_CACHE_TIME);
    }

    public CacheDnsTool(long cacheTime) {
        this(cacheTime, new SystemDnsTool());
    }

    public CacheDnsTool(BaseDnsTool realDns) {
        this(DEFAULT_CACHE_TIME, realDns);
    }

    public CacheDnsTool(long cacheTime, BaseDnsTool realDns) {
        this.cacheTime = cacheTime;
        this.realDns = realDns;
        this.map = new HashMap<>();
    }

    @Override
    public synchronized List<InetAddress> getIpAddresses(String host) throws UnknownHostException {
        CacheAddress cacheAddresses = getNotOverdueAddress(host);
        if (cacheAddresses == null) {
            cacheAddresses = new CacheAddress(
                    realDns.getIpAddresses(host),
                    System.currentTimeMillis()
            );
            map.put(host, cacheAddresses);
        }
        return cacheAddresses.addresses;
    }

    private CacheAddress getNotOverdueAddress(String host) {
        CacheAddress cacheAddress = map.get(host);
        if (cacheAddress == null) {
            return null;
        }
        long nowTime = System.currentTimeMillis();
        // Age is measured from when the entry was stored; with the default, an entry stored 299999
        // ms ago is reused and one stored 300000 ms ago is fetched again.
        if (nowTime - cacheAddress.parseTime < cacheTime) {
            return cacheAddress;
        }
        return null;
    }

    class CacheAddress {
        public List<InetAddress> addresses;
        public long parseTime;

        public CacheAddress(List<InetAddress> addresses, long parseTime) {
            this.addresses = addresses;
            this.parseTime = parseTime;
        }
    }
}
