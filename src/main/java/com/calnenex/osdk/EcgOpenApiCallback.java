package com.calnenex.osdk;

/**
 * 心电开放SDK回调
 * 
 */
public class EcgOpenApiCallback {
	/**
	 * 设备不就绪原因---原因不明
	 */
	static final public int DEVICE_NOT_READY_UNKNOWN_DEVICE = -1;

	/**
	 * 设备不就绪原因---暂不支持该设备
	 */
	static final public int DEVICE_NOT_READY_NOT_SUPPORT_DEVICE = -2;

	/**
	 * 采集不能启动原因
	 * 
	 * 设备无响应、设备未就绪、SDK未初始化、有一条采集未完成、未登录、参数不对
	 * 
	 */
	public enum RECORD_FAIL_MSG {
		/**
		 * 设备无响应
		 */
		RECORD_FAIL_DEVICE_NO_RESPOND,
		/**
		 * 设备尚未初始化成功
		 */
		RECORD_FAIL_DEVICE_NOT_READY,
		/**
		 * SDK尚未初始化成功
		 */
		RECORD_FAIL_OSDK_INIT_ERROR,
		/**
		 * 有一条采集未完成
		 */
		RECORD_FAIL_A_RECORD_RUNNING,
		/**
		 * 尚未登录
		 */
		RECORD_FAIL_NOT_LOGIN,
		/**
		 * 参数错误
		 */
		RECORD_FAIL_PARAMETER;
	}

	/**
	 * 登录失败原因
	 * 
	 * 无openId、无应用或授权用户、无网络、SDK未开启
	 * 
	 */
	public enum LOGIN_FAIL_MSG {
		LOGIN_FAIL_NO_RESPOND,
		LOGIN_FAIL_NO_USER,
		LOGIN_FAIL_NO_NET,
		LOGIN_FAIL_NO_OPENID,
		/**
		 * SDK尚未初始化成功
		 */
		LOGIN_FAIL_OSDK_INIT_ERROR,
		SYS_0,
		/**
		 * 该用户配置信息已存在
		 */
		SYS_USER_EXIST_E,
		/**
		 * 第三方登陆id非法
		 */
		SYS_THIRD_PARTY_ID_CHECKING,
		/**
		 * 系统非法APPID
		 */
		SYS_APP_ID_CHECKING,
		/**
		 * 包名或者签名非法
		 */
		SYS_APP_PACKAGE_ID_NOT_EXIST,
		/**
		 * 系统没有该APPID
		 */
		SYS_APP_ID_ERROR,
		/**
		 * 第三方登陆id不存在
		 */
		SYS_THIRD_PARTY_ID_NOT_EXIST;
	}

	/**
	 * 注册失败原因
	 * 
	 * 用户信息为空、已注册、无网络
	 * 
	 */
	public enum REGISTER_FAIL_MSG {
		/**
		 * As with login, the SYS_ values name server-side results; the other values are raised on
		 * the device side.
		 */
		REGISTER_FAIL_NO_RESPOND,
		REGISTER_FAIL_USER_EXIST,
		REGISTER_FAIL_NO_NET,
		/**
		 * SDK尚未初始化成功
		 */
		REGISTER_FAIL_OSDK_INIT_ERROR,
		/**
		 * 注册用户信息为空，请检查UserInfo类的成员变量
		 */
		REGISTER_FAIL_USER_INFO_EMPTY,
		/**
		 * 注册用的UserInfo包含了错误的数据
		 */
		REGISTER_FAIL_USER_INFO_ERROR,
		SYS_0,
		SYS_USER_EXIST_E,
		/**
		 * 第三方登陆id非法
		 */
		SYS_THIRD_PARTY_ID_CHECKING,
		/**
		 * 系统非法APPID
		 */
		SYS_APP_ID_CHECKING,
		/**
		 * 包名或者签名非法
		 */
		SYS_APP_PACKAGE_ID_NOT_EXIST,
		/**
		 * 系统没有该APPID
		 */
		SYS_APP_ID_ERROR,
		/**
		 * 第三方登陆id不存在
		 */
		SYS_THIRD_PARTY_ID_NOT_EXIST;
	}

	/**
	 * 登录过程中事件通知接口
	 * 
	 */
	public interface LoginCallback {
		void loginOk();

		void loginFailed(LOGIN_FAIL_MSG type);
	}

	public interface RegisterCallback {
		void registerOk();

		void registerFailed(REGISTER_FAIL_MSG type);
	}

	/**
	 * 设备USB连接情况及设备是否就绪
	 * 
	 * Usb线插入、usb线拔出、设备就绪、设备未就绪
	 * 
	 */
	public interface OsdkCallback {
		void usbPlugIn();

		void usbPlugOut();
		
		/**
		 * USB数据线连接成功
		 * */
		 public void usbSocketConnect();
		 
		 /**
		 * USB数据线断开连接
		 * */
		 public void usbSocketLost();

		/**
		 * The type passed on a not-ready event may be DEVICE_NOT_READY_UNKNOWN_DEVICE or
		 * DEVICE_NOT_READY_NOT_SUPPORT_DEVICE.
		 */
		void deviceReady(int type);

		void deviceNotReady(int type);
	}

	/**
	 * 实时采集中的事件通知接口
	 * 
	 * 心率、RR、时间、实时心电和缓存统计事件
	 * 
	 */
	public interface RecordCallback {
		/**
		 * Called instead of recordStart, and at most once for a given startRecord call.
		 */
		void startFailed(RECORD_FAIL_MSG type);

		/**
		 * 记录开始回调
		 * 
		 * @param recordId
		 *            记录编号
		 */
		void recordStart(String recordId);

		public void heartRate(int heartRate);

		/**
		 * RR间期
		 * 
		 * @param RR
		 *            ms
		 */
		public void RR(int RR);

		/**
		 * 时间回调
		 * 
		 * @param leftTime
		 *            s
		 */
		public void recordTime(int leftTime);

		/**
		 * 当前缓存统计信息
		 * @param recordId
		 *            记录编号
		 * @param count
		 * @param cacheNum
		 * @param reqFailureNum
		 */
		public void recordStatistics(String recordId, int count, int cacheNum, int reqFailureNum);

		/**
		 * 记录结束回调
		 * 
		 * @param recordId
		 *            记录编号
		 */
		void recordEnd(String recordId);

		/**
		 * 最新心电缓存块回调
		 * 
		 * @param ecg
		 *            新心电数据
		 */
		public void ecg(int[] ecg);
	}
}
