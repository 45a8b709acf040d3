/*
 * Fixes PhotoContentActivity to Gallery80533 as Up target, with that gallery's title, photo file
 * list and asset folder.
 */
package brasano.eyeshadow.ideas.app;

/** The detail screen of Gallery80533. */
public class Gallery80533_Content extends PhotoContentActivity {

    public Gallery80533_Content() {
        super(Gallery80533.class, R.string.Gallery80533_activity_title, R.array.Gallery80533_photo_files,
                "Gallery80533/gallery_568232_182190_80533/");
    }
}
