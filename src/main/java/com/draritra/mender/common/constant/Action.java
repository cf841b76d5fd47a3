/*
 * Holds the integer action codes a client sends to name each request, grouped by numeric range.
 * Most are either three-digit codes in the 100 to 600 ranges or five-digit codes whose leading
 * digits mark a block, such as 201xx for patient account calls, 301xx for doctor account calls and
 * 501xx for the TSL calls. Every member is a public static final int set from a literal, so Java
 * inlines the value into any class that reads it, and changing a number means recompiling those
 * classes as well. Such constants can also serve as switch case labels. A new action needs a value
 * not already taken here, since two names with one value could not be told apart.
 */
package com.draritra.mender.common.constant;

/**
 * 客户端请求动作
 *
 */
public class Action {
    /**
     * 初始化客户端
     */
    public static final int INIT_CLIENT = 101;

    /**
     * 业务监测更新
     */
    public static final int GET_CLIENT_UPDATE = 102;

    /**
     * 发送验证码
     */
    public static final int SEND_VERIFY_SMS = 103;

    /**
     * 上传文件
     */
    public static final int UPLOAD_FILE = 104;

    /**
     * 用户反馈
     */
    public static final int ADD_FEEDBACK = 105;

    /**
     * 获得关于
     */
    public static final int GET_CLIENT_ABOUT = 106;

    /**
     * 获取广告列表
     */
    public static final int GET_BANNER_LIST = 107;

    /**
     * 修改订单的状态
     */
    public static final int UPDATE_ORDER_STATUS = 108;

    /**
     * 删除记录
     */
    public static final int DELETE_RECORDS = 109;


    /***************用户相关**********************/
    /**
     * 注册
     */
    public static final int REGISTER = 201;

    /**
     * 登录
     */
    public static final int LOGIN = 202;


    /**
     * 快速登录
     */
    public static final int QUICK_LOGIN = 203;

    /**
     * 修改密码
     */
    public static final int UPDATE_PASSWORD = 204;

    /**
     * 绑定手机
     */
    public static final int BINDING_MOBILE = 205;

    /**
     * 查看用户信息
     */
    public static final int GET_USER = 206;

    /**
     * 修改用户信息
     */
    public static final int UPDATE_USER = 207;

    /**
     * 获得车辆品牌列表
     */
    public static final int GET_USER_CAR = 208;

    /**
     * 用户选车
     */
    public static final int DO_USER_CAR = 209;

    /**
     * 切换城市
     */
    public static final int SWITCH_CITY = 210;

    //患者相关
    /**
     * 患者注册
     */
    public static final int PATIENT_REGISTER = 20101;
    /**
     * 患者登录
     */
    public static final int PATIENT_LOGIN = 20102;
    /**
     * 患者快速登录
     */
    public static final int PATIENT_QUICK_LOGIN = 20103;

    /**
     * 修改密码
     */
    public static final int PATIENT_UPDATE_PASSWORD = 20104;


    /**
     * 绑定手机号
     */
    public static final int PATIENT_BINDING_MOBILE = 20105;

    /**
     * 查看患者信息
     */
    public static final int GET_PATIENT = 20106;

    /**
     * 修改患者信息
     */
    public static final int UPDATE_PATIENT = 20107;

    /**
     * 录入血糖值
     */
    public static final int DO_SUGARVALUE = 20202;


    /**
     * 获得血糖值列表
     */
    public static final int GET_SUGARVALUE_LIST = 20201;

    /**
     * 获得血糖仪型号列表
     */
    public static final int GET_PATIENT_GLUCOMETER_LIST = 20210;

    /**
     * 批量新增血糖值
     */
    public static final int DO_BATCH_SUGARVALUE = 20211;

    /**
     * 添加血糖仪
     */
    public static final int ADD_GLUCOMETER = 20203;

    /**
     * 获得当月血糖列表
     */
    public static final int GET_SUGARVALUE_MONTH = 20204;

    /**
     * 设置上下限
     */
    public static final int UPDATE_UPLOWVALUE = 20206;

    /**
     * 获得上下限
     */
    public static final int GET_UPLOWVALUE = 20205;

    /**
     * 获得血糖的评估
     */
    public static final int GET_EVALUATION = 20207;

    /**
     * 获得血糖统计值
     * */
    public static final int GET_SUGAR_STATISTICS_VALUE = 20209;
    /**
     * 录入饮食记录
     */
    public static final int DO_DIETRECORD = 20402;

