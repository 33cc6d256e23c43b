package com.evletix.intserv.PrisonService;

import android.Manifest;
import android.os.Environment;

import com.evletix.intserv.PrisonService.sys.SharedSettingKit;
import com.evletix.intserv.PrisonService.sys.TPLoginSetting;
import com.evletix.intserv.TestServer;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Assert;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Runs the phone app under Robolectric against the server of TestServer, which stays outside the
 * sandbox (one server for all tests of the run).
 */
public class AppTestRunner extends RobolectricTestRunner
{
	public AppTestRunner(Class<?> testClass) throws InitializationError
	{
		super(testClass);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method)
	{
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
				.doNotAcquireClass("com.evletix.intserv.TestServer").doNotAcquireClass("com.evletix.intserv.TestServer$Reply").build();
	}

	/** A device with an SD card and the permissions granted, whose app talks to the test server. */
	public static void device() throws Exception
	{
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.READ_PHONE_STATE);
		Field field = TPLoginSetting.class.getDeclaredField("constantSetting");
		field.setAccessible(true);
		@SuppressWarnings("unchecked")
		Map<String, Object> settings = (Map<String, Object>) field.get(SharedSettingKit.getInstance());
		settings.put("insertURL", TestServer.base());
	}

	/** Lets the main thread run until the condition holds (server replies arrive on other threads). */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException
	{
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++)
		{
			ShadowLooper.idleMainLooper();
			Thread.sleep(50);
		}
		ShadowLooper.idleMainLooper();
		Assert.assertTrue(condition.getAsBoolean());
	}
}
