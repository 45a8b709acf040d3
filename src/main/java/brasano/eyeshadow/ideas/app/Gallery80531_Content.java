/*
 * Fixes PhotoContentActivity to Gallery80531 as Up target, with that gallery's title, photo file
 * list and asset folder.
 */
package brasano.eyeshadow.ideas.app;

/** The detail screen of Gallery80531. */
public class Gallery80531_Content extends PhotoContentActivity {

    public Gallery80531_Content() {
        super(Gallery80531.class, R.string.Gallery80531_activity_title, R.array.Gallery80531_photo_files,
                "Gallery80531/gallery_568232_182190_80531/");
    }
}
