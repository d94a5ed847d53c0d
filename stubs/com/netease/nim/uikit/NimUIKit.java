// Stand-in for the chat UI kit's entry points (the kit is served by no registry): the view holder
// registered for each attachment class, and opening the chat screen (ChatActivity).
package com.netease.nim.uikit;

import android.content.Context;
import android.content.Intent;

import com.netease.nim.uikit.session.ChatActivity;
import com.netease.nim.uikit.session.actions.BaseAction;
import com.netease.nim.uikit.session.viewholder.MsgViewHolderBase;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class NimUIKit {

    private static final Map<Class<? extends MsgAttachment>, Class<? extends MsgViewHolderBase>> viewHolders = new HashMap<>();

    private NimUIKit() {
    }

    public static void registerMsgItemViewHolder(Class<? extends MsgAttachment> attach, Class<? extends MsgViewHolderBase> viewHolder) {
        viewHolders.put(attach, viewHolder);
    }

    public static Class<? extends MsgViewHolderBase> getMsgItemViewHolder(Class<? extends MsgAttachment> attach) {
        return viewHolders.get(attach);
    }

    /**
     * Opens the chat with account, of the given session type, with actions in its input panel.
     */
    public static void startChatting(Context context, String account, SessionTypeEnum sessionType, ArrayList<BaseAction> actions) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra(ChatActivity.EXTRA_ACCOUNT, account);
        intent.putExtra(ChatActivity.EXTRA_SESSION_TYPE, sessionType);
        intent.putExtra(ChatActivity.EXTRA_ACTIONS, actions);
        context.startActivity(intent);
    }
}
