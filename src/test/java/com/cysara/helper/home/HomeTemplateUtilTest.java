package com.cysara.helper.home;

import static org.junit.Assert.assertEquals;

import com.cysara.base.AppConstants;
import com.cysara.model.MenuItemModel;
import com.cysara.model.TemplateModelV2;
import com.cysara.model.WizardMenuModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeTemplateUtilTest {

    @Test
    public void feedUrlFollowsVersionAndVegFilter() {
        String base = AppConstants.feedBaseUrl;
        // A null or "v1" version gives the plain path, and "V2" in either case adds "v2/". The veg
        // filter adds "veg/", and any other version gives "".
        assertEquals(base + "feed/feed_7.json", HomeTemplateUtil.getFeedUrl(null, "7", false));
        assertEquals(base + "feed/veg/feed_7.json", HomeTemplateUtil.getFeedUrl("v1", "7", true));
        assertEquals(base + "feed/v2/veg/feed_7.json", HomeTemplateUtil.getFeedUrl("V2", "7", true));
        assertEquals("", HomeTemplateUtil.getFeedUrl("v3", "7", false));
    }

    @Test
    public void leastPriceIsTheLowestVariantPrice() {
        // Prices compare as numbers. Compared as strings, "120" would be lowest, but 45 wins. An
        // empty list gives "0".
        assertEquals("45", HomeTemplateUtil.getLeastPriceFromVariant(Arrays.asList(item("120"), item("45"), item("99"))));
        assertEquals("0", HomeTemplateUtil.getLeastPriceFromVariant(new ArrayList<MenuItemModel>()));
    }

    @Test
    public void wizardListKeepsOnlyTemplatesThatArePPItems() {
        TemplateModelV2 pizza = template("t1", "1", "Crust");
        TemplateModelV2 drink = template("t2", "0", "Drink");
        // Only templates with isPPItem "1" become wizard steps, and each step carries its
        // template's header. The second argument may be null.
        List<WizardMenuModel> wizard = HomeTemplateUtil.getWizardList(Arrays.asList(pizza, drink), null);
        assertEquals(1, wizard.size());
        assertEquals("t1", wizard.get(0).getTemplateId());
        assertEquals("Crust", wizard.get(0).getWizardStepModel().getHeaderName());
    }

    private static MenuItemModel item(String sellingPrice) {
        MenuItemModel item = new MenuItemModel();
        item.setSp(sellingPrice);
        return item;
    }

    private static TemplateModelV2 template(String id, String isPPItem, String header) {
        TemplateModelV2 template = new TemplateModelV2();
        template.setTemplateId(id);
        template.setIsPPItem(isPPItem);
        template.setHeaderName(header);
        return template;
    }
}
