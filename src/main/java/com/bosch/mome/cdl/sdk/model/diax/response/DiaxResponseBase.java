package com.bosch.mome.cdl.sdk.model.diax.response;

/**
 * Base class for all possible responses
 */
public abstract class DiaxResponseBase implements CarResponse {

    private String source;
    private String address;

    /**
     * These defaults mean a response nobody flagged counts as present and valid.
     */
    private boolean isMissing = false;
    private boolean isValid = true;

    /**
     * Package-private, so only classes in this package can extend it.
     */
    DiaxResponseBase() {
    }

    /**
     * Return the name of can bus over witch this response was read
     *
     * @return the name of can bus
     */
    public String getSource() {
        return source;
    }

    public String getAddress() {
        return address;
    }

    /**
     * @return true if value or other properties are missing
     */
    @Override
    public boolean isMissing() {
        return isMissing;
    }


    public void setMissing(boolean missing) {
        this.isMissing = missing;
    }

    /**
     * @return false if:
     * <br>the response contains missing or error sign
     * <br>value from bus is out of range
     */
    @Override
    public boolean isValid() {
        return isValid;
    }


    /**
     * Subclasses still return false from isValid when missing, whatever is set here.
     */
    public void setValid(boolean valid) {
        this.isValid = valid;
    }
}
