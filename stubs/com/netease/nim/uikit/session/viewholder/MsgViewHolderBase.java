// Stand-in for the chat UI kit's message view holder (the kit is served by no registry): shows one
// message's content in the chat screen (ChatActivity) and hands on a click on it.
package com.netease.nim.uikit.session.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public abstract class MsgViewHolderBase {

    protected IMMessage message;
    protected Context context;
    private View view;

    public MsgViewHolderBase(BaseMultiItemFetchLoadAdapter adapter) {
    }

    /**
     * Inflates the content layout for parent, once per holder; a click on it calls onItemClick.
     */
    public View inflate(ViewGroup parent) {
        view = LayoutInflater.from(parent.getContext()).inflate(getContentResId(), parent, false);
        inflateContentView();
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick();
            }
        });
        return view;
    }

    /**
     * Shows message in the content view.
     */
    public void bind(Context context, IMMessage message) {
        this.context = context;
        this.message = message;
        bindContentView();
    }

    protected abstract int getContentResId();

    protected abstract void inflateContentView();

    protected abstract void bindContentView();

    protected View findViewById(int id) {
        return view.findViewById(id);
    }

    protected boolean isReceivedMessage() {
        return message.getDirect() == MsgDirectionEnum.In;
    }

    protected void onItemClick() {
    }
}
