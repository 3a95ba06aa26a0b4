/*
 * Serializable holder for one past order's text fields, each a String with a plain getter and
 * setter and no parsing or checks.
 */
package com.yg994.delivery.been;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape; adding, removing or
 * renaming a field makes earlier serialized copies unreadable.
 */
public class OrderHistoryBeen implements Serializable {

    /**
     * Like every field here, it starts null and is returned exactly as set; accessors copy the
     * underscored spelling, as in getArrive_times.
     */
    private String arrive_times;
    /**
     * Order number
     */
    private String order_num;
    /**
     * Shop address
     */
    private String shop_address;
    /**
     * Shop name
     */
    private String shop_names;
    /**
     * Customer address
     */
    private String customer_address;

    private String total_times;

    public String getArrive_times() {
        return arrive_times;
    }

    public String getCustomer_address() {
        return customer_address;
    }

    public String getOrder_num() {
        return order_num;
    }

    public String getShop_address() {
        return shop_address;
    }

    public String getShop_names() {
        return shop_names;
    }

    public String getTotal_times() {
        return total_times;
    }

    public void setArrive_times(String arrive_times) {
        this.arrive_times = arrive_times;
    }

    public void setCustomer_address(String customer_address) {
        this.customer_address = customer_address;
    }

    public void setOrder_num(String order_num) {
        this.order_num = order_num;
    }

    public void setShop_address(String shop_address) {
        this.shop_address = shop_address;
    }

    public void setShop_names(String shop_names) {
        this.shop_names = shop_names;
    }

    public void setTotal_times(String total_times) {
        this.total_times = total_times;
    }
}
