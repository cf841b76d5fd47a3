/*
 * Coordinates an Android ECG recording SDK as a single lazily created manager that links a
 * recording engine, a USB device monitor, a local record database, a settings store and an HTTP
 * API. init stores the host app's credentials, then initialize builds the engine, wires its
 * listeners, opens storage, syncs and trims stored records and starts device monitoring, after
 * which the uploader and stats sender start. The entry points startRecord, register and login
 * check the atomic state flags and hand the work to named worker threads that receive this
 * manager. Device events update deviceReady, and counted samples drive the record time until the
 * mode's length is reached. release stops every part and sets released, after which init and
 * startRecord are refused.
 */
package com.calnenex.osdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.telephony.TelephonyManager;

import com.dralafen.DeviceHeader;
import com.dralafen.MapSerializer;
import com.b.device.DeviceConfig;
import com.b.device.RecordHelper;
import com.b.device.Recorder;
import com.b.device.RecordingSession;
import com.dallatec.device.buffer.BufferReader;
import com.dallatec.device.buffer.Callbacks;
import com.dallatec.device.buffer.EcgRecorder;
import com.dallatec.device.buffer.RecordEntry;
import com.dallatec.device.buffer.RecordCallback;
import com.calnenex.http.util.Validator;
import com.calnenex.osdk.util.LoginParams;
import com.calnenex.osdk.dispatch.RequestSender;
import com.calnenex.osdk.dispatch.RequestConfig;
import com.calnenex.osdk.request.RegisterUserRequest;
import com.calnenex.osdk.request.ValidateUserRequest;
import com.calnenex.osdk.response.JsonParser;
import com.calnenex.osdk.response.UserIdResponse;
import com.calnenex.osdk.response.UserInfoResponse;
import com.calnenex.storage.DateUtils;
import com.calnenex.storage.EcgRecordDao;
import com.calnenex.storage.RecordInfo;
import com.calnenex.storage.SettingsData;
import com.calnenex.storage.SettingsStore;

import test.com.EcgProcessor;
import test.com.TestCallEcgActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Core class to manage SDK resources.
 * Java singleton class.
 */
public final class OsdkManager {
	
    static final boolean LOG_ENABLED     = true;
    static final boolean DEBUG_ENABLED   = true;
    
    // server settings -------------------------------------------------------------------------------------------
    private static final String STATIC_SERVER_URL0 = "http://www.static.com";
    /**
     * Base API host; the constructor appends two different ports to it to form the two endpoints
     * of serverConfig.
     */
    private static final String API_SERVER_URL0    = "http://ecg.vendor.example";
    private static final boolean USE_TEST_SERVER = false;    
    private static final boolean USE_HTTPS = false;
    // -----------------------------------------------------------------------------------------------------------
	
    static OsdkManager instance;
    
    /** repository for user attributes */
    SettingsStore userManager;
    /** repository for ECG data */
    EcgRecordDao database = null;

    /** callback object for device status */
    EcgOpenApiCallback.OsdkCallback
    	osdkCallback;

    /** application context */
    Context context;
    /** application properties */
    String appName;
    /**
     * Taken from the application context in init; sent as appPackageId in the login parameters and
     * as appTypeName in registration.
     */
    String packageName;
    int versionCode;
    String versionName;
    String appKey;
    String appSecret;
    String appId;
    /**
     * Must be non-empty for registerUser to proceed; it is sent as the request's userOrgName.
     */
    String channel;
    /** engine */
    Recorder ecgEngine;
    /**
     * Created in initDataSink; its deviceId serves as the device serial for record headers, for
     * getDeviceSerial and for the createRecordTime column of inserted rows.
     */
    com.dallatec.control.EcgRecorder deviceManager;
    /** call back */
    EcgOpenApiCallback.RecordCallback recordCallback;
    /** working mode for current record */
    EcgOpenApiHelper.RECORD_MODE recordMode = EcgOpenApiHelper.RECORD_MODE.RECORD_MODE_30;
    /** logged user id */
    String userId = null;  
    
    /** sign if manager is released */
    AtomicBoolean released = new AtomicBoolean(false);
    /** sign if user is logged in */
    AtomicBoolean loggedIn = new AtomicBoolean(false);
    /** sign if usb device is ready */
    AtomicBoolean deviceReady = new AtomicBoolean(false);
    /** sign if permission verified ok */
    AtomicBoolean permissionsOk = new AtomicBoolean(false);
    /** sign if stats sender has been started */
    AtomicBoolean statsSenderStarted = new AtomicBoolean(false);
    /** sign if current is in recording */
    AtomicBoolean recording = new AtomicBoolean(false);
    /** sign if the record time is counted */
    AtomicBoolean timerRunning = new AtomicBoolean(false);
 
    /** uploading manager */
    UploadManager2 uploader = null;
    /** stats uploading manager */
    UploadManager statsSender = null;
    /** if full initialized */
    boolean initialized = false;
    /** path of log, intermediate data */
    String cachePath = null;
    /** server config */
    final RequestConfig serverConfig;
    /** manager to call http API */
    RequestSender httpApi;
        
    // the following properties are prepared for the recording process ------------------------------------------
    /** encoded form of header information for intermediate data */
    byte[] encodedHeaders = null;
    /** adjustment ratio of ECG data */
    float gain = 1.0f;
    /** number of samples per record time step */
    int blockSize = 500;

   	/**
   	 * Provider handed to the uploader.
   	 */
   	UploadManager2.SessionProvider uploadListener;
    {
    	// An instance initializer runs before the constructor body, so the provider already exists
    	// when startUploader passes it to each new UploadManager2.
    	this.uploadListener = new SessionLookupAdapter(this);
    }

