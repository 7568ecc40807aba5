/*
 * Subclasses the push library's HMS receiver without adding or overriding any behaviour.
 */
package com.zm.colameet.eventbus;

import io.rong.push.platform.hms.HMSReceiver;

public class HWPushReceivier extends HMSReceiver {
}
