/*
 * Glide-backed loader that turns a CustomConfig into a Glide request. load picks the source
 * through buildRequest. For asBitmap it converts that source to a bitmap request with transforms,
 * disk cache strategy and size. Otherwise it configures the drawable request with transition,
 * transforms, thumbnail, size, cache, animation, priority and placeholder, then loads into the
 * config's ImageView. The cache and request-control methods all act through GlobalConfig.context,
 * so they depend on it having been set.
 */
package component.imageload.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.MemoryCategory;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.BitmapTypeRequest;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.cache.ExternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.request.target.Target;

import component.imageload.config.AnimationType;
import component.imageload.config.CustomConfig;
import component.imageload.config.GlobalConfig;
import component.imageload.config.LoadPriority;
import component.imageload.config.TransformKind;

import jp.wasabeef.glide.transformations.BlurTransformation;
import jp.wasabeef.glide.transformations.ColorFilterTransformation;
import jp.wasabeef.glide.transformations.GrayscaleTransformation;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;
import jp.wasabeef.glide.transformations.gpu.BrightnessFilterTransformation;

import service.imageload.CircleBorderTransform;

public class GlideImageLoader implements ImageLoaderImpl {

    @Override
    public void init(Context appContext, int cacheSizeMb, MemoryCategory category, boolean cacheEnabled) {

        //根据cacheEnabled选择磁盘缓存
        GlideBuilder builder=new GlideBuilder(appContext);
        if(cacheEnabled){
            // cacheSizeMb is turned into bytes, so 100 gives 104857600; values of 2048 or more
            // exceed the int range.
            builder.setDiskCache(new InternalCacheDiskCacheFactory(appContext, cacheSizeMb * 1024 * 1024));
        }else{
            builder.setDiskCache(new ExternalCacheDiskCacheFactory(appContext, cacheSizeMb * 1024 * 1024));
        }
        // The builder takes effect only while Glide is not set up yet, so it goes first.
        if (!Glide.isSetup()) {
            // When Glide is already set up, this builder and its cache size are dropped, while the
            // memory category below is still applied.
            Glide.setup(builder);
        }
        //设置默认的内存缓存策略
        Glide.get(appContext).setMemoryCategory(category);

    }

    @Override
    public void clearMemory(){

        Glide.get(GlobalConfig.context).clearMemory();
    }

    @Override
    public void clearDiskCache(){

        Glide.get(GlobalConfig.context).clearDiskCache();
    }

    @Override
    public boolean isCached(String url) {
        return false;
    }

    @Override
    public void pause() {
        Glide.with(GlobalConfig.context).pauseRequestsRecursive();
    }



    @Override
    public void pauseRequests() {

        Glide.with(GlobalConfig.context).pauseRequests();
    }

    @Override
    public void resumeRequests() {

        Glide.with(GlobalConfig.context).resumeRequests();

    }

    @Override
    public void clear(View view) {
        Glide.clear(view);
    }

    @Override
    public void trimMemory(int level){

        Glide.with(GlobalConfig.context).onTrimMemory(level);
    }


