package com.calravel.pma.common.imageloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A picture through the image resizer (the notification's, the PBS schedule's) loads with the app's image loader. */
@RunWith(RobolectricTestRunner.class)
public class ResizerTest {

    @Test
    public void resizedImageLoadsAndGivesBackItsOriginalUrl() {
        final String original = "https://media.ktsu.example/images/logo.png";

        final String resized = Resizer.getResizedImageUrl(250, 250, 100, Resizer.ImageJustify.NONE, original);

        // The resized url differs from the original and must still load a bitmap through the
        // shared image loader.
        assertNotEquals(original, resized);
        final Bitmap image = ImageLoader.getInstance().loadImageSync(resized);
        assertNotNull("the resizer answers with the picture", image);
        // the notification keeps a loaded picture only when it is still the one of its original url
        assertEquals(original, Resizer.getThisOrOriginalUrl(resized));
        // A url that was never resized maps to itself.
        assertEquals(original, Resizer.getThisOrOriginalUrl(original));
    }
}
