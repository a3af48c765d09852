/*
 * Builds every endpoint URL by joining a base host to a relative path. getApiHost picks the host
 * from app_model and lets a JVM system property override it. Each constant calls it in its static
 * initializer, so all URLs are fixed when the class is first initialized. Reading or writing
 * app_model itself triggers that initialization, so an assignment at run time leaves the constants
 * built with the value from its declaration. Only editing that declaration, or setting the
 * property before first use, changes them; ShareURL ignores both.
 */
package com.ww.wwhttputils;

/**
 * 这里放置所有的api。可以在此文件配置测试环境还是正式环境。
 */
public class WWApiConfig {

    /**
     * Chooses between the two hosts in getApiHost; the switch there has a case for each of its
     * values.
     */
    enum API_MODEL {
        NORMAL, TEST
    }

    /**
     * Must stay above the constants: static fields initialize in text order, and a constant built
     * before this line would see null, making the switch throw NullPointerException.
     */
    public static API_MODEL app_model = API_MODEL.NORMAL;

    public static String getApiHost() {
        // The empty default is replaced in both cases; TEST needs no break because it is the last
        // case.
        String APIHOST = "";
        switch (app_model) {
            case NORMAL:
                APIHOST = "https://api.app-host.example/";
                break;
            case TEST:
                APIHOST = "http://api.test-host.example/";
        }

        // 设置了系统属性telvono.api.host时(测试或替代服务器)使用它
        APIHOST = System.getProperty("telvono.api.host", APIHOST);
        return APIHOST;
    }

    /**
     * Not built from getApiHost, so neither app_model nor the system property changes it.
     */
    public static String ShareURL = "https://www.app-host.example/";

    //***************************************************************************
    //首页
    public final static String API_APP_ACCUSATION = getApiHost() + "accusation/add";//举报接口
    public final static String API_APP_CONFIG_INDEX = getApiHost() + "config/index";//获取菜单信息

    public final static String API_APP_EVENT_RECOMMENDS = getApiHost() + "event/recommends";//推荐活动接口
    public final static String API_APP_FEEDBACK_ADD = getApiHost() + "feedback/add";//发送用户意见
    public final static String API_APP_INDEX_INDEX = getApiHost() + "index/index";//首页公共接口
    /**
     * message/list is the list endpoint; the read and delete endpoints below use the same message/
     * prefix.
     */
    public final static String API_APP_MESSAGE_LIST = getApiHost() + "message/list";//消息列表
    //***************************************************************************
    //云问
    public final static String API_APP_MESSAGE_DELETE = getApiHost() + "message/delete";//删除消息
    public final static String API_APP_MESSAGE_READ = getApiHost() + "message/read";//读取消息
    public final static String API_APP_QUESTION_SEARCH = getApiHost() + "question/search";//搜索问题

    public final static String API_APP_QUESTION_ADD = getApiHost() + "question/add";//发布问题
    public final static String API_APP_QUESTION_DETAIL = getApiHost() + "question/detail";//问题信息
    /**
     * The news detail and list endpoints resolve under question/, not under a news path.
     */
    public final static String API_APP_NEWS_DETAIL = getApiHost() + "question/news_detail";//获取新闻详情
    public final static String API_APP_QUESTION_LIST = getApiHost() + "question/list";//问题列表

    public final static String API_APP_QUESTION_TOP = getApiHost() + "question/top";//置顶问题
    public final static String API_APP_NEWS_LIST = getApiHost() + "question/news_list";//获取新闻列表

    public final static String API_APP_QUESTION_INPUT_ANSWER = getApiHost() + "question/input_answer";//解答问题

    public final static String API_APP_QUESTION_ANSWERS = getApiHost() + "question/answers";//解答列表
    public final static String API_APP_QUESTION_ANSWER_DETAIL = getApiHost() + "question/answer_detail";//解答详情



    /**
     * Resolves to question/toggle_answer_copyright.
     */
    public final static String API_APP_QUESTION_TAC = getApiHost() + "question/toggle_answer_copyright";//切换版权
    public final static String API_APP_QUESTION_DELETE_ANSWER = getApiHost() + "question/delete_answer";//删除答案
    //***************************************************************************
    //登录／注册
    public final static String API_APP_GET_CAPTCHA = getApiHost() + "session/get_captcha";//获取验证码
    public final static String API_APP_CHECK_CAPTCHA = getApiHost() + "session/check_captcha";//校验验证码
    public final static String API_APP_CHECK_NICKNAME = getApiHost() + "session/check_nickname";//验证云名
    public final static String API_APP_USER_REGISTER = getApiHost() + "session/register";//注册
    public final static String API_APP_USER_LOGIN = getApiHost() + "session/login";//登录
    public final static String API_APP_SNS_LOGIN = getApiHost() + "session/sns_login";//第三方登录

