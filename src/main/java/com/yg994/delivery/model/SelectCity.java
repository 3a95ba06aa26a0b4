/*
 * Holds a chosen province and city as strings; SelectDistrict extends it with a district.
 */
package com.yg994.delivery.model;

public class SelectCity {
    private String province;
    private String city;

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
