package com.cysara.views;

import java.util.List;

/**
 * A section of a sectioned list: its child rows, and whether it starts expanded.
 */
public interface SectionItem {

    /**
     * May return null. The adapter then shows the header alone, as if collapsed.
     */
    List<?> getChildItemList();

    boolean isInitiallyExpanded();
}