    @Override
    public void load(final CustomConfig config,final Target target) {
        // A null request means the config named no source, and then nothing is loaded on either
        // path.
        DrawableTypeRequest requestBuilder = buildRequest(config, Glide.with(config.getContext()));
        if(config.isAsBitmap()){
            if (requestBuilder == null) {
                return;
            }

            // asBitmap makes a new request that keeps only the source and cache settings, so the
            // rest is set on the bitmap request.
            BitmapTypeRequest bitmapRequest = requestBuilder.asBitmap();
            Transformation<Bitmap>[] transforms = transformations(config);
            if (transforms.length != 0) {
                bitmapRequest.transform(transforms);
            }
            if(config.getDiskCacheStrategy() != null){
                bitmapRequest.diskCacheStrategy(config.getDiskCacheStrategy());
            }

            // Both override values must be non-zero, so overrideSize(50, 0) leaves the size
            // unchanged.
            if(config.getOverrideWidth() != 0 && config.getOverrideHeight() != 0){
                bitmapRequest.override(config.getOverrideWidth(), config.getOverrideHeight());
            }

            // The bitmap path delivers to the given target; for builder.into(ImageView) this is
            // the SimpleTarget that sets the bitmap on the view.
            bitmapRequest.into(target);

        }else{
            if (requestBuilder == null) {
                return;
            }
            if (CustomConfig.shouldLoadThumbnail(config)) {
                requestBuilder.error(config.getThumbnailSize());
            }

            // 过渡效果
            switch (config.getTransitionType()) {
                // Transition code 1 cross-fades; 2 and every other value, including the unset 0,
                // turn animation off.
                case 1:
                    requestBuilder.crossFade();
                    break;
                case 2:
                    requestBuilder.dontAnimate();
                    break;

                default:
                    requestBuilder.dontAnimate();
                    break;
            }

            // Fits the view unless the builder's transformations, set after it, take its place.
            requestBuilder.fitCenter();
            applyTransformations(config, requestBuilder);

            // A thumbnailScale of 0, the builder's unset value, requests no thumbnail; 0.25 would
            // load a quarter-size version first.
            if(config.getThumbnailScale() != 0){
                requestBuilder.thumbnail(config.getThumbnailScale());
            }

            if(config.getOverrideWidth() != 0 && config.getOverrideHeight() != 0){
                requestBuilder.override(config.getOverrideWidth(), config.getOverrideHeight());
            }

            if(config.getDiskCacheStrategy() != null){
                requestBuilder.diskCacheStrategy(config.getDiskCacheStrategy());
            }

            applyAnimation(config, requestBuilder);

            applyPriority(config, requestBuilder);

            if(config.getPlaceholderResId() > 0){
                requestBuilder.placeholder(config.getPlaceholderResId());
            }

            if(config.isGif()){
                requestBuilder.asGif();
            }

            // On this path the target argument is not used: the request runs only when the
            // config's view is an ImageView, which into(ImageView) sets.
            if(config.getTarget() instanceof ImageView){
                requestBuilder.into((ImageView) config.getTarget());
            }

        }


    }

    /**
     * Applies at most one animation, chosen by the type that the last animation setter stored;
     * type 0 adds none.
     */
    private void applyAnimation(final CustomConfig config, DrawableTypeRequest requestBuilder) {

        if(config.getAnimationType() == AnimationType.RESOURCE){
            requestBuilder.animate(config.getAnimationResId());
        }else if(config.getAnimationType() == AnimationType.TRANSITION){
            requestBuilder.animate(config.getAnimationTransition());
        }else if(config.getAnimationType() == AnimationType.ANIMATION){
            requestBuilder.animate(config.getAnimation());
        }
    }

    /**
     * An unset priority is 0, which falls to the default branch and loads at IMMEDIATE.
     */
    private void applyPriority(CustomConfig config, DrawableTypeRequest requestBuilder) {
        switch (config.getPriority()){

            case LoadPriority.LOW:
                requestBuilder.priority(Priority.LOW);
                break;
            case LoadPriority.NORMAL:
                requestBuilder.priority(Priority.NORMAL);
                break;
            case LoadPriority.HIGH:
                requestBuilder.priority(Priority.HIGH);
                break;
            case LoadPriority.IMMEDIATE:
                requestBuilder.priority(Priority.IMMEDIATE);
                break;
            default:
                requestBuilder.priority(Priority.IMMEDIATE);

        }
    }

