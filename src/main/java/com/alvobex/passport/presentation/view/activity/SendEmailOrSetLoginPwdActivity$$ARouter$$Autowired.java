/*
 * Fills the target's mode and userNum from its launching intent. mode keeps its current value when
 * "type_set_pwd" is absent, while userNum is always overwritten and becomes null when "user_num"
 * is absent.
 */
package com.alvobex.passport.presentation.view.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class SendEmailOrSetLoginPwdActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    SendEmailOrSetLoginPwdActivity substitute = (SendEmailOrSetLoginPwdActivity)target;
    substitute.mode = substitute.getIntent().getIntExtra("type_set_pwd", substitute.mode);
    substitute.userNum = substitute.getIntent().getStringExtra("user_num");
  }
}
