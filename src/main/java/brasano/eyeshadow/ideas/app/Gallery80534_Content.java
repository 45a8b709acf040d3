/*
 * Fixes PhotoContentActivity to Gallery80534 as Up target, with that gallery's title, photo file
 * list and asset folder.
 */
package brasano.eyeshadow.ideas.app;

/** The detail screen of Gallery80534. */
public class Gallery80534_Content extends PhotoContentActivity {

    public Gallery80534_Content() {
        super(Gallery80534.class, R.string.Gallery80534_activity_title, R.array.Gallery80534_photo_files,
                "Gallery80534/gallery_568232_182190_80534/");
    }
}
