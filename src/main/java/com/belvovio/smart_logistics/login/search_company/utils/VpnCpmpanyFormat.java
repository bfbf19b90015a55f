/*
 * Turns a vendor code into a display name: "1" maps to one fixed name, and anything else maps to
 * an unknown label.
 */
package com.belvovio.smart_logistics.login.search_company.utils;

public class VpnCpmpanyFormat {

    public String format(String vpnCpmpany) {
        String companyStr = "";

        switch (vpnCpmpany) {
            case "1": companyStr = "奇安信"; break;
            default: companyStr = "未知"; break;
        }
        return companyStr;
    }
}
