/*
 * Logs in to the local order server and shows four invalid inputs rejected by their toasts. It
 * then changes the password and follows the app to the login screen, where the new password must
 * lead on to MainActivity.
 */
package com.garvalio.guilongorder;

import static com.garvalio.TestSupport.waitFor;
import static com.garvalio.guilongorder.WelcomeLoginTest.next;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.garvalio.TestSupport;
import com.garvalio.baseframe.utils.SPHelper;
import com.garvalio.guilongorder.activity.ChangePasswordActivity;
import com.garvalio.guilongorder.activity.LoginActivity;
import com.garvalio.guilongorder.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChangePasswordTest {

    /**
     * Switched from the change form to the login screen midway, so commit and set act on whichever
     * screen is current.
     */
    private Activity mActivity;

    @Test
    public void changePassword() throws Exception {
        TestSupport.orderServer();
        TestSupport.login("sale1");
        mActivity = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        // Each case passes the checks before it, in this order: empty old password, new length
        // outside 6-16, mismatch, then new equal to old.
        commit("", "", "", "请输入旧密码");
        commit("123456", "abc", "abc", "新密码长度必须在6-16之间");
        commit("123456", "abc123", "abc124", "两次新密码不一致");
        commit("123456", "123456", "123456", "新旧密码不能相同");

        // No toast is checked here because success comes back asynchronously; the wait below
        // covers it.
        commit("123456", "abc123", "abc123", null);
        Activity cp = mActivity;
        waitFor(() -> shadowOf(cp).peekNextStartedActivity() != null);
        Intent login = shadowOf(cp).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        int clearTask = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        // Both flags are required, so the login screen starts a fresh task.
        assertEquals(clearTask, login.getFlags() & clearTask);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // A successful change leaves an empty saved token.
        assertEquals("", SPHelper.getString(cp, "user_access_token"));

        // The login screen is built from the intent the app itself started.
        mActivity = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        set(R.id.et_username, "sale1");
        set(R.id.et_password, "abc123");
        mActivity.findViewById(R.id.btn_login).performClick();
        assertEquals(MainActivity.class.getName(), next(mActivity));
    }

    private void commit(String old, String pass, String again, String toast) {
        set(R.id.et_password_old, old);
        set(R.id.et_password_new, pass);
        set(R.id.et_password_again, again);
        mActivity.findViewById(R.id.btn_commit).performClick();
        if (toast != null) {
            assertEquals(toast, ShadowToast.getTextOfLatestToast());
        }
    }

    private void set(int id, String text) {
        ((EditText) mActivity.findViewById(id)).setText(text);
    }
}