    /**
     * 获得饮食记录列表
     */
    public static final int GET_DIETRECORD_LIST = 20401;

    /**
     * 获得饮食记录
     */
    public static final int GET_DIETRECORD = 20403;

    /**
     * 添加饮食记录
     */
    public static final int ADD_DIETRECORD = 20404;


    /**
     * 录入就医记录
     */
    public static final int DO_MEDICALRECORD = 20302;

    /**
     * 获得就医记录列表
     */
    public static final int GET_MEDICALRECORD_LIST = 20301;

    /**
     * 录入运动记录
     */
    public static final int ADD_SPORTRECORD = 20502;

    /**
     * 获得运动记录列表
     */
    public static final int GET_SPORTRECORD_LIST = 20501;

    /**
     * 录入身高记录
     */
    public static final int DO_HEIGHT = 20702;

    /**
     * 获得身高记录列表
     */
    public static final int GET_HEIGHT_LIST = 20701;
    /**
     * 录入血压记录
     */
    public static final int DO_BLOODPRESSURE = 20602;

    /**
     * 获得血压记录列表
     */
    public static final int GET_BLOODPRESSURE_LIST = 20601;
    /**
     * 录入烦恼记录
     */
    public static final int DO_TROUBLERECORD = 20802;
    /**
     * 获取烦恼记录列表
     */
    public static final int GET_TROUBLERECORD_LIST = 20801;
    /**
     * 添加化验单处方医嘱
     */
    public static final int ADD_HYDCFYZ = 20902;

    /**
     * 获得化验单处方医嘱列表
     */
    public static final int GET_HYDCFYZ_LIST = 20901;

    /**
     * 添加糖化蛋白记录
     */
    public static final int DO_SUGARPROTEIN = 21002;

    /**
     * 获得糖化蛋白记录列表
     */
    public static final int GET_SUGARPROTEIN_LIST = 21001;

    /**
     * 添加疾病与体征
     */
    public static final int DO_DISEASE = 21102;

    /**
     * 获得疾病与体征列表
     */
    public static final int GET_DISEASE_LIST = 21101;



    /**
     * 提交订单
     */
    public static final int DO_DELIVER = 511;
    /**
     * 获得交易记录列表
     */
    public static final int GET_DELIVER_LIST = 510;
    /**
     * 获得交易详情
     */
    public static final int GET_DELIVER = 21410;
    /**
     * 获得订单列表
     */
    public static final int GET_ORDER_LIST = 21405;
    /**
     * 获得优惠券列表
     */
    public static final int GET_VOUCHER_LIST = 21412;
    /**
     * 获得药品列表
     */
    public static final int GET_PRODUCT_LIST_SERACH = 21416;
    /**
     * 获得医生列表
     */
    public static final int GET_DOCTOR_LIST = 21205;


    /**
     * Like the rest of the 212xx block, this code has no doc comment; its value 21206 follows
     * GET_DOCTOR_LIST at 21205, so the doctor list and doctor search codes sit next to each other.
     */
    public static final int GET_DOCTOR_SEARCH = 21206;

    /**
     * 21207 continues the 212xx sequence; a receiver keyed on this action must use the same
     * number, because the constant is inlined wherever it is read.
     */
    public static final int SCORE_DOCTOR = 21207;

    /**
     * 21208 continues the block; only the value identifies the action, so moving declarations
     * around changes nothing at run time.
     */
    public static final int ADD_DOCTOR_PATIENT = 21208;

    /**
     * 21209 belongs to the 212xx question codes; ADD_QUESTIONJBZL further down uses 21303 in a
     * separate 213xx range, so the two codes are not interchangeable.
     */
    public static final int ADD_QUESTION = 21209;

    /**
     * 21210 is one above ADD_QUESTION; within the 212xx block no constant in this class uses 21211
     * or 21213.
     */
    public static final int ADD_QUESTION_REPLY = 21210;

    /**
     * 21212 lies above both the 21201 to 21204 public question codes declared further down and the
     * 21205 to 21210 run above.
     */
    public static final int GET_LATELY_DOCTOR = 21212;

    /**
     * Holds 21215 yet is declared before GET_ONLINE_DOCTOR_LIST at 21214; declaration order has no
     * effect, only the numbers count.
     */
    public static final int DO_ONLINE_CONSULTATION = 21215;

    /**
     * 21214 is the list code that goes with the consultation code above; the two values differ by
     * one, so a slip in either would make it equal its neighbour.
     */
    public static final int GET_ONLINE_DOCTOR_LIST = 21214;

