/*
 * Single entry point for loading images with Glide into ImageViews and targets, with a choice of
 * placeholder, caching mode and scheduling. Public load methods resolve a placeholder through
 * getPlaceholder and build a request with buildRequest (disk cache ALL), buildUncachedRequest (no
 * disk cache, per-call signature) or buildCachedRequest. They then finish it with into(), either
 * directly or inside a Runnable run by ContextInitializer. Every request builder passes the URL
 * through normalizeUrl and uses the application context from App, while loadImage and loadResource
 * use the caller's context. Most load methods wrap the build in a try block that prints and drops
 * any Throwable.
 */
package service.imageload;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.signature.StringSignature;

import component.toolkit.utils.App;
import component.toolkit.utils.LogUtils;
import executor.task.ContextInitializer;

public class GlideManager {

    private static final String TAG = "GlideManager";
    /**
     * Created on the first getInstance call; the class holds no other state, so every method works
     * only from its arguments and Glide.
     */
    private static GlideManager instance;

    private GlideManager() {

    }

    public static GlideManager getInstance() {
        if (instance == null) {
            instance = new GlideManager();
        }
        return instance;
    }

    /**
     * Pauses the RequestManager that Glide returns for this context. Requests from buildRequest
     * and buildUncachedRequest are made with the application context, so they are affected only
     * when that same context is passed here. Pair this with resumeRequests on the same context.
     */
    public void pauseRequests(Context context) {
        Glide.with(context).pauseRequests();
    }

    /**
     * Uses the caller's context, center-crops into the view and caches both the source and the
     * result on disk; no placeholder is set.
     */
    public void loadImage(Context context, String url, ImageView imageView) {
        Glide.with(context)
                .load(url)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    public void resumeRequests(Context context) {
        Glide.with(context).resumeRequests();
    }

    /**
     * The placeholder is resolved from placeholderType before scheduling. The uncached request is
     * built and attached only when the ContextInitializer task runs, not during this call.
     */
    public void loadAsync(final Context context, final String url, int placeholderType, final ImageView imageView) {
        final Drawable placeholder = getPlaceholder(context, placeholderType);
        ContextInitializer.create()
                .task(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // buildUncachedRequest normalizes the URL again; normalizeUrl returns
                            // its input, so the second call changes nothing.
                            buildUncachedRequest(normalizeUrl(url), placeholder)
                                    .into(new BitmapImageViewTarget(imageView) {
                                        // An empty override replaces the base target's failure
                                        // handling, so this target does not apply the error
                                        // drawable.
                                        @Override
                                        public void onLoadFailed(Exception e, Drawable errorDrawable) {

                                        }

                                        @Override
                                        protected void setResource(Bitmap bitmap) {
                                            if (view != null && bitmap != null) {
                                                ((ImageView) view).setImageBitmap(bitmap);
                                            }
                                        }
                                    });

                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                })
                .execute();
    }

    /**
     * Loads a drawable resource id through the caller's context with center-crop and Glide's
     * default cache settings.
     */
    public void loadResource(Context context, int resourceId, ImageView imageView) {
        Glide.with(context)
                .load(resourceId)
                .centerCrop()
                .into(imageView);
    }

