package com.bosch.mome.cdl.sdk.model;

import com.google.gson.annotations.Expose;

/**
 * Single-result payload. result is null when the response omits it.
 */
public class ResultResponse {

    @Expose
    protected String result;

    /**
     * 获取result属性的值。
     *
     * @return possible object is
     * {@link String }
     */
    public String getResult() {
        return result;
    }

    /**
     * 设置result属性的值。
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setResult(String value) {
        this.result = value;
    }

}
