/*
 * Tests of the SDK's login screen, opened from the game page's bridge against the local
 * PlatformServer. They cover logging an account in and reading the onNativeMessage call that
 * carries Loginback, refusing empty fields and a wrong password, deleting a saved account from the
 * drop-down, and opening the page over a corrupt saved-accounts entry. Each test starts its own
 * game. The inherited closeLogin destroys the login screen after each test. Tests that reopen the
 * page call it themselves first, because the SDK's pages are single instances.
 */
package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zalnolix.sdk.HuanXi_GameCenter;
import com.zalnolix.sdk.activity.HuanXi_LoginBaseActivity;
import com.zalnolix.sdk.login.HuanXi_AccountEditText;
import com.zalnolix.sdk.login.HuanXi_PasswordEditText;


import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends GameTestSupport {

    @Test
    public void accountLoginSendsLoginbackAndIsRememberedWithItsPassword() throws Exception {
        JSONObject account = server.addAccount("hx100001", "secret12");
        MainActivity game = startGame();
        logIn(game, "hx100001", "secret12");
        // The page call has the form onNativeMessage(123,{...}); the regex keeps only the JSON
        // between the first comma and the final parenthesis, so it can be parsed field by field.
        JSONObject message = new JSONObject(lastPageMessage(game).replaceFirst("^onNativeMessage\\(123,(.*)\\)$", "$1"));
        assertEquals(account.getString("id"), message.getString("accountid"));
        assertEquals("hx100001", message.getString("userName"));
        assertEquals("2", message.getString("platformid"));
        assertFalse(message.getString("sessionid").isEmpty());
        // A successful login finishes the login screen and sets the SDK's login flag.
        assertTrue(loginScreen.get().isFinishing());
        assertTrue(HuanXi_GameCenter.isLogin());

        // The first screen must be destroyed before reopening. The reopened fields then show the
        // remembered account and its password.
        closeLogin();
        HuanXi_LoginBaseActivity again = openLogin(game);
        assertEquals("hx100001", ((HuanXi_AccountEditText) view(again, "huanxi_sdk_login_account")).getText());
        assertEquals("secret12", ((HuanXi_PasswordEditText) view(again, "huanxi_sdk_login_password")).getText());
    }

    @Test
    public void emptyFieldsAndWrongPasswordLogNobodyIn() throws Exception {
        server.addAccount("hx100002", "secret12");
        MainActivity game = startGame();
        HuanXi_LoginBaseActivity login = openLogin(game);
        // logIn waits for getAuthInfo before typing; here settle gives the page's opening requests
        // the same time to come back.
        settle();

        enterLogin(login, "", "secret12");
        assertEquals("帐号不能为空", ShadowToast.getTextOfLatestToast());
        // The page ignores a second click within one second. Without this pause the next
        // enterLogin would be dropped, and the toast check would read the previous toast.
        pauseBetweenClicks();
        enterLogin(login, "hx100002", "");
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        pauseBetweenClicks();
        enterLogin(login, "hx100002", "wrong999");
        // A wrong password shows nothing checked here. The only proof of refusal is that no
        // Loginback reaches the page once the request has had time to return.
        settle();
        assertFalse(String.valueOf(lastPageMessage(game)).contains("Loginback"));

        // Backing out finishes the screen without sending Loginback.
        login.onBackPressed();
        assertTrue(login.isFinishing());
        assertFalse(String.valueOf(lastPageMessage(game)).contains("Loginback"));
    }

    @Test
    public void deletingTheOnlySavedAccountFromTheDropDownEmptiesTheFields() throws Exception {
        server.addAccount("hx100003", "secret12");
        MainActivity game = startGame();
        logIn(game, "hx100003", "secret12");
        closeLogin();
        HuanXi_LoginBaseActivity again = openLogin(game);
        HuanXi_AccountEditText field = view(again, "huanxi_sdk_login_account");
        // The drop-down arrow is the third child of the field's first child group.
        View arrow = ((ViewGroup) field.getChildAt(0)).getChildAt(2);
        arrow.performClick(); // the drop-down of saved accounts
        ListView list = null;
        // The drop-down is a popup added to the window manager, not to the activity's views. The
        // loop takes any window root whose first child's first child is a ListView, keeping the
        // last match.
        for (View shown : ((ShadowWindowManagerImpl) shadowOf(again.getWindowManager())).getViews()) {
            View content = shown instanceof ViewGroup ? ((ViewGroup) shown).getChildAt(0) : null;
            if (content instanceof ViewGroup && ((ViewGroup) content).getChildAt(0) instanceof ListView) {
                list = (ListView) ((ViewGroup) content).getChildAt(0);
            }
        }
        // The row is built through the adapter because popup rows are not laid out here; its
        // second child is the delete icon.
        View row = list.getAdapter().getView(0, null, list);
        ((ViewGroup) row).getChildAt(1).performClick(); // its delete icon
        assertEquals("", field.getText());
        assertEquals("", ((HuanXi_PasswordEditText) view(again, "huanxi_sdk_login_password")).getText());
        // With no saved account left, both fields empty and the arrow hides.
        assertEquals(View.GONE, arrow.getVisibility());
    }

    @Test
    public void unreadableSavedAccountsStillOpenTheLoginPage() throws Exception {
        MainActivity game = startGame();
        // Truncated JSON is stored under "accounts" in the SDK's preferences before the page
        // opens. The test passes only if the page still opens, with an empty account field.
        game.getSharedPreferences("huanxi_sdk", 0).edit().putString("accounts", "[{\"code\":").commit();
        HuanXi_LoginBaseActivity login = openLogin(game);
        assertEquals("", ((HuanXi_AccountEditText) view(login, "huanxi_sdk_login_account")).getText());
    }
}
