// Stand-in for the VPN SDK's SPIPPool (the SDK and its gateway can't be had here): only the members this app calls.
package com.garvira.comm.net;

import com.garvira.comm.utils.SPIPUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Collects IPv4 addresses, ranges and networks; combine sorts them and merges overlapping or
 * adjacent ranges.
 */
public class SPIPPool {
    private List<SPIPRange> ranges = new ArrayList<>();

    public void pushIP(long ip) {
        ranges.add(new SPIPRange(ip, ip));
    }

    public void pushIPRange(String start, String end) {
        long s = SPIPUtil.ipToLong(start.trim());
        long e = SPIPUtil.ipToLong(end.trim());
        ranges.add(new SPIPRange(Math.min(s, e), Math.max(s, e)));
    }

    public void pushIPMask(String ip, String mask) {
        long address = SPIPUtil.ipToLong(ip.trim());
        long netmask = SPIPUtil.ipToLong(mask.trim());
        ranges.add(new SPIPRange(SPIPUtil.getStartAddress(address, netmask), SPIPUtil.getEndAddress(address, netmask)));
    }

    public SPIPPool combine() {
        Collections.sort(ranges, new Comparator<SPIPRange>() {
            @Override
            public int compare(SPIPRange a, SPIPRange b) {
                return Long.compare(a.start, b.start);
            }
        });
        List<SPIPRange> merged = new ArrayList<>();
        for (SPIPRange range : ranges) {
            SPIPRange last = merged.isEmpty() ? null : merged.get(merged.size() - 1);
            if (last != null && range.start <= last.end + 1) {
                last.end = Math.max(last.end, range.end);
            } else {
                merged.add(new SPIPRange(range.start, range.end));
            }
        }
        ranges = merged;
        return this;
    }

    public List<SPIPRange> getIPRanges() {
        return ranges;
    }
}
