/*
 * Builds a plain list of gallery titles in code, with no layout, and on a tap starts the gallery
 * class at the same position through ActivityLauncher. The titles and the classes are two parallel
 * arrays, both indexed by the row position.
 */
package brasano.eyeshadow.ideas.app;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/** The home screen: lists the galleries by title and opens the one tapped. */
public class HomeActivity extends AppCompatActivity {

    /**
     * Must keep the same length and order as TITLES: row 2 shows TITLES[2] and opens GALLERIES[2],
     * Gallery80532.
     */
    private static final Class<?>[] GALLERIES = {Gallery80530.class, Gallery80531.class,
            Gallery80532.class, Gallery80533.class, Gallery80534.class, Gallery80535.class};

    private static final int[] TITLES = {R.string.Gallery80530_activity_title,
            R.string.Gallery80531_activity_title, R.string.Gallery80532_activity_title,
            R.string.Gallery80533_activity_title, R.string.Gallery80534_activity_title,
            R.string.Gallery80535_activity_title};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The titles are resolved here rather than in a static field, because getString needs the
        // activity's resources.
        String[] titles = new String[TITLES.length];
        for (int i = 0; i < TITLES.length; i++) {
            titles[i] = getString(TITLES[i]);
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ActivityLauncher.launch(HomeActivity.this, new Intent(HomeActivity.this, GALLERIES[position]));
            }
        });
        // The list becomes the only child of android.R.id.content, which is where GalleryTest
        // looks for it.
        setContentView(list);
    }
}
