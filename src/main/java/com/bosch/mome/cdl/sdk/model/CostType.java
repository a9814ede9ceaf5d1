package com.bosch.mome.cdl.sdk.model;

import com.google.gson.annotations.Expose;

public class CostType {

    @Expose
    protected String color;
    @Expose
    protected String displayName;
    /**
     * A primitive, so it stays false when the payload omits it.
     */
    @Expose
    protected boolean fuel;
    /**
     * A primitive, so it stays 0 when the payload omits it.
     */
    @Expose
    protected long id;

    /**
     * 获取color属性的值。
     *
     * @return possible object is
     * {@link String }
     */
    public String getColor() {
        return color;
    }

    /**
     * 设置color属性的值。
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setColor(String value) {
        this.color = value;
    }

    /**
     * 获取displayName属性的值。
     *
     * @return possible object is
     * {@link String }
     */
    public String getDisplayName() {
        return displayName;
    }

    /**
     * 设置displayName属性的值。
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setDisplayName(String value) {
        this.displayName = value;
    }

    /**
     * 获取fuel属性的值。
     */
    public boolean isFuel() {
        return fuel;
    }

    /**
     * 设置fuel属性的值。
     */
    public void setFuel(boolean value) {
        this.fuel = value;
    }

    /**
     * 获取id属性的值。
     */
    public long getId() {
        return id;
    }

    /**
     * 设置id属性的值。
     */
    public void setId(long value) {
        this.id = value;
    }

}
