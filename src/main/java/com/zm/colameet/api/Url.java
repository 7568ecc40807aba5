/*
 * Holds the app's shared string constants: the API base address with relative endpoint paths, the
 * keys under which local settings and session data are stored, and the addresses of the agreement
 * and privacy pages. Endpoint paths carry no leading slash, so they can follow APP_API_BASE, which
 * ends in one. Stored data is looked up by a key constant's string value, so changing that value
 * loses track of data already saved under the old one.
 */
package com.zm.colameet.api;

public class Url {

    /**
     * Names a directory and is written with a leading slash so that it can be appended to a parent
     * path.
     */
    public static final String GLIDE_CARCH_DIR = "/colameet";

    //地址
    public static final String CITY_CODE = "CITY_CODE";
    /**
     * These are key names, and each string equals its constant's name, so searching for either one
     * finds both the constant and the stored entry.
     */
    public static final String MOBILE_PREFIX = "MOBILE_PREFIX";

    //地址
    public static final String LOCATION_LAT = "LOCATION_LAT";
    /**
     * Keys for the location values; as above, each key's value is the same as its constant's name.
     */
    public static final String LOCATION_LON = "LOCATION_LON";
    public static final String LOCATION_PRO = "LOCATION_PRO";
    public static final String LOCATION_CITY = "LOCATION_CITY";
    public static final String PRO_CODE = "PRO_CODE";
    public static final String LOCATION_ADDRESS = "LOCATION_ADDRESS";


    /**
     * These constants hold key names for the user's account fields, never the field values
     * themselves.
     */
    public static final String USER_MOBILE = "USER_MOBILE";
    public static final String USER_PASSWORD = "USER_PASSWORD";
    public static final String USER_REAL_ACCOUNT = "USER_REAL_ACCOUNT";
    public static final String USER_REAL_NAME = "USER_REAL_NAME";

    /**
     * The endpoint paths below are written to follow this base, which must therefore keep its
     * trailing slash.
     */
    public static final String APP_API_BASE = "http://api.app-server.example/api/"; //服务器地址
    public static final String APP_SHARE = "http://api.app-server.example/download/index.html";// 分享app地址
    // The pages' addresses are settings (system properties colameet.agreement.url, colameet.privacy.url).
    public static final String USER_XIEYI = System.getProperty("colameet.agreement.url", "http://203.0.113.10:9003/home/index/articleDetails?id=5");// 用户协议 地址
    /**
     * Both properties are read once, when the class is initialised, because the fields are static
     * final. Setting a property later has no effect, and an unset property falls back to the
     * default given here.
     */
    public static final String USER_PRIVATE = System.getProperty("colameet.privacy.url", "http://203.0.113.10:9003/home/index/articleDetails?id=6");// 隐私政策 地址

    /**
     * The part of each endpoint path before the slash groups it by server module; for example,
     * OTHER_CONFIG and OTHER_VERSION both sit under other.
     */
    public static final String OTHER_CONFIG = "other/getconfig"; //其它配置
    public static final String OTHER_VERSION = "other/getversion";//检测版本
    public static final String SYSTEM_NOTICE = "meetting/getMySystemNoticeList";//我的系统消息
    public static final String METTING_NOTICE = "meetting/getMyMeettingNoticeList";//我的饭局消息
    public static final String ANSWER = "question/getlog";//邀请奖励-答题-记录

    public static final String UPDATE_PASSWORD = "user/updatePassword";//修改密码

    public static final String ARTICLE = "article/getdetail";//文章详情
    public static final String H5URLLIST = "article/getlists";//h5 地址

    public static final String WALLET = "finance/myMoneyBag";//钱包页
    public static final String WITHDRAWAL_APPLY = "withdrawal/apply";//提现申请
    public static final String RECHARGE = "recharge/addorder";//可乐果充值
    public static final String RECORD_LIST = "finance/getlists";//财务记录列表
    public static final String SEND_CODE = "sendcode/mobile"; //发送验证码
    public static final String SENSITIVE = "sensitive/getSensitiveList";//敏感词地址

    public static final String LOGIN = "auth/login"; //登录
    public static final String REGISTER = "auth/reg"; //注册
    public static final String FORGET_PASSWORD = "auth/forgetPassword"; //找回密码
    public static final String COMPLET_USER_INFO = "user/completeuserinfo"; //完善信息

    public static final String LOCATION = "index/locationgetprovcityarea"; //定位
    public static final String INDEX = "index/index"; //主页
    public static final String GET_CITY_ARR = "other/getcityarr"; //获取城市选项

    public static final String RECHARGE_OPTION = "recharge/getoption"; //获取可乐果选项

    /**
     * Path segments keep their exact letter case, such as User here and user elsewhere, because
     * each string is sent as written.
     */
    public static final String GET_MEET_REWARD = "User/meetingGetAward"; //获取见面后可乐果

