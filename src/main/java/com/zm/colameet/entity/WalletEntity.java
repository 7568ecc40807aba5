/*
 * Holds the wallet balance as an int, unlike the string balances elsewhere; a missing value reads
 * as 0.
 */
package com.zm.colameet.entity;

import java.io.Serializable;

/**
 * The wallet (finance/myMoneyBag): the cola coin balance as a number.
 */
public class WalletEntity implements Serializable {

    private int coke_coin;

    public int getCoke_coin() {
        return coke_coin;
    }
}
