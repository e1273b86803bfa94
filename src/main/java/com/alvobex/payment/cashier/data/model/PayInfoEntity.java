/*
 * Payment data returned when an order is submitted for payment: the order number, the payment
 * channel id and the order info string that the chosen payment channel needs. RestApiImpl receives
 * it as the data of a BaseModel response and passes it to the caller.
 */
package com.alvobex.payment.cashier.data.model;

import com.alvobex.payment.net.model.BaseModel;

public class PayInfoEntity extends BaseModel<PayInfoEntity>{

        // 订单号
        private String order_num;
        // 支付渠道ID
        private String ch_id;
        // 支付所需的订单信息
        private String order_info;

        public String getOrder_num() {
                return order_num;
        }

        public void setOrder_num(String order_num) {
                this.order_num = order_num;
        }

        public String getCh_id() {
                return ch_id;
        }

        public void setCh_id(String ch_id) {
                this.ch_id = ch_id;
        }

        public String getOrder_info() {
                return order_info;
        }

        public void setOrder_info(String order_info) {
                this.order_info = order_info;
        }

}
