package com.zenvoza.usdk.plugin;

import android.app.Activity;

import com.obvadex.union.channel.ChannelStandInPlugin;
import com.obvadex.union.core.SdkState;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Does the host's part for each test: a fresh SdkState, the proxied application, an activity and the plugin. */
@RunWith(RobolectricTestRunner.class)
public abstract class HostTestBase {

    protected JianYiWanApplication app;
    protected Activity activity;
    protected JianYiWanSDKPlugin plugin;

    @Before
    public void startHost() throws Exception {
        // SdkState is static and outlives a test in Robolectric's sandbox.
        for (Field field : SdkState.class.getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
                field.setAccessible(true);
                field.set(null, field.getType() == boolean.class ? false : null);
            }
        }
        app = new JianYiWanApplication();
        app.onProxyAttachBaseContext(RuntimeEnvironment.getApplication());
        app.onProxyCreate();
        activity = Robolectric.buildActivity(Activity.class).create().get();
        plugin = new JianYiWanSDKPlugin(app);
    }

    /** The plugin's onCreate, which initializes the SDK; returns the channel that the manifest names. */
    protected ChannelStandInPlugin startSdk() {
        plugin.onCreate(activity);
        return (ChannelStandInPlugin) SdkState.getSdkPlugin();
    }

    /** The next result that the plugin hands to the game, waiting for the login thread. */
    protected String nextResult() throws InterruptedException {
        return plugin.results.poll(5, TimeUnit.SECONDS);
    }

    protected List<String> sdkLogs() {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("EgSDK")) {
            messages.add(item.msg);
        }
        return messages;
    }
}