    /** listeners set on the record reader */
    private Callbacks.ProgressListener rrIntervalListener = new RrIntervalListenerAdapter(this);
    /**
     * These adapters are attached only to the per-record reader built in beginRecord; the engine's
     * session reader gets eventListener on all its listener slots instead.
     */
    private Callbacks.ValueListener heartRateListener = new HeartRateListenerAdapter(this);
   	private BufferReader.TimeoutListener connectionListener = new ConnectionListenerAdapter(this);
    private Callbacks.ShortArrayListener ecgDataListener = new EcgDataListenerAdapter(this);
    /** samples counted in the current record */
    int totalSamples = 0;
    /** samples counted in the current block */
    int blockCounter = 0;
    /** completed blocks, reported as record time */
    int minutes = 0;
    /** listener for record events */
    RecordCallback sensorListener = new RecordEventListenerAdapter(this);
   	/** handler for device event message */
   	Handler handler = new DeviceMessageHandler(this);
   	/** event listener */
   	BufferReader.DisplayListener eventListener = new DisplayHandler(this);
   	/** a reader for Ecg data */
   	private BufferReader reader;
    
   	/**
   	 * Returns null until initCacheDir has run inside initialize.
   	 */
   	private String getCachePath()
   	{
   		return this.cachePath;
	}
   	
    OsdkManager()
    {
        initialized = false;
        // serverConfig is final, so this is its only assignment; both endpoints share the host and
        // differ only in port.
        this.serverConfig = new RequestConfig( API_SERVER_URL0+":8050", API_SERVER_URL0+":8010");
    }
         
    private void initCacheDir()
    {
    	// create cache path    	
        if ( Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) )
        {
        	this.cachePath = Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        else
        {
        	this.cachePath = this.context.getCacheDir().getAbsolutePath();
        }
        this.cachePath += "/vendor/osdk/" + this.context.getPackageName();
        File ecgCachePath = new File(this.cachePath);
        if (!ecgCachePath.exists()) {
        	ecgCachePath.mkdirs();
        }
    }    
    
    /**
     * Reset the record counters.
     */
    private void resetCounters()
    {
        // Same reset that beginRecord performs inline before starting a new record.
        this.totalSamples = 0;
        this.blockCounter = 0;
        this.minutes = 0;    	
    }

    /**
     * Counts one sample while timing; every full block advances the record time.
     */
    private void tickRecording()
    {
        // Samples that arrive while the timer is off are ignored, so all three counters freeze
        // once stopTiming has run.
        if ( !timerRunning.get() )
        	return;
        this.totalSamples++;
        this.blockCounter++;
        // The comparison is strict, so a block completes on its blockSize+1th sample: with
        // blockSize 500 the counter reaches 501, is reset to 0 and minutes becomes 1; the next
        // block again needs 501 samples.
        if ( this.blockCounter > this.blockSize )
        {
        	this.blockCounter = 0;
        	this.minutes++;        	
            // The block count is passed on as seconds; applySettings sets blockSize to the sample
            // rate, so each block spans about one second of samples.
            onRecordTime( this.minutes );
        }    	
    }
    
    boolean isRecording()
    {
        return this.recording.get();
    }
    
    boolean isDeviceReady()
    {
        return this.deviceReady.get();
    }
    
    int getBlockSize()
    {
        return this.blockSize;
    }

    private void onUsbSocketLost()
    {
    	// Tells the client first, then resetDevice stops any recording and the engine and clears
    	// deviceReady.
    	if ( null != this.osdkCallback )
    	{
    		this.osdkCallback.usbSocketLost();
    	}
    	this.resetDevice();
    }

    private void onUsbSocketDisconnected()
    {
    	// Identical handling to onUsbSocketLost: the client sees the same usbSocketLost event
    	// before the device is reset.
    	if ( null != this.osdkCallback )
    	{
    		this.osdkCallback.usbSocketLost();
    	}
    	this.resetDevice();
    }
            
    private void onUsbSocketConnect()
    {
        if ( this.osdkCallback != null )
        {
        	this.osdkCallback.usbSocketConnect();
        }    	
    }    

    /**
     * Sizes are stored as text; an element that is not a RecordInfo or whose size fails to parse
     * is printed and skipped. Example: sizes "10", "" and "5" give 15. A total beyond int range
     * wraps without error.
     */
    private static int sumStoredLengths(ArrayList records)
    {
        int length = 0;
        for ( int i = 0; i < records.size(); i++ )
        {
        	try
        	{
	            RecordInfo record = (RecordInfo)records.get(i);
	            int size = Integer.valueOf(record.size);
	            length += size;
        	} catch (Exception e)
        	{
        		e.printStackTrace();
        	}
        }
        return length;
    }
	    
    private RecordInfo insertRecord(long ticks, String deviceId)
    {
        // Builds a STATE_NEW row whose duration and size stay empty until applyRecordResponse
        // fills them; the deviceId argument is what beginRecord passes as the logged user id, and
        // createRecordTime holds the device serial. beginRecord parses the returned row's userId
        // as a long record id, so that field must be numeric or NumberFormatException is thrown.
        RecordInfo data = new RecordInfo();
        data.userId     = "0";
        data.timestamp  = DateUtils.timestampToDateText(Long.toString(ticks));
        data.deviceId   = deviceId;
        data.duration   = "";
        data.size       = "";
        data.sendStatus = UploadManager.STATE_NEW;
        data.createRecordTime = this.deviceManager.deviceId;
        return this.database.insertRecord(data);
    }    
    
    RecordInfo applyRecordResponse(String endTime, RecordEntry response, int statusCode)
    {
        // findRecord returns null without querying when endTime is empty, and null when no row's
        // userId matches the record time.
        RecordInfo dbRecord = this.findRecord(
            String.valueOf(response.recordTime),
            endTime
        );
        if (dbRecord == null)
        {
            return null;
        }
        else
        {
            dbRecord.timestamp      = DateUtils.timestampToDateText( String.valueOf(response.fileTime) );
            dbRecord.duration       = String.valueOf(response.frameCount);
            dbRecord.size           = String.valueOf(response.size);
            dbRecord.sendStatus     = statusCode;
            // Drops the first nine characters of the entry name; a name shorter than nine
            // characters throws StringIndexOutOfBoundsException before the row is updated.
            dbRecord.uploadRepeat   = response.name.substring(
                9,
                response.name.length()
            );
            // Persists all five overwritten fields together; the updated row is also returned to
            // the caller.
            this.database.updateRecord(dbRecord);
        }
        return dbRecord;    	
    }    

