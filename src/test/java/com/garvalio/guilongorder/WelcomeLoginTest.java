/*
 * Robolectric tests of the welcome and login screens, run against the order server set up before
 * each test. The first test checks that welcome starts login and finishes itself, and that once an
 * access token is stored, a fresh welcome starts main instead. The second test walks the login
 * form: the empty-field toasts, the password visibility toggle, a rejected password, then a
 * successful login that stores a token but not the password.
 */
package com.garvalio.guilongorder;

import static com.garvalio.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.text.InputType;
import android.widget.EditText;

import com.garvalio.TestSupport;
import com.garvalio.baseframe.utils.SPHelper;
import com.garvalio.guilongorder.activity.LoginActivity;
import com.garvalio.guilongorder.activity.MainActivity;
import com.garvalio.guilongorder.activity.WelcomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WelcomeLoginTest {

    @Before
    public void setUp() {
        TestSupport.orderServer();
    }

    /**
     * Polls until an activity start is recorded, then takes it off Robolectric's queue, so the
     * next call sees only a later start.
     */
    static String next(Activity a) {
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void welcomeOpensLoginThenMain() {
        Activity w = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertEquals(LoginActivity.class.getName(), next(w));
        waitFor(w::isFinishing);
        // Any token stored under this key makes a new welcome screen go to main.
        SPHelper.setString(RuntimeEnvironment.getApplication(), "user_access_token", "t");
        assertEquals(MainActivity.class.getName(), next(Robolectric.buildActivity(WelcomeActivity.class).setup().get()));
    }

    @Test
    public void login() {
        SPHelper.setString(RuntimeEnvironment.getApplication(), "sp_username", "sale1");
        Activity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText name = a.findViewById(R.id.et_username);
        EditText pass = a.findViewById(R.id.et_password);
        assertEquals("sale1", name.getText().toString());
        // The account is checked before the password, so an empty account gives the account toast
        // even though the password is also empty.
        name.setText("");
        click(a, R.id.btn_login);
        assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
        name.setText("sale1");
        click(a, R.id.btn_login);
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());

        // Each click toggles the password between visible and hidden, so two clicks restore the
        // hidden type.
        click(a, R.id.ib_show);
        assertEquals(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT, pass.getInputType());
        click(a, R.id.ib_show);
        assertEquals(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT, pass.getInputType());

        pass.setText("654321");
        click(a, R.id.btn_login);
        // The rejection arrives after the server round trip, so the toast is polled rather than
        // asserted at once.
        waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        pass.setText("123456");
        click(a, R.id.btn_login);
        assertEquals(MainActivity.class.getName(), next(a));
        assertFalse(SPHelper.getString(a, "user_access_token").isEmpty());
        // Only the stored values are searched, so the plain password must not appear under any
        // key.
        assertFalse(a.getSharedPreferences("sp_data", 0).getAll().containsValue("123456"));
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }
}
