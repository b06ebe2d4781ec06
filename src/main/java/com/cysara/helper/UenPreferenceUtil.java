/*
 * Pulls the UserModel out of a login or profile response, returning null when the response or its
 * rows are null.
 */
package com.cysara.helper;

import com.cysara.model.UserModel;
import com.cysara.model.response.LoginResponse;
import com.cysara.model.response.ProfileResponse;

public class UenPreferenceUtil {

    public static UserModel getUserModelFromLoginResponse(LoginResponse loginResponse){

        if (loginResponse != null){
            if (loginResponse.getRows() != null){
                UserModel userModel = loginResponse.getRows();
                return userModel;
            }
        }

        return null;
    }

    /**
     * Takes the first entry of the rows list. An empty but non-null list throws
     * IndexOutOfBoundsException instead of returning null.
     */
    public static UserModel getUserModelFromLoginResponse(ProfileResponse profileResponse){

        if (profileResponse != null){
            if (profileResponse.getRows() != null){
                UserModel userModel = profileResponse.getRows().get(0);
                return userModel;
            }
        }

        return null;
    }
}
