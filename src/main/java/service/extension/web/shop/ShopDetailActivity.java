package service.extension.web.shop;

import com.alibaba.android.arouter.facade.annotation.Route;

import service.extension.web.youzan.base.YouZanWebActivity;

import uniform.custom.constant.RouterPaths;

/**
 * A shop page opened from another shop page: the url extra, with the header and, when
 * is_display_back is set, its back button.
 */
@Route(path = RouterPaths.ShopPaths.shopDetail)
public class ShopDetailActivity extends YouZanWebActivity {
    @Override
    protected String getUrl() {
        // Null when the extra is missing.
        return getIntent().getStringExtra("url");
    }

    @Override
    protected String getH5Title() {
        return null;
    }

    @Override
    public boolean isHideHeader() {
        return false;
    }

    @Override
    public boolean hideBackImage() {
        // The back image is hidden unless is_display_back is true, because the extra defaults to
        // false.
        return !getIntent().getBooleanExtra("is_display_back", false);
    }
}