    /**
     * Picks the first source present, in this order: url, file path, content URI, resource id,
     * File, file URL, alternate URL, and finally the thumbnail size as a resource id. Returns null
     * when none is set. The url and the file path pass through withBaseUrl, so when a base URL is
     * set, a plain path such as "a/b.png" gets it as a prefix.
     */
    @Nullable
    private DrawableTypeRequest buildRequest(CustomConfig config, RequestManager requestManager) {
        if (!TextUtils.isEmpty(config.getUrl())) {
            return requestManager.load(CustomConfig.withBaseUrl(config.getUrl()));
        } else if (!TextUtils.isEmpty(config.getFilePath())) {
            return requestManager.load(CustomConfig.withBaseUrl(config.getFilePath()));
        } else if (!TextUtils.isEmpty(config.getContentUri())) {
            return requestManager.load(Uri.parse(config.getContentUri()));
        } else if (config.getResourceId() > 0) {
            return requestManager.load(Integer.valueOf(config.getResourceId()));
        } else if (config.getFile() != null) {
            return requestManager.load(config.getFile());
        } else if (!TextUtils.isEmpty(config.getFileUrl())) {
            return requestManager.load(config.getFileUrl());
        } else if (!TextUtils.isEmpty(config.getAlternateUrl())) {
            return requestManager.load(config.getAlternateUrl());
        } else if (config.getThumbnailSize() > 0) {
            return requestManager.load(Integer.valueOf(config.getThumbnailSize()));
        }

        return null;
    }

    private void applyTransformations(CustomConfig config, DrawableTypeRequest requestBuilder) {
        Transformation<Bitmap>[] transforms = transformations(config);
        if (transforms.length != 0) {
            requestBuilder.bitmapTransform(transforms);
        }
    }

    /**
     * Fills the array in a fixed order: blur, brightness, circle crop, color filter, then the
     * transform kind. Blur plus roundedCorners gives a count of 2 and the array [Blur,
     * RoundedCorners]. The index i tracks the next free slot, so countTransformations must match
     * these branches, or the array overflows or keeps a null.
     */
    private Transformation<Bitmap>[] transformations(CustomConfig config) {
        int appliedTransforms = countTransformations(config);

        Transformation<Bitmap>[] transforms = new Transformation[appliedTransforms];

        int i = 0;
        if(config.isBlur()){
            transforms[i] = new BlurTransformation(config.getContext(), config.getBlurRadius());
            i++;
        }
        if(config.isBrightnessFilter()){
            transforms[i] = new BrightnessFilterTransformation(config.getContext(), config.getBrightnessFactor());
            i++;
        }
        if(config.isCircleCrop()){
            transforms[i] = new CircleBorderTransform(config.getContext());
            i++;
        }
        if(config.isColorFilter()){
            transforms[i] = new ColorFilterTransformation(config.getContext(), config.getColorFilterColor());
            i++;
        }
        // The switch adds no entry for NONE or unknown kinds, matching countTransformations, which
        // counts only the three listed kinds.
        switch (config.getTransformKind()) {
            case TransformKind.ROUNDED_CORNERS:
                // The radius is already in pixels from roundedCorners; the margin is 0, and all
                // four corners are rounded.
                transforms[i] = new RoundedCornersTransformation(config.getContext(), config.getTransformRadius(), 0, RoundedCornersTransformation.CornerType.ALL);
                break;
            case TransformKind.CIRCLE:
                transforms[i] = new CircleBorderTransform(config.getContext());
                break;
            case TransformKind.GRAYSCALE:
                transforms[i] = new GrayscaleTransformation(config.getContext());
                break;
        }
        return transforms;
    }

    /**
     * Counts the same flags that transformations checks; circleCrop and asCircle each add a circle
     * transform, so using both gives two.
     */
    private int countTransformations(CustomConfig config){
        int count = 0;
        if(config.getTransformKind() == TransformKind.CIRCLE || config.getTransformKind() == TransformKind.ROUNDED_CORNERS || config.getTransformKind() == TransformKind.GRAYSCALE){
            count++;
        }
        if(config.isBlur()){
            count++;
        }
        if(config.isColorFilter()){
            count++;
        }
        if(config.isBrightnessFilter()){
            count++;
        }
        if(config.isCircleCrop()){
            count++;
        }
        return count;
    }
}
