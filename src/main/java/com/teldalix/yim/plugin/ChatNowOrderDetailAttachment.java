/*
 * Order detail message attachment that converts six fields to and from a fastjson object. It has a
 * default type of OrderDetail, or any type given to the constructor. parseData and packData use
 * the same six keys, so packing and then parsing yields the same field values. The getters and
 * setters are plain accessors.
 */
package com.teldalix.yim.plugin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

/**
 * 订单信息详情
 */

public class ChatNowOrderDetailAttachment extends CustomAttachment implements Serializable {
    public String rscType;          //资源类型
    public String rscLjPrice;       //拉卷价格
    public String rscGbPrice;       //干板价格
    public String rscOrderID;       //订单ID
    public JSONObject rscTitle;     //标题
    public JSONArray rscContent;    //内容

    public ChatNowOrderDetailAttachment() {
        super(CustomAttachmentType.OrderDetail);
    }

    /**
     * Lets a caller choose a type code other than OrderDetail.
     */
    public ChatNowOrderDetailAttachment(int type) {
        super(type);
    }

    @Override
    protected void parseData(JSONObject data) {
        // Reads each key from the attachment data; fastjson returns null for absent keys.
        rscType = data.getString("rscType");
        rscLjPrice = data.getString("rscLjPrice");
        rscGbPrice = data.getString("rscGbPrice");
        rscOrderID = data.getString("rscOrderID");
        rscTitle = data.getJSONObject("rscTitle");
        rscContent = data.getJSONArray("rscContent");
    }

    @Override
    protected JSONObject packData() {
        // Writes the same keys parseData reads.
        JSONObject data = new JSONObject();
        data.put("rscType", rscType);
        data.put("rscLjPrice", rscLjPrice);
        data.put("rscGbPrice", rscGbPrice);
        data.put("rscOrderID", rscOrderID);
        data.put("rscTitle", rscTitle);
        data.put("rscContent", rscContent);
        return data;
    }

    public String getRscType() {
        return rscType;
    }

    public void setRscType(String rscType) {
        this.rscType = rscType;
    }

    public String getRscLjPrice() {
        return rscLjPrice;
    }

    public void setRscLjPrice(String rscLjPrice) {
        this.rscLjPrice = rscLjPrice;
    }

    public String getRscGbPrice() {
        return rscGbPrice;
    }

    public void setRscGbPrice(String rscGbPrice) {
        this.rscGbPrice = rscGbPrice;
    }

    public String getRscOrderID() {
        return rscOrderID;
    }

    public void setRscOrderID(String rscOrderID) {
        this.rscOrderID = rscOrderID;
    }

    public JSONObject getRscTitle() {
        return rscTitle;
    }

    public void setRscTitle(JSONObject rscTitle) {
        this.rscTitle = rscTitle;
    }

    public JSONArray getRscContent() {
        return rscContent;
    }

    public void setRscContent(JSONArray rscContent) {
        this.rscContent = rscContent;
    }
}
