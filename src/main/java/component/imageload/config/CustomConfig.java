/*
 * Per-load options and their builder. A caller gets a CustomConfigBuilder, sets the source,
 * transforms, animation, cache and size, then calls into. into copies the builder's fields into a
 * new CustomConfig and hands it to the shared loader from GlobalConfig, which reads it through the
 * getters. Some getters fill values lazily, such as the target size, which comes from the view's
 * measured size. The static helpers decide thumbnail loading, convert dp to pixels and prefix
 * relative URLs with the base URL.
 */
package component.imageload.config;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.animation.ViewPropertyAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;

import java.io.File;

public class CustomConfig {

    private DiskCacheStrategy diskCacheStrategy;
    private String url;
    private String filePath;
    private int thumbnailSize;
    private float thumbnailScale;
    private int resourceId;
    private File file;
    private Context context;
    private View target;
    /**
     * One of the LoadPriority codes, or 0 when unset.
     */
    private int priority;
    private int animationResId;
    private ViewPropertyAnimation.Animator animationTransition;
    /**
     * The AnimationType code recorded by the last animation setter; 0 means the loader applies no
     * animation.
     */
    private int animationType;
    private Animation animation;
    private String alternateUrl;
    private String fileUrl;
    private String contentUri;
    private boolean cacheEnabled;
    private int targetWidth;
    private int targetHeight;
    private int colorFilterColor;
    private int blurRadius;
    private float brightnessFactor;
    private int overrideWidth;
    private int overrideHeight;

    /**
     * A TransformKind code; the default 0 equals NONE.
     */
    private int transformKind;
    /**
     * The loader cross-fades for 1 and turns animation off for any other value.
     */
    private int transitionType;
    /**
     * Radius in pixels, already converted from dp by the builder.
     */
    private int transformRadius;
    private boolean circleCrop = false;
    private boolean brightnessFilter = false;
    private boolean blur = false;
    private boolean colorFilter = false;
    /**
     * Set by the builder when a source string contains "gif".
     */
    private boolean gif;
    private boolean asBitmap;
    private int placeholderResId;
    private BitmapListener bitmapListener;

    /**
     * The builder's context is copied here; getContext falls back to GlobalConfig.context.
     */
    public CustomConfig(CustomConfigBuilder builder) {
        this.context = builder.context;
        this.url = builder.url;
        this.thumbnailScale = builder.thumbnailScale;
        this.filePath = builder.filePath;
        this.file = builder.file;
        this.resourceId = builder.resourceId;
        this.alternateUrl = builder.alternateUrl;
        this.fileUrl = builder.fileUrl;
        this.contentUri = builder.contentUri;
        this.cacheEnabled = builder.cacheEnabled;
        this.target = builder.target;
        this.targetWidth = builder.targetWidth;
        this.targetHeight = builder.targetHeight;
        this.overrideWidth = builder.overrideWidth;
        this.overrideHeight = builder.overrideHeight;
        this.transformKind =builder.transformKind;
        // Other kinds leave the radius at 0: roundedCorners(8) followed by asCircle() gives kind
        // CIRCLE, and the radius is dropped here.
        if (transformKind == TransformKind.ROUNDED_CORNERS) {
            this.transformRadius = builder.transformRadius;
        }
        this.transitionType = builder.transitionType;
        this.diskCacheStrategy = builder.diskCacheStrategy;
        this.animationResId = builder.animationResId;
        this.animationType = builder.animationType;
        this.animationTransition = builder.animationTransition;
        this.animation = builder.animation;
        this.priority = builder.priority;
        this.circleCrop = builder.circleCrop;
        this.brightnessFilter = builder.brightness;
        this.brightnessFactor = builder.brightnessFactor;

        this.colorFilterColor =builder.colorFilterColor;

        this.blur =builder.blur;
        this.colorFilter =builder.colorFilter;
        this.thumbnailSize =builder.thumbnailSize;
        this.asBitmap =builder.asBitmap;
        this.bitmapListener =builder.bitmapListener;
        this.gif =builder.gif;
        this.blurRadius = builder.blurRadius;
        this.placeholderResId = builder.placeholderResId;
    }

    /**
     * Falls back to the view's measured width when no width was given, and keeps it. Before the
     * view's first layout pass that width is still 0, so the next call tries again.
     */
    public int getTargetWidth() {
        if(targetWidth <= 0 && target != null){
            targetWidth = target.getMeasuredWidth();
        }
        return targetWidth;
    }

