/*
 * Collects user-facing Chinese texts for dialogs, toasts, page titles and input validation as
 * static final strings. Code uses them directly by name, so changing a value changes every screen
 * that shows it.
 */
package com.test.code.constans;

/**
 * Holds constants only, with no instance state or methods.
 */
public class StringConstants {

    /**
     * Generic failure text for a request that did not succeed.
     */
    public static final String request_error = "请求失败 ...";

    /** 提交 */
    public static final String submit = "提交";

    /** 正在加载 */
    public static final String loading = "正在努力加载...";

    /**
     * Progress text shown while a login is in progress.
     */
    public static final String loging = "正在登录...";

    /** 分享 */
    public static final String share = "正在分享 ...";

    /** 正在定位 */
    public static final String onlocation = "定位中...";

    /** 正在定位 */
    public static final String onlocation_toast = "定位中，请稍候...";

    /** 正在下载 */
    public static final String downloading = "正在下载...";

    /** 定位失败，请选择一个城市 */
    public static final String locationfailChoose = "GPS定位失败，请选择一个城市";

    /** 未登录 */
    public static final String UnLogin = "未登录";

    /**
     * Label text for GPS positioning.
     */
    public static final String GPS = "GPS定位";

    /**
     * Short GPS failure text, without the prompt to choose a city that locationfailChoose adds.
     */
    public static final String location_fail = "GPS定位失败";

    /**
     * Text for a cancel button.
     */
    public static final String cancel = "取消";

    /** 确定 */
    public static final String sure = "确定";

    /** 重新发送 */
    public static final String reSent = "重新发送";

    /** 您是否要取消: */
    public static final String is_cancel = "您是否要取消:";

    /** 请求错误 */
    public static final String verify_notwork = "操作失败,请检查网络!";

    /** 请输入您的手机号码！ */
    public static final String input_phonenumber = "请输入您的手机号码！";

    /**
     * Validation text saying the entered number must be 11 characters.
     */
    public static final String e_character = "您输入的号码必须是11位字符！";

    /** 账号不能为空! */
    public static final String account_not_null = "账号不能为空!";

    /** 密码不能为空! */
    public static final String password_not_null = "密码不能为空!";

    /** 登录成功 */
    public static final String login_success = "登录成功!";

    /** 没有网络 */
    public static final String not_network = "没有网络!";

    /** 您输入的验证码不正确！ */
    public static final String input_verify_code_error = "您输入的验证码不正确！";

    /** 请输入您注册的手机或邮箱 */
    public static final String input_email_or_phone = "请输入您注册的手机或邮箱";

    /** 请输入密码 */
    public static final String input_password = "请输入密码";

    /** 请输入数字字符 */
    public static final String input_number = "请输入数字字符";

    /** 常见问题 */
    public static final String FAQ = "常见问题";

    /** 意见反馈 */
    public static final String feedback = "意见反馈";

    /** 修改密码 */
    public static final String update_pwd = "修改密码";

    /** 资讯订阅 */
    public static final String news_config = "资讯订阅";

    /** 应用推荐 */
    public static final String app_title = "应用推荐";

    /** 活动预约 */
    public static final String activity_apply = "活动预约";

    /** 绑定手机号 */
    public static final String bind_phonenumber = "绑定手机号";

    /** 登录 */
    public static final String login_title = "登录";

    /** 预约 */
    public static final String apply_title = "在线预订";

    /**
     * 您未登录
     */
    public static final String login_opr = "只有登录用户可以进行此操作";

    /**
     * Warning text shown when required content has not been entered.
     */
    public static final String input_txt_warning = "请输入内容!";

    /**
     * Title text for the entry used to submit a contribution.
     */
    public static final String contribute = "我要投稿";

    /**
     * First half of the contribution source phrase; from_user_end holds the closing half.
     */
    public static final String from_user = "来自用户";

    public static final String from_user_end = "的投稿";

    /**
     * The text for male.
     */
    public static final String man = "男";
    /**
     * 预约管理
     */
    public static final String TITLE_MANAGER = "预约管理";
    /**
     * Title text for the about page.
     */
    public static final String about_Yhouse = "关于SampleClub";
}