    /**
     * Blood fat codes form the 215xx block; here the list fetch takes the 01 suffix and the entry
     * action takes 02, the same split as 20401 and 20402 for diet records.
     */
    public static final int GET_BLOODFAT_LIST = 21501;

    /**
     * 21502 pairs with 21501 above: 21501 is the list action and 21502 the DO action.
     */
    public static final int DO_BLOODFAT = 21502;

    /**
     * The 216xx block reverses that suffix rule: 21601 is the DO action and 21602 the list action,
     * so the last two digits alone do not tell a list call from an entry call.
     */
    public static final int DO_PATIENT_ASSESSMENT = 21601;

    /**
     * 21602 pairs with 21601 even though this name says HEALTH_ASSESSMENT and that one says
     * PATIENT_ASSESSMENT; both sit in the 216xx block.
     */
    public static final int GET_HEALTH_ASSESSMENT_LIST = 21602;

    /**
     * The 217xx block follows the same reversed order as 216xx, with 21701 for the DO action.
     */
    public static final int DO_PATIENT_ECG = 21701;

    /**
     * 21702 is the list code of the 217xx block, one above its DO action.
     */
    public static final int GET_ECG_LIST = 21702;

    /**
     * 21303 is the only constant in the 213xx range in this class, set apart from the 212xx
     * question codes.
     */
    public static final int ADD_QUESTIONJBZL = 21303;

    //公开提问
    public static final int GET_PUBLICQUESTION_PATIENT_LIST = 21201;
    //查询公开提问(患者端)
    public static final int GET_PUBLICQUESTION_PATIENT_SEARCH = 21202;
    //公开提问我的
    public static final int GET_PUBLICQUESTION_PATIENT_MINE = 21203;
    //查询公开提问回复(患者端)
    public static final int GET_PUBLICQUESTION_PATIENT_REPLY = 21204;



    //医生相关
    /**
     * 注册
     */
    public static final int DOCTOR_REGISTER = 30101;

    /**
     * 登录
     */
    public static final int DOCTOR_LOGIN = 30102;

    /**
     * 快速登录
     */
    public static final int DOCTOR_QUICK_LOGIN = 30103;

    /**
     * 修改密码
     */
    public static final int DOCTOR_UPDATE_PASSWORD = 30104;


    /**
     * 绑定手机号
     */
    public static final int DOCTOR_BINDING_MOBILE = 30105;

    /**
     * 查看医生信息
     */
    public static final int GET_DOCTOR = 30106;

    /**
     * 修改医生信息
     */
    public static final int UPDATE_DOCTOR = 30107;

    /**
     * 获得未确认的患者列表
     */
    public static final int GET_UNCONFIRMED_PATIENT_LIST = 30201;

    /**
     * 获得患者列表
     */
    public static final int GET_PATIENT_LIST = 30202;

    /**
     * 搜索患者
     */
    public static final int GET_PATIENT_SEARCH_LIST = 30203;

    /**
     * 处理医患关系
     */
    public static final int DO_PATIENT_DOCTOR_RELATION = 30204;

    /**
     * 获得每天糖尿病的总数
     */
    public static final int GET_SUGARVALUE_MONTH_LIST = 30205;
    /**
     * 获得血糖监测日志
     */
    public static final int GET_PATIENT_LOG_COUNT = 30206;


    /**
     * 活动日志
     */
    public static final int GET_PATIENT_LOG = 30207;

    /**
     * 获取积分列表
     * */
    public static final int GET_POINT_LIST = 301;
    /**
     * 做任务得积分
     * */
    public static final int DO_POINT = 302;
    /**
     * 获得评理列表
     * */
    public static final int GET_EVALUATION_LIST = 303;
    /**
     * 做评论得积分
     * */
    public static final int DO_EVALUATION = 304;
    /**
     * 获得推荐码信息
     * */
    public static final int GET_RECOMMEND_LIST = 314;
    /**
     * 获得用户代金券列表
     * */
    public static final int GET_USER_VOUCHER_LIST = 305;
    /**
     * 添加推荐码
     * */
    public static final int ADD_RECOMMEND = 306;
    /**
     * 获得钱包信息
     * */
    public static final int GET_WALLET = 308;
    /**
     * 查看钱包列表
     * */
    public static final int GET_WALLET_LIST = 309;


    //获取常见问题
    public static final int GET_COMMON_PROBLEM_LIST = 307;


    //获取医生间问题列表1
    public static final int GET_PUBLICQUESTION_DOCTOR_LIST = 30301;

