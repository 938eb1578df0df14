/*
 * Shared constants: the location permissions requested together, and the key that every post in
 * the base classes hands to HttpManager.
 */
package com.garvalio.guilongorder;

import android.Manifest;

public class Constant {

    public static final String[] PERMISSIONS_LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    /**
     * 请求签名密钥
     */
    public static final String SIGN_KEY = "7fa3c3689c8c2305";
}