    /**
     * Handles the device ready state: 0 - not ready, 1 - ready.
     */
    private void onDeviceStatusChange(int mode, int code)
    {
        // Only modes 0 and 1 change deviceReady; any other mode leaves the flag and client
        // untouched. The ready callback receives blockSize, the number of samples per record time
        // step.
        switch ( mode )
        {
        case 0:
            this.deviceReady.set(false);
            if ( this.osdkCallback != null )
            {
            	this.osdkCallback.deviceNotReady(code);
            }
            break;
            
        case 1:
            this.deviceReady.set(true);
            if ( this.osdkCallback != null )
            {
            	this.osdkCallback.deviceReady(this.blockSize);
            }
        	break;

        default:
            break;
        }    	
    }       

	// public ---------------------------------------------------------------
    
    void init(Context contex, String appId, String appKey, String appSecret, String channel, com.calnenex.osdk.EcgOpenApiCallback.OsdkCallback osdkCallback)
    {    	
    	// Once released, init does nothing, so a released manager cannot be set up again through
    	// this path.
    	if (this.released.get())
    	{
    		return;
    	}

        // The application context is kept rather than the caller's, so the manager does not hold
        // an activity alive.
        this.context = contex.getApplicationContext();
        this.packageName = this.context.getPackageName();
        this.appKey = appKey;
        this.appSecret = appSecret;
        this.channel = channel;
        this.appId = appId;
        this.osdkCallback = osdkCallback;        

        // initialize is guarded by the initialized flag, so a repeated init only updates
        // credentials and callback, while startUploader runs every time and replaces the uploader.
        this.initialize();
        
        // restart the uploader and start the stats sender if needed
        this.startUploader();
    }       

    private void applySettings(DeviceConfig settings)
    {
    	// The global default config is applied first and then read back with getDefault, so the
    	// engine's recorder uses the applied values; the analyzer restarts at the new sample rate,
    	// and gain and blockSize are copied for applyGain and tickRecording.
    	DeviceConfig.apply( settings );
        EcgRecorder eng = this.ecgEngine.session.ecgRecorder;
        eng.config = DeviceConfig.getDefault();
        eng.analyzer.start(eng.config.sampleRate);
        eng.mode  = RecordHelper.ecgModeToByte(eng.config.ecgMode);
        this.gain = settings.gain;
        this.blockSize = settings.sampleRate;
    }

    private void updateUploadUser(com.calnenex.storage.SettingsData settings)
    {
    	UploadManager2 evt = this.uploader;
    	// Null or incomplete settings are ignored; the write happens under the uploader's lock so
    	// its worker thread reads a complete value.
    	if ( null == settings || settings.isIncomplete() )
    	{
    		return;
    	}
		synchronized( evt.lock )
		{
			evt.latestRequest = settings;
		}    	
    }    
    
    private void updateRecordStats(EcgOpenApiCallback.RecordCallback callback, final com.dralafen.RecordInfo response)
    {
        // The row lookup runs on the caller's thread and may yield null when nothing matches; only
        // the rest of the work moves to the named thread.
        final RecordInfo dbRecord = this.findRecord(
            String.valueOf(response.timestamp),
            String.valueOf(response.endTime)
        );
        long timestamp = response.timestamp;
        (new Thread(new RecordEndTask(this, dbRecord, callback, timestamp), "updateRecordStatistics")).start();
    }    

    void setFilterEnabled(boolean enabled)
    {
        // true selects the 50 Hz mains filter and false disables filtering; no other frequency is
        // chosen here.
        if (enabled)
        {
            this.setMainsFrequency(EcgProcessor.MainsFrequency._50HZ);
        }
        else
        {
            this.setMainsFrequency(EcgProcessor.MainsFrequency.NO);
        }
    }

    /**
     * Tells if the record has reached the length of its mode.
     */
    private boolean isRecordFinished(int seconds)
    {
        // RECORD_MODE_30 finishes at 30 or more and RECORD_MODE_60 at 60 or more; e.g. 29 returns
        // false and 30 true. Any other mode never finishes here, so timing continues until stopped
        // elsewhere.
        switch (this.recordMode)
        {
        case RECORD_MODE_30:
            if (seconds >= 30)
            {
                return true;
            }
            break;

        case RECORD_MODE_60:
            if (seconds >= 60)
            {
                return true;
            }
            break;

        default:
            break;
        }
        return false;
    }

    private int[] applyGain(short[] samples)
    {
        int[] values = new int[samples.length];
        for (int i = 0; i < samples.length; i++)
        {
            // The float product is truncated toward zero: with gain 1.5 a sample of -3 gives -4.5
            // and becomes -4. An empty input yields an empty array.
            values[i] = (int) (samples[i] * this.gain);
        }
        return values;
    }

