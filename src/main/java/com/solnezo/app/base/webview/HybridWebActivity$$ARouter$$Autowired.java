/*
 * Copies the launching Intent's extras into a HybridWebActivity's fields under the keys named in
 * its @Autowired annotations. String fields become null when their extra is missing, while each
 * boolean extra falls back to the field's current value.
 */
package com.solnezo.app.base.webview;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class HybridWebActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    HybridWebActivity substitute = (HybridWebActivity)target;
    substitute.title = substitute.getIntent().getStringExtra("title");
    substitute.url = substitute.getIntent().getStringExtra("url");
    // Passing the field itself as the default keeps a preset value when the extra is absent: with
    // no "refresh" extra, refresh stays false.
    substitute.refresh = substitute.getIntent().getBooleanExtra("refresh", substitute.refresh);
    substitute.login = substitute.getIntent().getBooleanExtra("login", substitute.login);
    substitute.share = substitute.getIntent().getBooleanExtra("share", substitute.share);
    // The extra key is "hideheader" in lower case, matching the annotation name rather than the
    // field name.
    substitute.hideHeader = substitute.getIntent().getBooleanExtra("hideheader", substitute.hideHeader);
    substitute.headColor = substitute.getIntent().getStringExtra("head_color");
  }
}
