/*
 * Delivery address, either parsed from a JSON object or built empty by the no-argument constructor
 * and filled through setters. Being Serializable, it can go into an Intent extra. The address
 * picker shows getAddress and getAddressDetail joined into one line.
 */
package com.garvalio.guilongorder.bean;

import com.garvalio.baseframe.utils.JSONTools;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 收货地址
 */
public class Shipping implements Serializable {

    private String id;  //地址ID
    private String name;    //收货人
    private String phone;   //收货人电话
    private String address; //地址
    private String addressDetail;   //详细地址
    private double latitude;
    private double longitude;

    /**
     * Leaves the strings null and the coordinates 0.0, for an address assembled through setters.
     */
    public Shipping() {

    }

    public Shipping(JSONObject jsonObject) {
        parse(jsonObject);
    }

    /**
     * A null object leaves the fields as they were. Latitude is read from "alat" and longitude
     * from "alng".
     */
    public void parse(JSONObject jsonObject) {
        if (jsonObject != null) {
            setId(JSONTools.getString(jsonObject, "aid"));
            setName(JSONTools.getString(jsonObject, "acontact"));
            setPhone(JSONTools.getString(jsonObject, "aphone"));
            // The one key here without the "a" prefix.
            setAddress(JSONTools.getString(jsonObject, "address"));
            setAddressDetail(JSONTools.getString(jsonObject, "adetail"));
            setLatitude(JSONTools.getDouble(jsonObject, "alat"));
            setLongitude(JSONTools.getDouble(jsonObject, "alng"));
        }
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddressDetail() {
        return addressDetail;
    }

    public void setAddressDetail(String addressDetail) {
        this.addressDetail = addressDetail;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
