/*
 * Robolectric tests of the pay glue: GameCenter.Init setting up the operate SDK and
 * RechargeSettings, PayIcoVector loading channel lists from JSON and filtering icons by amount,
 * and the Play Games player converter. RechargeSettings and ContextHolder are static, and
 * filterIcons is called statically. For that reason each test sets supportExcess itself before it
 * relies on it.
 */
package com.TormeDex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.util.SparseArray;

import com.beldavel.LLActivity.LLActivity;
import com.beldavel.LLSocialGPGS.util.JSONConverters.LLPlayerJSONConverter;
import com.google.android.gms.games.Player;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import cn.m4399.recharge.RechargeSettings;
import cn.m4399.recharge.model.PayIcon;
import cn.m4399.recharge.provider.ContextHolder;
import cn.m4399.recharge.provider.PayIcoVector;

@RunWith(RobolectricTestRunner.class)
public class PayTest {

    /**
     * The channel gets no "shutdown" key, so PayIcon reads an empty message from it.
     */
    private static JSONObject channel(int rank, String name, String money) throws Exception {
        return new JSONObject().put("sdk_rank", rank).put("name", name).put("sdk_allow_money", money);
    }

    /**
     * Besides collecting names in order, this checks that the filtered icons are keyed 0, 1, 2… by
     * position.
     */
    private static List<String> names(SparseArray<PayIcon> icons) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < icons.size(); i++) {
            assertEquals(i, icons.keyAt(i));
            names.add(icons.valueAt(i).name);
        }
        return names;
    }

    @Test
    public void initSetsUpThePaySdkAndOnDestroyReleasesIt() {
        Activity activity = Robolectric.setupActivity(LLActivity.class);
        // Setting false first shows that Init is what turns the setting on.
        RechargeSettings.getSettings().setSupportExcess(false);
        GameCenter.Init(activity, RuntimeEnvironment.getApplication());

        assertTrue(RechargeSettings.getSettings().isSupportExcess());
        assertEquals(RuntimeEnvironment.getApplication(), ContextHolder.getContext());
        // The first entry logged under that tag.
        assertEquals("config gameKey=YOUR_APP_KEY, gameName=测试游戏, orientation=1, debug=true, supportExcess=true",
                ShadowLog.getLogsForTag("OperateCenterConfig").get(0).msg);
        assertEquals("init " + LLActivity.class.getName() + " listener=true",
                ShadowLog.getLogsForTag("SingleOperateCenter").get(0).msg);

        GameCenter.onDestroy();
        // The second SingleOperateCenter entry, logged by onDestroy.
        assertEquals("destroy true", ShadowLog.getLogsForTag("SingleOperateCenter").get(1).msg);
    }

    @Test
    public void loadIconsMergesOneRankAndLeavesOutOtherChannels() throws Exception {
        ContextHolder.setContext(RuntimeEnvironment.getApplication());
        // SystemUtils maps "46000" to SMS_CHINA_MOBILE (60), so "60" is this device's SMS channel
        // and "61" is another operator's.
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE))
                .setSimOperator("46000");
        RechargeSettings.getSettings().setSupportExcess(false);
        // Keys are pay types and sdk_rank sets the order. Alipay and Wechat share rank 1, and only
        // Alipay and Mobile SMS are expected to come out.
        JSONObject list = new JSONObject()
                .put("1", channel(1, "Alipay", "10-500"))
                .put("2", channel(1, "Wechat", "1000"))
                .put("0", channel(2, "Zero", "1-9999"))
                .put("82", channel(3, "Skipped", "1-9999"))
                .put("61", channel(4, "Unicom SMS", "1-9999"))
                .put("60", channel(5, "Mobile SMS", "1000"));

        assertTrue(new PayIcoVector().loadIcons(list));
        // With supportExcess off, 1000 matches the merged "10-500,1000" and Mobile SMS's "1000".
        SparseArray<PayIcon> icons = PayIcoVector.filterIcons("1000");
        assertEquals(List.of("Alipay", "Mobile SMS"), names(icons));
        assertEquals("10-500,1000", icons.get(0).sdkAllowMoney);
        // The merged icon keeps a message under Wechat's pay type 2, although channel() sets no
        // shutdown key.
        assertEquals("Wechat is under maintenance", icons.get(0).shutdowns.get(2));

        // The non-numeric key "x" makes loadIcons report false.
        JSONObject broken = new JSONObject().put("5", channel(1, "Card", "10")).put("x", channel(2, "Bad", "10"))
                .put("7", channel(3, "Later", "10"));
        assertFalse(new PayIcoVector().loadIcons(broken));
        // Later's "10" would match 10, so its absence shows that only Card was kept. The new
        // vector also replaced the earlier icons.
        assertEquals(List.of("Card"), names(PayIcoVector.filterIcons("10")));
    }

    @Test
    public void filterIconsByAmountOrUpToTheLargestWithExcess() throws Exception {
        // Ranks are put in out of order. The results come back sorted by rank: A (3), B (5), C
        // (9).
        JSONObject list = new JSONObject().put("9", channel(9, "C", "1-50,200")).put("3", channel(3, "A", "10-100"))
                .put("5", channel(5, "B", "500"));
        new PayIcoVector().loadIcons(list);

        RechargeSettings.getSettings().setSupportExcess(false);
        // 50: A's "10-100" and C's "1-50" match, but B's "500" does not.
        assertEquals(List.of("A", "C"), names(PayIcoVector.filterIcons("50")));
        RechargeSettings.getSettings().setSupportExcess(true);
        // With excess, 150 fits channels whose largest amount reaches it: B (500) and C (200), not
        // A (100).
        assertEquals(List.of("B", "C"), names(PayIcoVector.filterIcons("150")));
        // 501 is above every channel's largest amount (100, 500, 200), so nothing is listed.
        assertEquals(List.of(), names(PayIcoVector.filterIcons("501")));
    }

    /**
     * The images flag decides both hasIconImage and hasHiResImage.
     */
    private static Player player(final boolean images) {
        return new Player() {
            public String getPlayerId() { return "p1"; }
            public String getName() { return "Ann"; }
            public String getDisplayName() { return "Ann B"; }
            public String getTitle() { return "Hero"; }
            public boolean hasIconImage() { return images; }
            public Uri getIconImageUri() { return Uri.parse("content://icon"); }
            public boolean hasHiResImage() { return images; }
            public Uri getHiResImageUri() { return Uri.parse("content://hires"); }
        };
    }

    @Test
    public void playerConverterGivesTextAndOnlyPresentImages() throws Exception {
        JSONObject full = new JSONObject(new LLPlayerJSONConverter().getSingleEntityJSON(player(true)));
        assertEquals("p1", full.getString("id"));
        assertEquals("Ann", full.getString("name"));
        assertEquals("Ann B", full.getString("displayName"));
        assertEquals("Hero", full.getString("title"));
        assertEquals("content://icon", full.getString("iconImageUri"));
        assertEquals("content://hires", full.getString("hiResImageUri"));

        JSONObject plain = new JSONObject(new LLPlayerJSONConverter().getSingleEntityJSON(player(false)));
        // Without images, only the four text fields remain: id, name, displayName and title.
        assertEquals(4, plain.length());
    }
}
