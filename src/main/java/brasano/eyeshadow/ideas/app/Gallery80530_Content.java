/*
 * Fixes PhotoContentActivity to Gallery80530 as Up target, with that gallery's title, photo file
 * list and asset folder.
 */
package brasano.eyeshadow.ideas.app;

/** The detail screen of Gallery80530. */
public class Gallery80530_Content extends PhotoContentActivity {

    public Gallery80530_Content() {
        super(Gallery80530.class, R.string.Gallery80530_activity_title, R.array.Gallery80530_photo_files,
                "Gallery80530/gallery_568232_182190_80530/");
    }
}
