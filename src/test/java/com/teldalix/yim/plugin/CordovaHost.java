/*
 * Each instance pairs one plug-in with the page callback that collects its replies. startChat and
 * tapCardAction follow the intents each step starts, and the static helpers open the picker and
 * tap a row. close undoes the global state: the plug-in's EventBus registration and any sticky
 * card data.
 */
package com.teldalix.yim.plugin;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.netease.nim.uikit.session.ChatActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.SDKOptions;
import com.zgy365.zgy.R;

import org.apache.cordova.CordovaInterfaceImpl;
import org.apache.cordova.CordovaPreferences;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Does the app's, Cordova's and the page's part around yimPlugin: initialises the IM SDK, creates
 * and initialises the plug-in as Cordova does, and calls it as the page's JavaScript would.
 */
class CordovaHost {

    final PageCallback page = new PageCallback();
    final yimPlugin plugin = new yimPlugin();
    private final AppCompatActivity activity;

    CordovaHost() {
        SDKOptions options = new SDKOptions();
        options.appKey = "example";
        // The SDK is initialised first because privateInitialize runs pluginInitialize, which
        // registers the parser with the SDK's MsgService.
        NIMClient.init(RuntimeEnvironment.getApplication(), null, options);
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        plugin.privateInitialize("yimPlugin", new CordovaInterfaceImpl(activity), null, new CordovaPreferences());
    }

    ChatActivity startChat(String account, int sessionType) throws JSONException {
        plugin.execute("startChat", new JSONArray().put(account).put(sessionType), page);
        // startChat opens the chat through the host activity, so the intent it started is taken
        // from that activity's shadow and built into a real ChatActivity.
        return Robolectric.buildActivity(ChatActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
    }

    /**
     * Taps the chat's card action; gives the picker's intent.
     */
    Intent tapCardAction(ChatActivity chat) {
        // The card action is found by its button label, searched through the whole window.
        withText(chat.getWindow().getDecorView(), chat.getString(R.string.input_panel_businesscard)).performClick();
        return shadowOf(chat).getNextStartedActivityForResult().intent;
    }

    void sendCards(String cards) throws JSONException {
        // Each call gets its own callback, so the success reply does not land in page and
        // lastToPage still sees the chat's messages.
        plugin.execute("sendBusinessCardData", new JSONArray().put(cards), new PageCallback());
    }

    static ActivityController<BusinessCardSelectorActivity> openPicker(Intent intent) {
        return Robolectric.buildActivity(BusinessCardSelectorActivity.class, intent).setup();
    }

    static void pick(BusinessCardSelectorActivity picker, int position) {
        ListView list = picker.findViewById(R.id.businesscard_selector_list);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    JSONObject lastToPage() throws JSONException {
        // Messages to the page arrive through the kept startChat callback; the newest is parsed as
        // the JSON object sendToPage built.
        return new JSONObject(page.results.get(page.results.size() - 1).getMessage());
    }

    void close() {
        plugin.onDestroy();
        EventBus.getDefault().removeAllStickyEvents();
    }

    /**
     * Depth-first search for a TextView whose text equals the given string; gives null when none
     * matches.
     */
    static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
