/*
 * Order summary for a team or a salesperson over a period, parsed from a JSON object. Names and
 * ids come from "m" keys, and the order count and money come from "d" keys. Unlike the other beans
 * shown, it is not Serializable, so it cannot be put whole into an Intent extra.
 */
package com.garvalio.guilongorder.bean;

import com.garvalio.baseframe.utils.JSONTools;

import org.json.JSONObject;

/**
 * 团队或业务员在一段时间内的订单汇总
 */
public class Team {

    private String teamName;    //团队名称
    private String realName;    //姓名
    private String userId;  //用户ID
    private String userCode;    //工号
    /**
     * Kept as the text received, not parsed into a number, so it must be converted before any
     * arithmetic.
     */
    private String totalCount;  //订单数
    private double totalMoney;  //金额

    public Team(JSONObject jsonObject) {
        parse(jsonObject);
    }

    /**
     * A null object leaves the strings null and totalMoney at 0.0.
     */
    public void parse(JSONObject jsonObject) {
        if (jsonObject != null) {
            setTeamName(JSONTools.getString(jsonObject, "mteamName"));
            setRealName(JSONTools.getString(jsonObject, "mrealName"));
            setUserId(JSONTools.getString(jsonObject, "mid"));
            setUserCode(JSONTools.getString(jsonObject, "mcode"));
            setTotalCount(JSONTools.getString(jsonObject, "dcount"));
            setTotalMoney(JSONTools.getDouble(jsonObject, "dtotalMoney"));
        }
    }

    public String getTeamName() {
        return teamName;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public String getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(String totalCount) {
        this.totalCount = totalCount;
    }

    public double getTotalMoney() {
        return totalMoney;
    }

    public void setTotalMoney(double totalMoney) {
        this.totalMoney = totalMoney;
    }
}
