// Stand-in for RongCloud IMKit's @ProviderTag (SDK not served): on a message provider, names the content
// class it draws and how the conversation screen lays its rows out.
package io.rong.imkit.model;

import io.rong.imlib.model.MessageContent;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ProviderTag {
    Class<? extends MessageContent> messageContent();

    /** Show the sending/failed state next to own messages. */
    boolean showProgress() default true;

    boolean showPortrait() default true;

    /** Draw the row centred, without portraits (system-style tips). */
    boolean centerInHorizontal() default false;

    /** Show the failed/sending marker in the conversation list for own messages. */
    boolean showWarning() default true;
}
