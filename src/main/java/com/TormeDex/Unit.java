/*
 * On API 23 and later, checks four permissions and asks for the ones not yet granted in a single
 * requestPermissions call with request code 1. The outcome therefore reaches the activity's
 * onRequestPermissionsResult under that code. Two overloads repeat this logic; the one taking a
 * Context casts it to Activity. getInt0 and getInt1 return the constants 0 and 1.
 */
package com.TormeDex;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

public class Unit {
    public static int getInt0(){return 0;}
    public static int getInt1(){return 1;}

    public static void requestNeedPermissions(Context context) {
        // The cast throws ClassCastException for a Context that isn't an Activity. A null context
        // casts to null, and the method then does nothing.
        Activity activity = (Activity)context;
        // checkSelfPermission and requestPermissions exist on Activity only from API 23, so this
        // gate guards every call below it.
        if (Build.VERSION.SDK_INT >= 23 && activity != null) {
            List<String> RequestList = new ArrayList<String>();
            if(activity.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                RequestList.add(Manifest.permission.READ_PHONE_STATE);
            }


            if(activity.checkSelfPermission( Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                RequestList.add( Manifest.permission.READ_EXTERNAL_STORAGE );
            }

            if(activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                RequestList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }

            if(activity.checkSelfPermission(Manifest.permission.SYSTEM_ALERT_WINDOW) != PackageManager.PERMISSION_GRANTED) {
                RequestList.add(Manifest.permission.SYSTEM_ALERT_WINDOW);
            }

            // Skips the request when everything is already granted, so no dialog appears.
            if (RequestList.size() > 0) {
                String[] perArray = new String[RequestList.size()];
                RequestList.toArray(perArray);
                activity.requestPermissions(perArray, 1);
            }
        }
    }


    /**
     * Same steps as the Context overload, without the cast. Java picks this overload whenever the
     * argument's static type is Activity.
     */
    static public void requestNeedPermissions(Activity activity) {
        //要求运行时权限且Activity有效
        if (Build.VERSION.SDK_INT >= 23 && activity != null) {
            List<String> RequestList = new ArrayList<String>();

            if(activity.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                RequestList.add(Manifest.permission.READ_PHONE_STATE);
            }


            if(activity.checkSelfPermission( Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                RequestList.add( Manifest.permission.READ_EXTERNAL_STORAGE );
            }

            if(activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                RequestList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }

            if(activity.checkSelfPermission(Manifest.permission.SYSTEM_ALERT_WINDOW) != PackageManager.PERMISSION_GRANTED) {
                RequestList.add(Manifest.permission.SYSTEM_ALERT_WINDOW);
            }

            if (RequestList.size() > 0) {
                String[] perArray = new String[RequestList.size()];
                RequestList.toArray(perArray);
                activity.requestPermissions(perArray, 1);
            }

        }
    }
}
