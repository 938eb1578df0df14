/*
 * Signed-in user parsed from a JSON object: id, account name and real name come from "m"-prefixed
 * keys.
 */
package com.garvalio.guilongorder.bean;

import com.garvalio.baseframe.utils.JSONTools;

import org.json.JSONObject;

public class User {

    private String id;  //用户ID
    private String userName;    //账号
    private String realName;    //姓名
    /**
     * Not read by parse; set only through setUserAccessToken.
     */
    private String userAccessToken;

    public User(JSONObject jsonObject) {
        parse(jsonObject);
    }

    /**
     * A null object leaves every field null.
     */
    public void parse(JSONObject jsonObject) {
        if (jsonObject != null) {
            setId(JSONTools.getString(jsonObject, "mid"));
            setUserName(JSONTools.getString(jsonObject, "muserName"));
            setRealName(JSONTools.getString(jsonObject, "mrealName"));
        }
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setUserAccessToken(String userAccessToken) {
        this.userAccessToken = userAccessToken;
    }
}
