package com.teldalix.yim.plugin;

import com.netease.nim.uikit.NimUIKit;
import com.netease.nim.uikit.session.actions.BaseAction;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The Cordova plug-in through which the app's web page drives the chat: it joins the custom
 * messages to the IM SDK and the UI kit, opens chats and carries each chat's events to the page.
 */
public class yimPlugin extends CordovaPlugin {

    /**
     * The card list's JSON text, as the page sends it; the card picker takes it.
     */
    public static class SendBusinessCardDataMessageEvent {
        private final String jsonData;

        public SendBusinessCardDataMessageEvent(String jsonData) {
            this.jsonData = jsonData;
        }

        public String getJsonData() {
            return jsonData;
        }
    }

    private CallbackContext chatCallback;

    @Override
    protected void pluginInitialize() {
        // Received custom messages are turned back into these attachments, and the two view
        // holders draw them in the chat list.
        NIMClient.getService(MsgService.class).registerCustomAttachmentParser(new CustomAttachParser());
        NimUIKit.registerMsgItemViewHolder(BusinessCardAttachment.class, MsgViewHolderBusinessCard.class);
        NimUIKit.registerMsgItemViewHolder(ChatNowOrderDetailAttachment.class, MsgViewHolderOrderDetail.class);
        // Needed for the @Subscribe methods to get events. EventBus throws if the same object
        // registers twice, so every start needs the onDestroy unregister.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Returning false makes Cordova report an invalid action to the page.
     */
    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        if ("startChat".equals(action)) {
            // Every later event for the page goes through this callback. A new startChat takes
            // over from the previous one.
            chatCallback = callbackContext;
            ArrayList<BaseAction> actions = new ArrayList<>();
            actions.add(new BusinessCardAction());
            // args[0] is the account and args[1] the SessionTypeEnum value. If either is missing,
            // getString or getInt throws a JSONException out of execute.
            NimUIKit.startChatting(cordova.getActivity(), args.getString(0), SessionTypeEnum.typeOfValue(args.getInt(1)), actions);
            // NO_RESULT with keepCallback leaves the page's callback open, so sendToPage can
            // answer on it many times.
            PluginResult result = new PluginResult(PluginResult.Status.NO_RESULT);
            result.setKeepCallback(true);
            callbackContext.sendPluginResult(result);
            return true;
        }
        if ("sendBusinessCardData".equals(action)) {
            // Sticky, so a card picker that opens after this post still finds the cards.
            EventBus.getDefault().postSticky(new SendBusinessCardDataMessageEvent(args.getString(0)));
            // Answered at once, whether or not a picker ever reads the cards.
            callbackContext.success();
            return true;
        }
        return false;
    }

    /**
     * The user opened the card picker: card data left from before is dropped, so that the picker
     * shows each card once, and the page is asked for the cards (it answers with
     * sendBusinessCardData).
     */
    @Subscribe
    public void onSendBusinessCardMessageEvent(BusinessCardAction.SendBusinessCardMessageEvent event) {
        EventBus.getDefault().removeStickyEvent(SendBusinessCardDataMessageEvent.class);
        // The request carries an empty id and "{}" as data.
        sendToPage("businesscard_request", "", "{}");
    }

    @Subscribe
    public void onSendBusinessCardEvent(MsgViewHolderBusinessCard.SendBusinessCardEvent event) {
        sendToPage(event.getBack_type(), event.getId(), event.getData());
    }

    @Subscribe
    public void onSendOrderInfoEvent(MsgViewHolderOrderDetail.SendOrderInfoEvent event) {
        sendToPage(event.getBack_type(), event.getId(), event.getData());
    }

    /**
     * All three values go as strings, so data arrives as text, not nested JSON. Example:
     * {"back_type":"orderinfo_back","id":"o9","data":"{}"}.
     */
    private void sendToPage(String backType, String id, String data) {
        Map<String, String> back = new HashMap<>();
        back.put("back_type", backType);
        back.put("id", id);
        back.put("data", data);
        PluginResult result = new PluginResult(PluginResult.Status.OK, new JSONObject(back));
        // Each result keeps the callback open for the next event.
        result.setKeepCallback(true);
        chatCallback.sendPluginResult(result);
    }
}
