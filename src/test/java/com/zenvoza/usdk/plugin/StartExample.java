package com.zenvoza.usdk.plugin;

import android.app.Activity;
import android.content.Intent;

import com.obvadex.union.channel.ChannelStandInPlugin;
import com.obvadex.union.core.SdkState;
import com.zenvoza.usdk.api.GameInfo;
import com.zenvoza.usdk.api.PayParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * Does the usdk host's part: proxies the Application, creates the splash and SDK plugins and
 * calls each of the plugin's jobs. The host prints each result as "[usdk] ...", the union SDK
 * and the channel stand-in log as "D/EgSDK: ...". Run with: mvn -q test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void run() throws Exception {
        // Sends android.util.Log output to the console so the union SDK's lines interleave with
        // the host's lines.
        ShadowLog.stream = System.out;
        JianYiWanApplication app = new JianYiWanApplication();
        // The attach must come before onProxyCreate, as in Application's own order.
        app.onProxyAttachBaseContext(RuntimeEnvironment.getApplication());
        app.onProxyCreate();
        System.out.println("application created: " + SdkState.isApplicationCreated());

        new JianYiWanSplashPlugin(app);
        JianYiWanSDKPlugin plugin = new JianYiWanSDKPlugin(app);
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        plugin.onCreate(activity);
        System.out.println("sdk inited: " + SdkState.isSdkInited() + " appId=" + SdkState.getAppId()
                + " channelId=" + SdkState.getChannelId() + " version=" + SdkState.loadVersionName(app));

        ChannelStandInPlugin channel = (ChannelStandInPlugin) SdkState.getSdkPlugin();
        plugin.login(activity);
        // Waits up to five seconds for a result line; the line is dropped, and a timeout yields
        // null without failing.
        plugin.results.poll(5, TimeUnit.SECONDS);
        channel.setAccount("10001", "player", "channel-token-1");
        plugin.login(activity);
        plugin.results.poll(5, TimeUnit.SECONDS);

        plugin.onSubmitGameInfo(new GameInfo("s1", "Server 1", "r1", "Hero", "1"));
        // Same role as above, with level raised from 1 to 2.
        plugin.onSubmitGameInfo(new GameInfo("s1", "Server 1", "r1", "Hero", "2"));

        plugin.pay(activity, new PayParams("{\"money\":600,\"apporderid\":\"order-1\",\"ext\":\"gem\"}"));
        plugin.pay(activity, new PayParams("{\"apporderid\":\"order-2\",\"ext\":\"gem\"}"));
        plugin.pay(activity, new PayParams(""));
        System.out.println("empty pay data: no result");

        plugin.onStart(activity);
        plugin.onResume(activity);
        plugin.onRestart(activity);
        plugin.onBackPressed(activity);
        plugin.onNewIntent(activity, new Intent());
        plugin.onActivityResult(activity, 1, Activity.RESULT_OK, null);
        plugin.onPause(activity);
        plugin.onStop(activity);
        plugin.onDestroy(activity);

        channel.switchAccount();
        // Pops the intent that startActivity recorded, expected from the host's restartApp after
        // the logout.
        Intent restart = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        System.out.println("restarted: " + restart.getComponent().getClassName() + ", old activity finishing: " + activity.isFinishing());

        Activity restarted = Robolectric.buildActivity(Activity.class, restart).create().get();
        // Makes the restarted activity the current one before exit.
        plugin.onCreate(restarted);
        // No role is passed, and the lambda serves as the game's IExitGameListener.
        plugin.exit(restarted, null, () -> System.out.println("game told to exit"));
        System.out.println("exit: activity finishing: " + restarted.isFinishing());
    }
}
