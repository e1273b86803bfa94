/*
 * Loads PNGs from the server through ImageLoader's builder and through GlideManager into sized
 * ImageViews, with native graphics so real pixels can be read. Each url names the size in its path
 * and the color in its query. Each test idles the main looper until the view holds a bitmap, then
 * checks size, a center pixel, corner transparency for rounded or circle transforms, border color,
 * equal grayscale channels, or the placeholder after a failed load. setUp registers the
 * application, initializes ImageLoader and starts the server on a free port; tearDown stops it.
 */
package component.imageload;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import component.imageload.api.ImageLoader;
import component.toolkit.utils.App;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import service.imageload.GlideManager;

import stubs.server.StandInServer;

import testutil.MainLooper;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageLoadTest {
    private Application app;
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        App.getInstance().app = app;
        ImageLoader.init(app);
        server = StandInServer.start(0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Fixed layout params give the load a definite target size, so the bitmap's width and height
     * can be checked against the view's.
     */
    private ImageView view(int width, int height) {
        ImageView view = new ImageView(app);
        view.setLayoutParams(new ViewGroup.LayoutParams(width, height));
        return view;
    }

    private static Bitmap bitmapOf(ImageView view) {
        Drawable d = view.getDrawable();
        // The loaded image may arrive as a GlideBitmapDrawable or a plain BitmapDrawable; any
        // other drawable, or none, counts as not loaded yet.
        if (d instanceof GlideBitmapDrawable) {
            return ((GlideBitmapDrawable) d).getBitmap();
        }
        return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap() : null;
    }

    private static Bitmap awaitBitmap(ImageView view) throws Exception {
        MainLooper.idleUntil(() -> bitmapOf(view) != null);
        return bitmapOf(view);
    }

    @Test
    public void anImageFromTheServerLoadsThroughTheBuilderAndThroughGlideManager() throws Exception {
        ImageView viaBuilder = view(64, 48);
        // The image is a solid red 64 by 48, so the center pixel (32, 24) must be red.
        ImageLoader.newBuilder(app).setUrl(server.url() + "image/64x48.png?color=ff0000").into(viaBuilder);
        Bitmap a = awaitBitmap(viaBuilder);
        assertEquals(64, a.getWidth());
        assertEquals(48, a.getHeight());
        assertEquals(Color.RED, a.getPixel(32, 24));

        ImageView viaManager = view(40, 30);
        GlideManager.getInstance().loadImage(app, server.url() + "image/40x30.png?color=0000ff", viaManager);
        Bitmap b = awaitBitmap(viaManager);
        assertEquals(40, b.getWidth());
        assertEquals(30, b.getHeight());
        assertEquals(Color.BLUE, b.getPixel(20, 15));
    }

    @Test
    public void transformsReachThePixelsThroughTheManagerAndTheBuilder() throws Exception {
        ImageView rounded = view(60, 60);
        // The view named rounded must have the corner pixel (0, 0) fully transparent while the
        // center (30, 30) stays green.
        GlideManager.getInstance().loadRotated(app, server.url() + "image/60x60.png?color=00ff00", 0, rounded, 10);
        Bitmap r = awaitBitmap(rounded);
        assertEquals(0, Color.alpha(r.getPixel(0, 0)));
        assertEquals(Color.GREEN, r.getPixel(30, 30));

        ImageView circle = view(60, 60);
        // With 0 as the last argument, the pixel (1, 1) outside the circle is transparent and the
        // center stays green.
        GlideManager.getInstance().loadColorRotated(app, server.url() + "image/60x60.png?color=00ff00", 0, circle, Color.BLACK, 0);
        Bitmap c = awaitBitmap(circle);
        assertEquals(0, Color.alpha(c.getPixel(1, 1)));
        assertEquals(Color.GREEN, c.getPixel(c.getWidth() / 2, c.getHeight() / 2));
        ImageView bordered = view(60, 60);
        // Same url with 4 as the last argument and a red color. The pixel two rows from the top,
        // at mid-width, must be red, so this load must not reuse the plain circle cached from the
        // same url just before.
        GlideManager.getInstance().loadColorRotated(app, server.url() + "image/60x60.png?color=00ff00", 0, bordered, Color.RED, 4);
        Bitmap d = awaitBitmap(bordered);
        assertEquals("its own border, not the cached plain one", Color.RED, d.getPixel(d.getWidth() / 2, 2));

        ImageView viaBuilder = view(60, 60);
        // The builder's roundedCorners(10) must give the same corner and center pixels as the
        // manager's rounded load.
        ImageLoader.newBuilder(app).setUrl(server.url() + "image/60x60.png?color=00ff00").roundedCorners(10).into(viaBuilder);
        Bitmap b = awaitBitmap(viaBuilder);
        assertEquals(0, Color.alpha(b.getPixel(0, 0)));
        assertEquals(Color.GREEN, b.getPixel(30, 30));

        List<Bitmap> grey = new ArrayList<>();
        // Loaded as a bitmap into a SimpleTarget rather than a view; a gray pixel has equal red,
        // green and blue.
        ImageLoader.newBuilder(app).setUrl(server.url() + "image/20x20.png?color=ff0000").asGrayscale().asBitmap()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> animation) {
                        grey.add(resource);
                    }
                });
        MainLooper.idleUntil(() -> !grey.isEmpty());
        int pixel = grey.get(0).getPixel(10, 10);
        assertEquals(Color.red(pixel), Color.green(pixel));
        assertEquals(Color.red(pixel), Color.blue(pixel));
    }

    @Test
    public void aFailedUrlShowsThePlaceholder() throws Exception {
        ImageView view = view(48, 48);
        // There is no image at this path on the server. The test waits until the server has seen
        // the request, then expects the view's pixel (1, 1) to be the light gray 0xE0E0E0.
        GlideManager.getInstance().loadRoundedImage(server.url() + "image/missing.png", 1, view, false);
        MainLooper.idleUntil(() -> server.received().stream().anyMatch(r -> r.path.startsWith("/image/")));
        Bitmap shown = awaitBitmap(view);
        assertEquals(Color.rgb(0xE0, 0xE0, 0xE0), shown.getPixel(1, 1));
    }
}