    public final static String API_APP_USER_RESET_PASSWORD = getApiHost() + "session/reset_password";//重置密码
    public final static String API_APP_SESSION_SIGN_IN = getApiHost() + "session/sign_in";//签到

    //***************************************************************************
    //设置

    public final static String API_APP_SETTING_INDEX = getApiHost() + "setting/index";//设置信息
    public final static String API_APP_SETTING_TOGGLE_PUSH = getApiHost() + "setting/toggle_push";//开启或关闭推送接口地址

    public final static String API_APP_SETTING_TOGGLE_PROFILE = getApiHost() + "setting/toggle_hide_profile";//开启或关闭非匿名用户头像和昵称接口地址

    public final static String API_APP_SETTING_MODIFY_PASSWORD = getApiHost() + "setting/modify_password";//修改登陆密码

    /**
     * The three withdraw-password endpoints check, modify and reset through separate setting/
     * paths.
     */
    public final static String API_APP_SETTING_CHECK_WITHDRAW_PASSWORD = getApiHost() + "setting/check_withdraw_password";//校验提现密码接口地址

    public final static String API_APP_SETTING_MODIFY_WITHDRAW_PASSWORD = getApiHost() + "setting/modify_withdraw_password";//修改提现密码接口地址

    public final static String API_APP_SETTING_RESET_WITHDRAW_PASSWORD = getApiHost() + "setting/reset_withdraw_password";//重设提现密码
    //***************************************************************************
    //Sts
    public final static String API_APP_STS_INDEX = getApiHost() + "sts/index";//获取图片上传权限
    //***************************************************************************
    //发布任务
    public final static String API_APP_ADD_FIXED_INCOME = getApiHost() + "task/add_fixed_income";//固定收益
    public final static String API_APP_ADD_EQUITY = getApiHost() + "task/add_equity";//权益
    public final static String API_APP_ADD_REAL_ESTATE = getApiHost() + "task/add_real_estate";//房产

    public final static String API_APP_TASK_LIST = getApiHost() + "task/list";//公共项目列表

    /**
     * task/volume, task/list and user/issued_tasks_full are three distinct endpoints; the personal
     * list sits under user/, not task/.
     */
    public final static String API_APP_TASK_VOLUME  = getApiHost() + "task/volume";//公共项目列表---购买了数量
    public final static String API_APP_PERSON_TASK_LIST = getApiHost() + "user/issued_tasks_full";//个人发布的项目完整列表

    public final static String API_APP_TASK_DETAIL = getApiHost() + "task/detail";//项目详情


    public final static String API_APP_SHARE_ADD = getApiHost() + "share/add";//分享


    public final static String API_APP_TASK_CLAIM = getApiHost() + "task/claim";//项目立即认筹

    public final static String API_APP_TASK_DOWNLOAD = getApiHost() + "task/download";//下载项目资料接口地址

    public final static String API_APP_TASK_FAQ = getApiHost() + "task/faq";//帮助和FAQ接口地址

    public final static String API_APP_TASK_CONSULT = getApiHost() + "task/consult";//项目列表页提交咨询接口地址

