/*
 * Robolectric tests of the edge rules behind the jobs: initSdk's preconditions and orientation
 * mapping, a missing eg_plugin, one-time setup per version, the version-name fallback, the
 * plugin's token check, pay validation, role submission after a new login, and the role sent on
 * exit. PaidChannel is swapped in to capture what reaches the channel. The package manager's
 * ApplicationInfo is edited to change the meta-data, and the plugin is subclassed to script the
 * token check's answer.
 */
package com.zenvoza.usdk.plugin;

import android.app.Activity;
import android.content.ContextWrapper;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;

import com.obvadex.union.api.EgSDK;
import com.obvadex.union.api.OnExitListener;
import com.obvadex.union.api.OnLoginListener;
import com.obvadex.union.api.PayInfo;
import com.obvadex.union.api.RoleInfo;
import com.obvadex.union.channel.ChannelStandInPlugin;
import com.obvadex.union.core.SdkState;
import com.obvadex.union.util.AppUtils;
import com.zenvoza.usdk.api.GameInfo;
import com.zenvoza.usdk.api.PayParams;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.Hashtable;
import java.util.function.Function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The rules that the jobs rest on: SDK init, the token check, pay, role submission and exit. */
public class RulesTest extends HostTestBase {

    /** A channel whose billing pays, keeping what the plugin handed it. */
    static class PaidChannel extends ChannelStandInPlugin {
        /**
         * Set by paid, so a test can see which PayInfo, if any, reached the channel.
         */
        PayInfo payInfo;
        RoleInfo exitRole;

        @Override
        protected boolean paid(PayInfo payInfo) {
            this.payInfo = payInfo;
            return true;
        }

        @Override
        public void exit(Activity activity, RoleInfo roleInfo, OnExitListener listener) {
            exitRole = roleInfo;
            // super is still called, so the listener fires and the activity finishes.
            super.exit(activity, roleInfo, listener);
        }
    }

    /** The manifest's application as the package manager hands it out. */
    private ApplicationInfo manifestApplication() {
        // The package info behind getApplicationInfo, so edits to its metaData are seen by the
        // next initSdk.
        return shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(app.getPackageName()).applicationInfo;
    }

    /** A plugin whose usdk login server answers as the test says. */
    private void answerTokenVerify(final Function<String, JianYiWanSDKPlugin.TokenVerifyResponse> answer) {
        // Replaces the plugin built in startHost; startSdk then runs onCreate on this one, so each
        // call starts a fresh init with an account set.
        plugin = new JianYiWanSDKPlugin(app) {
            @Override
            public TokenVerifyResponse tokenVerify(Activity a, String usdkUserId, Hashtable<String, Object> params) {
                // The function receives the usdk user id the plugin built.
                return answer.apply(usdkUserId);
            }
        };
        startSdk().setAccount("10001", "player", "channel-token");
    }

    private static JianYiWanSDKPlugin.TokenVerifyResponse verified(String uniqueKey) {
        JianYiWanSDKPlugin.TokenVerifyResponse resp = new JianYiWanSDKPlugin.TokenVerifyResponse() {
            @Override
            public boolean isSuccess() {
                return true;
            }
        };
        // An empty key makes the plugin keep its own usdk_ id, as
        // tokenCheckUsesTheUniqueKeyOnlyWhenPresent shows.
        resp.uSdkUniqueKey = uniqueKey;
        resp.uSdkToken = "usdk-token";
        return resp;
    }

    @Test
    public void initSdkNeedsTheApplicationAndTheMetaData() {
        // Clears the flag the proxy set, so initSdk sees an application that was never created.
        SdkState.setApplicationCreated(false);
        try {
            SdkState.initSdk();
            fail("initSdk ran before the application was created");
        } catch (IllegalArgumentException e) {
            assertTrue(e.getMessage().contains("EgApplication"));
        }
        SdkState.setApplicationCreated(true);
        // The flag is set again first, so the second failure comes from the missing meta-data
        // alone.
        manifestApplication().metaData = null;
        try {
            SdkState.initSdk();
            fail("initSdk ran without meta-data");
        } catch (IllegalArgumentException e) {
            assertEquals("sdk初始化失败，请检查参数是否配置正确.", e.getMessage());
        }
    }

