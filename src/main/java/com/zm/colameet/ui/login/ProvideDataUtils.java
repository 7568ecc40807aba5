/*
 * Supplies fixed option lists for pickers: four dialing codes and two sex labels. Each call builds
 * a new ArrayList in the same order, so indexes match from call to call.
 */
package com.zm.colameet.ui.login;

import java.util.ArrayList;
import java.util.List;

public class ProvideDataUtils {
    /**
     * 国家区号
     */
    public static List<String> areaCodeList() {
        List<String> areaCodeList = new ArrayList<>();
        areaCodeList.add("+86");
        areaCodeList.add("+852");
        areaCodeList.add("+853");
        areaCodeList.add("+886");
        return areaCodeList;
    }

    /**
     * 个人信息里性别列表
     */
    public static List<String> sexList() {
        List<String> sexList = new ArrayList<>();
        sexList.add("男");
        sexList.add("女");
        return sexList;
    }



}
