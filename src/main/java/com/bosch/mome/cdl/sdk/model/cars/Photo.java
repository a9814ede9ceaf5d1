package com.bosch.mome.cdl.sdk.model.cars;

import com.bosch.mome.cdl.sdk.model.cars.vehicle.DocType;
import com.google.gson.annotations.Expose;

/**
 * Inherits created, removed and updated dates from SyncObject; those getters never return null.
 */
public class Photo
        extends SyncObject {

    @Expose
    protected String downloadUrl;
    /**
     * Reads 0 when the JSON has no id.
     */
    @Expose
    protected long id;
    @Expose
    protected String imageUploadName;
    /**
     * The image, small image, thumbnail and download URLs are independent fields; setting one
     * never fills the others.
     */
    @Expose
    protected String imageUrl;
    @Expose
    protected String name;
    /**
     * Serialized under the key "order", like every field here under its own name. Renaming any
     * field changes the JSON key.
     */
    @Expose
    protected int order;
    @Expose
    protected String smallImageUrl;
    @Expose
    protected String thumbnailUrl;
    @Expose
    protected DocType type;

    /**
     * Gets the value of the downloadUrl property.
     */
    public String getDownloadUrl() {
        return downloadUrl;
    }

    /**
     * Sets the value of the downloadUrl property.
     */
    public void setDownloadUrl(String value) {
        this.downloadUrl = value;
    }

    /**
     * Gets the value of the id property.
     */
    public long getId() {
        return id;
    }

    /**
     * Sets the value of the id property.
     */
    public void setId(long value) {
        this.id = value;
    }

    /**
     * Gets the value of the imageUploadName property.
     */
    public String getImageUploadName() {
        return imageUploadName;
    }

    /**
     * Sets the value of the imageUploadName property.
     */
    public void setImageUploadName(String value) {
        this.imageUploadName = value;
    }

    /**
     * Gets the value of the imageUrl property.
     */
    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * Sets the value of the imageUrl property.
     */
    public void setImageUrl(String value) {
        this.imageUrl = value;
    }

    /**
     * Gets the value of the name property.
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the value of the name property.
     */
    public void setName(String value) {
        this.name = value;
    }

    /**
     * Gets the value of the order property.
     */
    public int getOrder() {
        return order;
    }

    /**
     * Sets the value of the order property.
     */
    public void setOrder(int value) {
        this.order = value;
    }

    /**
     * Gets the value of the smallImageUrl property.
     */
    public String getSmallImageUrl() {
        return smallImageUrl;
    }

    /**
     * Sets the value of the smallImageUrl property.
     */
    public void setSmallImageUrl(String value) {
        this.smallImageUrl = value;
    }

    /**
     * Gets the value of the thumbnailUrl property.
     */
    public String getThumbnailUrl() {
        // Unlike ConnectedVehicle.getThumbnailUrl, this has no fallback. It returns null when
        // unset rather than imageUrl or smallImageUrl.
        return thumbnailUrl;
    }

    /**
     * Sets the value of the thumbnailUrl property.
     */
    public void setThumbnailUrl(String value) {
        this.thumbnailUrl = value;
    }

    /**
     * Gets the value of the type property.
     */
    public DocType getType() {
        return type;
    }

    /**
     * Sets the value of the type property.
     */
    public void setType(DocType value) {
        this.type = value;
    }

}
