package component.imageload.glide;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.h0;

import com.bumptech.glide.Glide;
import com.bumptech.glide.MemoryCategory;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.g_2;
import com.bumptech.glide.l;
import com.bumptech.glide.load.f_2;

import component.imageload.config.AnimationType;
import component.imageload.config.CustomConfig;
import component.imageload.config.GlobalConfig;
import component.imageload.config.LoadPriority;
import component.imageload.config.TransformKind;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;
import jp.wasabeef.glide.transformations.c_2;
import jp.wasabeef.glide.transformations.d_2;
import jp.wasabeef.glide.transformations.e_2;

/**
 * Every call except init and clear(View) resolves Glide through GlobalConfig.context, so init or a
 * builder must set that context first.
 */
public class GlideImageLoader implements ImageLoaderImpl {

    @Override
    public void init(Context appContext, int cacheSizeMb, MemoryCategory category, boolean cacheEnabled) {

        //设置默认的内存缓存策略
        Glide.a(appContext).a(category);

        //根据cacheEnabled选择磁盘缓存
        l builder=new l(appContext);
        if(cacheEnabled){
            // Megabytes become bytes in int arithmetic: 100 gives 104857600; values of 2048 or
            // more overflow an int.
            builder.a(new com.bumptech.glide.load.engine.cache.g_2(appContext, cacheSizeMb * 1024 * 1024));
        }else{
            // Same size conversion as the other branch; only the cache implementation differs.
            builder.a(new com.bumptech.glide.load.engine.cache.f_2(appContext, cacheSizeMb * 1024 * 1024));
        }

    }

    @Override
    public void clearMemory(){

        Glide.a(GlobalConfig.context).b();
    }

    @Override
    public void clearDiskCache(){

        Glide.a(GlobalConfig.context).a();
    }

    @Override
    public boolean isCached(String url) {
        // Always false, so shouldLoadThumbnail never skips a URL on this check.
        return false;
    }

    @Override
    public void pause() {
        Glide.c(GlobalConfig.context).k();
    }



    @Override
    public void pauseRequests() {

        Glide.c(GlobalConfig.context).i();
    }

    @Override
    public void resumeRequests() {

        Glide.c(GlobalConfig.context).m();

    }

    @Override
    public void clear(View view) {
        Glide.a(view);
    }

    @Override
    public void trimMemory(int level){

        Glide.c(GlobalConfig.context).a(level);
    }


    @Override
    public void load(final CustomConfig config,final com.bumptech.glide.request.target.b_2 target) {
        // The request manager comes from the config context, which falls back to
        // GlobalConfig.context.
        g_2 requestBuilder = buildRequest(config, Glide.c(config.getContext()));
        if(config.isAsBitmap()){
            if (requestBuilder == null) {
                // Nothing to load when no source field is set; the target then receives no
                // callback.
                return;
            }

            applyTransformations(config, requestBuilder);
            if(config.getDiskCacheStrategy() != null){
                requestBuilder.a(config.getDiskCacheStrategy());
            }

            // Override applies only when both sides are non-zero; one zero side leaves the size
            // unchanged.
            if(config.getOverrideWidth() != 0 && config.getOverrideHeight() != 0){
                requestBuilder.d(config.getOverrideWidth(), config.getOverrideHeight());
            }

            // Bitmap path skips thumbnail, transition, animation, priority, placeholder and gif
            // settings.
            requestBuilder.i().b(target);

        }else{
            if (requestBuilder == null) {
                return;
            }
            // Needs a positive thumbnail size, no resource id and no file path.
            if (CustomConfig.shouldLoadThumbnail(config)) {
                requestBuilder.e(config.getThumbnailSize());
            }

            // 过渡效果
            switch (config.getTransitionType()) {
                case 1:
                    requestBuilder.c();
                    break;
                case 2:
                    requestBuilder.a();
                    break;

                // Any value other than 1, including the default 0, gets the same call as 2.
                default:
                    requestBuilder.a();
                    break;
            }

            applyTransformations(config, requestBuilder);

            if(config.getThumbnailScale() != 0){
                requestBuilder.b(config.getThumbnailScale());
            }

            if(config.getOverrideWidth() != 0 && config.getOverrideHeight() != 0){
                requestBuilder.d(config.getOverrideWidth(), config.getOverrideHeight());
            }

            if(config.getDiskCacheStrategy() != null){
                requestBuilder.a(config.getDiskCacheStrategy());
            }

            applyAnimation(config, requestBuilder);

            applyPriority(config, requestBuilder);

            if(config.getPlaceholderResId() > 0){
                requestBuilder.c(config.getPlaceholderResId());
            }

            // Gif is set by the builder when a source string contains "gif".
            if(config.isGif()){
                requestBuilder.j();
            }

            // Only an ImageView target is started here; a plain Target passed in is not used on
            // this path.
            if(config.getTarget() instanceof ImageView){
                requestBuilder.f().a((ImageView) config.getTarget());
            }

        }


    }

