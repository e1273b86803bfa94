package service.web.constants;

/**
 * desc   : JSBridge字段常量
 */
public interface JsBridgeConstants {

    //hybrid 版本号
    String HYBRID_VERSION = "1.0.1";

    //应用生命周期-进入前台
    String FLOW_ENTER_FOREGROUND = "applicationEnterForeground";
    //应用生命周期-进入后台
    String FLOW_ENTER_BACKGROUND = "applicationEnterBackground";
    //页面生命周期-出现
    String FLOW_RESUME = "webviewAppear";
    //页面生命周期-消失
    String FLOW_PAUSE = "webviewDisappear";
    //下拉刷新事件
    String FLOW_PULL_REFRESH = "trigerPullRefresh";
    //用户登录状态信息改变
    String FLOW_LOGIN_STATUS_CHANGE = "userLoginStatusChange";
    //用户登录成功
    String FLOW_LOGIN = "userLoginSuccess";
    //用户登出
    String FLOW_LOGOUT = "userLogout";
    //用户会员信息
    String FLOW_MEMBER_STATE = "userMemberState";


    //动作节点字段
    String BRIDGE_JSON_NODE_ACTION = "action";
    //参数节点字段
    String BRIDGE_JSON_NODE_PARAMS = "params";
    //处理对象字段
    String BRIDGE_JSON_NODE_HANDLER = "handler";
    //JS 回调ID字段
    String BRIDGE_JSON_NODE_CALLBACK_ID = "callbackId";
    //动作类型字段
    String BRIDGE_JSON_NODE_ACTION_TYPE = "msgType";
    //普通回调
    String BRIDGE_JSON_NODE_CALLBACK_FUNCTION = "callbackFunction";
    //事件回调
    String BRIDGE_JSON_NODE_EVENT_DISPATCH_FUNCTION = "eventDispatchFunction";


}
