/*
 * Helpers for IPv4 addresses and packets. They convert between dotted strings, byte arrays and
 * unsigned 32-bit values held in a long, and between netmasks and prefix lengths, and they split
 * address ranges into CIDR blocks. ipRulesToPool parses a text rule list into an SPIPPool, and
 * cidrToRoute turns a block into a network/mask route. The packet helpers read IPv4 header fields,
 * lower the MSS of TCP SYN segments and recompute the TCP checksum, and IPHeader decodes a
 * packet's first bytes for logging.
 */
package com.garvira.comm.utils;

import android.text.TextUtils;

import com.garvira.comm.net.SPIPCIDR;
import com.garvira.comm.net.SPIPPool;
import com.garvira.comm.net.SPIPRouteItem;

import java.lang.reflect.Method;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Pattern;

public class SPIPUtil {

    /**
     * getByName may perform a DNS lookup for a name. On any failure the input string is returned
     * unchanged, so the result is not guaranteed to be an address.
     */
    public static String nameToIP(String hostname) {
        try {
            InetAddress inetAddress = InetAddress.getByName(hostname);
            return inetAddress.getHostAddress();
        } catch ( Exception e ) {
            return hostname;
        }
    }

    /**
     * The -1 limit keeps trailing empty segments, so "1.2.3." splits into four parts but fails
     * parseInt and returns false. A segment outside 0..255 or any count other than four also
     * returns false.
     */
    public static boolean isIPv4(String host) {
        try {
            String[] exp = host.split("\\.", -1);
            if ( exp.length == 4 ) {
                for ( String seg : exp ) {
                    int v = Integer.parseInt(seg);
                    if ( v < 0 || v > 255 ) {
                        return false;
                    }
                }
                return true;
            }
        } catch ( Exception err ) {
        }
        return false;
    }

    /**
     * Returns 4 or 6 according to the class getByName produces, and 0 on failure. A resolvable
     * host name also yields 4 or 6, not only a literal address.
     */
    public static int validateIP(String ipstr) {
        try {
            InetAddress ip = InetAddress.getByName(ipstr);
            if ( ip instanceof Inet4Address ) {
                return 4;
            } else if ( ip instanceof Inet6Address ) {
                return 6;
            }
        } catch ( Exception e ) {
        }
        return 0;
    }

    /**
     * Each byte is masked to 0..255 before shifting, so {192,168,0,1} gives 0xC0A80001 =
     * 3232235521. Any length other than 4 gives 0.
     */
    public static long bytesToLong(byte[] bytes) {
        long ip = 0;
        if ( bytes != null && bytes.length == 4 ) {
            ip += ( bytes[0] & 0xffL ) << 24;
            ip += ( bytes[1] & 0xffL ) << 16;
            ip += ( bytes[2] & 0xffL ) << 8;
            ip += bytes[3] & 0xffL;
        }
        return 0xffffffffL & ip;
    }

    /**
     * Any parse failure sets -1, which the final mask turns into 0xFFFFFFFF. ipRulesToPool relies
     * on that value to skip bad single-address rules.
     */
    public static long ipToLong(String ipAddress) {
        long ret;
        try {
            String[] ipAddressInArray = ipAddress.split("\\.");

            ret = 0;
            ret += Long.parseLong(ipAddressInArray[0]) << 24;
            ret += (long) (Integer.parseInt(ipAddressInArray[1]) << 16);
            ret += (long) (Integer.parseInt(ipAddressInArray[2]) << 8);
            ret += (long) Integer.parseInt(ipAddressInArray[3]);
        } catch ( Exception e ) {
            ret = -1;
        }
        return 0xffffffffL & ret;
    }

    /**
     * 每增加一个1，最后的255（特指最后一位）就少了128
     * 比如是24位的网段就是255.255.255.0
     * 右移一位增加一个1变成255.255.255.128
     */
    public static int maskToLen(String mask) {
        int lenZeros = 0;
        long netmask = ipToLong(mask);
        netmask += 0x100000000L;
        while (( netmask & 1 ) == 0) {
            lenZeros++;
            netmask >>= 1;
        }
        if ( netmask != ( 0x1ffffffffL >> lenZeros ) ) {
            return 32;
        }
        return 32 - lenZeros;
    }