    public static final String OPTION = "user/getoption"; //获取用户选择基础数据
    public static final String PHOTO_SAVE = "photo/batchsave"; //私密-批量操作图片编辑
    public static final String PHOTO_DETAIL = "photo/getrequestdetail"; //私密 - 请求查看-信息详情
    public static final String PHOTO_DEL = "photo/del"; //个人照片删除
    public static final String GET_USER_INFO = "user/getuserinfo"; //获取用户基本信息
    public static final String COLLECT_EDIT = "collect/edit"; //喜欢,取消喜欢他
    public static final String GET_MY_LOVE = "collect/getmylove"; //获取他喜欢的人/获取喜欢他的人 - 列表

    public static final String GIFT_MAN_SEND_GIFT_DETAIL = "gift/getgiftsenddetail"; //赠送礼品-男查看请求-信息详情
    public static final String GIFT_MAN_ASK_DETAIL = "gift/getgiftaskdetail"; //男-创建详情发送礼品-通过/女-通过审核 信息详情
    public static final String GIFT_OPTION = "gift/getoption"; //礼物-获取选项
    public static final String GIFT_MAN_SEND = "gift/mansend";  //他详情-创建详情发送礼品
    public static final String GIFT_MAN_REFUSE = "gift/manrefuse";  //他详情-删除详情发送礼品
    public static final String GIFT_WOMAN_AUDIT = "gift/womanaudit";  //发去返回-颜值回复/创建详情请求他的礼物
    public static final String GIFT_WOMAN_ASK = "gift/womanask";   //发去返回-获取礼物属于列表

    public static final String REPORT_REPORT = "report/report"; //举报用户
    public static final String REPORT_GET_OPTION = "report/getoption"; //举报用户选项

    public static final String QUESTION_SUBMIT = "question/submit"; //答题提交

    public static final String METTING_CHOOSE = "meetting/choose"; //选择见面通知地点-我的，他的

    public static final String GET_REWARD = "User/getReward"; //获取邀请用户每日奖励信息

    public static final String MEETING_DETAIL = "meetting/getdetail"; //饭局详情
    public static final String MEETING_LIST = "meetting/getlist"; //饭局列表
    public static final String MY_MEETING_LIST = "meetting/getmymeetlist"; //我的饭局列表
    public static final String MEETING_DEL = "meetting/del"; //饭局删除
    public static final String MEETING_CANCEL = "meetting/cancel"; //饭局取消
    public static final String APPLY_LIST = "meetting/getapplylist"; //饭局用户申请列表
    public static final String ADD_METTINNG = "meetting/addmeetting"; //发布饭局

    public static final String ALERTED_DISCOUNT = "user/alerteddiscount"; //会员限时优惠弹窗请求
    public static final String MEETING_APPLY = "meetting/apply"; //参与饭局-模态框弹窗

    public static final String PHOTO_REQUESTLUN_LOCK = "photo/requestunLock"; //相册解锁
    public static final String PHOTO_SET_LOCK_STATUS = "photo/setlockstatus"; //照片设置解锁或者加密

    public static final String PHOTO_AUDIT = "photo/audit"; //允许他 查看 请求 某序号照片

    public static final String UPLOADIMGS = "file/uploadimgs";//多图片上传
    public static final String UPLOADIMG = "file/uploadimg";//单张图片上传

    /**
     * CustomCallBack deletes this key on a -1002 response, so the login record stored under it is
     * removed when the session ends. Its value differs from the constant's name, so trace stored
     * data by the string value.
     */
    public static final String SHARED_PREFERENCES_KEY_LOGIN_MODEL = "SERVICE_LOGIN_ENTITY";

    /**
     * Keys for per-screen guide flags; the MAN and WOMAN variants of the mine guide are separate
     * keys, so each is tracked on its own.
     */
    public static final String IS_SHOW_MAIN_GUIDE = "IS_SHOW_MAIN_GUIDE";//主页信封引导
    public static final String IS_SHOW_MEET_GUIDE = "IS_SHOW_MEET_GUIDE";//饭局引导
    public static final String IS_SHOW_HOME_DETAIL_GUIDE = "IS_SHOW_HOME_DETAIL_GUIDE";//饭局信息引导
    public static final String IS_SHOW_MINE_GUIDE_WOMAN = "IS_SHOW_MINE_GUIDE_WOMAN";//我的页面引导
    public static final String IS_SHOW_MINE_GUIDE_MAN = "IS_SHOW_MINE_GUIDE_MAN";//我的页面引导

    /**
     * This is an endpoint path, not a storage key, even though it sits among the keys.
     */
    public static final String DIALOG_SHOW = "User/getDialog";//弹窗引导

    /* 群发消息 */
    public static final String DELET_GROUP = "Mass/delLog";  //删除群消息
    /**
     * These group message endpoints sit under the capitalised Mass module and keep that case as
     * written.
     */
    public static final String GROUT_CHANG_RC = "Mass/getTemplateList"; //模板列表
    public static final String GROUT_SEND_RC = "Mass/log";  //消息发送记录
    public static final String BOROADCAST_INDEX = "Mass/send";  //群发消息
    /**
     * This is a storage key rather than an endpoint, even though it sits among the Mass paths; its
     * value equals its name.
     */
    public static final String FIRST_WARM_DIALOG = "FIRST_WARM_DIALOG";


}
