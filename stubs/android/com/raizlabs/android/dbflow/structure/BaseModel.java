// Stand-in for DBFlow (com.raizlabs.android.dbflow): a model that saves and deletes itself
// through its class's table adapter. It has no fields, so Gson and serialization see none.
package com.raizlabs.android.dbflow.structure;

import com.raizlabs.android.dbflow.config.FlowManager;

public class BaseModel {
    @SuppressWarnings("unchecked")
    private ModelAdapter<BaseModel> getModelAdapter() {
        return FlowManager.getModelAdapter((Class<BaseModel>) getClass());
    }

    public boolean save() {
        return getModelAdapter().save(this);
    }

    public boolean delete() {
        return getModelAdapter().delete(this);
    }
}
