package com.calravel.pma.common.imageloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResizerTest {

    @Test
    public void givesBackTheOriginalOfAResizedImageUrl() {
        String original = "https://images.example/a b/cover.jpg?size=large&v=2";

        String resized = Resizer.getResizedImageUrl(250, 250, 100, Resizer.ImageJustify.NONE, original);

        assertNotEquals(original, resized);
        assertEquals(original, Resizer.getThisOrOriginalUrl(resized));
        assertEquals(original, Resizer.getThisOrOriginalUrl(original));
    }
}
