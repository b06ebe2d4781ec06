package com.cysara.fragment;

import com.cysara.model.TemplateModel;

import java.util.List;

/**
 * A menu host whose templates come from the home feed (HomeFragmentV2).
 */
public interface MenuItemSource extends MenuDataProvider {

    /**
     * The home feed's templates, kept apart from the inherited getTemplates.
     */
    List<TemplateModel> getHomeTemplates();
}
