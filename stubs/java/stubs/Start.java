package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.garvalio.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: runs the app under Robolectric, the host it has here, with the order-server stand-in.
 * It opens the launcher activity as a phone's launcher would, follows each screen that opens the next,
 * and prints the screen it reaches. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void launch() throws Exception {
        TestSupport.orderServer();
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity activity = null;
        while (intent != null) {
            activity = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                    .setup().get();
            print(activity);
            final Activity current = activity;
            long end = System.currentTimeMillis() + 3000;
            TestSupport.waitFor(() -> current.isFinishing() || System.currentTimeMillis() > end);
            intent = shadowOf(activity).getNextStartedActivity();
        }
    }

    private static void print(Activity activity) {
        TextView title = activity.findViewById(com.garvalio.baseframe.R.id.tv_title);
        System.out.println("订货系统 screen: " + activity.getClass().getSimpleName()
                + (title != null ? " \"" + title.getText() + "\"" : ""));
    }
}
