package u2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;

import h2.l_2;
import j2.w_2;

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
    private final f_2 loader = new f_2(new f_2.Decoder() {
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
    private l_2<Bitmap> transformation(Bitmap out) {
        return new l_2<Bitmap>() {
            @Override
            public w_2<Bitmap> a(Context context, w_2<Bitmap> resource, int width, int height) {
                input = resource.get();
                return out == null ? resource : new q2.e(out, null);
            }

            @Override
            public void b(MessageDigest digest) {
            }
        };
    }

    @Test
    public void sizeIsDecoderPlusFirstFrame() {
        loader.o = 20;
        assertEquals(120, new d_2(new c_2(loader)).b());
    }

    @Test
    public void recycleReleasesEachBitmapAndTargetOnce() {
        f_2.a_2 current = new f_2.a_2();
        f_2.a_2 next = new f_2.a_2();
        f_2.a_2 pending = new f_2.a_2();
        loader.l = first;
        loader.i = current;
        loader.k = next;
        loader.n = pending;
        loader.f = true;
        c_2 drawable = new c_2(loader);
        d_2 resource = new d_2(drawable);
        resource.d();
        resource.d();
        assertEquals(Arrays.asList(first, current, next, pending, "decoder", "decoder"), released);
        assertTrue(drawable.x);
        assertTrue(loader.j);
    }

    @Test
    public void firstFrameIsTransformedAndHandedToTheLoader() {
        loader.l = first;
        com.bumptech.glide.b_2.b(null).u = released::add;
        c_2 drawable = new c_2(loader);
        d_2 resource = new d_2(drawable);
        l_2<Bitmap> scale = transformation(transformed);
        assertSame(resource, new e(scale).a(null, resource, 1, 1));
        assertSame(first, input);
        assertSame(scale, loader.m);
        assertSame(transformed, loader.l);
        assertEquals(Arrays.asList(first), released);

        new e(transformation(null)).a(null, resource, 1, 1);
        assertSame(transformed, loader.l);
        assertEquals(1, released.size());
    }

    @Test
    public void equalityFollowsTheWrappedTransformation() {
        l_2<Bitmap> scale = transformation(null);
        assertEquals(new e(scale), new e(scale));
        assertEquals(new e(scale).hashCode(), new e(scale).hashCode());
        assertNotEquals(new e(scale), new e(transformation(null)));
    }
}
