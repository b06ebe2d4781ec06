package com.cysara.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.cysara.AppHost;
import com.cysara.R;
import com.cysara.helper.UenPreferences;
import com.cysara.helper.retrofit.UenApiClient;
import com.cysara.model.LocationModel;
import com.cysara.model.MenuSectionModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.Serializable;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The category grid (job 10), opened the way a section card's "view all" opens it
 * (NavigateUtil.navigateToMenuSectionActivity's extras).
 */
@RunWith(RobolectricTestRunner.class)
public class MenuSectionActivityTest {

    private static Activity open(boolean isApiDriven) throws Exception {
        MainActivityTest.signIn("9822222222", "6119");
        List<MenuSectionModel> sections = UenApiClient.create().getAllMenuSectionsApi("6119").execute().body().getSectionList();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MenuSectionActivity.class);
        intent.putExtra("menu_section_list", (Serializable) sections);
        intent.putExtra("isApiDriven", isApiDriven);
        intent.putExtra("home", "frgs");
        return Robolectric.buildActivity(MenuSectionActivity.class, intent).setup().get();
    }

    @Test
    public void searchingNarrowsTheGridAndATapReturnsTheSection() throws Exception {
        Activity activity = open(false);
        RecyclerView grid = activity.findViewById(R.id.notification_recycler);
        assertEquals(4, grid.getAdapter().getItemCount());

        ((EditText) activity.findViewById(R.id.menu_section_search_edt)).setText("bur");
        assertTrue(AppHost.waitFor(() -> grid.getAdapter().getItemCount() == 1));
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 2000);
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.section_card).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        MenuSectionModel chosen = (MenuSectionModel) shadowOf(activity).getResultIntent().getSerializableExtra("menu_section");
        assertEquals("Burgers", chosen.getSectionName());
    }

    @Test
    public void inAFeedFlowOneStoreATapOpensTheSectionsItems() throws Exception {
        Activity activity = open(true);
        UenPreferences prefs = new UenPreferences(activity);
        LocationModel store = prefs.getCurrentBusiness();
        store.setFeedFlow("1");
        prefs.setCurrentBusiness(store);
        RecyclerView grid = activity.findViewById(R.id.notification_recycler);
        assertTrue(AppHost.waitFor(() -> grid.getAdapter().getItemCount() == 4));
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 2000);
        grid.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.section_card).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MenuSectionVariantsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Sides", ((MenuSectionModel) next.getSerializableExtra("menu_section_model")).getSectionName());
        MenuSectionVariantsActivity items = Robolectric.buildActivity(MenuSectionVariantsActivity.class, next).setup().get();
        assertEquals(2, items.viewPager.getCurrentItem());
        assertTrue(AppHost.waitFor(() -> {
            RecyclerView list = items.viewPager.findViewById(R.id.token_recycler);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 0;
        }));
    }
}
