/*
 * Stand-in for the payment server: it makes an order's pay parameters for the channel asked for
 * and answers an order's result from the orders marked paid. Nothing marks an order paid but a
 * caller of markPaid; it is not the real billing service.
 */
package stubs.server;

import com.alibaba.fastjson.JSONObject;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class Billing {
    private final Set<String> paid = ConcurrentHashMap.newKeySet();

    public void markPaid(String orderNum) {
        paid.add(orderNum);
    }

    void register(StandInServer server) {
        server.route("GET", "/naapi/trade/order/pay", request -> {
            String oid = request.params.get("oid");
            String channel = request.params.get("channel");
            JSONObject data = new JSONObject();
            data.put("order_num", oid);
            data.put("ch_id", channel);
            if ("2".equals(channel)) {
                JSONObject wx = new JSONObject();
                wx.put("appid", "wx" + oid);
                wx.put("partnerid", "1000000001");
                wx.put("prepayid", UUID.randomUUID().toString());
                wx.put("package", "Sign=WXPay");
                wx.put("noncestr", UUID.randomUUID().toString());
                wx.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                wx.put("sign", UUID.randomUUID().toString());
                data.put("order_info", wx.toJSONString());
            } else {
                data.put("order_info", "out_trade_no=" + oid + "&total_amount=0.01&subject=order");
            }
            return data;
        });
        server.route("GET", "/naapi/trade/order/result", request -> {
            JSONObject data = new JSONObject();
            data.put("result", paid.contains(request.params.get("order_no")));
            data.put("err_msg", "订单未支付");
            return data;
        });
    }
}
