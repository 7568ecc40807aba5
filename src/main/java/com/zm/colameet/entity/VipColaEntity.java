/*
 * Holds one recharge option as plain strings read only through getters; price, day, num and
 * send_coke_fruit need parsing before any arithmetic.
 */
package com.zm.colameet.entity;

import java.io.Serializable;

/**
 * One price option of recharge/getoption: a VIP period (day) or a pack of cola fruit (num).
 * desc is the original price for VIP (struck through unless type is "0") or a promotion text for
 * fruit; send_coke_fruit is the bonus fruit that comes with the option.
 */
public class VipColaEntity implements Serializable {

    private String id;
    private String title;
    /**
     * Price as text, e.g. "68.00"; convert it with BigDecimal rather than float to keep cents
     * exact.
     */
    private String price;
    private String day;
    private String num;
    private String desc;
    private String type;
    /**
     * Bonus on top of the option, so once both are parsed a fruit pack's total is num plus
     * send_coke_fruit, e.g. 100 + 10 = 110.
     */
    private String send_coke_fruit;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }

    public String getDay() {
        return day;
    }

    public String getNum() {
        return num;
    }

    public String getDesc() {
        return desc;
    }

    public String getType() {
        return type;
    }

    public String getSend_coke_fruit() {
        return send_coke_fruit;
    }
}
