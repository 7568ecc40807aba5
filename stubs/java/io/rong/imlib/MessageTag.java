// Stand-in for RongCloud IMLib's @MessageTag (SDK not served): names a MessageContent class's object name
// (the type tag sent over the wire, e.g. "RC:TxtMsg") and its storage flags.
package io.rong.imlib;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface MessageTag {
    /** Not stored, not counted: only handed to the receive listener. */
    int NONE = 0;
    /** Kept in the local conversation store. */
    int ISPERSISTED = 1;
    /** Counted as unread when received (also kept in the store). */
    int ISCOUNTED = 2;

    String value();

    int flag() default NONE;
}
