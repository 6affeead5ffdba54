/*
 * Holds two anchored regular expressions that match a whole string only when it is a literal IPv4
 * or IPv6 address; the class only holds these constants.
 */
package com.calvenia.vpn.util;

import java.util.regex.Pattern;

/**
 * Literal IP addresses, to tell them from host names (IPv4 dotted quads; IPv6 in full,
 * compressed or IPv4-mapped form).
 */
public final class IpPatterns {
    /**
     * One octet from 0 to 255 with no leading zero: 25x, 2xx, 1xx, or an optional 1 to 9 before
     * one digit, so "01" fails while "0" and "10" match.
     */
    private static final String OCTET = "(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)";
    private static final String V4 = OCTET + "(\\." + OCTET + "){3}";
    private static final String H = "[0-9a-fA-F]{1,4}";

    public static final Pattern IPV4 = Pattern.compile("^" + V4 + "$");
    /**
     * The alternatives cover eight full groups, a trailing ::, a :: at each inner position, a
     * leading ::, and an IPv4 tail after ::, ::ffff: or ::ffff:0:, or after one to four groups and
     * ::.
     */
    public static final Pattern IPV6 = Pattern.compile("^("
            + "(" + H + ":){7}" + H
            + "|(" + H + ":){1,7}:"
            + "|(" + H + ":){1,6}:" + H
            + "|(" + H + ":){1,5}(:" + H + "){1,2}"
            + "|(" + H + ":){1,4}(:" + H + "){1,3}"
            + "|(" + H + ":){1,3}(:" + H + "){1,4}"
            + "|(" + H + ":){1,2}(:" + H + "){1,5}"
            + "|" + H + ":(:" + H + "){1,6}"
            + "|:((:" + H + "){1,7}|:)"
            + "|::([fF]{4}(:0{1,4})?:)?" + V4
            + "|(" + H + ":){1,4}:" + V4
            + ")$");

    private IpPatterns() {
    }
}