    /**
     * Resolves to task/cancel.
     */
    public final static String API_APP_TASK_CANCLE = getApiHost() + "task/cancel";//取消投资
    //***************************************************************************
    //用户信息相关
    public final static String API_APP_USER_INDEX = getApiHost() + "user/index";//用户信息
    public final static String API_APP_USER_LOGOUT = getApiHost() + "user/logout";//退出
    public final static String API_APP_USER_GET_INFO = getApiHost() + "user/get_info";//获取认证用户信息
    /**
     * user/get_info and user/verify_info are separate paths, both under user/.
     */
    public final static String API_APP_USER_VERIFY_INFO = getApiHost() + "user/verify_info";//认证用户信息
    public final static String API_APP_USER_GET_PRIVACY = getApiHost() + "user/get_privacy";//获取用户隐私设置
    public final static String API_APP_USER_SET_PRIVACY = getApiHost() + "user/set_privacy";//修改用户隐私设置
    public final static String API_APP_USER_PROFILE = getApiHost() + "user/basic_profile";//获取用户基本资料
    public final static String API_APP_USER_DETAIL_PROFILE = getApiHost() + "user/detail_profile";//获取用户详细资料
    public final static String API_APP_USER_MODIFY_PROFILE = getApiHost() + "user/modify_profile";//修改用户资料
    public final static String API_APP_USER_GET_EMAIL = getApiHost() + "user/get_email";//获取用户邮箱
    public final static String API_APP_USER_SET_EMAIL = getApiHost() + "user/set_email";//绑定和修改用户邮箱地址
    /**
     * The accepted-task list and its deletion use user/accepted_tasks and
     * user/delete_accepted_tasks.
     */
    public final static String API_APP_USER_ACCECPTED_TASKS = getApiHost() + "user/accepted_tasks";//已认缴列表
    public final static String API_APP_USER_DELE_ACCECPTED_TASKS = getApiHost() + "user/delete_accepted_tasks";//删除认缴记录
    public final static String API_APP_USER_CONFIRM_DEAL = getApiHost() + "user/confirm_deal";//确认成交
    public final static String API_APP_USER_FAVORITE_TASKS = getApiHost() + "user/favorite_tasks";//已关注项目
    /**
     * user/issued_tasks differs from user/issued_tasks_full, which API_APP_PERSON_TASK_LIST uses.
     */
    public final static String API_APP_USER_ISSUED_TASKS = getApiHost() + "user/issued_tasks";//已发布项目
    public final static String API_APP_USER_TASK_SELL_RECORDS = getApiHost() + "user/task_sell_records";//仅显示出售记录的任务列表
    public final static String API_APP_USER_REWARDS = getApiHost() + "user/rewards";//佣金
    public final static String API_APP_USER_CAN_WITHDRAW_REWARD = getApiHost() + "user/can_withdraw_reward";//可提现的佣金
    public final static String API_APP_USER_REWARD_WITHDRAW = getApiHost() + "user/reward_withdraw";//提现申请
    /**
     * Resolves to user/reward_withdraw_record, a separate path from user/reward_withdraw above.
     */
    public final static String API_APP_USER_REWARD_WITHDRAW_REWARD = getApiHost() + "user/reward_withdraw_record";//提现记录
    public final static String API_APP_USER_COMMISSION = getApiHost() + "user/commission";//提账
    public final static String API_APP_USER_QUESTIONS = getApiHost() + "user/questions";//我提出的问题
    public final static String API_APP_USER_ANSWERS = getApiHost() + "user/answers";//我的解答
    public final static String API_APP_FAVORITE_ANSWERS = getApiHost() + "user/favorite_answers";//收藏的答案
    public final static String API_APP_FAVORITE_QUESTIONS = getApiHost() + "user/favorite_questions";//收藏问题列表

    /**
     * Adding and removing favourites share the user_favorite/ prefix, while the favourite lists
     * above use user/ paths.
     */
    public final static String API_APP_USER_FAVORITE_ADD = getApiHost() + "user_favorite/add";//收藏
    public final static String API_APP_USER_FAVORITE_REMOVE = getApiHost() + "user_favorite/remove";//取消收藏

    //****************************************************************************
    //云问
    public final static String API_APP_USER_LIKE_ADD = getApiHost() + "user_like/add";//赞
    public final static String API_APP_USER_LIKE_REMOVE = getApiHost() + "user_like/remove";//取消赞
    //****************************************************************************
    //用户提现账户
    public final static String API_APP_USER_WAL = getApiHost() + "user_withdraw_account/list";//用户提现账户获取
    public final static String API_APP_USER_WAA = getApiHost() + "user_withdraw_account/add";//用户提现账户新增
    public final static String API_APP_USER_SET_DEFAULT = getApiHost() + "user_withdraw_account/set_default";//用户提现账户设置默认
    public final static String API_APP_USER_WA_DELETE = getApiHost() + "user_withdraw_account/delete";//用户提现账户删除
    //****************************************************************************
    //活动
    public final static String API_APP_EVENT_LIST = getApiHost() + "event/list";//活动列表
    public final static String API_APP_EVENT_DETAIL = getApiHost() + "event/detail";//活动详情
    //****************************************************************************
    //检测升级
    public final static String API_APP_VERSION_INDEX = getApiHost() + "version/index";//检测升级
    //****************************************************************************
}
