/*
 * Stand-in for the YouZan shop SDK's goods model (a product added to the cart or bought).
 */
package com.youzan.androidsdk.model.goods;

public class GoodsOfCartModel {
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
