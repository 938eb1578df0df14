package com.garvalio;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.garvalio.baseframe.okhttp.HttpManager;
import com.garvalio.baseframe.utils.SPHelper;
import com.garvalio.guilongorder.Constant;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import stubs.OrderServer;

/**
 * Shared by the tests: waits for the app's asynchronous work, and starts the order-server stand-in.
 */
public final class TestSupport {

    private TestSupport() {
    }

    /** Runs the main looper until the condition holds, for ten seconds at the most. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** Starts the stand-in once, on the port the build gives, and reseeds its data. */
    public static void orderServer() {
        OrderServer.start(Integer.getInteger("orderserver.port"));
        OrderServer.reset();
    }

    /** Logs in through the app's own HttpManager and saves the token as LoginActivity does. */
    public static void login(String name) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        final String[] reply = new String[1];
        Map<String, String> map = new HashMap<>();
        map.put("muserName", name);
        map.put("muserPass", "123456");
        new HttpManager(context).doPOST(1, (id, code, json) -> reply[0] = json,
                "http://203.0.113.10:8888/index.php/Api/Login/login", map, Constant.SIGN_KEY);
        waitFor(() -> reply[0] != null);
        SPHelper.setString(context, "user_access_token", new JSONObject(reply[0]).getString("userAccessToken"));
    }
}