    /**
     * Placeholder type 0 resolves to null, so no placeholder or error image is shown; a null
     * imageView skips scheduling entirely.
     */
    public void loadAsyncNoPlaceholder(final Context context, final String url, final ImageView imageView) {
        final Drawable placeholder = getPlaceholder(context, 0);
        if (imageView != null) {
            ContextInitializer.create()
                    .task(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Uses a plain BitmapImageViewTarget, so both success and failure
                                // follow the base target's behaviour, unlike the guarded target in
                                // loadAsync.
                                buildUncachedRequest(url, placeholder).into(new BitmapImageViewTarget(imageView));
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                        }
                    })
                    .execute();
        }
    }

    /**
     * Cancels any Glide request attached to the view. A null view returns early, and anything
     * Glide throws is printed and ignored.
     */
    public void clearView(View v) {
        if (v == null) {
            return;
        }

        try {
            Glide.clear(v);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps results out of caching between calls: disk caching is off, and the signature is the
     * current time in milliseconds. Two loads of the same URL made in different milliseconds
     * therefore get different cache keys and are not served from Glide's caches. The placeholder
     * doubles as the error drawable, and dontAnimate drops the default crossfade.
     */
    public BitmapRequestBuilder buildUncachedRequest(String url, Drawable placeholder) {
        url = normalizeUrl(url);

        return Glide.with(App.getInstance().app)
                .load(url)
                .asBitmap()
                .placeholder(placeholder)
                .error(placeholder)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .dontAnimate()
                .signature(new StringSignature(String.valueOf(System.currentTimeMillis())));
    }

    /**
     * Always uses the default_bg placeholder (type 1). enableAsync only decides whether the same
     * cached request is built inside a ContextInitializer task or directly in this call.
     */
    public void loadImageMaybeAsync(final Context context, final String url, final ImageView imageView, boolean enableAsync) {
        final Drawable placeholder = getPlaceholder(context, 1);
        if (enableAsync) {
            ContextInitializer.create()
                    .task(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                buildRequest(normalizeUrl(url), placeholder)
                                        .into(new BitmapImageViewTarget(imageView) {
                                            @Override
                                            public void onLoadFailed(Exception e, Drawable errorDrawable) {

                                            }

                                            @Override
                                            protected void setResource(Bitmap bitmap) {
                                                if (view != null && bitmap != null) {
                                                    ((ImageView) view).setImageBitmap(bitmap);
                                                }
                                            }
                                        });

                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                        }
                    })
                    .execute();
        } else {
            // Direct branch: the request is built and attached before this method returns.
            try {
                buildRequest(normalizeUrl(url), placeholder)
                        .into(new BitmapImageViewTarget(imageView) {
                            @Override
                            public void onLoadFailed(Exception e, Drawable errorDrawable) {

                            }

                            @Override
                            protected void setResource(Bitmap bitmap) {
                                if (view != null && bitmap != null) {
                                    ((ImageView) view).setImageBitmap(bitmap);
                                }
                            }
                        });
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same flow as loadAsync but through buildRequest, so results go to the disk cache and are
     * reused instead of being fetched again; setResource logs each delivery.
     */
    public void loadAsyncWithPlaceholder(final Context context, final String url, int placeholderType, final ImageView imageView) {
        final Drawable placeholder = getPlaceholder(context, placeholderType);
        ContextInitializer.create()
                .task(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            buildRequest(normalizeUrl(url), placeholder)
                                    .into(new BitmapImageViewTarget(imageView) {
                                        @Override
                                        public void onLoadFailed(Exception e, Drawable errorDrawable) {

                                        }

                                        @Override
                                        protected void setResource(Bitmap bitmap) {
                                            LogUtils.d("setResource:....");
                                            if (view != null && bitmap != null) {
                                                ((ImageView) view).setImageBitmap(bitmap);
                                            }
                                        }
                                    });
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                })
                .execute();
    }

    /**
     * Placeholder type 0 means none. A null target reaches into() unchecked, and whatever is
     * thrown there is printed and dropped by the catch.
     */
    public void loadIntoTarget(Context context, final String url, final SimpleTarget<Bitmap> target) {
        final Drawable placeholder = getPlaceholder(context, 0);
        ContextInitializer.create()
                .task(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            buildRequest(url, placeholder).into(target);
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                })
                .execute();
    }

    /**
     * A null target makes this a no-op; placeholder type 0 means none.
     */
    public void loadIntoTargetAsync(final Context context, final String url, final BitmapImageViewTarget target) {
        final Drawable placeholder = getPlaceholder(context, 0);
        if (target != null) {
            ContextInitializer.create()
                    .task(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                buildRequest(url, placeholder).into(target);
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                        }
                    })
                    .execute();
        }
    }

    /**
     * Same as loadIntoTargetAsync, except that the placeholder comes from placeholderType.
     */
    public void loadIntoTargetWithPlaceholder(final Context context, final String url, final int placeholderType, final BitmapImageViewTarget target) {
        final Drawable placeholder = getPlaceholder(context, placeholderType);
        if (target != null) {
            ContextInitializer.create()
                    .task(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                buildRequest(url, placeholder).into(target);
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                        }
                    })
                    .execute();
        }
    }

    /**
     * Takes a ready Drawable instead of a type, so no Context is needed; the drawable serves as
     * both placeholder and error image.
     */
    public void loadIntoTargetWithDrawable(final String url, final Drawable placeholder, final BitmapImageViewTarget target) {
        if (target != null) {
            ContextInitializer.create()
                    .task(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                buildRequest(url, placeholder).into(target);
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                        }
                    })
                    .execute();
        }
    }


    /**
     * Cached load done directly in this call rather than through ContextInitializer. With mRound
     * true, the request skips animation and the bitmap is wrapped in a circular
     * RoundedBitmapDrawable. Failures log the URL and print the exception.
     */
    public void loadRoundedImage(final String mImgUrl, int placeholderType, final ImageView imageView, final boolean mRound) {
        // Resolves the placeholder with the application context, so no Context from the caller is
        // needed.
        Drawable placeholder = getPlaceholder(App.getInstance().app, placeholderType);
        buildCachedRequest(normalizeUrl(mImgUrl), placeholder, mRound)
                .into(new BitmapImageViewTarget(imageView) {
                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        if (e != null) {
                            e.printStackTrace();
                        }
                        LogUtils.e(TAG, "图片加载失败" + mImgUrl);
                    }

                    @Override
                    protected void setResource(Bitmap bitmap) {
                        if (view != null && bitmap != null) {
                            ((ImageView) view).setVisibility(View.VISIBLE);
                            if (mRound) {
                                RoundedBitmapDrawable circularBitmapDrawable =
                                        RoundedBitmapDrawableFactory.create(App.getInstance().app.getResources(), bitmap);
                                // setCircular sets the corner radius to half of the bitmap's
                                // smaller side.
                                circularBitmapDrawable.setCircular(true);
                                view.setImageDrawable(circularBitmapDrawable);
                            } else {
                                view.setImageBitmap(bitmap);
                            }
                        }

                    }
                });
    }

    /**
     * Same flow as loadRoundedImage, with a ready Drawable as both placeholder and error image.
     */
    public void loadRoundedImageWithDrawable(final String mImgUrl, final Drawable placeholder, final ImageView imageView, final boolean mRound) {
        buildCachedRequest(normalizeUrl(mImgUrl), placeholder, mRound)
                .into(new BitmapImageViewTarget(imageView) {
                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        if (e != null) {
                            e.printStackTrace();
                        }
                        LogUtils.e(TAG, "图片加载失败" + mImgUrl);
                    }

                    @Override
                    protected void setResource(Bitmap bitmap) {
                        if (view != null && bitmap != null) {
                            ((ImageView) view).setVisibility(View.VISIBLE);
                            if (mRound) {
                                RoundedBitmapDrawable circularBitmapDrawable =
                                        RoundedBitmapDrawableFactory.create(App.getInstance().app.getResources(), bitmap);
                                circularBitmapDrawable.setCircular(true);
                                view.setImageDrawable(circularBitmapDrawable);
                            } else {
                                view.setImageBitmap(bitmap);
                            }
                        }
                    }
                });
    }

    /**
     * Shorthand for loadRoundedImage with mRound set to true.
     */
    public void loadRoundedImageDefault(final String mImgUrl,int placeholderType, final ImageView imageView) {
       loadRoundedImage(mImgUrl,placeholderType,imageView,true);
    }

    /**
     * Cached load through RoundedCornerTransform. radius is in dp and the transform scales it to
     * pixels; a failure only logs.
     */
    public void loadRotated(final Context context, final String url, int placeholderType, final ImageView imageView, final int radius) {
        final Drawable placeholder = getPlaceholder(context, placeholderType);
        ContextInitializer.create()
                .task(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            buildRequest(normalizeUrl(url), placeholder)
                                    .transform(new BitmapTransformation[]{new RoundedCornerTransform(context,radius)})
                                    .into(new BitmapImageViewTarget(imageView) {
                                        @Override
                                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                            LogUtils.e("showWithRotate onLoadFailed");
                                        }

                                        @Override
                                        protected void setResource(Bitmap bitmap) {
                                            if (view != null && bitmap != null) {
                                                ((ImageView) view).setImageBitmap(bitmap);
                                            }
                                        }
                                    });

                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                })
                .execute();
    }

    /**
     * Applies CircleBorderTransform with radius as the border width in dp and color as the ring
     * color, e.g. radius 2 at density 3 gives a 6 px ring around a circle cropped from the center
     * of the source.
     */
    public void loadColorRotated(final Context context, final String url, int placeholderType, final ImageView imageView, final int color, final float radius) {
        final Drawable placeholder = getPlaceholder(context, placeholderType);
        ContextInitializer.create()
                .task(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            buildRequest(normalizeUrl(url), placeholder)
                                    .transform(new BitmapTransformation[]{new CircleBorderTransform(context, radius, color)})
                                    .into(new BitmapImageViewTarget(imageView) {
                                        @Override
                                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                            LogUtils.e("showWithColorRotate onLoadFailed");
                                        }

                                        @Override
                                        protected void setResource(Bitmap bitmap) {
                                            if (view != null && bitmap != null) {
                                                ((ImageView) view).setImageBitmap(bitmap);
                                            }
                                        }
                                    });
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                })
                .execute();
    }

    /**
     * enableCache only decides whether dontAnimate is applied; disk caching is ALL either way.
     * loadRoundedImage and loadRoundedImageWithDrawable pass their mRound flag here.
     */
    private BitmapRequestBuilder buildCachedRequest(String url, Drawable placeholder, boolean enableCache) {
        url = normalizeUrl(url);

        BitmapRequestBuilder<String, Bitmap> builder = Glide.with(App.getInstance().app)
                .load(url)
                .asBitmap()
                .placeholder(placeholder)
                .error(placeholder)
                .diskCacheStrategy(DiskCacheStrategy.ALL);

        if (enableCache) {
            builder = builder.dontAnimate();
        }

        return builder;
    }

    /**
     * Shared cached request: source and transformed results go to the disk cache, and the
     * placeholder is also the error image. Callers chain override or transform onto it before
     * into().
     */
    public BitmapRequestBuilder buildRequest(String url, Drawable placeholder) {
        url = normalizeUrl(url);

        BitmapRequestBuilder<String, Bitmap> builder = Glide.with(App.getInstance().app)
                .load(url)
                .asBitmap()
                .placeholder(placeholder)
                .error(placeholder)
                .diskCacheStrategy(DiskCacheStrategy.ALL);

        return builder;
    }

    /**
     * Returns its argument unchanged, null included; every request builder sends URLs through it.
     */
    public static String normalizeUrl(String url) {

        return url;
    }

    /**
     * Clears Glide's memory caches for the application; the disk cache is left as is.
     */
    public void clearMemoryCache() {
        Glide.get(App.getInstance().app).clearMemory();
    }


    /**
     * Maps placeholder types: 0 gives null (no placeholder or error image), 1 gives default_bg, 2
     * gives icon_share, 3 gives icon_share_miniprogra, and any other value falls back to
     * default_bg. Only non-zero types read context.
     */
    private Drawable getPlaceholder(Context context, int type) {
        Drawable drawable;
        switch (type) {
            case 0:
                drawable = null;//No placeholder
                break;
           case 1:
               drawable = context.getResources().getDrawable(R.drawable.default_bg);
               break;
            case 2:
                drawable = context.getResources().getDrawable(R.drawable.icon_share);
                break;
            case 3:
                drawable = context.getResources().getDrawable(R.drawable.icon_share_miniprogra);
                break;
            default:
                drawable = context.getResources().getDrawable(R.drawable.default_bg);
        }

        return drawable;
    }

    /**
     * Holder for a URL, a resource id and a size; the constructor takes height before width.
     */
    private class ImageParams {
        int resId;
        int heightValue;
        int widthValue;
        public String getUrl() {
            return url;
        }

        String url;

        public ImageParams(String url, int resId, int height, int width) {
            this.resId = resId;
            this.heightValue = height;
            this.url = url;
            this.widthValue = width;
        }
    }

    /**
     * override forces the decoded size to width by height, and no placeholder is used. A null
     * target does nothing, and enableAsync chooses between the task path and the direct path as in
     * loadImageMaybeAsync.
     */
    public void loadIntoTargetWithSize(final Context context, final String url, final BitmapImageViewTarget target, final int width, final int height, final boolean enableAsync) {
        final Drawable placeholder = getPlaceholder(context, 0);

        if (target != null) {
            if (enableAsync) {
                ContextInitializer.create()
                        .task(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    buildRequest(url, placeholder)
                                            .override(width, height)
                                            .into(target);
                                } catch (Throwable e) {
                                    e.printStackTrace();
                                }
                            }
                        })
                        .execute();

            } else {
                try {
                    buildRequest(url, placeholder)
                            .override(width, height)
                            .into(target);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
