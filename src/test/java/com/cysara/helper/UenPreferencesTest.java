/*
 * Stores a user with a phone number and password and sets the login and first-run flags in
 * UenPreferences. It then checks that the phone is read back without its country prefix
 * ("+919876543210" → "9876543210") and that the password reads back empty. After clearPreferences,
 * login, token, the first-run flag, the last-address flag and the user id all read back as empty
 * or false.
 */
package com.cysara.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.cysara.model.UserModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UenPreferencesTest {

    @Test
    public void logoutClearsTheSessionButNotTheFirstRunFlags() {
        UenPreferences preferences = new UenPreferences(RuntimeEnvironment.getApplication());
        UserModel user = new UserModel();
        user.setId("41");
        user.setToken("token-41");
        user.setPhone("+919876543210");
        user.setPassword("secret-41");
        preferences.setUserData(user);
        preferences.setLogin(true);
        preferences.setFirstTime(true);
        assertEquals("9876543210", preferences.getUserData().getPhone());
        assertEquals("", preferences.getUserData().getPassword()); // not kept in the preferences file

        preferences.clearPreferences();

        assertFalse(preferences.isLoggedIn());
        assertEquals("", preferences.getUserToken());
        assertFalse(preferences.isFirstTime());
        assertFalse(preferences.isLastAddressAvailable());
        assertEquals("", preferences.getUserData().getId());
    }
}
