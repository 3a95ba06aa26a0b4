package com.yg994.delivery.been;

/**
 * One line of an order's menu: the number of portions, the price and the dish's name, as text.
 */
public class LabelBean {
    private String num;
    private String price;
    private String name;

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
