/*
 * Copies the int extra "type_revise_or_ver_num" from the target activity's launching intent into
 * its type field; if the extra is absent, type keeps the value it already had.
 */
package com.alvobex.passport.presentation.view.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ReviseOrVerifyPhoneNumActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ReviseOrVerifyPhoneNumActivity substitute = (ReviseOrVerifyPhoneNumActivity)target;
    // The current value of type is the default, so a missing extra leaves it at the field's
    // initial 0.
    substitute.type = substitute.getIntent().getIntExtra("type_revise_or_ver_num", substitute.type);
  }
}
