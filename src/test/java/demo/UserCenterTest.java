/*
 * Robolectric tests of the floating user center. They cover tab switching, the URLs each web page
 * loads with the logged-in user's query, the gift list order, how the customer-service WebView
 * handles tel:, http and app-scheme links, and closing with a local broadcast. A title-bar
 * fragment is also tested when hosted alone. The first test logs in a server account first,
 * because the pages build per-user URLs from its id.
 */
package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zalnolix.sdk.activity.HuanXi_FloatActivity;
import com.zalnolix.sdk.base.BaseCommonTitleBarFragment;
import com.zalnolix.sdk.customservice.CustomerServiceFragment;
import com.zalnolix.sdk.download.DownLoadFragment;
import com.zalnolix.sdk.goodiebag.GiftListLoader;
import com.zalnolix.sdk.goodiebag.GoodieBagFragment;
import com.zalnolix.sdk.login.MyViewPager;
import com.zalnolix.sdk.utils.ResourceUtils;
import com.zalnolix.sdk.vo.AppItem;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserCenterTest extends GameTestSupport {

    @Test
    public void tabsGiftsPagesLinksAndClosing() throws Exception {
        // Creates the account on the server and logs in; the account's id later appears in the
        // page query and the gift download URL.
        JSONObject account = server.addAccount("hx300001", "secret12");
        MainActivity game = startGame();
        logIn(game, "hx300001", "secret12");
        final HuanXi_FloatActivity center = Robolectric.buildActivity(HuanXi_FloatActivity.class).setup().get();
        MyViewPager pager = view(center, "huanxi_sdk_menu_deatails");
        assertEquals(0, pager.getCurrentItem());
        // user is the query appended to the gift and message page URLs: appid 1001 and the
        // account's id as username.
        String user = "?appid=1001&username=" + account.getString("id");
        click(center, "huanxi_sdk_rb_goodiebag");
        assertEquals(1, pager.getCurrentItem());
        assertEquals("https://sdk.portal.example/sdk/GiftPage.aspx" + user,
                shadowOf(webView(GoodieBagFragment.getInstance())).getLastLoadedUrl());
        click(center, "huanxi_sdk_rb_download");
        assertEquals(2, pager.getCurrentItem());
        assertEquals("https://sdk.portal.example/sdk/MsgPage.aspx" + user,
                shadowOf(webView(DownLoadFragment.getInstance())).getLastLoadedUrl());
        click(center, "huanxi_sdk_rb_customeserver");
        assertEquals(3, pager.getCurrentItem());

        // Waits until the center holds three gifts. Each is rendered as id, name and summary, and
        // the list must come in id order 2, 3, 1.
        await(new Callable<Boolean>() {
            public Boolean call() {
                return center.getGiftPackages().size() == 3;
            }
        });
        List<String> order = new ArrayList<String>();
        for (AppItem gift : center.getGiftPackages()) {
            order.add(gift.getAppId() + " " + gift.getName() + " " + gift.getSummary());
        }
        assertEquals("[2 进阶礼包 12, 3 限量礼包 0, 1 新手礼包 57]", order.toString());
        // The last gift's download URL starts with HX followed by the account's id.
        assertTrue(center.getGiftPackages().get(2).getDownloadUrl().startsWith("HX" + account.getString("id")));

        WebView service = webView(CustomerServiceFragment.getInstance());
        assertEquals("https://sdk.portal.example/sdk/servicePage.aspx", shadowOf(service).getLastLoadedUrl());
        // A tel: link is handled by starting an ACTION_VIEW intent for that number, and the client
        // returns true.
        WebViewClient client = shadowOf(service).getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(service, "tel:4001234567"));
        Intent call = shadowOf(center).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, call.getAction());
        assertEquals("tel:4001234567", call.getDataString());
        // An http link to another site also returns true, but no activity is started.
        assertTrue(client.shouldOverrideUrlLoading(service, "http://other.example/page"));
        assertNull(shadowOf(center).getNextStartedActivity());
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertTrue(client.shouldOverrideUrlLoading(service, "weixin://dl/chat"));
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);

        // Back does not close the center. The title's back button does, and that close broadcasts
        // android.action.hy with ShowBall true exactly once.
        center.onBackPressed();
        assertFalse(center.isFinishing());
        final List<Boolean> showBall = new ArrayList<Boolean>();
        LocalBroadcastManager.getInstance(center).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                showBall.add(intent.getBooleanExtra("ShowBall", false));
            }
        }, new IntentFilter("android.action.hy"));
        click(center, "huanxi_sdk_menucenter_back");
        assertTrue(center.isFinishing());
        assertEquals("[true]", showBall.toString());
    }

    @Test
    public void openGiftsKeepOneOrder() throws Exception {
        // Loads the gifts directly with an empty JSON request. Reading the list twice must give
        // ids 2, 1, 3 both times, so repeated sorting keeps one order.
        final GiftListLoader loader = new GiftListLoader();
        loader.requestGifts(startGame(), "{}");
        await(new Callable<Boolean>() {
            public Boolean call() {
                return loader.getGifts().size() == 3;
            }
        });
        for (int i = 0; i < 2; i++) { // each call sorts the list again
            List<String> ids = new ArrayList<String>();
            for (AppItem gift : loader.getGifts()) {
                ids.add(gift.getAppId());
            }
            assertEquals("[2, 1, 3]", ids.toString());
        }
    }

    /** A page with the title bar, hosted alone. */
    public static class TitledPage extends BaseCommonTitleBarFragment {
        /**
         * Supplies the email-set layout as the page body; the test below shows the title bar's
         * back button among the resulting views.
         */
        @Override
        public View initView() {
            return View.inflate(mActivity, ResourceUtils.getLayoutId(mActivity, "huanxi_sdk_email_set"), null);
        }
    }

    @Test
    public void titleBarSettersReachTheTitleBar() {
        // Hosts the page in a plain FragmentActivity. commitNow ensures its views exist before the
        // setter runs, and the back button must then be VISIBLE.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TitledPage page = new TitledPage();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        page.setCommonTitleBackVisible(true);
        assertEquals(View.VISIBLE, view(host, "huanxi_sdk_goback").getVisibility());
    }

    /**
     * The gift, download and service pages each hold their WebView under the same resource id, so
     * one lookup serves all three.
     */
    private static WebView webView(Fragment page) {
        return page.getView().findViewById(ResourceUtils.getId(page.getActivity(), "huanxi_sdk_customer_webview"));
    }
}
