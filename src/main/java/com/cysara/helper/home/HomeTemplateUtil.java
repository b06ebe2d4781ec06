/*
 * Turns feed and template data into the URLs and lists that home and menu screens use. The
 * template lookups match ids against getTemplateId of each TemplateModel in templatelist and copy
 * its getTemplate items. The section builders wrap each requested id in a fresh MenuItemModel that
 * holds its matched items. The wizard builders turn template or step definitions into
 * WizardMenuModel entries. Each list builder returns a new list, which is empty when its main
 * input is null or empty.
 */
package com.cysara.helper.home;

import android.text.TextUtils;

import com.cysara.base.AppConstants;
import com.cysara.helper.logs.BLog;
import com.cysara.model.MenuItemModel;
import com.cysara.model.TemplateModel;
import com.cysara.model.TemplateModelV2;
import com.cysara.model.WizardMenuModel;
import com.cysara.model.WizardStepModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HomeTemplateUtil {
    private static final String LOG_TAG = "HomeTemplateUtil";

    /**
     * The path depends on version: null, empty and "v1" (any case) share the plain feed path, "v2"
     * adds a v2 segment, and isFilterChecked inserts a veg segment. For feedId "12", checked, and
     * version "V2", the result is feedBaseUrl + "feed/v2/veg/feed_12.json". Any other version,
     * such as "v3", leaves the empty string.
     */
    public static String getFeedUrl(String version, String feedId, boolean isFilterChecked) {
        String url = "";
        if (version == null) {
            url = isFilterChecked ? AppConstants.feedBaseUrl + "feed/veg/" + "feed_" + feedId + ".json" : AppConstants.feedBaseUrl + "feed/" + "feed_" + feedId + ".json";


        } else if (TextUtils.isEmpty(version) || version.equalsIgnoreCase("v1")) {
            url = isFilterChecked ? AppConstants.feedBaseUrl + "feed/veg/" + "feed_" + feedId + ".json" : AppConstants.feedBaseUrl + "feed/" + "feed_" + feedId + ".json";

        } else if (version.equalsIgnoreCase("v2")) {
            url = isFilterChecked ? AppConstants.feedBaseUrl + "feed/v2/veg/" + "feed_" + feedId + ".json" : AppConstants.feedBaseUrl + "feed/v2/" + "feed_" + feedId + ".json";
        }
        BLog.e("UT", "API:: feed api - " + url);
        return url;
    }

    /**
     * Parses each item's getSp as an int, sorts the values ascending and returns the first as
     * text. Prices "250", "199" and "300" give "199", and null or empty input gives "0". A getSp
     * that is not an integer string makes parseInt throw NumberFormatException, which is not
     * caught here.
     */
    public static String getLeastPriceFromVariant(List<MenuItemModel> sellingPriceList) {
        List<Integer> priceList = new ArrayList<>();
        if (sellingPriceList != null && !sellingPriceList.isEmpty()) {
            for (int i = 0; i < sellingPriceList.size(); i++) {
                priceList.add(Integer.parseInt(sellingPriceList.get(i).getSp()));
            }
            Collections.sort(priceList);
        }
        if (!priceList.isEmpty())
            return String.valueOf(priceList.get(0));

        return String.valueOf(0);

    }

    /**
     * Returns the items of one template only. Section ids are tried in the order they appear in
     * the comma-separated string, and for each id the templates are scanned in list order,
     * stopping at the first match. For "a,b" with templates ordered b then a, the result is a's
     * items. Ids are compared exactly after the split, so the space in " b" prevents a match.
     */
    public static List<MenuItemModel> getTemplateIfExists(String categorySectionId, List<TemplateModel> templatelist) {
        BLog.e(LOG_TAG, "TEMP:: sectionId - " + categorySectionId);
        List<MenuItemModel> menuItemModelList = new ArrayList<>();

        if (TextUtils.isEmpty(categorySectionId) || templatelist == null || templatelist.isEmpty()) {
            return menuItemModelList;
        }

        String[] sectionIds = categorySectionId.split(",");
        if (sectionIds != null && sectionIds.length > 0) {
            for (int i = 0; i < sectionIds.length; i++) {
                for (int j = 0; j < templatelist.size(); j++) {
                    String templateId = templatelist.get(j).getTemplateId();
                    if (!TextUtils.isEmpty(templateId) && templateId.equals(sectionIds[i])) {
                        menuItemModelList.addAll(templatelist.get(j).getTemplate());
                        return menuItemModelList;
                    }
                }
            }
        }

        return menuItemModelList;
    }

    /**
     * Yields one section entry per comma-separated id, including ids with no match; such an entry
     * has an empty section name and an empty template. When several templates share an id, all
     * their items are joined under that one entry.
     */
    public static List<MenuItemModel> getTemplateWithSections(String categorySectionId, List<TemplateModel> templatelist) {
        BLog.e(LOG_TAG, "getTemplateWithSections sectionId - " + categorySectionId);
        List<MenuItemModel> menuItemModelList = new ArrayList<>();

        if (TextUtils.isEmpty(categorySectionId) || templatelist == null || templatelist.isEmpty()) {
            return menuItemModelList;
        }

        String[] sectionIds = categorySectionId.split(",");
        if (sectionIds != null && sectionIds.length > 0) {
            for (int i = 0; i < sectionIds.length; i++) {
                List<MenuItemModel> ml = new ArrayList<>();
                for (int j = 0; j < templatelist.size(); j++) {
                    String templateId = templatelist.get(j).getTemplateId();
                    if (!TextUtils.isEmpty(templateId) && templateId.equals(sectionIds[i])) {
                        ml.addAll(templatelist.get(j).getTemplate());
                    }
                }
                MenuItemModel categorySectionModel = new MenuItemModel();
                if (!ml.isEmpty()) {
                    // The section title is taken from the first collected item.
                    categorySectionModel.setSectionName(ml.get(0).getSectionName());
                } else {
                    categorySectionModel.setSectionName("");
                }

                categorySectionModel.setTemplate(ml);
                menuItemModelList.add(categorySectionModel);
            }
        }

        return menuItemModelList;
    }

    /**
     * Works like getTemplateWithSections, but takes each id from a TemplateModelV2 and also copies
     * its min and max quantity onto the section entry. Output order follows templates.
     */
    public static List<MenuItemModel> getTemplateWithSectionsV2(List<TemplateModelV2> templates, List<TemplateModel> templatelist) {
        BLog.e(LOG_TAG, "getTemplateWithSections templates - " + templates);
        List<MenuItemModel> menuItemModelList = new ArrayList<>();

        if (templates == null || templates.size() <= 0) {
            return menuItemModelList;
        }
        for (int i = 0; i < templates.size(); i++) {
            List<MenuItemModel> ml = new ArrayList<>();
            for (int j = 0; j < templatelist.size(); j++) {
                String templateId = templatelist.get(j).getTemplateId();
                if (!TextUtils.isEmpty(templateId) && templateId.equals(templates.get(i).getTemplateId())) {
                    ml.addAll(templatelist.get(j).getTemplate());
                }
            }
            MenuItemModel categorySectionModel = new MenuItemModel();
            if (!ml.isEmpty()) {
                categorySectionModel.setSectionName(ml.get(0).getSectionName());
            } else {
                categorySectionModel.setSectionName("");
            }

            categorySectionModel.setTemplate(ml);
            categorySectionModel.setMinQty(templates.get(i).getMinQty());
            categorySectionModel.setMaxQty(templates.get(i).getMaxQty());
            menuItemModelList.add(categorySectionModel);
        }
        return menuItemModelList;
    }

    /**
     * Keeps only templates whose getIsPPItem is exactly "1", so the result can be shorter than
     * templates. Each kept entry copies the id, quantities and topping value. It also carries a
     * new WizardStepModel that holds only the template's header name.
     */
    public static List<WizardMenuModel> getWizardList(List<TemplateModelV2> templates, List<TemplateModel> templatelist) {
        List<WizardMenuModel> wizardMenuModelList = new ArrayList<>();

        if (templates == null || templates.isEmpty()) {
            return wizardMenuModelList;
        }
        for (int i = 0; i < templates.size(); i++) {
            WizardMenuModel wizardMenuModel = new WizardMenuModel();
            if (!TextUtils.isEmpty(templates.get(i).getIsPPItem()) && templates.get(i).getIsPPItem().equals("1")) {
                wizardMenuModel.setTemplateId(templates.get(i).getTemplateId());
                wizardMenuModel.setIsPPItem(templates.get(i).getIsPPItem());
                wizardMenuModel.setMaxQty(templates.get(i).getMaxQty());
                wizardMenuModel.setMinQty(templates.get(i).getMinQty());
                wizardMenuModel.setToppingPP(templates.get(i).getToppingPP());

                WizardStepModel wizardStepModel = new WizardStepModel();
                wizardStepModel.setHeaderName(templates.get(i).getHeaderName());

                wizardMenuModel.setIsPPItem(templates.get(i).getIsPPItem());
                wizardMenuModel.setMaxQty(templates.get(i).getMaxQty());
                wizardMenuModel.setMinQty(templates.get(i).getMinQty());
                wizardMenuModel.setToppingPP(templates.get(i).getToppingPP());
                wizardMenuModel.setTemplateId(templates.get(i).getTemplateId());
                wizardMenuModel.setWizardStepModel(wizardStepModel);
                wizardMenuModelList.add(wizardMenuModel);
            }

        }
        return wizardMenuModelList;
    }

    /**
     * Creates one entry per step, in order. Each entry takes the step's pizza template id as its
     * template id and its customisation template id as its topping value. isPPItem and both
     * quantities are fixed at "1", and the step itself is attached.
     */
    public static List<WizardMenuModel> getWizardListV2(List<WizardStepModel> wizardSteps, List<TemplateModel> templatelist) {
        List<WizardMenuModel> wizardMenuModelList = new ArrayList<>();

        if (wizardSteps == null || wizardSteps.isEmpty()) {
            return wizardMenuModelList;
        }
        for (int i = 0; i < wizardSteps.size(); i++) {
            WizardMenuModel wizardMenuModel = new WizardMenuModel();
            wizardMenuModel.setTemplateId((wizardSteps.get(i).getPizzaTemplateId()));
            wizardMenuModel.setIsPPItem("1");
            wizardMenuModel.setMaxQty("1");
            wizardMenuModel.setMinQty("1");
            wizardMenuModel.setToppingPP(wizardSteps.get(i).getCustomisationTemplateId());
            wizardMenuModel.setWizardStepModel(wizardSteps.get(i));
            wizardMenuModelList.add(wizardMenuModel);
        }
        return wizardMenuModelList;
    }

}