    //获取1下面的2条回复
    public static final int GET_PUBLICQUESTION_DOCTOR_REPLY = 30302;
    //1下面添加回复
    public static final int ADD_REPLY = 30303;


    //拜访记录列表
    public static final int GET_RECOMMENT_LIST = 30401;

    //拜访记录详情
    public static final int GET_OUTPATIENT = 30402;

    //拜访记录跟新
    public static final int UPDATE_OUTPATIENT = 30403;

    //查询患者病症详情
    public static final int GET_RELATION_DISEASE_LIST = 30208;


    //我的服务工单
    //服务工单详情G
    public static final int GET_WORK_ORDER_DETAIL = 428;
    //服务工单列
    public static final int GET_WORK_ORDER_LIST = 427;
    //处理服务工单
    public static final int DO_WORK_ORDER = 430;

    // 获得保养维修信息
    public static final int GET_MAINTAIN_LIST = 424;

    //获得保养维修信息 根据车型和保养公里数来获得对饮保养维修
    public static final int GET_MAINTAIN_CAR_PARTS = 429;

    // 服务工单 服务过程跟进 车主服务记录跟进
    public static final int DO_FOLLOW = 425;

    //就诊记录
    public static final int GET_MYRECORD_CORD = 30500;


    /***************私有云**********************/
    /**
     * 获得融云Token
     */
    public static final int GET_RONGYUN = 60101;

    /**
     * 得到知识库标题
     */
    public static final int GET_KNOWLEGECONTENT_LIST = 60102;

    /**
     * 得到知识库内容
     */
    public static final int GET_KNOWLEGECONTENT = 60103;

    /**
     * 搜索知识库
     */
    public static final int GET_KNOWLEGECONTENT_SEARCH = 60104;



    /***************知识库**********************/
    /**
     * 获得知识库类别
     */
    public static final int GET_KNOWLEGE_CATAGORY = 10201;

    /**
     * 获得知识库列表
     */
    public static final int GET_KNOWLEGE_LIST = 10202;

    /**
     * 获取知识库的内容
     */
    public static final int GET_KNOWLEGE = 10203;

    /**
     * 搜做知识库
     */
    public static final int GET_KNOWLEGE_SEARCH = 10204;

    /**
     * 获得知识库分离馆内容
     */
    public static final int GET_KNOWLEGE_CATEGORY_CONTENT_LIST = 10211;

    /**
     * 添加我的收藏
     */
    public static final int ADD_COLLECTION = 10205;

    /**
     * 我的收藏列表
     */
    public static final int GET_COLLECTION_LIST = 10206;

    /**
     * 分享知识库
     */
    public static final int ADD_SHARE = 10207;

    //知识库收藏列表
    public static final int GET_COLLECTION_CONTENT_LIST = 60106;
    //知识库搜索里的收藏
    public static final int GET_COLLECTION_KNOWLEGE_CONTENT = 60107;

    /**
     * 获得知识库内容的所有的内容 主要是用于页数
     */
    public static final int GET_MYDIT_HEAT_LIST = 101011;



    /***************微信支付相关**********************/
    /**
     * 获得微信支付信息
     */
    public static final int GET_WECHAT_PACKAGE = 10401;

    /**
     * 获得微信支付秘钥
     */
    public static final int GET_WECHAT_SIGN = 10402;

    /***************流量交易系统相关**********************/
    /**
     * 获得今日流量使用的次数
     * */
    public static final int GET_TODAY_TIMES = 10801;
    /**
     * 添加流水
     * */
    public static final int ADD_FLOW = 10802;
    /**
     * 获得流水信息和列表
     * */
    public static final int GET_FLOWINFO_AND_LIST = 10803;
    /**
     * 充值流量
     * */
    public static final int RECHARGE_FLOW = 10804;


    /***************血糖仪生意相关**********************/
    /**
     * 获得血糖仪对绑定的id
     * */
    public static final int GET_MIO_BOX_GLUCOSEMETER = 10501;
    /**
     * 进行绑定
     * */
    public static final int MIO_BOX_BINDING = 10502;
    /**
     * 取消绑定
     * */
    public static final int MIO_BOX_BINDING_CANCEL = 10503;

    /**
     *  绑定状态
     * */
    public static final int MIO_BOX_BINDING_STATE = 10504;

    /***************记录相关**********************/
    /**
     * 删除记录
     * */
    public static final int DELETE_RECORD = 10107;

    /**
     * 获得历史总记录
     * */
    public static final int GET_RECORD_TOTAL = 10108;