    /**
     * 由网络前缀长度求子网掩码：
     * 0xffffffff 右移 len 位后取反，高 len 位即为 1
     */
    public static String lenToMask(int len) {
        long mask = 0xffffffffL & ( ~( 0xffffffffL >> len ) );
        return longToIP(mask);
    }

    /**
     * The array is as long as the number of dot-separated parts, and each value is cast to a
     * signed byte, so 200 is stored as -56.
     */
    public static byte[] ipToBytes(String ip) {
        String[] strs = ip.split("\\.");
        byte[] ipAddress = new byte[strs.length];
        for ( int i = 0; i < strs.length; i++ ) {
            ipAddress[i] = (byte) Integer.parseInt(strs[i]);
        }
        return ipAddress;
    }

    public static String longToIP(long ip) {
        return ( ( ip >> 24 ) & 0xff ) + "." + ( ( ip >> 16 ) & 0xff ) + "." + ( ( ip >> 8 ) & 0xff ) + "."
                + ( ip & 0xff );
    }

    /**
     * Splits the inclusive range success..end into aligned CIDR blocks and recurses once per
     * block. Each block is the largest power of two that the start address is aligned to and that
     * still fits in the remaining length. Example: 10..17 yields 10/31, 12/30 and 16/31, which
     * cover 10-11, 12-15 and 16-17.
     */
    public static void ipRangeToCIDR(List<SPIPCIDR> ipCIDRs, long success, long end) {
        int maskLength = 32;
        long addressCount = 1, address = success, addressLength = end - success + 1;
        // count trailing zeros (bit):
        // maskLength > 0 since 2^32 > addressLength
        while (( address & 1 ) == 0 && addressCount * 2 <= addressLength) {
            addressCount *= 2;
            maskLength--;
            address = address >> 1;
        }
        ipCIDRs.add(new SPIPCIDR(success, maskLength));
        success += addressCount;
        if ( success <= end ) {
            ipRangeToCIDR(ipCIDRs, success, end);
        }
    }

    public static SPIPRouteItem cidrToRoute(SPIPCIDR ipCIDR) {
        SPIPRouteItem route = new SPIPRouteItem();
        route.network = longToIP(ipCIDR.address);
        route.mask = lenToMask(ipCIDR.prefix);
        return route;
    }

    public static SPIPPool ipRulesToPool(String rules, String splitter) {
        SPIPPool pool = new SPIPPool();
        // The splitter is quoted, so characters such as "|" or "." match literally rather than as
        // a regex.
        String[] ruleList = rules.split(Pattern.quote(splitter));
        int pos;
        long ip;
        for ( String rule : ruleList ) {
            rule = rule.trim();
            if ( !TextUtils.isEmpty(rule) ) {
                // A slash is checked before a dash, so each rule is read as address/mask, then as
                // a start-end range, and only then as a single address.
                if ( ( pos = rule.indexOf("/") ) != -1 ) {
                    // 192.168.0.1/255.255.0.0
                    pool.pushIPMask(rule.substring(0, pos), rule.substring(pos + 1));
                } else if ( ( pos = rule.indexOf("-") ) != -1 ) {
                    // 192.168.0.1-192.168.0.100
                    pool.pushIPRange(rule.substring(0, pos), rule.substring(pos + 1));
                } else {
                    // 192.168.0.1
                    ip = SPIPUtil.ipToLong(rule);
                    // Both 0 and 0xFFFFFFFF, the value ipToLong returns on bad input, are
                    // excluded.
                    if ( ip > 0 && ip < 0xFFFFFFFFL )
                        pool.pushIP(ip);
                }
            }
        }
        return pool;
    }

    public static long getStartAddress(long address, long mask) {
        return address & mask;
    }

    public static long getEndAddress(long address, long mask) {
        return ( address & mask | ( ~mask & 0xFFFFFFFFL ) ) & 0xFFFFFFFFL;
    }

    public static String logIPHead(byte[] pkt, int offset) {
        return IPHeader.parse(pkt, offset).toString();
    }

