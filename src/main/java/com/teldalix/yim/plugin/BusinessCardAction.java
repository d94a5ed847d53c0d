/*
 * Adds a business-card entry to the chat input panel. Clicking it opens
 * BusinessCardSelectorActivity for a result and posts a SendBusinessCardMessageEvent on the
 * default EventBus. When the picker returns, onActivityResult turns its extras into a
 * BusinessCardAttachment. It wraps that attachment in a custom message for the current session's
 * account and type, and sends it.
 */
package com.teldalix.yim.plugin;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.netease.nim.uikit.session.actions.BaseAction;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.zgy365.zgy.R;

import org.greenrobot.eventbus.EventBus;

public class BusinessCardAction extends BaseAction {

    /**
     * Carries no data, so subscribers learn only that a card pick was started.
     */
    public class SendBusinessCardMessageEvent{
    }
    public BusinessCardAction() {
        super(R.drawable.nim_message_plus_businesscard_selector, R.string.input_panel_businesscard);
    }

    @Override
    public void onClick() {
        getActivity().startActivityForResult(
                new Intent(getActivity(), BusinessCardSelectorActivity.class),
                makeRequestCode(8)
        );
        EventBus.getDefault().post(new SendBusinessCardMessageEvent());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a result with request code 8 and RESULT_OK is handled, so a cancelled pick sends
        // nothing.
        if (requestCode == 8 && resultCode == Activity.RESULT_OK) {
            // The picker's extra names differ from the attachment's: company_name becomes
            // title_right, role becomes title_left, post becomes the job and head_url becomes url.
            String title_right = data.getStringExtra("company_name");
            String url = data.getStringExtra("head_url");
            String name = data.getStringExtra("name");
            String businesscard_job = data.getStringExtra("post");
            String title_left = data.getStringExtra("role");
            String businesscard_userid = data.getStringExtra("businesscard_userid");
            // The three lists arrive as JSON array strings and are parsed with fastjson so they
            // can be stored on the attachment directly.
            JSONArray sell = JSON.parseArray(data.getStringExtra("sell"));
            JSONArray buy = JSON.parseArray(data.getStringExtra("buy"));
            JSONArray transport = JSON.parseArray(data.getStringExtra("transport"));

            // 组成自定义消息体
            BusinessCardAttachment attachment = new BusinessCardAttachment();
            attachment.setTitle_left(title_left);
            attachment.setTitle_right(title_right);
            attachment.setUrl(url);
            attachment.setBusinesscard_name(name);
            attachment.setBusinesscard_job(businesscard_job);
            attachment.setBusinesscard_userid(businesscard_userid);
            attachment.setSell(sell);
            attachment.setBuy(buy);
            attachment.setTransport(transport);
            IMMessage message = MessageBuilder.createCustomMessage(getAccount(), getSessionType(), attachment);

            // 发送消息
            sendMessage(message);
        }
    }
}
