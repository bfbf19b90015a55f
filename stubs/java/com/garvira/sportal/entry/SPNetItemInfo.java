// Stand-in for the VPN SDK's SPNetItemInfo (the SDK and its gateway can't be had here): only the members this app calls.
package com.garvira.sportal.entry;

import android.content.Context;
import android.content.pm.PackageManager;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * An app that holds an open TCP connection, read from /proc/net/tcp and tcp6 by the owning uid.
 * Newer Android hides those files from apps, and the list is then empty. The kernel tables give
 * no process id, so pid stays 0.
 */
public class SPNetItemInfo {
    public int pid;
    public String pkgname = "";

    /**
     * With includeSystem false, connections of system uids (below 10000) are left out.
     */
    public static List<SPNetItemInfo> loadNetConnList(Context context, boolean includeSystem) {
        Set<Integer> uids = new LinkedHashSet<>();
        for (String table : new String[]{"/proc/net/tcp", "/proc/net/tcp6"}) {
            try (BufferedReader reader = new BufferedReader(new FileReader(table))) {
                reader.readLine();
                for (String line; (line = reader.readLine()) != null; ) {
                    String[] cols = line.trim().split("\\s+");
                    if (cols.length > 7) {
                        int uid = Integer.parseInt(cols[7]);
                        if (includeSystem || uid >= 10000) {
                            uids.add(uid);
                        }
                    }
                }
            } catch (Exception ignored) {
            }
        }
        List<SPNetItemInfo> items = new ArrayList<>();
        PackageManager pm = context.getPackageManager();
        for (int uid : uids) {
            String[] pkgs = pm.getPackagesForUid(uid);
            if (pkgs != null) {
                for (String pkg : pkgs) {
                    SPNetItemInfo item = new SPNetItemInfo();
                    item.pkgname = pkg;
                    items.add(item);
                }
            }
        }
        return items;
    }
}
