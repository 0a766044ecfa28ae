/*
 * Builds the app's REST endpoint URLs once, at class initialisation, by appending relative paths
 * to a base URL. The base is read from the system property elnolia.baseUrl, with a built-in
 * default. Because baseUrl is declared first, it is set before any final field is computed. The
 * property must therefore be set before the class is first used, since later changes never reach
 * the already built strings.
 */
package com.elnolia.util;

public class ConstantUrl {

  /**
   * The default ends with a slash and every path below is appended without one, so an overriding
   * property value needs its own trailing slash. With base B, newsUrl becomes B + rest/new/set/.
   */
  private static String baseUrl = System.getProperty("elnolia.baseUrl", "https://api.sample-club.example:8080/");

  /**
   * The test URLs reuse the user paths, and testDeleteUrl carries a fixed segment, 12, in its
   * path.
   */
  public static final String testGetUrl =  baseUrl+"rest/user/certificate";
  public static final String testPutUrl =  baseUrl+"rest/user/";
  public static final String testDeleteUrl =  baseUrl+"rest/user/12/";

  public static final String restUser =  baseUrl+"rest/user/";//用户控制类
  public static final String userCertificate = baseUrl + "rest/user/certificate/";// 登录，注册接口
  public static final String userInformationUrl = baseUrl + "rest/user/information/";// 更新用户信息接口
  public static final String userIntegralUrl = baseUrl + "rest/user/integral/";// 用户积分接口
  public static final String feedback = baseUrl + "rest/feedback/";// 用户反馈接口
  public static final String userUploadHeader = baseUrl + "rest/user/header/";// 用户上传头像接口
  public static final String dictionaryUrl = baseUrl + "rest/dictionary/";// 数据字典
  public static final String newsUrl = baseUrl + "rest/new/set/";// 新闻资讯
  public static final String raceUrl = baseUrl + "rest/event/set/";// 赛事
  public static final String videoUrl = baseUrl + "rest/video/set/";// 视频
  public static final String riderRecommendUrl = baseUrl + "rest/rider/recommend/";// 骑手推荐列表
  public static final String horseRecommendUrl = baseUrl + "rest/horse/recommend/";// 马推荐列表
  public static final String riderlistUrl = baseUrl + "rest/rider/set/";// 骑手列表
  public static final String horselistUrl = baseUrl + "rest/horse/set/";// 马列表
  public static final String guessChartsUrl = baseUrl + "rest/guess/charts/";// 竞猜王列表
  public static final String guessUrl = baseUrl + "rest/guess/set/";// 竞猜列表
  public static final String guessHorseUrl = baseUrl + "rest/guess/hourses/";// 竞猜详情场次列表
  /**
   * Plain guess root without the set/ segment; guessChartsUrl, guessUrl and guessHorseUrl all
   * extend this same prefix.
   */
  public static final String guessCommitUrl = baseUrl + "rest/guess/";
  public static final String newsSubscribeUrl = baseUrl + "rest/new/";// 新闻馆订阅和取消接口
  public static final String clubUrl = baseUrl + "rest/club/set/";// 俱乐部列表接口
  /**
   * Event root path; raceUrl is this path plus set/.
   */
  public static final String eventUrl = baseUrl + "rest/event/";
  public static final String newsDetailUrl = baseUrl + "rest/new/information/";// 新闻详情
  public static final String clubDetailUrl = baseUrl + "rest/club/information/";// 俱乐部详情接口
  public static final String clubNewsUrl = baseUrl + "rest/club/news/";// 俱乐部新闻列表接口
  public static final String searchNewsUrl = baseUrl + "rest/new/search/";// 新闻搜索
  public static final String searchGoodsUrl = baseUrl + "rest/goods/search/";// 商品搜索
  public static final String noticeDelete = baseUrl + "rest/notice/";// 通知消息删除
  public static final String noticeListUrl = baseUrl + "rest/notice/set/";// 通知消息列表
  public static final String versionUrl = baseUrl + "rest/user/appversion/";// 版本信息

  /**
   * These two image addresses are absolute and ignore baseUrl, so overriding the property leaves
   * them unchanged.
   */
  public static final String imgStartUrl = "http://www.sample-club.example/data/adv/start.jpg";
  public static final String imgEventUrl = "http://www.sample-club.example/data/adv/event.gif";// 活动图片url

  public static final String goodsRecommendUrl = baseUrl + "rest/goods/recommend/";// 商城首页
  public static final String goodsListUrl = baseUrl + "rest/goods/set/";// 商城列表
  public static final String goodsInformationUrl = baseUrl + "rest/goods/information/";// 商品详情
  public static final String createOrderUrl = baseUrl + "rest/goods/order/";// 下单接口
  public static final String userOrderListUrl = baseUrl + "rest/goods/user/";// 用户订单列表

}
