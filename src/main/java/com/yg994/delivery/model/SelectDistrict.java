/*
 * Adds a district to SelectCity's province and city, giving a three-level choice.
 */
package com.yg994.delivery.model;

public class SelectDistrict extends SelectCity {
    private String district;

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }
}
