/*
 * Stand-in for the YouZan shop SDK's payment result model (the app reads none of its fields).
 */
package com.youzan.androidsdk.model.trade;

public class TradePayFinishedModel {
}
