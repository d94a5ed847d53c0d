// Stand-in for the chat UI kit's chat screen (the kit is served by no registry), built in code: a
// button per action (its icon and title) and the chat's messages, each shown with the view holder
// registered for its attachment's class (NimUIKit). The IM server is not rebuilt: a message that an
// action sends is shown as sent, and received ones come in through incomingMessageObserver, which
// is registered with the IM SDK and takes them as the SDK delivers them.
package com.netease.nim.uikit.session;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.netease.nim.uikit.NimUIKit;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.session.actions.BaseAction;
import com.netease.nim.uikit.session.viewholder.MsgViewHolderBase;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.List;

public class ChatActivity extends Activity {

    public static final String EXTRA_ACCOUNT = "account";
    public static final String EXTRA_SESSION_TYPE = "session_type";
    public static final String EXTRA_ACTIONS = "actions";

    private String account;
    private SessionTypeEnum sessionType;
    private ArrayList<BaseAction> actions;
    private LinearLayout messageList;
    private final BaseMultiItemFetchLoadAdapter adapter = new BaseMultiItemFetchLoadAdapter();

    public final Observer<List<IMMessage>> incomingMessageObserver = new Observer<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> messages) {
            for (IMMessage message : messages) {
                if (account.equals(message.getSessionId())) {
                    show(message);
                }
            }
        }
    };

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        account = getIntent().getStringExtra(EXTRA_ACCOUNT);
        sessionType = (SessionTypeEnum) getIntent().getSerializableExtra(EXTRA_SESSION_TYPE);
        actions = (ArrayList<BaseAction>) getIntent().getSerializableExtra(EXTRA_ACTIONS);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout inputPanel = new LinearLayout(this);
        root.addView(inputPanel);
        for (int i = 0; i < actions.size(); i++) {
            final BaseAction action = actions.get(i);
            action.setContainer(this, i);
            Button button = new Button(this);
            button.setText(action.getTitleId());
            button.setCompoundDrawablesWithIntrinsicBounds(0, action.getIconResId(), 0, 0);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    action.onClick();
                }
            });
            inputPanel.addView(button);
        }
        messageList = new LinearLayout(this);
        messageList.setOrientation(LinearLayout.VERTICAL);
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(messageList);
        root.addView(scrollView);
        setContentView(root);
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incomingMessageObserver, true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incomingMessageObserver, false);
    }

    /**
     * Hands a result back to the action that asked for it (BaseAction.makeRequestCode), with the
     * plain request code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        actions.get((requestCode >> 8) - 1).onActivityResult(requestCode & 0xff, resultCode, data);
    }

    public String getAccount() {
        return account;
    }

    public SessionTypeEnum getSessionType() {
        return sessionType;
    }

    public void sendMessage(IMMessage message) {
        show(message);
    }

    private void show(IMMessage message) {
        MsgViewHolderBase holder;
        try {
            holder = NimUIKit.getMsgItemViewHolder(message.getAttachment().getClass())
                    .getConstructor(BaseMultiItemFetchLoadAdapter.class).newInstance(adapter);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        messageList.addView(holder.inflate(messageList));
        holder.bind(this, message);
    }
}
