/*
 * Holds one order as parsed from a JSON object: ids, customer, remark, four state flags kept as
 * strings, totals in tons and money, and its goods list. parse copies the scalar fields through
 * JSONTools getters, then rebuilds the goods from the productList array into the same list
 * instance, so a list obtained earlier through getGoodList reflects the new contents.
 * OrderListAdapter compares the state flags against "1" and "2" to pick a row's label.
 */
package com.garvalio.guilongorder.bean;

import com.garvalio.baseframe.utils.JSONTools;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Order implements Serializable {

    private String id;  //订单ID
    private String userId;  //下单用户ID
    private String customerId;  //客户ID
    private String customerName; //客户名称
    private String dallotRemark; //分配备注

    /**
     * Flag values stay as raw strings; callers compare them with string literals, not parsed
     * numbers.
     */
    private String status;  //订单状态
    private String isConfirm; //是否确认
    private String isAllot; //是否分配
    private String isSend; //是否发货

    private double number;  //吨位数
    private double amount;  //金额

    private String realName;    //下单用户
    private String sendTime;    //送货时间

    /**
     * Can be null when no products were ever parsed or set, so readers must check.
     */
    private List<Good> mGoodList;

    public Order() {

    }

    public Order(JSONObject jsonObject) {
        parse(jsonObject);
    }

    /**
     * Null input leaves the object as it was. Calling parse again on the same instance overwrites
     * every scalar field and replaces the goods.
     */
    public void parse(JSONObject jsonObject) {
        if (jsonObject != null) {
            setId(JSONTools.getString(jsonObject, "did"));
            setUserId(JSONTools.getString(jsonObject, "mid"));
            setCustomerId(JSONTools.getString(jsonObject, "cid"));
            setCustomerName(JSONTools.getString(jsonObject, "cname"));
            setDallotRemark(JSONTools.getString(jsonObject, "dallotRemark"));
            setStatus(JSONTools.getString(jsonObject, "dstatus"));
            setIsConfirm(JSONTools.getString(jsonObject, "disConfirm"));
            setIsAllot(JSONTools.getString(jsonObject, "disAllot"));
            setIsSend(JSONTools.getString(jsonObject, "disSend"));
            setNumber(JSONTools.getDouble(jsonObject, "dtotalNumber"));
            setAmount(JSONTools.getDouble(jsonObject, "dtotalMoney"));
            setRealName(JSONTools.getString(jsonObject, "mrealName"));
            setSendTime(JSONTools.getString(jsonObject, "dsendTime"));
            JSONArray jsonArray = JSONTools.getJSONArray(jsonObject, "productList");
            // An existing list is cleared and refilled rather than replaced, so references held
            // elsewhere see the new goods.
            if (jsonArray.length() > 0) {
                if (mGoodList == null) {
                    mGoodList = new ArrayList<>();
                }
                mGoodList.clear();
                for (int j = 0; j < jsonArray.length(); j++) {
                    JSONObject obj = JSONTools.getJSONObject(jsonArray, j);
                    // Goods built here get only name, quantity and price, from the lname, lnumber
                    // and lmoney keys. Their id, price id and gift flag stay unset, unlike
                    // Good.parse, which reads a different key set.
                    Good good = new Good();
                    good.setName(JSONTools.getString(obj, "lname"));
                    good.setNumber(JSONTools.getDouble(obj, "lnumber"));
                    good.setPrice(JSONTools.getDouble(obj, "lmoney"));
                    mGoodList.add(good);
                }
            } else if (mGoodList != null) {
                mGoodList.clear();
            }
        }
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getIsConfirm() {
        return isConfirm;
    }

    public void setIsConfirm(String isConfirm) {
        this.isConfirm = isConfirm;
    }

    public String getIsAllot() {
        return isAllot;
    }

    public void setIsAllot(String isAllot) {
        this.isAllot = isAllot;
    }

    public String getIsSend() {
        return isSend;
    }

    public void setIsSend(String isSend) {
        this.isSend = isSend;
    }

    public double getNumber() {
        return number;
    }

    public void setNumber(double number) {
        this.number = number;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public List<Good> getGoodList() {
        return mGoodList;
    }

    public void setGoodList(List<Good> mGoodList) {
        // Stores the caller's list itself; a later parse clears and refills that same list.
        this.mGoodList = mGoodList;
    }

    public String getDallotRemark() {
        return dallotRemark;
    }

    public void setDallotRemark(String dallotRemark) {
        this.dallotRemark = dallotRemark;
    }
}
