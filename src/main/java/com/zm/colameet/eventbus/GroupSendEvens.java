/*
 * Holds one boolean flag as an event object; the flag is set in the constructor and can be changed
 * later through the setter.
 */
package com.zm.colameet.eventbus;

public class GroupSendEvens {
    private boolean is_refrs;
    public GroupSendEvens(boolean is_refrs)
    {
        this.is_refrs=is_refrs;
    }

    public boolean isIs_refrs() {
        return is_refrs;
    }

    public void setIs_refrs(boolean is_refrs) {
        this.is_refrs = is_refrs;
    }
}