    public int getOverrideHeight() {
        return overrideHeight;
    }

    public int getOverrideWidth() {
        return overrideWidth;
    }

    public boolean isAsBitmap() {
        return asBitmap;
    }

    public boolean isGif() {
        return gif;
    }

    public boolean isCacheEnabled() {
        return cacheEnabled;
    }

    public boolean isBlur() {
        return blur;
    }

    public boolean isBrightnessFilter() {
        return brightnessFilter;
    }

    public boolean isColorFilter() {
        return colorFilter;
    }

    public boolean isCircleCrop() {
        return circleCrop;
    }

    public int getAnimationResId() {
        return animationResId;
    }

    public int getAnimationType() {
        return animationType;
    }

    public ViewPropertyAnimation.Animator getAnimationTransition() {
        return animationTransition;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public BitmapListener getBitmapListener(){
        return bitmapListener;
    }

    public int getBlurRadius() {
        return blurRadius;
    }

    public float getBrightnessFactor() {
        return brightnessFactor;
    }

    public String getContentUri() {
        return contentUri;
    }

    public Context getContext() {
        if(context == null){
            context = GlobalConfig.context;
        }
        return context;
    }

    public DiskCacheStrategy getDiskCacheStrategy() {
        return diskCacheStrategy;
    }

    public int getPlaceholderResId() {
        return placeholderResId;
    }

    public File getFile() {
        return file;
    }

    public String getFilePath() {
        return filePath;
    }

    public int getColorFilterColor() {
        return colorFilterColor;
    }

    /**
     * Uses the same lazy rule as getTargetWidth, with the measured height.
     */
    public int getTargetHeight() {
        if(targetHeight <= 0 && target != null){
            targetHeight = target.getMeasuredHeight();
        }
        return targetHeight;
    }

    public int getThumbnailSize() {
        return thumbnailSize;
    }

    public int getPriority() {
        return priority;
    }

    public String getAlternateUrl() {
        return alternateUrl;
    }

    public int getTransformRadius() {
        return transformRadius;
    }

    public int getResourceId() {
        return resourceId;
    }

    public int getTransitionType() {
        return transitionType;
    }

    public int getTransformKind() {
        return transformKind;
    }

    public View getTarget() {
        return target;
    }

    public float getThumbnailScale() {
        return thumbnailScale;
    }

    public String getUrl() {
        return url;
    }

    public Animation getAnimation() {
        return animation;
    }

    /**
     * The loader's drawable path loads straight into the config's ImageView rather than into this
     * target. With asBitmap, the decoded bitmap arrives in onResourceReady and is set on the view.
     */
    private void loadInto(final ImageView imageView){
        GlobalConfig.getImpl().load(this, new SimpleTarget<Bitmap>() {

            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation transition) {
               imageView.setImageBitmap(resource);
            }
        });
    }

    /**
     * Hands the caller's target to the loader; only the asBitmap path delivers to it.
     */
    private void loadInto(Target<Bitmap> target){
        GlobalConfig.getImpl().load(this, target);
    }

