/*
 * Read-only gift record of strings with getters only. coke_coin is shown as text with its unit and
 * is not parsed.
 */
package com.zm.colameet.entity;

import java.io.Serializable;

/**
 * One gift option (gift/getoption): a gift worth coke_coin cola coins, with its name and picture.
 */
public class GiftEntity implements Serializable {

    private String id;
    private String title;
    private String img;
    private String coke_coin;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImg() {
        return img;
    }

    public String getCoke_coin() {
        return coke_coin;
    }
}
