/*
 * Holds a reply that names a file and its URL and reports slot availability in two forms, beside
 * the BaseResponseModel fields.
 */
package com.cysara.model.response;

import com.cysara.model.response.order_action.SlotDetailsModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Unlike most sibling replies, this class does not itself declare Serializable.
 */
public class UploadParachiResponseModel extends BaseResponseModel {

    @SerializedName("fileName")
    @Expose
    private String fileName;
    @SerializedName("fileURL")
    @Expose
    private String fileURL;
    /**
     * slotAvailable is a list of SlotDetailsModel while slotsAvailable, one letter longer, is a
     * single string; they are separate JSON keys and must not be merged or swapped.
     */
    @SerializedName("slotAvailable")
    @Expose
    private List<SlotDetailsModel> slotAvailable;
    @SerializedName("slotsAvailable")
    @Expose
    private String slotsAvailable;

    public String getFileName() {
        return fileName;
    }

    public String getFileURL() {
        return fileURL;
    }

    public List<SlotDetailsModel> getSlotAvailable() {
        return slotAvailable;
    }

    public String getSlotsAvailable() {
        return slotsAvailable;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFileURL(String fileURL) {
        this.fileURL = fileURL;
    }

    public void setSlotAvailable(List<SlotDetailsModel> slotAvailable) {
        this.slotAvailable = slotAvailable;
    }

    public void setSlotsAvailable(String slotsAvailable) {
        this.slotsAvailable = slotsAvailable;
    }
}
