/*
 * Drives the launcher activity under Robolectric and checks the static bridge the native engine
 * calls: lifecycle events reaching the renderer and the music, asset package listing and reads,
 * files, preferences, app details, URLs, network state and background music. Each test starts from
 * an activity built in start. The media hooks installed there capture whichever MediaPlayer the
 * audio code creates, so tests can inspect its shadow state. Engine calls are checked in the
 * "engine" log, whose lines name the native method and its arguments.
 */
package com.ZalreNix.lib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;

import com.bakumens.ALittleWar.ALittleWar;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

import device.Launcher;

@RunWith(RobolectricTestRunner.class)
public class ActivityTest {
	private ActivityController<ALittleWar> mController;
	private MediaPlayer mMusic;
	private ShadowMediaPlayer mPlayer;

	@Before
	public void start() {
		// Every data source gets a 1000 ms duration and no preparation delay, so setting a file
		// can prepare the player at once.
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		// Each MediaPlayer created later replaces mMusic and mPlayer, so the fields point at the
		// newest player.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> {
			mMusic = player;
			mPlayer = shadow;
			// EMULATE makes calls made in a wrong state behave as MediaPlayer would, rather than
			// throw.
			shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
		});
		// setup runs the lifecycle through resume, so the activity is resumed when each test
		// begins.
		mController = Robolectric.buildActivity(ALittleWar.class).setup();
	}

	@Test
	public void pauseAndResumeReachTheEngineAndTheMusic() throws Exception {
		Launcher.giveSurfaces(mController.get().getWindow().getDecorView());
		// Waiting for a render first makes sure the GL thread is running before the pause event is
		// queued on it.
		Logs.await("engine", "ZalreNixGLRenderer.nativeRender");
		ZalreNixAudio.bgmSetFile("bgm.ogg");
		ZalreNixAudio.bgmPlay(true, 1f);

		mController.pause();
		Logs.await("engine", "ZalreNixGLRenderer.nativeOnPause");
		assertEquals(ShadowMediaPlayer.State.PAUSED, mPlayer.getState());
		// The sleep leaves time for a stray render after pausing; the next assertion requires
		// nativeOnPause to stay the last engine line.
		Thread.sleep(100);
		List<String> lines = Logs.of("engine");
		assertEquals(List.of("ZalreNixGLRenderer.nativeOnPause"), lines.subList(lines.indexOf("ZalreNixGLRenderer.nativeOnPause"), lines.size()));
		// Clearing the log makes index 0 the first engine call after resume, which must be
		// nativeOnResume, ahead of any render.
		ShadowLog.clear();
		mController.resume();
		Logs.await("engine", "ZalreNixGLRenderer.nativeRender");
		assertEquals("ZalreNixGLRenderer.nativeOnResume", Logs.of("engine").get(0));
		assertEquals(ShadowMediaPlayer.State.STARTED, mPlayer.getState());

		// Music that the game paused itself stays paused across a pause and resume of the
		// activity.
		ZalreNixAudio.bgmPause();
		mController.pause().resume();
		assertEquals(ShadowMediaPlayer.State.PAUSED, mPlayer.getState());
	}

	@Test
	public void assetPackagesAreListedAndReadFromTheirStart() {
		// The package list ends each name with a semicolon, so one package gives "data.xml;".
		assertEquals("data.xml;", ZalreNixActivity.getPkgListString());
		byte[] whole = "<package name=\"data\">0123456789abcdefghijklmnopqrstuvwxyz</package>\n".getBytes(StandardCharsets.UTF_8);
		assertArrayEquals(whole, ZalreNixActivity.readAssetFile("data.xml"));

		assertEquals(1, ZalreNixActivity.openAssetPackage("data.xml"));
		// Offsets count from the start of the file. Byte 21 follows the 21-character opening tag,
		// so 4 bytes give "0123", and the next read at 0 gives "<pac" instead of continuing after
		// the first read.
		assertEquals("0123", new String(ZalreNixActivity.readAssetPackage("data.xml", 21, 4), StandardCharsets.UTF_8));
		assertEquals("<pac", new String(ZalreNixActivity.readAssetPackage("data.xml", 0, 4), StandardCharsets.UTF_8));

		// A missing package gives 0 from open and null from both reads.
		assertEquals(0, ZalreNixActivity.openAssetPackage("missing.xml"));
		assertNull(ZalreNixActivity.readAssetPackage("missing.xml", 0, 4));
		assertNull(ZalreNixActivity.readAssetFile("missing.xml"));
	}

	@Test
	public void filesAndDeviceInfo() {
		ZalreNixActivity activity = mController.get();
		assertTrue(new File(ZalreNixActivity.getFilesDirPath()).isDirectory());
		assertEquals("A Little War", ZalreNixActivity.getAppName());
		// After setBundleStringId the name comes from the given string resource instead of the app
		// label.
		activity.setBundleStringId(android.R.string.config_helpPackageNameKey);
		assertEquals("ALittleWar", ZalreNixActivity.getAppName());
		assertEquals("1.2", ZalreNixActivity.getAppVersion());

		ZalreNixActivity.writePreference("level", "7");
		assertEquals("7", ZalreNixActivity.readPreference("level"));
		// An unknown key reads as an empty string, not null.
		assertEquals("", ZalreNixActivity.readPreference("unknown"));

		ZalreNixActivity.openURL("http://example.com/news");
		Intent web = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals(Uri.parse("http://example.com/news"), web.getData());

		assertEquals(1, ZalreNixActivity.networkReachable());
		// With no active network the reachability flag drops from 1 to 0.
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertEquals(0, ZalreNixActivity.networkReachable());

		WifiManager wifi = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
		// Reading the MAC address with Wi-Fi off still gives a value and leaves Wi-Fi off.
		wifi.setWifiEnabled(false);
		assertNotNull(ZalreNixActivity.getMacAddress());
		assertFalse(wifi.isWifiEnabled());
	}

	@Test
	public void musicPlaysFromAFileOrAnAssetAndAMissingFileDropsThePlayer() throws Exception {
		// A 3-byte file is enough, since the media info provider answers for any data source.
		File song = new File(ZalreNixActivity.getFilesDirPath(), "song.ogg");
		try (FileOutputStream out = new FileOutputStream(song)) {
			out.write(new byte[] {1, 2, 3});
		}
		ZalreNixAudio.bgmSetFile(song.getPath());
		ZalreNixAudio.bgmPlay(true, 0.5f);
		assertEquals(ShadowMediaPlayer.State.STARTED, mPlayer.getState());
		assertEquals(0.5f, mPlayer.getLeftVolume(), 0f);
		assertTrue(mMusic.isLooping());
		ZalreNixAudio.bgmPause();
		assertEquals(ShadowMediaPlayer.State.PAUSED, mPlayer.getState());

		// An asset name is prepared as soon as it is set, before any play call.
		ZalreNixAudio.bgmSetFile("bgm.ogg");
		assertEquals(ShadowMediaPlayer.State.PREPARED, mPlayer.getState());
		ZalreNixAudio.bgmPlay(false, 1f);
		// After stop, a later play must bring the player back to STARTED.
		ZalreNixAudio.bgmStop();
		assertFalse(mMusic.isPlaying());
		ZalreNixAudio.bgmPlay(false, 1f);
		assertEquals(ShadowMediaPlayer.State.STARTED, mPlayer.getState());

		// A path that does not exist ends the player. Later play and volume calls leave it in END
		// and raise no error.
		ZalreNixAudio.bgmSetFile("/no/such/song.ogg");
		assertEquals(ShadowMediaPlayer.State.END, mPlayer.getState());
		ZalreNixAudio.bgmPlay(true, 1f);
		ZalreNixAudio.bgmSetVolume(0.2f);
		assertEquals(ShadowMediaPlayer.State.END, mPlayer.getState());
	}
}
