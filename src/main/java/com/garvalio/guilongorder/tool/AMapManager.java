/*
 * Opens a point in any installed app that handles geo: view intents, or shows a toast when no such
 * app exists.
 */
package com.garvalio.guilongorder.tool;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

/**
 * 用手机上的地图应用打开位置
 */
public class AMapManager {

    public static void openTrirdMap(Activity activity, double longitude, double latitude, String address) {
        // Geo URIs take latitude first, so the two arguments swap order; q repeats the point,
        // labelled with the encoded address.
        String point = latitude + "," + longitude;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + point + "?q=" + point + "(" + Uri.encode(address) + ")"));
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        } else {
            Toast.makeText(activity, "未安装地图应用", Toast.LENGTH_SHORT).show();
        }
    }
}
