/*
 * Holds menu sections read from the sectionList key into MenuSectionModel entries, beside the
 * BaseResponseModel fields; unlike the sibling replies, this one uses sectionList rather than
 * rows.
 */
package com.cysara.model.response;

import com.cysara.model.MenuSectionModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class MenuSectionResponseModel extends BaseResponseModel implements Serializable {
    @SerializedName("sectionList")
    @Expose
    private List<MenuSectionModel> sectionList;

    public List<MenuSectionModel> getSectionList() {
        return sectionList;
    }

    public void setSectionList(List<MenuSectionModel> sectionList) {
        this.sectionList = sectionList;
    }
}
