/*
 * Plays one background music track through a single MediaPlayer held by a static instance.
 * bgmSetFile must come first: it replaces any earlier player and prepares the new one from an
 * absolute file path or an asset name. Every other call does nothing while no player exists.
 * mBgPlaying records whether the game wants music, so onPause and onResume only pause and restart
 * a track that was playing.
 */
package com.ZalreNix.lib;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.util.Log;

import java.io.FileInputStream;

public class ZalreNixAudio {

	/**
	 * Set by the constructor; every static method dereferences it, so an instance must exist
	 * before any call.
	 */
	private static ZalreNixAudio mAudio;

	private MediaPlayer mBackgroundPlayer;
	
	/**
	 * Cleared by bgmPause, bgmStop and bgmSetFile but not by onPause, so onResume restarts only
	 * music the game left playing.
	 */
	private boolean mBgPlaying = false;

	public ZalreNixAudio() {
		mAudio = this;
		mBackgroundPlayer = null;
	}

	public static void bgmSetFile(String sFile) {
		if(mAudio.mBackgroundPlayer != null) {
			mAudio.mBackgroundPlayer.release();
			mAudio.mBgPlaying  = false;
		}
		mAudio.mBackgroundPlayer = new MediaPlayer();
		
		try {
			// A leading slash means a file-system path; anything else is opened from the app's
			// assets.
			if (sFile.startsWith("/")) {
				FileInputStream fis = new FileInputStream(sFile);
				try {
					mAudio.mBackgroundPlayer.setDataSource(fis.getFD());
				} finally {
					fis.close();
				}
			} else {
				AssetFileDescriptor assetFileDes = ZalreNixActivity.mActivity.getAssets().openFd(sFile);
				try {
					mAudio.mBackgroundPlayer.setDataSource(assetFileDes.getFileDescriptor(), 
							assetFileDes.getStartOffset(), assetFileDes.getLength());
				} finally {
					assetFileDes.close();
				}
			}
			mAudio.mBackgroundPlayer.prepare();
			
		} catch (Exception e) {
			// On any failure the player is released and nulled, so the other bgm calls do nothing
			// until a file loads.
			mAudio.mBackgroundPlayer.release();
			mAudio.mBackgroundPlayer = null;
			Log.d("ccLOG", "error: " + e.getMessage());
			
		}
	}

	public static void bgmPlay(boolean pLooped, float pVolume) {
		if(mAudio.mBackgroundPlayer != null) {
			mAudio.mBackgroundPlayer.start();
			
			// Volume and looping are applied after start, and the same volume goes to both
			// channels.
			mAudio.mBackgroundPlayer.setVolume(pVolume, pVolume);
			mAudio.mBackgroundPlayer.setLooping(pLooped);
			
			mAudio.mBgPlaying = true;
		}
	}

	public static void bgmPause() {
		if(mAudio.mBackgroundPlayer != null) {
			mAudio.mBackgroundPlayer.pause();
			mAudio.mBgPlaying = false;
		}
	}

	public static void bgmStop() {
		if(mAudio.mBackgroundPlayer != null) {
			mAudio.mBackgroundPlayer.stop();
			mAudio.mBgPlaying = false;
			// A stopped player must be prepared again before bgmPlay can start it.
			try {
				mAudio.mBackgroundPlayer.prepare();
			} catch (Exception e) {
				Log.d("ccLOG", "error: " + e.getMessage());
			}
		}
	}

	public static void bgmSetLoop(boolean pLooped) {
		if(mAudio.mBackgroundPlayer != null) {
			mAudio.mBackgroundPlayer.setLooping(pLooped);
		}
	}

	public static void bgmSetVolume(float pVolume) {
		if(mAudio.mBackgroundPlayer != null) {
			mAudio.mBackgroundPlayer.setVolume(pVolume, pVolume);
		}
	}

	public static void onPause() {
		if(mAudio.mBackgroundPlayer != null && mAudio.mBgPlaying) {
			mAudio.mBackgroundPlayer.pause();
		}
	}

	public static void onResume() {
		if(mAudio.mBackgroundPlayer != null && mAudio.mBgPlaying) {
			mAudio.mBackgroundPlayer.start();
		}
	}

}
