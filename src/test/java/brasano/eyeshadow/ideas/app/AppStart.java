package brasano.eyeshadow.ideas.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start command (see README), not a test: starts the app under Robolectric from its launcher
 * activity, as the system would, prints the text on its screen and draws the screen into
 * target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        View screen = startFromLauncher().getWindow().getDecorView();
        printText(screen);
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen drawn into target/home.png");
    }

    /** Starts the activity that the app's launcher intent names, as the system would. */
    static Activity startFromLauncher() throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void printText(View view) {
        if (view instanceof TextView && view.isShown()) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printText(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
