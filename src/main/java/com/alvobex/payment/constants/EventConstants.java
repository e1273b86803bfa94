package com.alvobex.payment.constants;

/**
 * 事件常量
 */

public interface EventConstants {


    /**
     * Event codes 320 to 323; keep them distinct from other event codes sharing the same bus.
     */
    int EVENT_PAY_SUCCESS = 320;//支付成功
    int EVENT_PAY_FAIL = 321;//支付失败
    int EVENT_PAY_CANCEL = 322;//支付取消
    int EVENT_WX_PAY_RESULT = 323;//微信支付结果


}
