/*
 * Custom chat-message attachment that carries a business card: six text fields plus three fastjson
 * arrays for sell, buy and transport. packData writes the nine fields into a JSONObject under keys
 * equal to the field names, and parseData reads the same keys back, so a packed card parses back
 * into equal fields. The no-argument constructor tags the attachment with
 * CustomAttachmentType.BusinessCard, while the int constructor lets the caller choose the type.
 */
package com.teldalix.yim.plugin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

/**
 * 名片消息
 */

public class BusinessCardAttachment extends CustomAttachment implements Serializable {

    /**
     * A key missing from data leaves its field null rather than failing, since fastjson's
     * getString and getJSONArray return null for absent keys.
     */
    @Override
    protected void parseData(JSONObject data) {
        this.title_left = data.getString("title_left");
        this.title_right = data.getString("title_right");
        this.url = data.getString("url");
        this.businesscard_name = data.getString("businesscard_name");
        this.businesscard_job = data.getString("businesscard_job");
        this.businesscard_userid = data.getString("businesscard_userid");
        this.sell = data.getJSONArray("sell");
        this.buy = data.getJSONArray("buy");
        this.transport = data.getJSONArray("transport");
    }

    /**
     * Key names here must stay in step with parseData; renaming one side alone makes that field
     * come back null after a round trip.
     */
    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("title_left", title_left);
        data.put("title_right", title_right);
        data.put("url", url);
        data.put("businesscard_name", businesscard_name);
        data.put("businesscard_job", businesscard_job);
        data.put("businesscard_userid", businesscard_userid);
        data.put("sell", sell);
        data.put("buy", buy);
        data.put("transport", transport);
        return data;
    }

    /**
     * Keeps whatever type the caller passes, so a card built this way is not tagged BusinessCard
     * unless that type is given.
     */
    public BusinessCardAttachment(int type) {
        super(type);
    }

    public BusinessCardAttachment() {
        super(CustomAttachmentType.BusinessCard);
    }

    /**
     * The fields are public and also have getters and setters; both routes read and write the same
     * storage, so neither copies or checks values.
     */
    public String title_left;
    public String title_right;
    public String url;
    public String businesscard_name;
    public String businesscard_job;
    public String businesscard_userid;
    /**
     * These are fastjson arrays, unlike the org.json arrays in BusinessCardFriendsTypeJavaBean, so
     * moving lists between the two classes needs a conversion.
     */
    public JSONArray sell;
    public JSONArray buy;
    public JSONArray transport;

    public String getBusinesscard_userid() {
        return businesscard_userid;
    }

    public void setBusinesscard_userid(String businesscard_userid) {
        this.businesscard_userid = businesscard_userid;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle_left() {
        return title_left;
    }

    public void setTitle_left(String title_left) {
        this.title_left = title_left;
    }

    public String getTitle_right() {
        return title_right;
    }

    public void setTitle_right(String title_right) {
        this.title_right = title_right;
    }

    public String getBusinesscard_name() {
        return businesscard_name;
    }

    public void setBusinesscard_name(String businesscard_name) {
        this.businesscard_name = businesscard_name;
    }

    public String getBusinesscard_job() {
        return businesscard_job;
    }

    public void setBusinesscard_job(String businesscard_job) {
        this.businesscard_job = businesscard_job;
    }

    public JSONArray getSell() {
        return sell;
    }

    public void setSell(JSONArray sell) {
        this.sell = sell;
    }

    public JSONArray getBuy() {
        return buy;
    }

    public void setBuy(JSONArray buy) {
        this.buy = buy;
    }

    public JSONArray getTransport() {
        return transport;
    }

    public void setTransport(JSONArray transport) {
        this.transport = transport;
    }
}
