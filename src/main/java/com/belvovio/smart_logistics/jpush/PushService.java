/*
 * Extends JCommonService with no members of its own, so it behaves exactly as its parent.
 */
package com.belvovio.smart_logistics.jpush;

import cn.jpush.android.service.JCommonService;

public class PushService extends JCommonService {
}
