/*
 * Holds one pricing entry whose values are all kept as strings, filled and read through plain
 * getters and setters, and renders eight of its nine fields as a JSON-style object in toString. No
 * value is parsed, checked or converted, so numbers stay in whatever text form the caller stored.
 */
package com.client.qilin.entity;

public class PriceDj {

    /**
     * Every field starts as null until its setter runs; no constructor fills them.
     */
    private String basic_distance;
    private String free_waiting_time;
    /**
     * The only field left out of toString; it is reachable solely through its getter and setter.
     */
    private String is_current_price;
    private String period;
    private String price;
    private String unit_distance_out_of_basic;
    private String unit_price_out_of_basic;
    private String unit_price_waiting;
    private String unit_time_out_of_basic;

    @Override
    public String toString() {
        return "{ " +
                "\"period\":\"" + period + "\", " +
                "\"price\":\"" + price + "\", " +
                "\"basic_distance\":\"" + basic_distance + "\", " +
                "\"unit_distance_out_of_basic\":\"" + unit_distance_out_of_basic + "\", " +
                "\"unit_price_out_of_basic\":\"" + unit_price_out_of_basic + "\", " +
                "\"unit_price_waiting\":\"" + unit_price_waiting + "\", " +
                "\"free_waiting_time\":\"" + free_waiting_time + "\", " +
                "\"unit_time_out_of_basic\":\"" + unit_time_out_of_basic + "\"" +
                "}";
    }

    public String getIs_current_price() {
        return is_current_price;
    }

    public void setIs_current_price(String is_current_price) {
        this.is_current_price = is_current_price;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getBasic_distance() {
        return basic_distance;
    }

    public void setBasic_distance(String basic_distance) {
        this.basic_distance = basic_distance;
    }

    public String getUnit_distance_out_of_basic() {
        return unit_distance_out_of_basic;
    }

    public void setUnit_distance_out_of_basic(String unit_distance_out_of_basic) {
        this.unit_distance_out_of_basic = unit_distance_out_of_basic;
    }

    public String getUnit_price_out_of_basic() {
        return unit_price_out_of_basic;
    }

    public void setUnit_price_out_of_basic(String unit_price_out_of_basic) {
        this.unit_price_out_of_basic = unit_price_out_of_basic;
    }

    public String getUnit_price_waiting() {
        return unit_price_waiting;
    }

    public void setUnit_price_waiting(String unit_price_waiting) {
        this.unit_price_waiting = unit_price_waiting;
    }

    public String getFree_waiting_time() {
        return free_waiting_time;
    }

    public void setFree_waiting_time(String free_waiting_time) {
        this.free_waiting_time = free_waiting_time;
    }

    public String getUnit_time_out_of_basic() {
        return unit_time_out_of_basic;
    }

    public void setUnit_time_out_of_basic(String unit_time_out_of_basic) {
        this.unit_time_out_of_basic = unit_time_out_of_basic;
    }
}
