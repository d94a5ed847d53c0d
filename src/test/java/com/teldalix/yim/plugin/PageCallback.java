package com.teldalix.yim.plugin;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.PluginResult;

import java.util.ArrayList;
import java.util.List;

/**
 * The page's side of a plug-in call: keeps what the plug-in sends back.
 */
class PageCallback extends CallbackContext {

    final List<PluginResult> results = new ArrayList<>();

    PageCallback() {
        // The null web view is never used, because sendPluginResult below only records the result.
        super("page", null);
    }

    @Override
    public void sendPluginResult(PluginResult pluginResult) {
        results.add(pluginResult);
    }
}
