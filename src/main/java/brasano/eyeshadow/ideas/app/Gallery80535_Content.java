/*
 * Fixes PhotoContentActivity to Gallery80535 as Up target, with that gallery's title, photo file
 * list and asset folder.
 */
package brasano.eyeshadow.ideas.app;

/** The detail screen of Gallery80535. */
public class Gallery80535_Content extends PhotoContentActivity {

    public Gallery80535_Content() {
        super(Gallery80535.class, R.string.Gallery80535_activity_title, R.array.Gallery80535_photo_files,
                "Gallery80535/gallery_568232_182190_80535/");
    }
}
