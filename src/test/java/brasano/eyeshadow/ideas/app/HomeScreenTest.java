/*
 * Launches the app from the launcher in Robolectric and checks that the first activity shown is
 * the home list of six gallery titles, and that tapping one starts that gallery.
 */
package brasano.eyeshadow.ideas.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.view.ViewGroup;
import android.widget.ListView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    @Test
    public void launcherOpensTheHomeScreenThatListsTheGalleriesAndOpensTheOneTapped() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity home = AppStart.startFromLauncher();
        assertEquals(app.getResources().getStringArray(R.array.activity_000_classes)[0], home.getClass().getName());

        // The list is read as the first child of the activity's content view.
        ListView list = (ListView) ((ViewGroup) home.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(6, list.getAdapter().getCount());
        for (int n = 0; n < 6; n++) {
            // Each title's resource is looked up by name, so n = 2 gives
            // "Gallery80532_activity_title".
            int title = app.getResources().getIdentifier("Gallery8053" + n + "_activity_title", "string", app.getPackageName());
            assertEquals(app.getString(title), list.getAdapter().getItem(n));
        }
        shadowOf(list).performItemClick(3);
        // Robolectric records the started intent rather than launching it, so position 3 maps to
        // Gallery80533.
        assertEquals(Gallery80533.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
