/*
 * Holds one product line of an order: identity, display text, unit price, quantity and a gift
 * flag. It is filled from a JSON object and written back as JSON. Price, quantity and total pass
 * through NumberUtils.format2 and are parsed back to double on every read, so callers see
 * formatted values, and the total is computed from those already formatted operands.
 */
package com.garvalio.guilongorder.bean;

import com.garvalio.baseframe.utils.JSONTools;
import com.garvalio.baseframe.utils.NumberUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Good implements Serializable {

    private String id;  //产品ID

    private String name;    //产品名称
    private String brand;   //产品商标
    private String code;    //产品编码

    private String spec;  //产品规格

    private double price;   //单价
    private String priceId; //价格ID
    private double number;  //数量
    private boolean isGift;   //是否赠品

    public Good() {

    }

    public Good(JSONObject jsonObject) {
        parse(jsonObject);
    }

    /**
     * Null input leaves all fields untouched. Quantity is not read here, so it keeps whatever was
     * set before, which is zero for a new object.
     */
    public void parse(JSONObject jsonObject){
        if (jsonObject != null) {
            setId(JSONTools.getString(jsonObject, "pid"));
            setName(JSONTools.getString(jsonObject, "wname"));
            setBrand(JSONTools.getString(jsonObject, "oname"));
            setCode(JSONTools.getString(jsonObject, "pcode"));
            setSpec(JSONTools.getString(jsonObject, "ename"));
            setPrice(JSONTools.getDouble(jsonObject, "ymoney"));
            setPriceId(JSONTools.getString(jsonObject, "yid"));
            // Only the exact string "1" counts as a gift; any other value gives false.
            setGift("1".equals(JSONTools.getString(jsonObject, "pisGifts")));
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

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getSpec() {
        return spec;
    }

    public void setSpec(String spec) {
        this.spec = spec;
    }

    public double getPrice() {
        // The stored value is left unchanged; formatting happens on each read.
        return Double.parseDouble(NumberUtils.format2(price));
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getPriceId() {
        return priceId;
    }

    public void setPriceId(String priceId) {
        this.priceId = priceId;
    }

    public double getNumber() {
        return Double.parseDouble(NumberUtils.format2(number));
    }

    public void setNumber(double number) {
        this.number = number;
    }

    public boolean isGift() {
        return isGift;
    }

    public void setGift(boolean gift) {
        isGift = gift;
    }

    public double getTotal() {
        // Multiplies the formatted price and quantity, then formats the product again.
        return Double.parseDouble(NumberUtils.format2(getPrice() * getNumber()));
    }

    /**
     * Writes id, quantity, line total and price id, with quantity and total as strings. A
     * JSONException is printed and the possibly partial object is still returned.
     */
    public JSONObject toJson(){
        JSONObject object = new JSONObject();
        try {
            object.put("pid", id);
            object.put("lnumber", String.valueOf(getNumber()));
            object.put("ltotalMoney", String.valueOf(getTotal()));
            object.put("yid", priceId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

}
