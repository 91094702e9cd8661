/*
 * Robolectric tests that drive the plugin under test the way its host would, after HostTestBase
 * has reset SdkState and run the application proxy. They check what reaches SdkState, the channel
 * plugin and the EgSDK log. Login and pay results are strings the plugin queues, read with
 * nextResult. Other effects are checked through SdkState getters, started activities and logged
 * lines.
 */
package com.zenvoza.usdk.plugin;

import android.app.Activity;
import android.content.Intent;

import com.obvadex.union.channel.ChannelStandInPlugin;
import com.obvadex.union.core.SdkState;
import com.zenvoza.usdk.api.GameInfo;
import com.zenvoza.usdk.api.PayParams;
import com.zenvoza.usdk.bridge.AbsSplashPlugin;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** One test a job of the plugin, as the host runs it. */
public class JobsTest extends HostTestBase {

    @Test
    public void applicationProxyTellsTheSdkTheAppIsCreated() {
        // There is no startSdk here: the flag and the context come only from the proxy calls in
        // startHost.
        assertTrue(SdkState.isApplicationCreated());
        assertSame(app, SdkState.getAppContext());
    }

    @Test
    public void onCreateInitializesTheSdkFromTheManifest() {
        ChannelStandInPlugin channel = startSdk();
        assertTrue(SdkState.isSdkInited());
        // 10086 and "10001" are the values the test app's manifest and channel resource are
        // expected to yield.
        assertEquals(10086, SdkState.getAppId());
        assertEquals("10001", SdkState.getChannelId());
        assertTrue(channel != null && SdkState.getLogoutListener() != null);
    }

    @Test
    public void loginEndsInTheVerifiedUsdkUser() throws Exception {
        ChannelStandInPlugin channel = startSdk();
        plugin.login(activity);
        // The first login fails because no account is set yet, and the plugin passes the channel's
        // message on.
        assertEquals("loginFailed 登录失败，账号为空.", nextResult());
        channel.setAccount("10001", "player", "channel-token");
        plugin.login(activity);
        String result = nextResult();
        // The game sees a usdk user id made from the channel id with a usdk_ prefix, while
        // SdkState keeps the raw 10001.
        assertTrue(result, result.startsWith("loginSuccess userId=usdk_10001 token="));
        assertEquals("usdk_10001", plugin.getCurrentUser().getUserId());
        assertEquals("10001", SdkState.getUserId());
    }

    @Test
    public void channelLogoutRestartsTheApp() {
        ChannelStandInPlugin channel = startSdk();
        channel.switchAccount();
        // switchAccount triggers a logout; the test expects a relaunch of Activity and the current
        // activity finishing.
        Intent restart = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Activity.class.getName(), restart.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void firstRoleEntersTheGameAndTheNextChangesIt() {
        startSdk();
        // Both calls submit the same role: the first is expected to log onEnterGame, and the
        // second, at level 2, onRoleInfoChange.
        plugin.onSubmitGameInfo(new GameInfo("s1", "Server 1", "r1", "Hero", "1"));
        plugin.onSubmitGameInfo(new GameInfo("s1", "Server 1", "r1", "Hero", "2"));
        assertTrue(sdkLogs().contains("--onEnterGame roleId=r1 roleName=Hero level=1 server=s1/Server 1"));
        assertTrue(sdkLogs().contains("--onRoleInfoChange roleId=r1 roleName=Hero level=2 server=s1/Server 1"));
    }

    @Test
    public void payReachesTheChannelAndComesBackUnpaid() throws Exception {
        startSdk();
        plugin.pay(activity, new PayParams("{\"money\":600,\"apporderid\":\"order-1\",\"ext\":\"gem\"}"));
        // The default channel does not pay, so a well-formed order still ends in a pay failure.
        assertEquals("payFailed 支付未完成.", nextResult());
    }

    @Test
    public void exitTellsTheGameAndFinishesTheActivity() {
        startSdk();
        final boolean[] gameExited = new boolean[1];
        // The channel's exit calls back at once, so both checks hold without waiting.
        plugin.exit(activity, null, () -> gameExited[0] = true);
        assertTrue(gameExited[0]);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void lifecycleReachesTheChannel() {
        startSdk();
        plugin.onStart(activity);
        plugin.onResume(activity);
        plugin.onRestart(activity);
        plugin.onBackPressed(activity);
        plugin.onNewIntent(activity, new Intent());
        plugin.onPause(activity);
        plugin.onStop(activity);
        plugin.onDestroy(activity);
        // RESULT_OK is -1, so the expected line ends with resultCode=-1.
        plugin.onActivityResult(activity, 1, Activity.RESULT_OK, null);
        assertTrue(sdkLogs().containsAll(Arrays.asList("--onActivityStart", "--onActivityResume", "--onActivityRestart",
                "--onActivityBackPressed", "--onActivityNewIntent", "--onActivityPause", "--onActivityStop",
                "--onActivityDestroy", "--onActivityResult requestCode=1 resultCode=-1")));
    }

    @Test
    public void splashPluginIsTheHostsType() {
        assertTrue(new JianYiWanSplashPlugin(app) instanceof AbsSplashPlugin);
    }

    @Test
    public void versionNameIsReadFromRawEgVer() {
        // Read from a raw resource of the test app; RulesTest covers the 1.0.0 fallback.
        assertEquals("1.0.8", SdkState.loadVersionName(app));
    }
}
