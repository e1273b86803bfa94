/*
 * Holds the shop's page addresses as constants; most are built by appending SHOP_ID as the kdt_id
 * or kdtId query value.
 */
package service.extension.web.shop;

public class ShopUrls {

	public static final String PLACEHOLDER_VALUE = "aaaaa";
	/**
	 * 店铺ID
	 */
	public static final String SHOP_ID = "YOUR_SHOP_ID";
	/**
	 * 精选页面
	 */
	public static final String FEATURE_PAGE_URL = "https://h5.youzan.com/v2/feature/YOUR_FEATURE_ALIAS";

	/**
	 * 跳转至登录并回跳
	 */
	public static final String LOGIN_REDIRECT_PAID_URL = "https://passport.youzan.com/login?redirectUrl=https%3A%2F%2Fh5.youzan.com%2Fv2%2Fump%2Fpaidcontent%3Fpage%3Dmypay%26kdt_id%3D"+SHOP_ID;
	/**
	 * 已购专栏
	 */
	public static final String PAID_CONTENT_URL = "https://h5.youzan.com/v2/ump/paidcontent?page=mypay&kdt_id="+SHOP_ID;

	/**
	 * 订单列表
	 */
	public static final String ORDER_LIST_URL = "https://h5.youzan.com/wsctrade/order/list?kdt_id="+SHOP_ID+"&type=all";
	/**
	 * 优惠券列表
	 */
	public static final String COUPON_LIST_URL = "https://h5.youzan.com/wscump/coupon/list?kdtId="+SHOP_ID;

	/**
	 * 个人中心
	 */
	public static final String MEMBER_CENTER_URL = "https://h5.youzan.com/wscuser/membercenter?kdt_id="+SHOP_ID;

	/**
	 * 登录
	 */
	public static final String LOGIN_URL = "https://passport.youzan.com/login";

	/**
	 * 注销
	 */
	public static final String LOGOUT_URL = "https://account.youzan.com/api/login/native/open/login-out.json";

}