    private void applyAnimation(final CustomConfig config, g_2 requestBuilder) {

        // Only the kind chosen by the last animation setter applies.
        if(config.getAnimationType() == AnimationType.RESOURCE){
            requestBuilder.b(config.getAnimationResId());
        }else if(config.getAnimationType() == AnimationType.TRANSITION){
            requestBuilder.a(config.getAnimationTransition());
        }else if(config.getAnimationType() == AnimationType.ANIMATION){
            requestBuilder.a(config.getAnimation());
        }
    }

    private void applyPriority(CustomConfig config, g_2 requestBuilder) {
        switch (config.getPriority()){

            case LoadPriority.LOW:
                requestBuilder.a(Priority.LOW);
                break;
            case LoadPriority.NORMAL:
                requestBuilder.a(Priority.NORMAL);
                break;
            case LoadPriority.HIGH:
                requestBuilder.a(Priority.HIGH);
                break;
            case LoadPriority.IMMEDIATE:
                requestBuilder.a(Priority.IMMEDIATE);
                break;
            // An unset priority (0) and unknown values map to IMMEDIATE, not NORMAL.
            default:
                requestBuilder.a(Priority.IMMEDIATE);

        }
    }

    @h0
    private g_2 buildRequest(CustomConfig config, RequestManager requestManager) {
        // Checks sources in a fixed order, and the first non-empty one wins: url, file path,
        // content uri, resource, File, file url, alternate url, thumbnail size.
        if (!TextUtils.isEmpty(config.getUrl())) {
            return requestManager.a(CustomConfig.withBaseUrl(config.getUrl()));
        } else if (!TextUtils.isEmpty(config.getFilePath())) {
            return requestManager.a(CustomConfig.withBaseUrl(config.getFilePath()));
        } else if (!TextUtils.isEmpty(config.getContentUri())) {
            // contentUri is only set when it starts with "content:".
            return requestManager.b(Uri.parse(config.getContentUri()));
        } else if (config.getResourceId() > 0) {
            return requestManager.a(Integer.valueOf(config.getResourceId()));
        } else if (config.getFile() != null) {
            return requestManager.a(config.getFile());
        } else if (!TextUtils.isEmpty(config.getFileUrl())) {
            return requestManager.a(config.getFileUrl());
        } else if (!TextUtils.isEmpty(config.getAlternateUrl())) {
            return requestManager.a(config.getAlternateUrl());
        } else if (config.getThumbnailSize() > 0) {
            return requestManager.a(Integer.valueOf(config.getThumbnailSize()));
        }

        // Null here makes load return without a request.
        return null;
    }

    private void applyTransformations(CustomConfig config, g_2 requestBuilder) {
        // The array size must match the flags checked below; a flag added in one place but not the
        // other causes an index error or a null slot.
        int appliedTransforms = countTransformations(config);

        f_2[] transforms = new f_2[appliedTransforms];

        int i = 0;
        // Order is blur, brightness, circle crop, color filter, then the transform kind.
        if(config.isBlur()){
            transforms[i] = new jp.wasabeef.glide.transformations.a_2(config.getContext(), config.getBlurRadius());
            i++;
        }
        if(config.isBrightnessFilter()){
            transforms[i] = new jp.wasabeef.glide.transformations.i.a_2(config.getContext(), config.getBrightnessFactor());
            i++;
        }
        if(config.isCircleCrop()){
            transforms[i] = new jp.wasabeef.glide.transformations.f_2(config.getContext());
            i++;
        }
        if(config.isColorFilter()){
            transforms[i] = new c_2(config.getContext(), config.getColorFilterColor());
            i++;
        }
        // NONE and unknown kinds add no slot, which countTransformations matches by not counting
        // them.
        switch (config.getTransformKind()) {
            case TransformKind.ROUNDED_CORNERS:
                transforms[i] = new RoundedCornersTransformation(config.getContext(), config.getTransformRadius(), 0, RoundedCornersTransformation.CornerType.ALL);
                break;
            case TransformKind.CIRCLE:
                transforms[i] = new d_2(config.getContext());
                break;
            case TransformKind.GRAYSCALE:
                transforms[i] = new e_2(config.getContext());
                break;
        }
        // An empty array is never passed, so no transformations leaves the builder untouched.
        if (transforms.length != 0) {
            requestBuilder.b(transforms);
        }
    }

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
