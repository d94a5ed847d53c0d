package com.teldalix.yim.plugin;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * The Cordova plug-in through which the app's web page drives the chat.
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

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        if ("sendBusinessCardData".equals(action)) {
            EventBus.getDefault().postSticky(new SendBusinessCardDataMessageEvent(args.getString(0)));
            callbackContext.success();
            return true;
        }
        return false;
    }
}
