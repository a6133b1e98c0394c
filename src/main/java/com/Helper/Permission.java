/*
 * Checks the phone-state and SMS-sending permissions and, if either is missing, asks the user for
 * both at once with request code 1.
 */
package com.Helper;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class Permission {

    /**
     * Returns true when a request was issued and false when both were already granted; the user's
     * answer arrives later through the activity's permission result callback.
     */
    public static boolean getPermission(Activity context){
        boolean permission=false;
        int PermissionStatusPhone = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE);
        int PermissionStatusSms =
                ContextCompat.checkSelfPermission(context, Manifest.permission.SEND_SMS);
        if(PermissionStatusPhone != PackageManager.PERMISSION_GRANTED
                || PermissionStatusSms != PackageManager.PERMISSION_GRANTED)
        {
            permission=true;

            ActivityCompat.requestPermissions(context, new String[]{Manifest.permission.READ_PHONE_STATE,Manifest.permission.SEND_SMS}, 1);
        }
        return permission;
    }
}