    /***************师傅相关**********************/
    /**
     * 是否能够接单
     */
    public static final int DO_SIGN = 10901;

    /***************店铺端 新增加相关**********************/
    /**
     * 添加订单
     * */
    public static final int ADD_PRODUCT_ORDER = 515;

    /**
     * 加入购物车
     * */
    public static final int ADD_BUYCART = 513;

    /**
     * 添加服务订单
     * */
    public static final int ADD_SERVICE_ORDER = 407;

    /**
     * 获得4s店商品列表
     * */
    public static final int GET_PRODUCT_LIST = 506;
    /**
     * 获得4s店商品类别列表
     * */
    public static final int GET_PRODUCT_CATEGORY_LIST = 505;
    /**
     * 获得4s店商品详情
     * */
    public static final int GET_PRODUCT_DETAIL = 507;

    /**
     * 获得4店购买列表
     * */
    public static final int GET_PRODUCT_ORDER_LIST = 508;
    /**
     * 获得4s店商品订单详情
     * */
    public static final int GET_PRODUCT_ORDER_DETAIL = 509;

    /**
     * 获得服务商家列表
     * */
    public static final int GET_FACTORYSHOP_LIST = 401;
    /**
     * 获得服务列表
     * */

    public static final int GET_FACTORYSHOP_SERVICE_LIST = 403;

    /**
     * 获得服务商和详情
     * */
    public static final int GET_FACTORYSHOP_DETAIL = 402;

    /**
     * 获得用户服务工单列表
     * */
    public static final int GET_SERVICE_ORDER_LIST = 422;
    /**
     * 获得用户工单和详情
     * */
    public static final int GET_SERVICE_ORDER_DETAIL = 423;

    /**
     * 获得商家的所有师傅
     * */
    public static final int GET_FACTORYSHOP_MENDER_LIST = 404;

    /**
     * 获得师傅可以为哪家服务的列表
     * */
    public static final int GET_MENDER_SERVICE_LIST = 406;

    /**
     * 获得维修保养的企业列表  广场大厅
     * */
    public static final int GET_MENDER_LIST = 405;

    /**
     * 提交订单
     * */
    public static final int ADD_TEAMBUY_ORDER = 514;

    /**
     * 获得所有团购列表列表
     * */
    public static final int GET_TEAMBUY_LIST = 501;

    /**
     * 获得团购详情
     * */
    public static final int GET_TEAMBUY_DETAIL = 517;

    /**
     * 获得团购详情和列表
     * */
    public static final int GET_TEAMBUY_ORDER_DETAIL = 503;
    /**
     * 看车（车型的选择）  有几个option 可以选择对应的车型
     * */
    public static final int GET_BRAND_PRODUCT_LIST = 519;
    /**
     * 获取积分赠送情况  满100分赠送线上购买券 开始成长期  成熟期 稳定期
     * */
    public static final int GET_HOME_EXTEND_LIST = 518;

    /**
     * 获得在线购买商品列表
     * */
    public static final int GET_SHOP_HOME = 516;

    /**
     * 获得我的团购订单列表
     * */
    public static final int GET_TEAMBUY_ORDER_LIST = 502;

    /**
     * 获得我的维修保养列表
     * */
    public static final int GET_MY_SERVICE_TASK_LIST = 417;
    /**
     * 获得维修保养对应的offer
     * */
    public static final int GET_TASK_OFFER_LIST = 418;
    /**
     * 获得服务商家的首页
     * */
    public static final int GET_MENDER_HOME = 419;

    //查看已接单列表详情
    public static final int GET_EVALUATIONED_LIST = 420;
    //查看可接单详情
    public static final int GET_SERVICE_DETAIL = 421;




