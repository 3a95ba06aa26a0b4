/*
 * Serializable holder for one delivery task. Start and end coordinates are primitive doubles, and
 * order, shop, timing and phone details are strings. Coordinate getters return boxed Double
 * values, and each coordinate has setters for both double and Double, while the string fields have
 * single plain accessors.
 */
package com.yg994.delivery.been;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so changing the fields changes the derived one and breaks
 * reading earlier serialized copies.
 */
public class TaskBeen implements Serializable {
    /**
     * Coordinates default to 0.0 when never set, so an unset position cannot be told apart from a
     * real zero latitude or longitude.
     */
    private double startLat;            //start latitude
    private double startLgt; 			//start longitude
    private double endLat; 				//end latitude
    /**
     * Accessors follow this lowercase spelling: getEndlgt and setEndlgt.
     */
    private double endlgt; 				//end longitude

    /**
     * All string fields start null and are returned exactly as set, with no parsing of times or
     * phone numbers.
     */
    private String wait_time; //wait time
    private String order_Id;	//order ID
    private String shop_address;//shop address
    private String shop_name;//shop name

    private String order_num;//order number
    private String customer_address;//customer address
    private String order_state;//order state
    private String shop_state; //shop state

    private String meal_time;//meal waiting time
    private String arrive_time; //arrival time
    private String phone;//shop phone
    private String phone_deliver;//courier phone
    private String  phone_customer;//customer phone

    public String getArrive_time() {
        return arrive_time;
    }

    public String getCustomer_address() {
        return customer_address;
    }

    /**
     * Autoboxes the primitive field, so this never returns null.
     */
    public Double getEndLat() {
        return endLat;
    }

    public Double getEndlgt() {
        return endlgt;
    }

    public String getMeal_time() {
        return meal_time;
    }

    public String getOrder_Id() {
        return order_Id;
    }

    public String getOrder_num() {
        return order_num;
    }

    public String getOrder_state() {
        return order_state;
    }

    public String getPhone() {
        return phone;
    }

    public String getPhone_customer() {
        return phone_customer;
    }

    public String getPhone_deliver() {
        return phone_deliver;
    }

    public String getShop_address() {
        return shop_address;
    }

    public String getShop_name() {
        return shop_name;
    }

    public String getShop_state() {
        return shop_state;
    }

    public Double getStartLat() {
        return startLat;
    }

    public Double getStartLgt() {
        return startLgt;
    }

    public String getWait_time() {
        return wait_time;
    }

    public void setArrive_time(String arrive_time) {
        this.arrive_time = arrive_time;
    }

    public void setCustomer_address(String customer_address) {
        this.customer_address = customer_address;
    }

    /**
     * A primitive argument such as 31.2 binds to this overload; a Double variable binds to the
     * next one.
     */
    public void setEndLat(double endLat) {
        this.endLat = endLat;
    }

    /**
     * Unboxes into the primitive field, so passing null throws NullPointerException.
     */
    public void setEndLat(Double endLat) {
        this.endLat = endLat;
    }

    public void setEndlgt(double endlgt) {
        this.endlgt = endlgt;
    }

    public void setEndlgt(Double endlgt) {
        this.endlgt = endlgt;
    }

    public void setMeal_time(String meal_time) {
        this.meal_time = meal_time;
    }

    public void setOrder_Id(String order_Id) {
        this.order_Id = order_Id;
    }

    public void setOrder_num(String order_num) {
        this.order_num = order_num;
    }

    public void setOrder_state(String order_state) {
        this.order_state = order_state;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPhone_customer(String phone_customer) {
        this.phone_customer = phone_customer;
    }

    public void setPhone_deliver(String phone_deliver) {
        this.phone_deliver = phone_deliver;
    }

    public void setShop_address(String shop_address) {
        this.shop_address = shop_address;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    public void setShop_state(String shop_state) {
        this.shop_state = shop_state;
    }

    public void setStartLat(double startLat) {
        this.startLat = startLat;
    }

    public void setStartLat(Double startLat) {
        this.startLat = startLat;
    }

    /**
     * Here the Double setter comes before the double one, unlike the other coordinates. The order
     * has no effect, since Java picks the overload by argument type.
     */
    public void setStartLgt(Double startLgt) {
        this.startLgt = startLgt;
    }

    public void setStartLgt(double startLgt) {
        this.startLgt = startLgt;
    }

    public void setWait_time(String wait_time) {
        this.wait_time = wait_time;
    }
}
