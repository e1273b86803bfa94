/*
 * Server result of an order status query: result reports whether the order is complete, and
 * err_msg carries the reason when it is not.
 */
package com.alvobex.payment.cashier.data.model;

import com.alvobex.payment.net.model.BaseModel;

public class OrderResultEntity extends BaseModel<OrderResultEntity> {

        private boolean result;//true表示成功，false表示未完成
        private String err_msg; //上述结果为false时候返回的错误信息
        public boolean isResult() {
            return result;
        }

        public void setResult(boolean result) {
            this.result = result;
        }

        /**
         * Overrides BaseModel's accessor, so reads through the base type return this class's own
         * err_msg field.
         */
        @Override
        public String getErr_msg() {
            return err_msg;
        }

        @Override
        public void setErr_msg(String err_msg) {
            this.err_msg = err_msg;
        }


}