    //添加保养维修
    /**
     * 保养
     *
     * */
    public static final int ADD_SERVICE_TASK = 408;
    /**
     * The service task constants from here on have no doc comments and are declared out of numeric
     * order; sorted, they fill 408 to 416, with 413 as the task list code following
     * ADD_SERVICE_TASK at 408.
     */
    public static final int GET_SERVICE_TASK_LIST = 413;
    /**
     * 414 sits one above the 413 list code, the same list then detail step seen with 410 and 411
     * below.
     */
    public static final int GET_SERVICE_TASK_DETAIL = 414;
    /**
     * 412 lies between the 410 and 411 publish info pair and the 413 and 414 task pair.
     */
    public static final int DO_SERVICE_INFO = 412;
    /**
     * 410 and 411 form a list and detail pair for published service info.
     */
    public static final int GET_PUBLISH_SERVICE_INFO_LIST = 410;
    /**
     * 411 is one above its list code 410.
     */
    public static final int GET_PUBLISH_SERVICE_INFO_DETAIL = 411;
    /**
     * 409 directly follows ADD_SERVICE_TASK at 408.
     */
    public static final int CANCEL_SERVICE_TASK = 409;
    /**
     * 416 is the top of the 408 to 416 run; 417 to 421, declared earlier, continue the same 4xx
     * range.
     */
    public static final int GET_SERVICE_TASK_INFO = 416;
    /**
     * 415 sits between the task detail code 414 and the task info code 416.
     */
    public static final int DO_SERVICE_TASK_OFFER = 415;
    /**
     * 426 fills the slot between DO_FOLLOW at 425 and GET_WORK_ORDER_LIST at 427, so every value
     * from 401 to 430 is used by exactly one constant here.
     */
    public static final int GET_FACTORYSHOP_NAME_LIST = 426;


    /**
     * 获得退团购的列表
     * */
    public static final int APPLY_TEAMBUY_ORDER_REFUND = 504;

    /**
     * 获得电商平台的所有商品
     * */
    public static final int GET_SERACH_PRODUCT_LIST = 520;


    /****************预算险相关**********************/
    /**
     * 查询保险种类信息配置
     * */
    public static final int GET_INSURANCE_TYPE_LIST = 601;

    /**
     * 投保方案分类
     * */
    public static final int INSURANCE_COVERAGE_PARTITY = 602;

    /**
     * 提交保险订单
     * */
    public static final int ADD_INSURANCE_ORDER = 603;

    /**
     *
     * 获取投保列表
     * */
    public static final int GET_INSURANCE_ORDER_LIST = 604;
    /**
     *
     * 获取投保详情
     * */
    public static final int GET_INSURANCE_ORDER_DETAIL = 605;

    /**
     * 获得商品支付的数据
     * */
    public static final int GET_PRODUCT_ORDER_PAY_PREPARE = 512;


    /**
     * 获得团购商品支付的数据
     * */
    public static final int GET_TEAMBUY_ORDER_PAY_PREPARE = 521;

    /*****************提示系统********************************/
    /**
     * 获得银行列表
     */
    public static final int GET_BANK_LIST = 315;

    /*****************提现********************************/
    /**
     * 提现
     */
    public static final int WITH_DRAW_CASH = 310;

    /*****************获得提现银行信息********************************/
    /**
     * 获得最后一次提现的信息
     */
    public static final int GET_LAST_WITH_DRAW_BANK = 316;

    /*****************获得消息列表********************************/
    /**
     * 获得消息列表
     */
    public static final int GET_MESSAGE_LIST = 313;

    /******************获得印象标签***************************************/
    /**
     * 获得印象标签
     */
    public static final int GET_IMPRESSIONLABEL_LIST = 311;

    /******************获得全部的个人信息，钱包和印象标签***************************************/
    /**
     * /获得用户信息和印象标签
     */
    public static final int GET_MY_CENTER_INFO = 312;

    //增加地址信息
    public static final int ADD_TSL_ADDRESS = 50108;

    //编辑地址信息
    public static final int UPDATE_TSL_ADDRESS = 50109;
    //删除地址信息
    public static final int DELETE_TSL_ADDRESS = 50111;

    //完善用户信息
    public static final int COMPLETE_TSL_PATIENT = 50101;

    //发送验证码
    public static final int SEND_TSL_VERIFICATIONCODE = 50112;


    //开具处方
    public static final int ADD_TSL_PRESCRIPTION = 50102;

    //获得处方列表
    public static final int GET_PRESCRIPTION_LIST = 50103;
    //获得处方详情和药品列表
    public static final int GET_PRESCRIPTION_DETAIL = 50104;
    //获得处方详情和药品列表  获得药品列表
    public static final int GET_PRESCRIPTION_PRODUCT_LIST = 50105;

    /***************你的地址信息**********************/
    public static final int GET_TSL_ADDRESS = 50110;

    /***************在线连续**********************/
    //个人收益列表
    public static final int GET_TSL_ORDER_LIST = 50106;

    /***************在线连续**********************/
    //新增个人收益
    public static final int ADD_TSL_ORDER = 50107;
    //个人收益详情
    public static final int GET_TSL_ORDER_DETAIL = 50113;

    /***************咨询流程**********************/
    /**
     * 已选医生
     * */
    public static final int ADD_DOCTOR_DISEASE = 30209;

}
