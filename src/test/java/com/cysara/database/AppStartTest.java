package com.cysara.database;

import com.cysara.base.AppController;
import com.cysara.model.LocationModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = AppController.class)
public class AppStartTest {

    @Test
    public void applicationStartOpensCysaraDatabaseAndSetsTheAgent() {
        AppController app = (AppController) RuntimeEnvironment.getApplication();

        assertTrue(app.getDatabasePath("cysaraDatabase.db").exists());
        LocationModel location = new LocationModel();
        location.setId("L1");
        DatabaseUtil.addLocationToDb(location);
        assertEquals("L1", DatabaseUtil.getAllLocationFromDb().get(0).getId());
        // The HTTP agent is set at startup and begins with "shopapp-android-1.0.1-".
        assertTrue(System.getProperty("http.agent").startsWith("shopapp-android-1.0.1-"));
    }
}
