/*
 * Groups the server settings read at runtime: registration bonuses, men's meeting costs,
 * withdrawal limits and the service contact. Each setting is a ConfigItemBean, so callers read
 * getX().getValue() and must handle a null bean when a key is missing.
 */
package com.zm.colameet.entity;

import java.io.Serializable;

/**
 * Server settings (other/getconfig). Every key holds an object whose value is a string.
 */
public class OtherConfigEntity implements Serializable {

    /**
     * Field names are upper case to match the setting keys; every getter returns the wrapper bean,
     * not the string.
     */
    private ConfigItemBean REG_MAN_SEND_COKE_FRUIT;
    private ConfigItemBean REG_WOMAN_SEND_COKE_COIN;
    private ConfigItemBean MAN_APPLY_MEETTING_COST_COKE_FRUIT;
    private ConfigItemBean MAN_PUBLISH_MEETTING_COST_COKE_FRUIT;
    /**
     * The minimum and the rate are strings and must be parsed before computing; e.g. a rate of
     * "0.05" on 100 gives a fee of 5.
     */
    private ConfigItemBean WITHDRAWAL_MIN_MONEY;
    private ConfigItemBean WITHDRAWAL_SERVER_MONEY_RATE;
    private ConfigItemBean SERVICE_WXCHAT_ACCOUNT;

    /** Cola fruit given to a man after registering. */
    public ConfigItemBean getREG_MAN_SEND_COKE_FRUIT() {
        return REG_MAN_SEND_COKE_FRUIT;
    }

    /** Cola coins given to a woman after registering. */
    public ConfigItemBean getREG_WOMAN_SEND_COKE_COIN() {
        return REG_WOMAN_SEND_COKE_COIN;
    }

    /** Cola fruit a man pays to apply to a meeting. */
    public ConfigItemBean getMAN_APPLY_MEETTING_COST_COKE_FRUIT() {
        return MAN_APPLY_MEETTING_COST_COKE_FRUIT;
    }

    /** Cola fruit a man pays to publish a meeting. */
    public ConfigItemBean getMAN_PUBLISH_MEETTING_COST_COKE_FRUIT() {
        return MAN_PUBLISH_MEETTING_COST_COKE_FRUIT;
    }

    /** Smallest amount that can be withdrawn. */
    public ConfigItemBean getWITHDRAWAL_MIN_MONEY() {
        return WITHDRAWAL_MIN_MONEY;
    }

    /** Service fee of a withdrawal, as a fraction (e.g. "0.05"). */
    public ConfigItemBean getWITHDRAWAL_SERVER_MONEY_RATE() {
        return WITHDRAWAL_SERVER_MONEY_RATE;
    }

    /** WeChat account of customer service. */
    public ConfigItemBean getSERVICE_WXCHAT_ACCOUNT() {
        return SERVICE_WXCHAT_ACCOUNT;
    }

    /** One setting. */
    public static class ConfigItemBean implements Serializable {
        /**
         * Numbers as well as text arrive as this string.
         */
        private String value;

        public String getValue() {
            return value;
        }
    }
}
