/*
 * Event id strings for BI logging, passed as eventId to LogManager's report, reportJson and write.
 * The numeric ids group init and login (1 to 19), payment (100 to 109) and push (600 to 603); the
 * last three are named text ids.
 */
package com.alritra.alonesdk.internal.log;

public interface LogEvents {
  String SDK_INITED = "1";
  String SDK_PRE_LOGIN_VIEW = "2";
  String SDK_LOGIN_BEGIN = "3";//登陆流程开始

  String SDK_INIT_PHONE = "5";//sdk第三方资源激活完成
  String SDK_INIT_THIRD = "6";//SDK中A8，H8的登陆初始化完成
  String SDK_INIT_SDKWRAPPER = "7";//SDK中sdk.wrapper初始化完成

  String SDK_GET_IDENTITY_START = "10";// 获取验证码开始
  String SDK_GET_IDENTITY_SUCCESS = "11";// 获取验证码成功
  String SDK_GET_IDENTITY_ERROR = "12";// 获取验证码失败
  String SDK_LOGIN_START = "13";// 登录开始
  String SDK_LOGIN_SUCCESS = "14";// 登录成功
  String SDK_LOGIN_ERROR = "15";// 登录失败
  String SDK_THIRD_LOGIN_SUCCESS = "16";// 第三方sdk登录成功
  String SDK_THIRD_LOGIN_ERROR = "17";// 第三方sdk登录失败
  String SDK_THIRD_GET_TOKEN_SUCCESS = "18";// 第三方sdk获取token成功
  String SDK_THIRD_GET_TOKEN_ERROR = "19";// 第三方sdk获取token失败

  // 发起支付
  String SDK_PAY_BEGIN = "100";//发起支付
  String SDK_PAY_CHARGE = "101";//执行充值命令
  String SDK_PAY_CONSUME_LIST = "102";//查询消耗型向前服务器的待消耗订单
  String SDK_PAY_AUTO = "103";//自动支付弹出
  String SDK_PAY_LIST = "104";//支付列表弹出
  String SDK_PAY_LIST_CLICK = "105";//支付列表点击支付按钮，并且传递IAP数据给服务器充值
  String SDK_PAY_LIST_AGAIN = "106";//支付列表再次查询IAP数据
  String SDK_PAY_QUERY_SUCCESS = "107";
  String SDK_PAY_FAILED = "108";
  String SDK_PAY_FINISH = "109";

  //push，开机 收到 和点击
  String SDK_PUSH_RECEIVE = "600";   // push接收数量
  String SDK_PUSH_CLICK = "602";  // push点击
  String SDK_PUSH_ENTER = "603";   //启动入口
  String SDK_PUSH_DEL = "601";

  //非埋点类统计事件，kafka服务端监听事件
  String hall_instant_push_receive = "hall_instant_push_receive";
  String hall_instant_push_click = "hall_instant_push_click";
  String hall_instant_push_del = "hall_instant_push_del";

}