    @Test
    public void orientationZeroOrAbsentIsLandscapeAndOtherIsPortrait() {
        // The manifest as shipped gives landscape; removing the key still gives landscape, and 1
        // gives portrait.
        assertTrue(SdkState.initSdk());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, SdkState.getOrientation());
        manifestApplication().metaData.remove("eg_orientation");
        SdkState.initSdk();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, SdkState.getOrientation());
        manifestApplication().metaData.putInt("eg_orientation", 1);
        SdkState.initSdk();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, SdkState.getOrientation());
    }

    @Test
    public void withoutEgPluginInitSdkFailsAndTheSdkAnswersNotInited() {
        // Without eg_plugin, SdkInitializer sets no plugin, initSdk returns false, and
        // getActivePlugin stays null.
        manifestApplication().metaData.remove("eg_plugin");
        assertFalse(SdkState.initSdk());
        assertFalse(SdkState.isSdkInited());
        assertFalse(sdkLogs().contains("--channel inited"));
        final String[] failure = new String[1];
        // The login fails at once on EgSDK's NOT_INITED path, so failure[0] is set by the time
        // invokeLogin returns.
        EgSDK.invokeLogin(activity, new OnLoginListener() {
            @Override
            public void onLoginSuccess(Bundle data) {
            }

            @Override
            public void onLoginFailed(String errorMsg) {
                failure[0] = errorMsg;
            }
        });
        assertEquals("SDK未初始化.", failure[0]);
    }

    @Test
    public void setupRunsOnlyOnTheFirstRun() {
        // needsSetup compares the stored version_name with loadVersionName, and they differ while
        // nothing is stored.
        assertTrue(AppUtils.needsSetup(app));
        SdkState.initSdk();
        assertFalse(AppUtils.needsSetup(app));
        SdkState.initSdk();
        // Two inits and one setup: the second init finds the stored version already matching.
        assertEquals(1, Collections.frequency(sdkLogs(), "--setup done."));
    }

    @Test
    public void versionNameFallsBackWithoutEgVer() {
        // An unknown package name makes the raw resource lookup find nothing, so loadVersionName
        // returns its 1.0.0 default.
        assertEquals("1.0.0", SdkState.loadVersionName(new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return "no.such.pkg";
            }
        }));
    }

    @Test
    public void emptyChannelTokenFailsTheUsdkVerify() throws Exception {
        // The empty channel token reaches the token check, whose error text is passed to the game
        // after the loginFailed prefix.
        startSdk().setAccount("10001", "player", "");
        plugin.login(activity);
        assertEquals("loginFailed token verify failed: userid and token are required", nextResult());
        assertNull(plugin.getCurrentUser());
    }

    @Test
    public void tokenCheckFailsOnNullResponseOrException() throws Exception {
        // A null response and a thrown exception both map to the same generic login failure.
        answerTokenVerify(usdkUserId -> null);
        plugin.login(activity);
        assertEquals("loginFailed 登录失败.", nextResult());
        answerTokenVerify(usdkUserId -> {
            throw new IllegalStateException("server down");
        });
        plugin.login(activity);
        assertEquals("loginFailed 登录失败.", nextResult());
    }

    @Test
    public void tokenCheckFailedResponseCarriesItsMessage() throws Exception {
        // Not a success, so its getRespMsg becomes the failure text.
        answerTokenVerify(usdkUserId -> new JianYiWanSDKPlugin.TokenVerifyResponse() {
            @Override
            public String getRespMsg() {
                return "token过期";
            }
        });
        plugin.login(activity);
        assertEquals("loginFailed token过期", nextResult());
    }

    @Test
    public void tokenCheckUsesTheUniqueKeyOnlyWhenPresent() throws Exception {
        // An empty uSdkUniqueKey keeps the usdk_ id made from the channel id; a non-empty key
        // replaces it as the game's user id.
        answerTokenVerify(usdkUserId -> verified(""));
        plugin.login(activity);
        assertEquals("loginSuccess userId=usdk_10001 token=usdk-token", nextResult());
        answerTokenVerify(usdkUserId -> verified("key-7"));
        plugin.login(activity);
        assertEquals("loginSuccess userId=key-7 token=usdk-token", nextResult());
        assertEquals("key-7", plugin.getCurrentUser().getUserId());
    }

    @Test
    public void payRules() throws Exception {
        startSdk();
        PaidChannel channel = new PaidChannel();
        // Replaces the plugin SdkState chose, so pay reaches PaidChannel.
        SdkState.setSdkPlugin(channel);
        // An empty params string is dropped before the channel: nothing is captured and no result
        // is queued.
        plugin.pay(activity, new PayParams(""));
        assertNull(channel.payInfo);
        // peek instead of nextResult, so the test does not wait five seconds for a result that
        // never comes.
        assertNull(plugin.results.peek());
        // An order without apporderid yields the pay failure text.
        plugin.pay(activity, new PayParams("{\"money\":600,\"ext\":\"gem\"}"));
        assertEquals("payFailed 支付失败.", nextResult());
        plugin.pay(activity, new PayParams("{\"money\":600,\"apporderid\":\"order-1\",\"ext\":\"gem\"}"));
        assertEquals("paySuccess", nextResult());
        assertEquals("order-1", channel.payInfo.getOrderId());
        // money 600 arrives as price 600 and ext as ext1; no role was submitted, so roleId stays
        // null.
        assertEquals(600, channel.payInfo.getPrice());
        assertEquals("gem", channel.payInfo.getExt1());
        assertNull(channel.payInfo.getRoleId());
    }

    @Test
    public void aNewLoginEntersTheGameAgain() throws Exception {
        startSdk().setAccount("10001", "player", "channel-token");
        // The first role is submitted before any login; after the login, a different role is
        // expected to log as entering the game, not as a role change.
        plugin.onSubmitGameInfo(new GameInfo("s1", "Server 1", "r1", "Hero", "1"));
        plugin.login(activity);
        // Waits for the login thread, so the new login is recorded before the next submission.
        nextResult();
        plugin.onSubmitGameInfo(new GameInfo("s1", "Server 1", "r2", "Mage", "1"));
        assertTrue(sdkLogs().contains("--onEnterGame roleId=r2 roleName=Mage level=1 server=s1/Server 1"));
    }

    @Test
    public void exitSendsTheCachedRole() {
        startSdk();
        PaidChannel channel = new PaidChannel();
        SdkState.setSdkPlugin(channel);
        plugin.onSubmitGameInfo(new GameInfo("s1", "Server 1", "r1", "Hero", "3"));
        // The role passed to exit is ignored in favour of the last submitted one: r1 at level 3,
        // not r9.
        plugin.exit(activity, new GameInfo("s9", "Other", "r9", "Other", "9"), () -> { });
        assertEquals("r1", channel.exitRole.getRoleId());
        assertEquals("3", channel.exitRole.getRoleLevel());
        assertTrue(activity.isFinishing());
    }
}
