/*
 * Customer record parsed from a JSON object whose keys carry a "c" prefix. The constructor fills
 * the scalar fields through parse. The goods and shipping lists are never read from JSON; they are
 * set separately through their setters. Being Serializable, a Customer can travel whole in an
 * Intent extra, which is how the customer picker's choice is read back in the "mine" tab.
 */
package com.garvalio.guilongorder.bean;

import com.garvalio.baseframe.utils.JSONTools;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

/**
 * 客户，下单时带着选中的商品和收货地址
 */
public class Customer implements Serializable {

    private String id;  //客户ID
    private String name;    //客户名称
    private String tel; //电话
    private String address; //地址
    private double longitude;
    private double latitude;
    private String managerName; //客户经理
    private String saleName;    //业务员

    /**
     * Not touched by parse; null until setGoods is called.
     */
    private List<Good> goods;
    /**
     * Not touched by parse; null until setShipping is called.
     */
    private List<Shipping> shipping;

    /**
     * A null object leaves every field at its default: null strings, 0.0 coordinates and null
     * lists.
     */
    public Customer(JSONObject jsonObject) {
        parse(jsonObject);
    }

    /**
     * Can be called again to overwrite the scalar fields from another object. The two lists keep
     * whatever was set before.
     */
    public void parse(JSONObject jsonObject) {
        if (jsonObject != null) {
            setId(JSONTools.getString(jsonObject, "cid"));
            setName(JSONTools.getString(jsonObject, "cname"));
            setTel(JSONTools.getString(jsonObject, "ctel"));
            setAddress(JSONTools.getString(jsonObject, "caddress"));
            setLongitude(JSONTools.getDouble(jsonObject, "clongitude"));
            setLatitude(JSONTools.getDouble(jsonObject, "clatitude"));
            setManagerName(JSONTools.getString(jsonObject, "cmanagerName"));
            setSaleName(JSONTools.getString(jsonObject, "csaleName"));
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

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public String getManagerName() {
        return managerName;
    }

    public void setManagerName(String managerName) {
        this.managerName = managerName;
    }

    public String getSaleName() {
        return saleName;
    }

    public void setSaleName(String saleName) {
        this.saleName = saleName;
    }

    public List<Good> getGoods() {
        return goods;
    }

    public void setGoods(List<Good> goods) {
        this.goods = goods;
    }

    public List<Shipping> getShipping() {
        return shipping;
    }

    public void setShipping(List<Shipping> shipping) {
        this.shipping = shipping;
    }
}
