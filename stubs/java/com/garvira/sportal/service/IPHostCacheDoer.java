// Stand-in for the VPN SDK's IPHostCacheDoer (the SDK and its gateway can't be had here): only the members this app calls.
package com.garvira.sportal.service;

import com.garvira.comm.utils.SPHostsCache;

/**
 * The session's hosts cache: the SDK's SPHostsCache.
 */
public class IPHostCacheDoer extends SPHostsCache {
}
