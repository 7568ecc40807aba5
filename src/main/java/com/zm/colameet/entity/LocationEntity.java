/*
 * Holds a region lookup result as three read-only strings; with no setters or constructor, the
 * values come only from field-level deserialization.
 */
package com.zm.colameet.entity;

import java.io.Serializable;

/**
 * Region of a coordinate (index/locationgetprovcityarea): province and city codes and the city
 * name.
 */
public class LocationEntity implements Serializable {

    private String provCode;
    private String cityCode;
    private String cityName;

    public String getProvCode() {
        return provCode;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getCityName() {
        return cityName;
    }
}
