package com.teldalix.yim.plugin;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

/**
 * Base of the custom message attachments. The IM SDK sends what toJson gives: one JSON object
 * holding the type and the data of packData; CustomAttachParser turns it back through parseData.
 */
public abstract class CustomAttachment implements MsgAttachment {

    protected int type;

    /**
     * Package-private, so only attachments in this package extend it. The type fixes which case in
     * CustomAttachParser.parse rebuilds the attachment.
     */
    CustomAttachment(int type) {
        this.type = type;
    }

    /**
     * The send flag does not change the output: the JSON sent and the JSON stored are the same.
     */
    @Override
    public String toJson(boolean send) {
        return CustomAttachParser.packData(type, packData());
    }

    public int getType() {
        return type;
    }

    protected abstract void parseData(JSONObject data);

    protected abstract JSONObject packData();
}