    public static boolean isLoopback(long ip) {
        return ip >= 0x7f000000 && ip <= 0x7fFFFFFF;
    }

    public static boolean isMulticast(long ip) {
        return ip >= 0xE0000000L && ip <= 0xEFFFFFFFL;
    }

    public static Set<String> getSystemDnsList() {
        Set<String> servers = new HashSet<String>();
        String[] extServers = new String[] { "net.dns1", "net.dns2", "net.eth0.dns1", "net.eth0.dns2", "net.rmnet0.dns1",
                "net.rmnet0.dns2", "dhcp.tiwlan0.dns1", "dhcp.tiwlan0.dns2" };
        try {
            // android.os.SystemProperties is reached by reflection; if the class or its get method
            // cannot be found, the empty set is returned. A failure on one key is ignored, so the
            // remaining keys are still read.
            Class SystemProperties = Class.forName("android.os.SystemProperties");
            Method method = SystemProperties.getMethod("get", new Class[] { String.class });
            for ( String extServer : extServers ) {
                try {
                    String value = SPStringUtil.opt((String) method.invoke(null, extServer));
                    // Empty values are skipped, and a server listed under several keys appears
                    // only once.
                    if ( value.length() > 0 && !servers.contains(value) ) {
                        servers.add(value);
                    }
                } catch ( Exception e ) {
                }
            }
        } catch ( Exception ignored ) {
        }
        return servers;
    }

    public static long getDstIP(byte[] packet, int off) {
        // Bytes 16 to 19 of an IPv4 header hold the destination address, so the packet must have
        // at least off + 20 bytes.
        long[] dstip = new long[] { packet[off + 16] & 0xff, packet[off + 17] & 0xff, packet[off + 18] & 0xff,
                packet[off + 19] & 0xff };
        return ( dstip[0] << 24 ) + ( dstip[1] << 16 ) + ( dstip[2] << 8 ) + dstip[3];
    }

    public static void fixIPPacketMSS(byte[] packet, int off, int packetSize) {
        if (packetSize <= 48)
            return;
        ByteBuffer tcppkt = ByteBuffer.wrap(packet, off, packetSize);
        // 版本 4
        final int version = ( packet[off + 0] >> 4 ) & 0x0F;
        // IP包头长度
        final int ip_len = (packet[off] & 0x0F) * 4;
        // 数据传输协议 6
        final int protocol = packet[off + 9] & 0xFF;
        // TCP 带有 SYN 标志
        final int flags = packet[off + ip_len + 13] & 0x0F;
        if ( version == 4 && protocol == 6 && ( flags & 0x02 ) > 0 ) {
            // MSS 大于 1400 时改为 1360，并重新计算 TCP 校验和
            final int msspos = off + ip_len + 22;
            short mss = 0;
            final int chksumpos = off + ip_len + 16;
            ((Buffer) tcppkt).position(msspos);
            mss = tcppkt.getShort();
            if ( mss > 1400 ) {
                mss = 1360;
                ((Buffer) tcppkt).position(msspos);
                tcppkt.putShort(mss);
                ((Buffer) tcppkt).position(chksumpos);
                // The checksum field is zeroed first because it lies inside the summed segment and
                // must count as zero.
                tcppkt.putShort(( short ) 0);

                ((Buffer) tcppkt).position(off + 12);
                // Starting at IP offset 12, the sum covers the source and destination addresses
                // and then, with a 20-byte IP header, the whole TCP segment up to the wrap limit;
                // checksum adds the rest of the pseudo-header.
                mss = checksum(tcppkt, packetSize, ip_len);
                ((Buffer) tcppkt).position(chksumpos);
                tcppkt.putShort(mss);
            }
        }
    }

