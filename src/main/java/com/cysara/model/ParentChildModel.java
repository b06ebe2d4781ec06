/*
 * Pairs a parent id with a quantity, both as strings, in a Serializable holder built through its
 * two-argument constructor.
 */
package com.cysara.model;

import java.io.Serializable;

public class ParentChildModel implements Serializable {
    private String parentId;
    private String qty;

    /**
     * Arguments go in the order parentId, qty; both are stored as given, null included.
     */
    public ParentChildModel(String parentId, String qty) {
        this.parentId = parentId;
        this.qty = qty;
    }

    public String getParentId() {
        return parentId;
    }

    public String getQty() {
        return qty;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }
}
