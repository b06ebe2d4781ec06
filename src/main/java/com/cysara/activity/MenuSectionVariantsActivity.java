package com.cysara.activity;

import android.content.Intent;
import android.os.Bundle;

import com.cysara.model.MenuSectionModel;

import java.util.List;

/**
 * The items of a menu section (feed flow "1"), one tab per section of "menu_section_list",
 * opened at "menu_section_model". Ends with result 122 and "cart" = true to open the cart.
 */
public class MenuSectionVariantsActivity extends MainActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate calls loadSections, which can show sections and set a section's title
        // before the "title" extra is read below.
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra("title");
        if (title != null) {
            setActionBarTitle(title);
        }
        setHomeUpEnabled(true);
    }

    @Override
    protected void loadSections() {
        MenuSectionModel section = (MenuSectionModel) getIntent().getSerializableExtra("menu_section_model");
        // Unchecked cast. The list is used only when present and not empty.
        List<MenuSectionModel> sections = (List<MenuSectionModel>) getIntent().getSerializableExtra("menu_section_list");
        if (sections == null || sections.isEmpty()) {
            // opened with a section's id alone (a banner's): the store's sections, at that one
            super.loadSections();
            return;
        }
        showSections(sections, section);
    }

    @Override
    protected void showSections(List<MenuSectionModel> sections, MenuSectionModel selected) {
        super.showSections(sections, selected);
        if (getIntent().getStringExtra("title") == null && !sections.isEmpty()) {
            // Read after showSections has moved to the selected tab, so the title is that
            // section's name.
            setActionBarTitle(sections.get(viewPager.getCurrentItem()).getSectionName());
        }
    }

    public void openCart() {
        Intent intent = new Intent();
        intent.putExtra("cart", true);
        // Result 122 with "cart" is what HomeActivity.onActivityResult turns into the cart tab.
        setResult(122, intent);
        finish();
    }
}
