/*
 * Maps a custom message's JSON envelope to its attachment: parse reads the integer type, creates
 * the matching attachment and hands it the data object, and packData builds the same two-key
 * envelope for sending.
 */
package com.teldalix.yim.plugin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;

/**
 * Turns the JSON of a received custom message back into its attachment, chosen by the type
 * (CustomAttachmentType). An unknown type gives no attachment.
 */
public class CustomAttachParser implements MsgAttachmentParser {

    private static final String KEY_TYPE = "type";
    private static final String KEY_DATA = "data";

    @Override
    public MsgAttachment parse(String json) {
        JSONObject object = JSON.parseObject(json);
        CustomAttachment attachment;
        // getIntValue gives 0 when type is absent, so such JSON falls to default and, like any
        // type other than these two, yields null.
        switch (object.getIntValue(KEY_TYPE)) {
            case CustomAttachmentType.BusinessCard:
                attachment = new BusinessCardAttachment();
                break;
            case CustomAttachmentType.OrderDetail:
                attachment = new ChatNowOrderDetailAttachment();
                break;
            default:
                return null;
        }
        attachment.parseData(object.getJSONObject(KEY_DATA));
        return attachment;
    }

    static String packData(int type, JSONObject data) {
        JSONObject object = new JSONObject();
        object.put(KEY_TYPE, type);
        object.put(KEY_DATA, data);
        return object.toJSONString();
    }
}
