/*
 * Subclasses JPush's JCommonService without adding any behaviour of its own.
 */
package cn.drararix.wld.push.jpush;

import cn.jpush.android.service.JCommonService;

public class PushService extends JCommonService {
}
