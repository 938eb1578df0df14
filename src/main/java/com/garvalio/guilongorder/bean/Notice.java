/*
 * Company notice parsed from a JSON object with "n"-prefixed title, time and content keys. Being
 * Serializable, it can be put whole into an Intent extra.
 */
package com.garvalio.guilongorder.bean;

import com.garvalio.baseframe.utils.JSONTools;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 公司公告，内容为HTML
 */
public class Notice implements Serializable {

    private String title;   //标题
    private String time;    //发布时间
    private String content; //内容

    public Notice(JSONObject jsonObject) {
        parse(jsonObject);
    }

    /**
     * A null object leaves all three fields null. A later call with another object overwrites
     * them.
     */
    public void parse(JSONObject jsonObject) {
        if (jsonObject != null) {
            setTitle(JSONTools.getString(jsonObject, "ntitle"));
            setTime(JSONTools.getString(jsonObject, "ntime"));
            setContent(JSONTools.getString(jsonObject, "ncontent"));
        }
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
