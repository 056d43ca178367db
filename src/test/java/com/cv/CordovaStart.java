package com.cv;

import java.util.ArrayList;
import java.util.List;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewEngine;
import org.apache.cordova.PluginResult;
import org.robolectric.Robolectric;

/** Starts the app as a launcher does and hands out its plugins, as Cordova's PluginManager makes them. */
public final class CordovaStart {

    public final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    public final CordovaWebView webView =
            ((CordovaWebViewEngine.EngineView) activity.findViewById(100)).getCordovaWebView();

    public CordovaPlugin plugin(String service) {
        return webView.getPluginManager().getPlugin(service);
    }

    public Results callback() {
        return new Results(webView);
    }

    /** A callback whose results the test reads instead of the page. */
    public static final class Results extends CallbackContext {
        public final List<PluginResult> results = new ArrayList<>();

        Results(CordovaWebView webView) {
            super("test", webView);
        }

        @Override
        public void sendPluginResult(PluginResult pluginResult) {
            results.add(pluginResult);
        }

        public PluginResult last() {
            return results.get(results.size() - 1);
        }
    }
}