    /**
     * Sums big-endian 16-bit words up to the buffer's limit and pads an odd last byte with a zero
     * low byte. It then adds protocol 6 and the TCP length count - iplen. Carries are folded, so
     * 0x2A3F5 becomes 0x2 + 0xA3F5 = 0xA3F7, which is returned as ~0xA3F7 & 0xFFFF = 0x5C08.
     */
    private static short checksum(ByteBuffer buf, int count, int iplen) {
        int sum = 0;
        while (buf.remaining() > 1)
            sum += ( buf.get() << 8 & 0xFF00 ) + ( buf.get() & 0xFF );
        if ( buf.remaining() > 0 )
            sum += ( buf.get() << 8 & 0xFF00 );
        /*
        +--------+--------+--------+--------+
        |           source address          |
        +--------+--------+--------+--------+
        |         destination address       |
        +--------+--------+--------+--------+
        |  zero  |protocol|   length 2B    |
        +--------+--------+--------+--------+
        */
        sum += ( count - iplen ) + 0x06;
        while (( sum >> 16 ) > 0)
            sum = ( sum >> 16 ) + ( sum & 0xFFFF );
        return ( short ) ( ( ~sum ) & 0xFFFF );
    }

    public static class IPHeader {
        public int headerLength;
        public int version;

        public String src_ip;
        public String dst_ip;
        // 传输控制层协议类型  
        // 0x06 TCP  
        // 0x11 UDP  
        public int protocol;
        public String protocolName;

        public int ttl;
        // 8 位 
        public int serviceType;

        public int checksum;
        // 16 位总长度(含 IP 包头)  
        public int packetLength;
        // 16 位标识
        public int id;
        // 3 位标志
        public int flag;
        // 13 位分段偏移
        public int offset;

        // 传输控制层端口号  
        public int src_port;
        public int dst_port;

        /**
         * Copies at most 24 bytes into a zeroed buffer, so a shorter packet reads as zeros instead
         * of throwing. The ports are taken from bytes 20 to 23, directly after a 20-byte header.
         */
        public static IPHeader parse(byte[] bytes, int offset) {
            ByteBuffer packet = ByteBuffer.allocate(24);
            packet.put(bytes, offset, Math.min(bytes.length - offset, 24));
            ((Buffer) packet).rewind();

            IPHeader header = new IPHeader();
            int versionAndHeaderLength = packet.get();
            header.version = versionAndHeaderLength >> 4 & 0xF;
            // headerLength keeps the raw count of 32-bit words, for example 5 for a 20-byte
            // header, not the length in bytes.
            header.headerLength = versionAndHeaderLength & 0xF;

            header.serviceType = packet.get() & 0xFF;
            header.packetLength = packet.getShort() & 0xFFFF;

            header.id = packet.getShort() & 0xFFFF;
            int flagAndOffset = packet.getShort();
            header.flag = flagAndOffset >> 13 & 0xF;
            header.offset = flagAndOffset & 0x1FFF;

            header.ttl = packet.get() & 0xFF;

            header.protocol = packet.get() & 0xFF;
            if ( header.protocol == 6 ) {
                header.protocolName = "TCP";
            } else if ( header.protocol == 17 ) {
                header.protocolName = "UDP";
            } else {
                header.protocolName = String.valueOf(header.protocol);
            }
            header.checksum = 0xFFFF & packet.getShort();

            header.src_ip = header.ip2Str(packet);
            header.dst_ip = header.ip2Str(packet);

            // 传输协议为TCP或UDP才解析端口号  
            if ( header.protocol == 6 || header.protocol == 17 ) {
                header.src_port = packet.getShort() & 0xFFFF;
                header.dst_port = packet.getShort() & 0xFFFF;
            }
            return header;
        }

        public void str2IP(ByteBuffer packet, String ip) {
            String[] ips = ip.split("\\.");
            for ( int i = 0; i < 4; i++ ) {
                packet.put((byte) Integer.parseInt(ips[i]));
            }
        }

        /**
         * Consumes four bytes from the buffer's current position, so calls must follow header
         * order: source first, then destination.
         */
        public String ip2Str(ByteBuffer packet) {
            int a = packet.get() & 0xFF;
            int b = packet.get() & 0xFF;
            int c = packet.get() & 0xFF;
            int d = packet.get() & 0xFF;
            return String.format(Locale.ENGLISH, "%d.%d.%d.%d", a, b, c, d);
        }

        @Override
        public String toString() {
            return "IPHeader[" + protocolName + " " + src_ip + "->" + dst_ip + "]";
        }
    }
}
