/*
 * Stores one pricing rule whose every value is a String, grouped by name into distance, weight and
 * time sets, each with a basic amount and unit values beyond it. Setters replace a field with
 * whatever they are given, with no parsing, trimming or range check, and getters return that same
 * reference. toString is the only place values are combined, and it reads the fields at call time,
 * so it reflects every setter called before it.
 */
package com.client.qilin.entity;

/**
 * Same idea as PriceDj, plus weight and time rules. Every field starts at "" or "0", so a getter
 * returns null only after a setter was given null.
 */
public class PricePt {

    /**
     * The three descriptive fields start empty; all amount-like fields start at the text "0", so a
     * rule with no data still reads as zero.
     */
    private String is_current_price = "";
    /**
     * Unlike PriceDj, this class has a knight_type field, which starts empty and is reachable only
     * through its getter and setter.
     */
    private String knight_type = "";
    private String period = "";
    /**
     * Kept as text, so "0" is a string; a caller doing arithmetic must parse it itself, and
     * nothing here rejects a non-numeric value such as an empty string.
     */
    private String price = "0";
    private String basic_distance = "0";
    private String basic_weight = "0";
    private String unit_distance_out_of_basic = "0";
    private String unit_price_distance_out_of_basic = "0";
    private String unit_weight_out_of_basic = "0";
    private String unit_price_weight_out_of_basic = "0";
    /**
     * Starts at "0" like the other amount fields; since toString leaves it out, it can be read
     * only through getBasic_time.
     */
    private String basic_time = "0";
    private String unit_price_time_out_of_basic = "0";
    private String unit_time_out_of_basic = "0";

    public String getIs_current_price() {
        return is_current_price;
    }

    @Override
    public String toString() {
        // Emits only nine keys, in an order that differs from the field order. knight_type,
        // basic_time, unit_time_out_of_basic and unit_price_time_out_of_basic never appear, so
        // anything reading this text cannot see them. Unlike PriceDj, is_current_price is
        // included.
        return "{ " +
                "\"period\":\"" + period + "\", " +
                "\"price\":\"" + price + "\", " +
                "\"basic_distance\":\"" + basic_distance + "\", " +
                "\"unit_distance_out_of_basic\":\"" + unit_distance_out_of_basic + "\", " +
                "\"unit_price_weight_out_of_basic\":\"" + unit_price_weight_out_of_basic + "\", " +
                "\"unit_weight_out_of_basic\":\"" + unit_weight_out_of_basic + "\", " +
                "\"is_current_price\":\"" + is_current_price + "\", " +
                "\"unit_price_distance_out_of_basic\":\"" + unit_price_distance_out_of_basic + "\", " +
                "\"basic_weight\":\"" + basic_weight + "\"" +
                "}";
    }

    /**
     * Accepts any text, including null; a null here makes toString print "is_current_price":"null"
     * rather than leaving the key out.
     */
    public void setIs_current_price(String is_current_price) {
        this.is_current_price = is_current_price;
    }

    public String getKnight_type() {
        return knight_type;
    }

    public void setKnight_type(String knight_type) {
        this.knight_type = knight_type;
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

    /**
     * Overwrites the "0" default with the given text as is, so setPrice("") yields "price":"" in
     * toString rather than zero.
     */
    public void setPrice(String price) {
        this.price = price;
    }

    public String getBasic_distance() {
        return basic_distance;
    }

    public void setBasic_distance(String basic_distance) {
        this.basic_distance = basic_distance;
    }

    public String getBasic_weight() {
        return basic_weight;
    }

    /**
     * basic_weight is the last key toString writes, so it is the one followed by the closing brace
     * with no trailing comma.
     */
    public void setBasic_weight(String basic_weight) {
        this.basic_weight = basic_weight;
    }

    public String getUnit_distance_out_of_basic() {
        return unit_distance_out_of_basic;
    }

    public void setUnit_distance_out_of_basic(String unit_distance_out_of_basic) {
        this.unit_distance_out_of_basic = unit_distance_out_of_basic;
    }

    public String getBasic_time() {
        return basic_time;
    }

    public void setBasic_time(String basic_time) {
        this.basic_time = basic_time;
    }

    public String getUnit_time_out_of_basic() {
        return unit_time_out_of_basic;
    }

    public void setUnit_time_out_of_basic(String unit_time_out_of_basic) {
        this.unit_time_out_of_basic = unit_time_out_of_basic;
    }

    public String getUnit_price_time_out_of_basic() {
        return unit_price_time_out_of_basic;
    }

    public void setUnit_price_time_out_of_basic(String unit_price_time_out_of_basic) {
        this.unit_price_time_out_of_basic = unit_price_time_out_of_basic;
    }

    public String getUnit_price_distance_out_of_basic() {
        return unit_price_distance_out_of_basic;
    }

    public void setUnit_price_distance_out_of_basic(String unit_price_distance_out_of_basic) {
        this.unit_price_distance_out_of_basic = unit_price_distance_out_of_basic;
    }

    public String getUnit_weight_out_of_basic() {
        return unit_weight_out_of_basic;
    }

    public void setUnit_weight_out_of_basic(String unit_weight_out_of_basic) {
        this.unit_weight_out_of_basic = unit_weight_out_of_basic;
    }

    public String getUnit_price_weight_out_of_basic() {
        return unit_price_weight_out_of_basic;
    }

    /**
     * The stored value appears in toString under a key equal to the field name, as do the other
     * eight included fields.
     */
    public void setUnit_price_weight_out_of_basic(String unit_price_weight_out_of_basic) {
        this.unit_price_weight_out_of_basic = unit_price_weight_out_of_basic;
    }
}
