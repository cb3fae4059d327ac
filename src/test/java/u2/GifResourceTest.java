/*
 * Robolectric tests of GifDrawableResource and GifDrawableTransformation over one GifFrameLoader.
 * Its decoder reports f() as 100 and adds "decoder" to released on clear, while the loader's two
 * other callbacks add whatever they are given. The tests set the loader's fields directly, then
 * read released and those fields to see what was freed or replaced. transformation builds a
 * Transformation that records its input.
 */
package u2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;

import h2.Transformation;
import j2.Resource;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GifResourceTest {
    private final List<Object> released = new ArrayList<>();
    private final GifFrameLoader loader = new GifFrameLoader(new GifFrameLoader.Decoder() {
        @Override
        public int f() {
            return 100;
        }

        @Override
        public void clear() {
            released.add("decoder");
        }
    }, released::add, released::add);
    private final Bitmap first = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
    private final Bitmap transformed = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
    private Bitmap input;

    // Returns its input unchanged when out is null, else a new resource holding out.
    private Transformation<Bitmap> transformation(Bitmap out) {
        return new Transformation<Bitmap>() {
            @Override
            public Resource<Bitmap> transform(Context context, Resource<Bitmap> resource, int width, int height) {
                input = resource.get();
                return out == null ? resource : new q2.BitmapResource(out, null);
            }

            @Override
            public void updateDiskCacheKey(MessageDigest digest) {
            }
        };
    }

    @Test
    public void sizeIsDecoderPlusFirstFrame() {
        loader.o = 20;
        // 120 is the decoder's f() of 100 plus the 20 put in loader.o.
        assertEquals(120, new GifDrawableResource(new GifDrawable(loader)).getSize());
    }

    @Test
    public void recycleReleasesEachBitmapAndTargetOnce() {
        GifFrameLoader.a_2 current = new GifFrameLoader.a_2();
        GifFrameLoader.a_2 next = new GifFrameLoader.a_2();
        GifFrameLoader.a_2 pending = new GifFrameLoader.a_2();
        loader.l = first;
        loader.i = current;
        loader.k = next;
        loader.n = pending;
        loader.f = true;
        GifDrawable drawable = new GifDrawable(loader);
        GifDrawableResource resource = new GifDrawableResource(drawable);
        // Recycling twice releases the bitmap and each of the three targets once, while the
        // decoder is cleared on both calls.
        resource.recycle();
        resource.recycle();
        assertEquals(Arrays.asList(first, current, next, pending, "decoder", "decoder"), released);
        assertTrue(drawable.x);
        assertTrue(loader.j);
    }

    @Test
    public void firstFrameIsTransformedAndHandedToTheLoader() {
        loader.l = first;
        // Sends whatever this callback receives into released as well, so the replaced frame shows
        // up there.
        com.bumptech.glide.b_2.b(null).u = released::add;
        GifDrawable drawable = new GifDrawable(loader);
        GifDrawableResource resource = new GifDrawableResource(drawable);
        Transformation<Bitmap> scale = transformation(transformed);
        // The transformation returns the same resource and saw the first frame as its input.
        // Afterwards the loader holds scale and the new frame, and the old frame has been released
        // once.
        assertSame(resource, new GifDrawableTransformation(scale).transform(null, resource, 1, 1));
        assertSame(first, input);
        assertSame(scale, loader.m);
        assertSame(transformed, loader.l);
        assertEquals(Arrays.asList(first), released);

        // A transformation that hands back its input replaces nothing, so loader.l keeps the
        // transformed frame and nothing more is released.
        new GifDrawableTransformation(transformation(null)).transform(null, resource, 1, 1);
        assertSame(transformed, loader.l);
        assertEquals(1, released.size());
    }

    @Test
    public void equalityFollowsTheWrappedTransformation() {
        Transformation<Bitmap> scale = transformation(null);
        assertEquals(new GifDrawableTransformation(scale), new GifDrawableTransformation(scale));
        assertEquals(new GifDrawableTransformation(scale).hashCode(), new GifDrawableTransformation(scale).hashCode());
        // The anonymous Transformation has no equals of its own, so two separately built ones
        // differ, and so do the wrappers around them.
        assertNotEquals(new GifDrawableTransformation(scale), new GifDrawableTransformation(transformation(null)));
    }
}
