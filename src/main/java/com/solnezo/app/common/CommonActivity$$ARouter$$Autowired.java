/*
 * Copies the intent extras of a CommonActivity into its fields, reading each extra under the same
 * key that the field's annotation names. String fields are overwritten outright. Each boolean
 * field passes its current value as the default, so a field's initializer survives when its extra
 * is absent.
 */
package com.solnezo.app.common;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class CommonActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    CommonActivity substitute = (CommonActivity)target;
    // getStringExtra yields null for a missing key, so an intent without "title" or "url" sets
    // that field to null.
    substitute.title = substitute.getIntent().getStringExtra("title");
    substitute.url = substitute.getIntent().getStringExtra("url");
    substitute.refresh = substitute.getIntent().getBooleanExtra("refresh", substitute.refresh);
    substitute.login = substitute.getIntent().getBooleanExtra("login", substitute.login);
    substitute.share = substitute.getIntent().getBooleanExtra("share", substitute.share);
    // hideHeader and displayBack start true in CommonActivity, so both stay true unless the intent
    // carries false.
    substitute.hideHeader = substitute.getIntent().getBooleanExtra("hideheader", substitute.hideHeader);
    substitute.displayBack = substitute.getIntent().getBooleanExtra("is_display_back", substitute.displayBack);
  }
}
