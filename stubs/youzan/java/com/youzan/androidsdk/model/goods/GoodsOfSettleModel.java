/*
 * Stand-in for the YouZan shop SDK's model of a cart line being settled.
 */
package com.youzan.androidsdk.model.goods;

public class GoodsOfSettleModel extends GoodsOfCartModel {
}