    /**
     * Reports the record time and ends timing when the record is long enough.
     */
    private void onRecordTime(int seconds)
    {
        if (this.recordCallback != null)
        {
            // The client is told the time before the finish check, so it also receives the final
            // value that ends the record.
            this.recordCallback.recordTime(seconds);
        }
        if (this.isRecordFinished(seconds))
        {
            try
            {
                // stopTiming clears timerRunning before stopping, so later samples are not counted
                // and repeated calls return at once.
                this.stopTiming();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
    }

    void startRecord(EcgOpenApiHelper.RECORD_MODE mode, EcgOpenApiCallback.RecordCallback callback)
    {
        // Checks run in order and only the first failure is reported; released and uninitialized
        // share one message. These checks are not under the lock, and beginRecord repeats the
        // running check while synchronized.
        if (this.released.get())
        {
            callback.startFailed(EcgOpenApiCallback.RECORD_FAIL_MSG.RECORD_FAIL_OSDK_INIT_ERROR);
        }
        else if (!this.initialized)
        {
            callback.startFailed(EcgOpenApiCallback.RECORD_FAIL_MSG.RECORD_FAIL_OSDK_INIT_ERROR);
        }
        else if (this.recording.get())
        {
            callback.startFailed(EcgOpenApiCallback.RECORD_FAIL_MSG.RECORD_FAIL_A_RECORD_RUNNING);
        }
        else if (!this.loggedIn.get())
        {
            callback.startFailed(EcgOpenApiCallback.RECORD_FAIL_MSG.RECORD_FAIL_NOT_LOGIN);
        }
        else if (!this.deviceReady.get())
        {
            callback.startFailed(EcgOpenApiCallback.RECORD_FAIL_MSG.RECORD_FAIL_DEVICE_NOT_READY);
        }
        else
        {
            new Thread(new RecordStartTask(this, mode, callback), "startRecord").start();
        }
    }

    void register(UserInfo info, EcgOpenApiCallback.RegisterCallback callback)
    {
        // Negative weight, age or height is rejected before any state check; zero is accepted.
        if (info.weight >= 0 && info.age >= 0 && info.height >= 0)
        {
            if (!this.initialized)
            {
                callback.registerFailed(EcgOpenApiCallback.REGISTER_FAIL_MSG.REGISTER_FAIL_OSDK_INIT_ERROR);
            }
            else if (this.released.get())
            {
                callback.registerFailed(EcgOpenApiCallback.REGISTER_FAIL_MSG.REGISTER_FAIL_OSDK_INIT_ERROR);
            }
            else if (!this.isNetworkConnected())
            {
                callback.registerFailed(EcgOpenApiCallback.REGISTER_FAIL_MSG.REGISTER_FAIL_NO_NET);
            }
            else
            {
                // Network availability is checked here and again inside registerUser on the worker
                // thread.
                new Thread(new RegisterTask(this, info, callback), "register").start();
            }
        }
        else
        {
            callback.registerFailed(EcgOpenApiCallback.REGISTER_FAIL_MSG.REGISTER_FAIL_USER_INFO_ERROR);
        }
    }

    void login(String openId, EcgOpenApiCallback.LoginCallback callback)
    {
        // Null and empty openId are both rejected before any state check.
        if (openId != null && openId.equals(""))
        {
            callback.loginFailed(EcgOpenApiCallback.LOGIN_FAIL_MSG.LOGIN_FAIL_NO_OPENID);
        }
        else if (openId == null)
        {
            callback.loginFailed(EcgOpenApiCallback.LOGIN_FAIL_MSG.LOGIN_FAIL_NO_OPENID);
        }
        else if (this.initialized && !this.released.get())
        {
            // From here on success and failure go through the wrapper rather than the caller's
            // callback directly.
            EcgOpenApiCallback.LoginCallback wrapper = new LoginCallbackWrapper(this, callback);
            if (isEmptyString(openId))
            {
                wrapper.loginFailed(EcgOpenApiCallback.LOGIN_FAIL_MSG.LOGIN_FAIL_NO_OPENID);
            }
            else if (this.userManager.loadSettings().value1.equals(openId))
            {
                wrapper.loginOk();
            }
            else if (this.isNetworkConnected())
            {
                new Thread(new LoginTask(this, openId, wrapper), "login").start();
            }
            else
            {
                wrapper.loginFailed(EcgOpenApiCallback.LOGIN_FAIL_MSG.LOGIN_FAIL_NO_NET);
            }
        }
        else
        {
            callback.loginFailed(EcgOpenApiCallback.LOGIN_FAIL_MSG.LOGIN_FAIL_OSDK_INIT_ERROR);
        }
    }

    static boolean isEmptyString(String s)
    {
        // Only null and zero-length strings count as empty; whitespace does not.
        return s == null || s.equals("");
    }
    
	private void onUsbPlugChange(int state)
    {
        // State 1 is plug in and 2 is plug out; both clear deviceReady, so readiness must be
        // reported again through onDeviceStatusChange. Other states are ignored.
        switch (state)
        {
        case 1:
            deviceReady.set(false);
            if ( this.osdkCallback != null )
            {
            	this.osdkCallback.usbPlugIn();
            }
            break;

        case 2:
            if ( this.osdkCallback != null )
            {
            	this.osdkCallback.usbPlugOut();
            }
            deviceReady.set(false);
            break;

        default:
            break;
        }    	
    }    

    private static void createDir(String path)
    {
        // mkdirs' result is ignored, and an existing path is left as it is.
        File dir = new File(path);
        if (!dir.exists())
        {
            dir.mkdirs();
        }
    }

    /**
     * Builds the header of a new record file; null when device serial or user id is missing.
     */
    private DeviceHeader buildRecordHeader(String userId)
    {
        DeviceHeader header = null;
        // encodedHeaders is only set by loadAppInfo, so before initialize this yields null and
        // beginRecord reports RECORD_FAIL_PARAMETER.
        if (this.encodedHeaders != null)
        {
            String serial = this.deviceManager.deviceId;
            if (!isEmptyString(serial) && !isEmptyString(userId))
            {
                header = new DeviceHeader();
                header.factoryId = serial;
                header.dataDirectory = this.cachePath;
                // The user id is parsed as a long into startTime; a non-numeric id throws
                // NumberFormatException out of beginRecord.
                header.startTime = Long.parseLong(userId);
                header.deviceBytes = this.encodedHeaders;
            }
        }
        return header;
    }

    /**
     * Handles the usb socket state: 2 - connected, 3 and 4 - lost.
     */
    private void onUsbSocketState(int state)
    {
        // State 2 reports a connection; 3 and 4 are handled alike by reporting loss and resetting
        // the device; other states are ignored.
        switch (state)
        {
        case 2:
            if ( this.osdkCallback != null )
            {
                this.osdkCallback.usbSocketConnect();
            }
            break;

        case 3:
            if ( this.osdkCallback != null )
            {
                this.osdkCallback.usbSocketLost();
            }
            this.resetDevice();
            break;

        case 4:
            if ( this.osdkCallback != null )
            {
                this.osdkCallback.usbSocketLost();
            }
            this.resetDevice();
            break;

        default:
            break;
        }
    }

    private void initialize()
    {
        if ( !this.initialized )
        {
            // initialize engine
            this.ecgEngine = new Recorder();
            // initDataSink must run before the next two lines, because it assigns engine.recorder,
            // which receives the handler.
            this.initDataSink();
            this.ecgEngine.handler = this.handler;
            this.ecgEngine.recorder.setHandler(this.handler);
            BufferReader sessionReader = this.ecgEngine.session.bufferReader;
            sessionReader.accelListener = this.eventListener;
            sessionReader.errorListener = this.eventListener;
            sessionReader.samplesListener = this.eventListener;
            sessionReader.timeoutListener = this.eventListener;
            sessionReader.heartRateListener = this.eventListener;
            sessionReader.lineListener = this.eventListener;
            sessionReader.alarmListener = this.eventListener;
            sessionReader.statusListener = this.eventListener;
            sessionReader.rangeListener = this.eventListener;
            sessionReader.pauseListener = this.eventListener;
            sessionReader.scaleListener = this.eventListener;
            sessionReader.eventListener = this.eventListener;
            RecordingSession session = this.ecgEngine.session;
            session.callback = this.sensorListener;
            // The callback is also kept on the session, because beginRecord copies
            // session.callback onto every recording it creates.
            if (session.recording != null)
            {
                session.recording.setCallback(this.sensorListener);
            }
            // check declared permissions
            this.permissionsOk.set(this.hasRequiredPermissions());
            // load user information
            this.userManager = new SettingsStore(this.context);
            
            // create HTTP API object
            this.httpApi = new RequestSender(this.serverConfig);
            // initialize folders
            this.initCacheDir();
			// initialize database
		    this.database = new EcgRecordDao(this.context);
		    // synchronize user info
		    this.syncUserRecords();
		    // initialize application properties
		    this.loadAppInfo();
		    // remove exceeding records
		    this.trimOldRecords();
		    // start listening loop
		    this.startDevice();
		    
            // Set only after every step succeeds; if one throws, the flag stays false and the next
            // init repeats the whole sequence with a new engine.
            this.initialized = true;
        }
    }

    private void loadAppInfo()
    {
        // Headers are encoded last because buildHeaders reads appName, versionName and versionCode
        // set above.
        String packageName = this.context.getPackageName();
        PackageManager packageManager = this.context.getPackageManager();
        ApplicationInfo applicationInfo;
        try
        {
            applicationInfo = packageManager.getApplicationInfo(packageName, 0);
        }
        catch (PackageManager.NameNotFoundException e)
        {
            applicationInfo = null;
            e.printStackTrace();
        }
        this.appName = (String) packageManager.getApplicationLabel(applicationInfo);
        try
        {
            this.versionCode = this.context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
            this.versionName = this.context.getPackageManager().getPackageInfo(packageName, 0).versionName;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
        this.encodedHeaders = MapSerializer.encode(this.buildHeaders());
    }

    private HashMap buildHeaders()
    {
        HashMap map =new HashMap();
        map.put("", android.os.Build.MODEL);
        map.put("", android.os.Build.MANUFACTURER);
        map.put("", "Android");
        map.put("", android.os.Build.VERSION.RELEASE);
        map.put("", versionName + "(" + versionCode + ")");
        map.put("", appName);
        // Reports this SDK's version under the openSdk key.
        map.put("openSdk", com.calnenex.osdk.EcgOpenApiHelper.getOsdkVer());
        // The native library's version is included only when TestCallEcgActivity reports it
        // loaded.
        map.put("", TestCallEcgActivity.isLoaded() ? TestCallEcgActivity.ECG_getVersion() : "");
        return map;
    }

    private void startUploader()
    {
        // The old uploader is stopped before being replaced so two upload workers do not run; the
        // new instance's running flag starts false, so its thread is started.
        if (this.uploader != null)
        {
            this.uploader.stop();
        }
        this.uploader = new UploadManager2(this.cachePath, this.database, this.httpApi, this.userManager, this.uploadListener);
        UploadManager2 up = this.uploader;
        if (!up.running.get())
        {
            up.running.set(true);
            up.uploadThread = new Thread(up.worker, "upload");
            up.uploadThread.start();
        }
        this.startStatsSender();
    }

    private void startStatsSender()
    {
        // The flag is never reset, so the stats sender is created at most once per manager, even
        // across repeated init calls or release.
        if (!this.statsSenderStarted.get())
        {
            this.statsSender = new UploadManager(this.cachePath, this.database, this.userManager);
            this.statsSender.start();
            this.statsSenderStarted.set(true);
        }
    }

    boolean hasUsbHost()
    {
        // Asks the platform whether the USB host feature is present.
        return this.context.getPackageManager().hasSystemFeature("android.hardware.usb.host");
    }

    private String getAppVersion()
    {
        return this.versionName + "(" + this.versionCode + ")";
    }

    String getDeviceSerial()
    {
        // A serial is returned only while the device is ready, otherwise null.
        return this.deviceReady.get() ? this.deviceManager.deviceId : null;
    }

    Context getContext()
    {
        return this.context;
    }

    void closeEngine() throws IOException
    {
        if ( this.ecgEngine != null )
        {
            this.ecgEngine.stop();
        }
    }

    private void initDataSink()
    {
        // Links the two sides both ways: the engine's recorder becomes this device manager, and
        // the device manager feeds the session's ECG recorder, so samples flow from the USB device
        // into the session. startDevice later calls startMonitoring again.
        this.deviceManager = new com.dallatec.control.EcgRecorder();
        this.deviceManager.registerUsbReceivers();
        Recorder engine = this.ecgEngine;
        engine.recorder = this.deviceManager;
        this.deviceManager.listener = engine.session.ecgRecorder;
        this.deviceManager.startMonitoring();
    }

    private static OsdkManager getInstance()
    {
        // Created on the first call with no locking.
        if (instance == null)
        {
            instance = new OsdkManager();
        }
        return instance;
    }

    private EcgProcessor.MainsFrequency getPowerFilter()
    {
        return this.userManager.getPowerFilter();
    }

    boolean isPowerFilterOn()
    {
        // Only the 50 Hz setting counts as on.
        return this.userManager.getPowerFilter() == EcgProcessor.MainsFrequency._50HZ;
    }

    private void applyPowerFilter()
    {
        this.ecgEngine.session.setMode(this.userManager.getPowerFilter());
    }

    boolean isLoggedIn()
    {
        return this.loggedIn.get();
    }

    final RecordInfo findRecord(String col1, String col2)
    {
        // An empty or null second key returns null without querying; otherwise rows are fetched by
        // col2 and the first whose userId equals col1 wins.
        if ( isEmptyString(col2))
            return null;

        Iterator it = this.database.findRecordsByUserId(col2).iterator();
        while (it.hasNext()) {
            RecordInfo rec = (RecordInfo)it.next();
            if (rec.userId.equals(col1))
            {
                return rec;
            }
        }
        return null;
    }    
    
    final LoginParams buildRequest(String loginId) {

        // Returns null before initialize has completed.
        if (!this.initialized) {
            return null;
        }
        LoginParams response = new LoginParams();
        response.openId         = loginId;
        response.appId          = this.appKey;
        response.appPackageId   = this.packageName;
        response.appSecret      = this.appSecret;
        response.thirdPartyId   = this.appId;
        response.loginAppType   = "";
        // Version text has the form name(code), matching getAppVersion.
        response.loginAppVer    = this.versionName + "(" + this.versionCode + ")";
        response.loginTermManufacturer = Build.MANUFACTURER;
        response.loginTermModel        = Build.MODEL;
        response.loginTermOsVer        = Build.VERSION.RELEASE;
        response.loginTermType         = "1";
        response.sdkVersion            = EcgOpenApiHelper.getOsdkVer();
        // "phone" is the telephony service name; getDeviceId needs READ_PHONE_STATE, one of the
        // permissions checked in hasRequiredPermissions.
        TelephonyManager tm = (TelephonyManager) this.context.getSystemService("phone");
        response.imei = tm.getDeviceId();
        return response;
    }
    
    /**
     * Starts a new record unless one is running.
     */
    synchronized void beginRecord( EcgOpenApiHelper.RECORD_MODE recordMode, EcgOpenApiCallback.RecordCallback callback ) throws IllegalArgumentException, IOException
    {
        // check record is running
    	if ( this.recording.get() )
    	{
    		// The method is synchronized, so two start workers cannot both pass this check.
    		callback.startFailed(EcgOpenApiCallback.RECORD_FAIL_MSG.RECORD_FAIL_A_RECORD_RUNNING);
    		return;
    	}

    	// init recording info
        this.recordCallback = callback;
        this.recordMode = recordMode;
        // The user id comes from the stored settings and is also passed as the deviceId of the
        // inserted row.
        this.userId = this.userManager.loadSettings().value2;
    	long ticks = System.currentTimeMillis();
        // The row is inserted before the header check, so a failed start still leaves a STATE_NEW
        // row behind.
        long recordId = Long.valueOf(this.insertRecord(ticks, this.userId).userId);
        
        DeviceHeader header = this.buildRecordHeader(this.userId);

        if (header == null) {
            callback.startFailed(EcgOpenApiCallback.RECORD_FAIL_MSG.RECORD_FAIL_PARAMETER);
        } else {

            this.totalSamples = 0;
            this.blockCounter = 0;
            this.minutes = 0;

            // A fresh reader per record; listeners are attached before start so the first samples
            // reach them.
            this.reader = new BufferReader();
            this.reader.heartRateListener = this.heartRateListener;
            this.reader.samplesListener = this.ecgDataListener;
            this.reader.alarmListener = this.rrIntervalListener;
            this.reader.timeoutListener = this.connectionListener;
            
            Recorder engine = this.ecgEngine;
            if ( null != this.reader )
            {
            	// The reader writes into the session recorder's store, the same sink the new
            	// recording uses below.
            	this.reader.sink = engine.session.ecgRecorder.store;
            	this.reader.start();
            }
            
            Recorder eng = this.ecgEngine;
            String path = this.cachePath;
            RecordingSession session = eng.session;
            if ( session.recording != null )
            {
            	// Any previous recording is closed before being replaced.
            	session.close();
            }
            session.recording = new com.dallatec.device.buffer.RecordingSession();
            session.recording.recorder.header = header;
            session.recording.sink = session.ecgRecorder.store;
            session.recording.setCallback(session.callback);
            session.recording.start();
            // Mains filtering is switched off for the recording; setMainsFrequency can set it
            // again.
            session.setMode(
        		EcgProcessor.MainsFrequency.NO
        	);
            EcgRecorder recorder = session.ecgRecorder;
            recorder.running = true;
            // The recorder receives the record id from the inserted row and the cache path, then
            // analysis is scheduled.
            recorder.session = new com.dralafen.RecordInfo(
            		recordId,
            		path
            	);
            recorder.scheduleAnalysis();
            
            // Set last, so an early failure above leaves the manager not recording.
            this.recording.set(true);
        }    	
    }    
        
    synchronized void registerUser(final UserInfo user, final EcgOpenApiCallback.RegisterCallback callback)
    {
        // is there an Internet connection?
        if (!this.isNetworkConnected())
        {
            callback.registerFailed(EcgOpenApiCallback.REGISTER_FAIL_MSG.REGISTER_FAIL_NO_NET);
            return;
        }

        // A null phone becomes empty before normalization.
        String phone = null == user.phone ? "" : user.phone;
        phone = Validator.normalizePhone(phone);

        String post_channel = channel;

        RegisterUserRequest request = new RegisterUserRequest();
        String post_public_key  = this.appKey;
        String post_app_id      = this.appId;
        String post_name        = user.userName;
        String post_userid      = user.openId;
        String post_app_type    = this.appName;
        String post_real_name   = user.realName;
        String app_pkg          = this.packageName;

        // Eight values must be non-empty, including the host app's key, id, name, channel and
        // package.
        boolean verifyResult =
            !Validator.isEmpty(post_name) &&
            !Validator.isEmpty(post_userid) &&
            !Validator.isEmpty(post_public_key) &&
            !Validator.isEmpty(post_app_type) &&
            !Validator.isEmpty(post_app_id) &&
            !Validator.isEmpty(post_channel) &&
            !Validator.isEmpty(app_pkg) &&
            !Validator.isEmpty(post_real_name)
            ;

        if ( !verifyResult )
        {
            callback.registerFailed(EcgOpenApiCallback.REGISTER_FAIL_MSG.REGISTER_FAIL_USER_INFO_EMPTY);
            return;
        }

        // The app key is sent as appId, the app id as userOrgId and the channel as userOrgName.
        request.name      = post_name;
        request.otherId      = post_userid;
        request.appId = post_public_key;
        request.appName     = post_app_type;
        request.userOrgId    = post_app_id;
        request.userOrgName    = post_channel;

        request.phone      = phone;
        request.fullName = post_real_name;
        request.appTypeName   = app_pkg;

        request.address = user.addr;
        request.age  = user.age+"";
        request.cardNo   = user.cid;
        // A null sex becomes empty; age is sent as decimal text.
        request.sex    = user.sex == null ? "" : user.sex.string;
        request.mail   = user.email;
        request.medicalType = user.medicalHistory;

        // Each field has a length limit; e.g. a 12-character phone exceeds the limit of 11 and is
        // rejected.
        verifyResult =
             !Validator.isTooLong(request.name       ,50, true) &&
             !Validator.isTooLong(request.otherId       ,45, true) &&
             !Validator.isTooLong(request.appName      ,25, true) &&
             !Validator.isTooLong(request.userOrgName     ,25, true) &&
             !Validator.isTooLong(request.address ,30, true) &&
             !Validator.isTooLong(request.phone       ,11, true) &&
             !Validator.isTooLong(request.fullName  ,20, true) &&
             !Validator.isTooLong(request.cardNo    ,19, true) &&
             !Validator.isTooLong(request.medicalType  ,10, true) &&
             !Validator.isTooLong(request.mail    ,50, true)
            ;
        if (verifyResult)
        {
            // Phone and email formats are checked only when non-empty and only after all length
            // limits pass.
            verifyResult = (Validator.isEmpty(request.phone) || Validator.isPhone(request.phone))
                && (Validator.isEmpty(request.mail) || Validator.isEmail(request.mail));
        }
        if ( !verifyResult )
        {
            callback.registerFailed(EcgOpenApiCallback.REGISTER_FAIL_MSG.REGISTER_FAIL_USER_INFO_ERROR);
            return;
        }

        UserIdResponse response = new UserIdResponse(new JsonParser());

        try
        {
            this.httpApi.sendRegisterUser( request, response );
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // An exception during sending leaves a non-200 code, so it is reported as no response.
        if ( response.getResponseCode() != 200 )
        {
            callback.registerFailed(EcgOpenApiCallback.REGISTER_FAIL_MSG.REGISTER_FAIL_NO_RESPOND);
            return;
        }

        new StringBuilder("login:").append(response.toString());

        if ( !response.isReady() )
        {
            EcgOpenApiCallback.REGISTER_FAIL_MSG reason = EcgOpenApiCallback.REGISTER_FAIL_MSG.SYS_0;
            // 1001 maps to an app id error and 1006 to an existing user; 0 and unknown codes stay
            // SYS_0.
            switch ( response.statusCode )
            {
            case 0:
                reason = EcgOpenApiCallback.REGISTER_FAIL_MSG.SYS_0;
                break;
            case 1001:
                reason = EcgOpenApiCallback.REGISTER_FAIL_MSG.SYS_APP_ID_ERROR;
                break;
            case 1006:
                reason = EcgOpenApiCallback.REGISTER_FAIL_MSG.REGISTER_FAIL_USER_EXIST;
                break;
            default:
                break;
            }
            callback.registerFailed(reason);
            return;
        }

        callback.registerOk();
    }

    /**
     * Validates the user at the server and stores the login on success.
     * @param openId Input openId of user.
     * @param callback call back.
     */
    synchronized void loginUser( final String openId, final EcgOpenApiCallback.LoginCallback callback )
    {        
        // Checked again here because conditions may change after login() started the worker.
        if (!this.isNetworkConnected())
        {
            callback.loginFailed(EcgOpenApiCallback.LOGIN_FAIL_MSG.LOGIN_FAIL_NO_NET);
            return;
        }

		new StringBuilder("login---serverUrl:")
				.append(this.serverConfig.toString());

        // Only the open id, app key, third-party id and package name are sent to the validation
        // call.
        LoginParams paremeter = this.buildRequest(openId);
        ValidateUserRequest request = new ValidateUserRequest();
        UserInfoResponse response = new UserInfoResponse(new JsonParser());
        request.setCredentials(
            paremeter.openId,
            paremeter.appId,
            paremeter.thirdPartyId,
            paremeter.appPackageId
        );
        try
        {
            this.httpApi.sendValidateUser(request, response);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
		response.toString();

        if ( response.getResponseCode() == 200 )
        {
			new StringBuilder("login--- code:").append(response.isSuccess()).append(",codeValue:").append(response.statusCode);
        	
            if ( response.isReady() )
            {
                String timestamp = Long.valueOf(System.currentTimeMillis()).toString();
                // Stores the open id, the account, the current time in millis as text, four empty
                // slots and the server's user id.
                this.userManager.saveSettings(
                    openId,
                    response.userAccount,
                    timestamp,
                    "", "","","",
                    response.userId
                );

                callback.loginOk();
            }
            else
            {

                EcgOpenApiCallback.LOGIN_FAIL_MSG reason = EcgOpenApiCallback.LOGIN_FAIL_MSG.SYS_0;
                // 1000, 1001 and 1007 map to an app id error and 1006 to an unknown user; 0 and
                // others stay SYS_0.
                switch ( response.statusCode )
                {
                case 0:
                    reason = EcgOpenApiCallback.LOGIN_FAIL_MSG.SYS_0;
                    break;
                case 1000:
                    reason = EcgOpenApiCallback.LOGIN_FAIL_MSG.SYS_APP_ID_ERROR;
                    break;
                case 1001:
                    reason = EcgOpenApiCallback.LOGIN_FAIL_MSG.SYS_APP_ID_ERROR;
                    break;
                case 1006:
                    reason = EcgOpenApiCallback.LOGIN_FAIL_MSG.LOGIN_FAIL_NO_USER;
                    break;
                case 1007:
                    reason = EcgOpenApiCallback.LOGIN_FAIL_MSG.SYS_APP_ID_ERROR;
                    break;                    
                default:
                    break;
                }

                // Stored settings are cleared before the failure is reported, so an earlier login
                // is not kept.
                this.userManager.clearSettings();
                callback.loginFailed(reason);
            }

        }
        else
        {
            // Also reached when sending threw, since the code is then not 200.
            callback.loginFailed(EcgOpenApiCallback.LOGIN_FAIL_MSG.LOGIN_FAIL_NO_RESPOND);
        }
    }
        
    /**
     * Set the current mains frequency.
     * 
     * @param mode frequency of mains
     */
    void setMainsFrequency(EcgProcessor.MainsFrequency mode)
    {
        this.userManager.setPowerFilter(mode);
        // The engine takes the value read back from the store, not the argument directly.
        this.ecgEngine.session.setMode(this.userManager.getPowerFilter());
    }    

    /**
     * Check network availability.
     * @return returns true if network is connected.
     */
    public boolean isNetworkConnected()
    {
        // Before init the context is null, so this reports no network. "connectivity" is the
        // connectivity service name.
        if (this.context != null) {
            ConnectivityManager mgr = (ConnectivityManager) this.context.getSystemService("connectivity");
            NetworkInfo networkInfo = mgr.getActiveNetworkInfo();
            if (networkInfo != null) {
                return networkInfo.isConnected();
            }
        }
        return false;
    }    
    
    void syncUserRecords()
    {
        SettingsData userInfo = this.userManager.loadSettings();
        // Complete settings whose first value matches a non-empty current id are cleared, and that
        // user's records found by value2 are marked STATE_FAILED; incomplete settings are cleared.
        // The current id is reset in every case.
        if ( !userInfo.isIncomplete())
        {

            String currentId = this.userManager.getCurrentId();
            if ( !currentId.equals("") && userInfo.value1.equals(currentId) )
            {
                this.userManager.clearSettings();

                ArrayList records = this.database.findRecordsByUserId( userInfo.value2 );
                for (int i = 0; i < records.size(); ++i)
                {
                    RecordInfo record = (RecordInfo)records.get(i);
                    record.isFromServer = UploadManager2.STATE_FAILED;
                    this.database.updateRecord(record);
                }
            }

        }
        else
        {
            this.userManager.clearSettings();
        }
        this.userManager.setCurrentId("");
    }    
    
    /**
     * Marks the records beyond the last 500 with status 42.
     */
    void trimOldRecords()
    {
        ArrayList records = this.database.getAllAscending();
        int recordsNumber = records.size();
        int startIndex = 0;
        // Keeps the newest 500 in ascending order: 520 records mark indices 0 to 19, the 20
        // oldest; exactly 500 gives startIndex 0 and marks nothing.
        if ( recordsNumber >= 500 )
        {
            startIndex = recordsNumber - 500;
            RecordInfo record;
            for ( int i = 0; i < startIndex; ++i )
            {
                record = (RecordInfo) records.get(i);
                record.isFromServer = UploadManager2.STATE_FAILED;
                this.database.updateRecord( record );
            }
        }    	
    }

    boolean hasRequiredPermissions()
    {    	
        String pkgName = this.context.getPackageName();
        PackageManager pkgMgr = this.context.getPackageManager();
        PackageInfo packInfo = null;
        try {
            packInfo = pkgMgr.getPackageInfo(pkgName, PackageManager.GET_PERMISSIONS);
        } catch (android.content.pm.PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }
        // All six permissions must be declared in the manifest; no requested permissions at all
        // gives false.
        String[] permissions = packInfo.requestedPermissions;
        if (permissions != null)
        {
            ArrayList list = new ArrayList();
            for (int i = 0; i < permissions.length; ++i)
            {
            	list.add( permissions[i] );
            }
            return 
                list.contains("android.permission.ACCESS_NETWORK_STATE") && 
                list.contains("android.permission.ACCESS_WIFI_STATE")  && 
                list.contains("android.permission.INTERNET") && 
                list.contains("android.permission.MOUNT_UNMOUNT_FILESYSTEMS")  && 
                list.contains("android.permission.READ_PHONE_STATE") && 
                list.contains("android.permission.WRITE_EXTERNAL_STORAGE");
        }
        else
        {
            return false;
        }
    }
    
    public synchronized void release() throws IOException
    {
        // The uploader stops, the stats sender's flag is cleared, recording and engine stop, and
        // released is set last.
        if ( this.uploader != null )
        {
        	this.uploader.stop();
        }
        if ( this.statsSender != null )
        {
        	UploadManager sender = this.statsSender;
        	sender.running.set(false);
        	sender.worker = null;
        }
        this.stopRecord();
        if ( this.ecgEngine != null )
        {
        	this.ecgEngine.stop();
        }
        this.released.set(true);    
    }
            
    public void startDevice()
    {
    	// Does nothing after release.
    	if ( this.released.get() )
    	{
    		return;
    	}
    	this.deviceManager.startMonitoring();    	
    }
        
    synchronized public void stopRecord() throws IOException
    {
    	// The reader is stopped and dropped on every call; the session is closed and reconnection
    	// started only while the recording flag is set.
    	if ( null != this.reader )
    	{
    		this.reader.stop();
    	}
    	this.reader = null;
    	if ( this.recording.get() )
    	{	
    		this.ecgEngine.session.close();
			// The reconnect task runs on its own thread, so stopRecord returns without waiting for
			// it.
			Thread reinit = new Thread(
				new ReconnectTask(this)
				);
			reinit.start();
    	}    	
    }    
    
    synchronized void stopTiming() throws IOException
    {
        // Returning early makes a second call a no-op.
        if (!this.timerRunning.get()) {
        	return;
        }
        
        this.timerRunning.set(false);        
        // 停止采样，录制线程主动关闭。
        this.stopRecord();
    }            
    
    void resetDevice()
    {
        // deviceReady is cleared first so startRecord refuses during the reset; each step catches
        // its own exception, so the engine stop is still attempted when stopRecord fails.
        this.deviceReady.set(false);
        try
        {
            this.stopRecord();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        try
        {
            this.ecgEngine.stop();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }          

}
