/*
 * Walks the phone app under Robolectric, starting at LeadActivity and going through up to five
 * screens, and prints each screen's visible views that have an id, plus any dialog showing. With
 * the main looper paused, the code polls each screen until it starts another activity. That
 * activity is then built from the same intent and becomes the next screen, and the walk ends when
 * no activity is started.
 */
package com.evletix.intserv.PrisonService;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evletix.intserv.PrisonService.activity.LeadActivity;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The host's part for a run of the phone app (README): a device with an SD card and the storage
 * permission granted starts LeadActivity, follows each screen it opens and prints what it shows.
 * It talks to the server at insertURL (res/xml/constant_setting.xml).
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AppStart
{
	@Test
	public void run() throws Exception
	{
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.READ_PHONE_STATE);
		Activity screen = Robolectric.setupActivity(LeadActivity.class);
		// Stops after five screens even if each one keeps starting another, so a loop between
		// screens cannot run forever.
		for (int i = 0; screen != null && i < 5; i++)
		{
			// Waits at most 30 rounds. Each round sleeps 100 ms of real time for background
			// threads and advances the looper by 100 ms. peek leaves the intent in place for
			// getNextStartedActivity to take below.
			for (int wait = 0; wait < 30 && Shadows.shadowOf(screen).peekNextStartedActivity() == null; wait++)
			{
				Thread.sleep(100);
				ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			}
			System.out.println("== " + screen.getClass().getSimpleName());
			print(screen.getWindow().getDecorView(), "  ");
			Dialog dialog = ShadowDialog.getLatestDialog();
			if (dialog != null && dialog.isShowing())
			{
				System.out.println("  == " + dialog.getClass().getSimpleName());
				print(dialog.getWindow().getDecorView(), "    ");
			}
			Intent next = Shadows.shadowOf(screen).getNextStartedActivity();
			// Building with the started intent gives the new screen that intent's extras.
			screen = next == null ? null : Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
		}
	}

	private static void print(View view, String indent)
	{
		// A hidden view hides its whole subtree, so none of its children are printed.
		if (view.getVisibility() != View.VISIBLE)
		{
			return;
		}
		// Views without an id are not printed, but their children still are, at the same indent.
		if (view.getId() != View.NO_ID)
		{
			String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
			System.out.println(indent + view.getClass().getSimpleName() + " " + view.getResources().getResourceEntryName(view.getId()) + text);
		}
		if (view instanceof ViewGroup)
		{
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
			{
				print(((ViewGroup) view).getChildAt(i), indent);
			}
		}
	}
}
