/*
 * Fixes PhotoContentActivity to Gallery80532 as Up target, with that gallery's title, photo file
 * list and asset folder.
 */
package brasano.eyeshadow.ideas.app;

/** The detail screen of Gallery80532. */
public class Gallery80532_Content extends PhotoContentActivity {

    public Gallery80532_Content() {
        super(Gallery80532.class, R.string.Gallery80532_activity_title, R.array.Gallery80532_photo_files,
                "Gallery80532/gallery_568232_182190_80532/");
    }
}