    /**
     * Returns true only when a thumbnail size is set, no resource id or file path is given, and
     * the loader does not report the url as cached. For example, thumbnailSize 0 returns false at
     * once, while thumbnailSize 5 with only a url set returns true.
     */
    public static boolean shouldLoadThumbnail(CustomConfig options) {
        if (options.getThumbnailSize() <= 0) {
            return false;
        }
        if (options.getResourceId() > 0) {
            return false;
        }

        if (!TextUtils.isEmpty(options.getFilePath())) {
            return false;
        }
        if (GlobalConfig.getImpl().isCached(options.getUrl())) {
            return false;
        }
        return true;
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating: 8 dp at density 2.0 gives 16.5,
     * so 16, and 5 dp at density 1.5 gives 8.0, so 8. It needs GlobalConfig.context to be set,
     * which the builder constructor does.
     */
    public static int dpToPx(float dp) {
        Resources resources = GlobalConfig.context.getResources();
        return (int) (dp * resources.getDisplayMetrics().density + 0.5f);
    }

    /**
     * Leaves empty input unchanged, and also any string that contains "http:" or "https:"
     * anywhere. Otherwise it prefixes GlobalConfig.baseUrl when that is set, so "img/a.png"
     * becomes the base URL directly followed by "img/a.png", with no separator added.
     */
    public static String withBaseUrl(String url) {
        if(TextUtils.isEmpty(url)){
            return url;
        }
        boolean isNet;
        isNet = url.contains("http:")||url.contains("https:");
        if(!isNet&&!TextUtils.isEmpty(GlobalConfig.baseUrl)){
            return GlobalConfig.baseUrl + url;
        }
        return url;
    }

    /**
     * Carried from the builder's field into the config and exposed through getBitmapListener.
     */
    public interface BitmapListener {

        public void onReady(Bitmap bitmap);

        public void onCleared();
    }

    /**
     * Mutable builder whose setters return this for chaining. Each into call snapshots the current
     * fields into a new CustomConfig, so one builder can start several loads, and later setter
     * calls affect only later loads. Some setters derive state: the source setters set the gif
     * flag, and the size setters convert dp to pixels at call time.
     */
    public static class CustomConfigBuilder {

        private Context context;
        private DiskCacheStrategy diskCacheStrategy;
        private String url;
        private String filePath;
        private int thumbnailSize;
        private float thumbnailScale;
        private int priority;
        private int resourceId;
        private int transitionType;
        private int placeholderResId;
        private File file;
        private View target;
        private String alternateUrl;
        private String fileUrl;
        private String contentUri;
        public int animationResId;
        public ViewPropertyAnimation.Animator animationTransition;
        public Animation animation;
        public int animationType;
        private boolean gif = false;
        private boolean circleCrop = false;
        private boolean brightness = false;
        private float brightnessFactor;
        private boolean blur = false;
        private int blurRadius;
        private boolean colorFilter = false;
        private boolean asBitmap;
        private int colorFilterColor;
        private boolean cacheEnabled;
        private BitmapListener bitmapListener;
        private int transformKind;
        private int transformRadius;
        private int targetWidth;
        private int targetHeight;
        private int overrideWidth;
        private int overrideHeight;


        public CustomConfigBuilder(Context context) {
            // Starts from GlobalConfig.defaultCacheEnabled; setCacheEnabled overrides it for this
            // builder only.
            cacheEnabled = GlobalConfig.defaultCacheEnabled;
            // The builder's own loads use its context; the shared global context, which later
            // loads without one rely on, takes only the application context so that no Activity
            // is kept by it.
            this.context = context;
            GlobalConfig.context = context.getApplicationContext();

        }

        public CustomConfigBuilder setCacheEnabled(boolean enabled){
            this.cacheEnabled = enabled;

            return this;
        }

        public CustomConfigBuilder setThumbnailScale(float scale){
            this.thumbnailScale = scale;
            return this;
        }

        public CustomConfigBuilder setUrl(String url) {

            // An empty or null url is ignored, and any earlier url stays.
            if(TextUtils.isEmpty(url)){
                return this;
            }

            this.url = url;
            // This is a plain substring test: any url containing "gif", even in a directory or
            // query part, marks the load as GIF, and no setter clears the flag.
            if(url.contains("gif")){

                gif = true;
            }
            return this;
        }

        public CustomConfigBuilder setFilePath(String filePath) {
            // A "file:" path is stored as is, with no existence or gif check. Any other path is
            // kept only if the file exists; otherwise the call changes nothing. A null path throws
            // NullPointerException here.
            if(filePath.startsWith("file:")){
                this.filePath = filePath;
                return this;
            }else{
                File file = new File(filePath);
                if (file.exists()) {
                    this.filePath = filePath;
                    if(filePath.contains("gif")){
                        gif = true;
                    }
                }else{
                    return this;
                }
            }
            return this;
        }

        public CustomConfigBuilder setThumbnailSize(int thumbnailSize) {
            this.thumbnailSize = thumbnailSize;
            return this;
        }

        public CustomConfigBuilder setPriority(int priority) {
            this.priority = priority;
            return this;
        }

        public CustomConfigBuilder setResourceId(int resourceId) {
            this.resourceId = resourceId;
            return this;
        }

        public CustomConfigBuilder setTransitionType(int transitionType) {
            this.transitionType = transitionType;
            return this;
        }

        public CustomConfigBuilder setPlaceholderResId(int placeholderResId) {
            this.placeholderResId = placeholderResId;
            return this;
        }

        public CustomConfigBuilder setFile(File file) {
            this.file = file;
            return this;
        }

        /**
         * Unlike setUrl there is no empty check, so a null alternate URL throws
         * NullPointerException at contains.
         */
        public CustomConfigBuilder setAlternateUrl(String alternateUrl) {
            this.alternateUrl = alternateUrl;
            if(alternateUrl.contains("gif")){

                gif = true;
            }

            return this;
        }

        public CustomConfigBuilder setFileUrl(String fileUrl) {
            this.fileUrl = fileUrl;
            if(fileUrl.contains("gif")){

                gif = true;
            }
            return this;
        }

        public CustomConfigBuilder setContentUri(String contentUri) {
            // Only strings starting with "content:" are stored. Other strings are dropped, though
            // a "gif" substring in them still sets the flag.
            if(contentUri.startsWith("content:")){
                this.contentUri = contentUri;
                return this;
            }


            if(contentUri.contains("gif")){

                gif = true;
            }
            return this;
        }

        /**
         * brightness, blur and colorFilter each turn on a flag that no setter turns off, and each
         * adds one transform to the load.
         */
        public CustomConfigBuilder brightness(float brightnessFactor) {
            this.brightness = true;
            this.brightnessFactor = brightnessFactor;
            return this;
        }

        public CustomConfigBuilder blur(int blurRadius) {
            this.blur = true;
            this.blurRadius = blurRadius;
            return this;
        }

        public CustomConfigBuilder colorFilter(int filterColor) {
            this.colorFilterColor = filterColor;
            this.colorFilter = true;
            return this;
        }

        /**
         * The radius is given in dp and converted to pixels now, so 8 at density 3.0 gives 24. A
         * later asCircle or asGrayscale replaces the kind, since only one kind is kept.
         */
        public CustomConfigBuilder roundedCorners(int radiusDp) {
            this.transformRadius = dpToPx(radiusDp);
            this.transformKind = TransformKind.ROUNDED_CORNERS;
            return this;
        }

        public CustomConfigBuilder asCircle() {
            this.transformKind = TransformKind.CIRCLE;
            return this;
        }

        public CustomConfigBuilder asGrayscale() {
            this.transformKind = TransformKind.GRAYSCALE;
            return this;
        }

        public CustomConfigBuilder asBitmap() {
            this.asBitmap = true;
            return this;
        }

        /**
         * Separate from asCircle: both can be set, and each adds its own circle transform.
         */
        public CustomConfigBuilder circleCrop() {
            this.circleCrop = true;
            return this;
        }

        /**
         * Both sizes are in dp and converted now; the loader applies them only when both are
         * non-zero.
         */
        public CustomConfigBuilder overrideSize(int width, int height){
            this.overrideWidth = dpToPx(width);
            this.overrideHeight = dpToPx(height);

            return this;
        }

        public CustomConfigBuilder setDiskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
            this.diskCacheStrategy = diskCacheStrategy;
            return this;
        }

        /**
         * Each animation setter overwrites animationType, so the last one called wins. The value
         * it replaced stays in its field, but the loader reads only the field that matches the
         * type.
         */
        public CustomConfigBuilder setAnimationResId(int animationResId) {
            this.animationType = AnimationType.RESOURCE;
            this.animationResId = animationResId;
            return this;
        }

        public CustomConfigBuilder setAnimationTransition(ViewPropertyAnimation.Animator animationFactory) {
            this.animationType = AnimationType.TRANSITION;
            this.animationTransition = animationFactory;
            return this;
        }

        public CustomConfigBuilder setAnimation(Animation animation) {
            this.animationType = AnimationType.ANIMATION;
            this.animation = animation;
            return this;
        }

        /**
         * target must be set before the CustomConfig is built, because the constructor copies it
         * and the drawable load only draws into a target that is an ImageView.
         */
        public void into(ImageView imageView) {
            target = imageView;
            CustomConfig customConfig = new CustomConfig(this);
            customConfig.loadInto(imageView);
        }

        /**
         * The View field target keeps whatever an earlier into(ImageView) set, so without asBitmap
         * the load runs only if such a view exists. With asBitmap, the given target receives the
         * bitmap.
         */
        public void into(Target<Bitmap> target){
            CustomConfig customConfig = new CustomConfig(this);
            customConfig.loadInto(target);
        }
    }
}
