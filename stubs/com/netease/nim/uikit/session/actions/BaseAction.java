// Stand-in for the chat UI kit's input-panel action (the kit is served by no registry): a button of
// the chat screen (ChatActivity) that knows the chat it sits in.
package com.netease.nim.uikit.session.actions;

import android.app.Activity;
import android.content.Intent;

import com.netease.nim.uikit.session.ChatActivity;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.Serializable;

public abstract class BaseAction implements Serializable {

    private final int iconResId;
    private final int titleId;
    private transient ChatActivity chat;
    private transient int index;

    protected BaseAction(int iconResId, int titleId) {
        this.iconResId = iconResId;
        this.titleId = titleId;
    }

    public int getIconResId() {
        return iconResId;
    }

    public int getTitleId() {
        return titleId;
    }

    /**
     * The chat gives the action its screen and its place among the chat's actions.
     */
    public void setContainer(ChatActivity chat, int index) {
        this.chat = chat;
        this.index = index;
    }

    public Activity getActivity() {
        return chat;
    }

    public String getAccount() {
        return chat.getAccount();
    }

    public SessionTypeEnum getSessionType() {
        return chat.getSessionType();
    }

    protected void sendMessage(IMMessage message) {
        chat.sendMessage(message);
    }

    /**
     * Adds the action's place to a request code below 256; the chat takes it off again
     * (ChatActivity.onActivityResult) and hands the plain code back to this action.
     */
    protected int makeRequestCode(int requestCode) {
        // Unlike the kit, which rejects codes over 8 bits, this stub adds any code. For example,
        // index 0 and code 1 give 257, while code 256 would spill into the index.
        return ((index + 1) << 8) + requestCode;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public abstract void onClick();
}
