package com.dallatec.control;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.b.device.DeviceConfig;
import com.b.device.Recorder;
import com.dallatec.device.buffer.RecordCallback;
import com.dallatec.device.buffer.RecordEntry;
import com.dallatec.device.buffer.RecordingSession;
import com.dallatec.packet.PacketDispatcher;
import com.dallatec.packet.PacketRouter;
import com.dralafen.DeviceHeader;
import com.dralafen.EcgReader;
import com.dralafen.RecordInfo;
import com.calnenex.osdk.EcgOpenApiHelper;
import com.dallatec.analysis.result.LeadTables;
import com.peltanex.bulk.BulkErrors;
import com.peltanex.permission.UsbSerialManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import devicestandin.EcgUsbDevice;
import devicestandin.ShadowEcgUsbConnection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The device recorder identifies the device once the port opens, reports ready or not, and feeds a recording. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, shadows = ShadowEcgUsbConnection.class)
public class EcgSessionTest {
	Context context;
	EcgRecorder recorder;
	final List<String> messages = new ArrayList<String>();
	DeviceConfig config;
	EcgUsbDevice device;

	@Before
	public void setUp() {
		ReflectionHelpers.setStaticField(UsbSerialManager.class, "sInstance", null);
		ReflectionHelpers.setStaticField(BulkErrors.class, "instance", null);
		context = RuntimeEnvironment.getApplication();
		// the SDK's context, as initOsdk leaves it
		ReflectionHelpers.setField(ReflectionHelpers.getField(EcgOpenApiHelper.getInstance(), "manager"),
				"context", context);
	}

	@After
	public void tearDown() {
		recorder.stop();
		UsbSerialManager.getInstance(context).disconnect();
	}

	/** Plugs in a device named name, starts the recorder and returns its messages up to the result. */
	List<String> handshake(String name) throws InterruptedException {
		device = EcgUsbDevice.plugIn(context, name, true);
		recorder = new EcgRecorder();
		recorder.setHandler(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 1004) {
					config = (DeviceConfig) msg.obj;
				}
				messages.add(msg.what + "/" + msg.arg1 + "/" + msg.arg2);
			}
		});
		recorder.registerUsbReceivers();
		recorder.startMonitoring();
		long end = System.currentTimeMillis() + 10000;
		while (!messages.toString().contains("1003/") && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		return messages;
	}

	@Test
	public void u09DeviceIsReadyWithItsSettings() throws Exception {
		assertEquals("[1002/1/0, 1001/2/0, 1004/0/0, 1003/1/0]", handshake("u09-A1").toString());
		assertEquals(500, config.sampleRate);
		assertEquals(LeadTables.EcgMode.ECG_1, config.ecgMode);
		assertEquals("ECG000000042", recorder.deviceId);
		assertEquals("u09-A1", recorder.getName().trim());
	}

	@Test
	public void otherDeviceIsNotReady() throws Exception {
		assertEquals("[1002/1/0, 1001/2/0, 1004/0/0, 1003/0/-2]", handshake("x12-B7").toString());
	}

	@Test
	public void recordingLeavesAFileWithTheStreamedSamples() throws Exception {
		// the engine wired as the SDK wires it: device recorder -> sample sink -> ring -> record files
		Recorder engine = new Recorder();
		handshake("u09-A1");
		engine.recorder = recorder;
		recorder.listener = engine.session.ecgRecorder;
		DeviceConfig.apply(config);
		File dir = new File(context.getCacheDir(), "records");
		final List<RecordInfo> stopped = new ArrayList<RecordInfo>();
		RecordingSession recording = new RecordingSession();
		recording.recorder.header = new DeviceHeader();
		recording.recorder.header.factoryId = recorder.deviceId;
		recording.recorder.header.dataDirectory = dir.getPath();
		recording.recorder.header.startTime = 7L;
		recording.recorder.header.deviceBytes = new byte[0];
		recording.sink = engine.session.ecgRecorder.store;
		recording.setCallback(new RecordCallback() {
			public void onStarted() {
			}

			public void onEntry(RecordEntry entry) {
			}

			public void onRecordStart(RecordInfo info) {
			}

			public void onEntryFinished(RecordEntry entry) {
			}

			public void onRecordStop(RecordInfo info) {
				stopped.add(info);
			}
		});
		recording.start();
		engine.session.ecgRecorder.running = true;
		engine.session.ecgRecorder.session = new RecordInfo(System.currentTimeMillis(), dir.getPath());
		engine.session.ecgRecorder.scheduleAnalysis();

		assertTrue(recorder.isActive());
		Thread.sleep(2500);
		assertTrue(recorder.isPaused());
		recording.stop();
		assertEquals(1, stopped.size());

		File[] files = dir.listFiles((d, name) -> name.endsWith("_main"));
		assertEquals(1, files.length);
		EcgReader reader = new EcgReader();
		reader.open(files[0].getPath());
		final List<Short> read = new ArrayList<Short>();
		PacketRouter router = new PacketRouter();
		router.sampleListener = samples -> {
			for (short v : samples) {
				read.add((short) (v - 2048));
			}
		};
		new PacketDispatcher(router).dispatch(reader.readAll());
		reader.release();
		assertTrue(read.size() >= EcgUsbDevice.SAMPLE_RATE);
		int first = device.streamed.indexOf(read.get(0));
		assertEquals(device.streamed.subList(first, first + read.size()), read);
	}
}
