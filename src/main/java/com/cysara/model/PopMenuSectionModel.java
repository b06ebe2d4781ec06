/*
 * Records a section's name and id together with an int view position, all set through the
 * constructor and changeable through setters.
 */
package com.cysara.model;

public class PopMenuSectionModel {

    /**
     * Parameter order is sectionName, sectionId, viewPosition; since both ids are Strings,
     * swapping the first two compiles but stores each value in the wrong field.
     */
    public PopMenuSectionModel(String sectionName, String sectionId, int viewPosition){
        this.sectionName = sectionName;
        this.viewPosition = viewPosition;
        this.sectionId = sectionId;
    }
    private String sectionName;

    public String getSectionId() {
        return sectionId;
    }

    public String getSectionName() {
        return sectionName;
    }

    public int getViewPosition() {
        return viewPosition;
    }

    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public void setViewPosition(int viewPosition) {
        this.viewPosition = viewPosition;
    }

    private int viewPosition;
    private String sectionId;
}
