/*
 * Plays app audio over separate Android MediaPlayer channels for effects, narration, recorded
 * narration, speech and looping background music, plus a list of drum players that may overlap.
 * Each play call releases that channel's current player and builds a fresh one. A new sound
 * therefore cuts off the previous one on its own channel, while the other channels keep playing.
 * Stop calls release the player and leave a new idle one behind, so later calls find a non-null
 * player. Microphone recording goes through a separate MediaRecorder, and most failures are
 * printed or swallowed rather than thrown to the caller.
 */
package com.braratec.itsmepeterpan.utils;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class AudioPlayer {

	private static AudioPlayer _instance = null;
	private MediaPlayer _objMediaPlayer_Effect;
	private MediaPlayer _objMediaPlayer_Naration;
	private MediaPlayer _objMediaPlayer_Backgroud;
	private MediaPlayer _objMediaPlayer_Speak;
	private MediaPlayer _objMediaPlayer_Naration_record;
	private MediaPlayer _objMediaPlayer_Drum;
	/**
	 * Holds the drum players so that several hits can sound at once. Each one stays here until a
	 * later playDrum finds it is no longer playing.
	 */
	private ArrayList<MediaPlayer> _arrDrumSound;
	
	private MediaRecorder _objAudioRecorder;
	
	private Context _context;

	/**
	 * Only the first call's context is used; later calls return the same instance whatever context
	 * they pass. The constructor is public, so other instances with their own players can still be
	 * made.
	 */
	public static AudioPlayer getInstance(Context cxt) {
		if (_instance == null) {
			_instance = new AudioPlayer(cxt);
		}
		return _instance;
	}

	/**
	 * Every channel starts with an unprepared player, so the first play or stop call has a
	 * non-null object to release.
	 */
	public AudioPlayer(Context cxt) {
		_context = cxt;
		_objMediaPlayer_Effect = new MediaPlayer();
		_objMediaPlayer_Naration = new MediaPlayer();
		_objMediaPlayer_Backgroud = new MediaPlayer();
		_objMediaPlayer_Speak = new MediaPlayer();
		_objMediaPlayer_Naration_record = new MediaPlayer();
		_objMediaPlayer_Drum = new MediaPlayer();
		_arrDrumSound = new ArrayList<MediaPlayer>();
	}

	public void playDrum(String strFileName){
		try {
			// Releases and drops drum players that report they are not playing before the new one
			// is added, which limits how many finished players stay held.
			for (int i=0; i < _arrDrumSound.size(); i++){
				_objMediaPlayer_Drum = _arrDrumSound.get(i);
				if (_objMediaPlayer_Drum != null && _objMediaPlayer_Drum.isPlaying()){
					// still playing; keep it
				} else if (_objMediaPlayer_Drum != null){
					_objMediaPlayer_Drum.release();
					_arrDrumSound.remove(i--);
				}
			}
			
			// The new player is built, prepared and started apart from the ones still playing, so
			// drum hits overlap instead of cutting each other off.
			_objMediaPlayer_Drum = new MediaPlayer();
			AssetFileDescriptor descriptor = UtillCocos.getAssetFileDescriptor(strFileName);

			_objMediaPlayer_Drum.setDataSource(descriptor.getFileDescriptor(),
					descriptor.getStartOffset(), descriptor.getLength());

			// The player no longer needs the asset descriptor once setDataSource returns, so the
			// descriptor is closed before prepare.
			descriptor.close();

			// prepare is synchronous and blocks the calling thread until the clip is ready. A
			// missing asset or bad data throws and lands in the catch, and no sound plays.
			_objMediaPlayer_Drum.prepare();
			_objMediaPlayer_Drum.setVolume(1f, 1f); 
			_objMediaPlayer_Drum.setLooping(false);
			_objMediaPlayer_Drum.start();
			
			_arrDrumSound.add(_objMediaPlayer_Drum);
		} catch (Exception ex) {
			ex.printStackTrace();
			if (_objMediaPlayer_Drum != null && !_arrDrumSound.contains(_objMediaPlayer_Drum)) {
				_objMediaPlayer_Drum.release();
			}
		}
	}
	
	public void playEffect(String strFileName) {
		try {
			// Releasing the old player frees its native resources. A released player cannot be
			// reused, so a new one is always created afterwards.
			if (_objMediaPlayer_Effect != null && _objMediaPlayer_Effect.isPlaying()){
				_objMediaPlayer_Effect.stop();
				_objMediaPlayer_Effect.release();
			} else if (_objMediaPlayer_Effect != null){
				_objMediaPlayer_Effect.release();
			}
			_objMediaPlayer_Effect = new MediaPlayer();
			AssetFileDescriptor descriptor = UtillCocos.getAssetFileDescriptor(strFileName);

			_objMediaPlayer_Effect.setDataSource(descriptor.getFileDescriptor(),
					descriptor.getStartOffset(), descriptor.getLength());

			descriptor.close();

			_objMediaPlayer_Effect.prepare();
			_objMediaPlayer_Effect.setVolume(1f, 1f);
			_objMediaPlayer_Effect.setLooping(false);
			_objMediaPlayer_Effect.start();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Follows the same replace-and-start pattern as playEffect, but on its own channel, so speech
	 * and effects do not cut each other off.
	 */
	public void playSpeak(String strSpeakName) {
		try {
			if (_objMediaPlayer_Speak != null && _objMediaPlayer_Speak.isPlaying()){
				_objMediaPlayer_Speak.stop();
				_objMediaPlayer_Speak.release();
			} else if (_objMediaPlayer_Speak != null){
				_objMediaPlayer_Speak.release();
			}
			_objMediaPlayer_Speak = new MediaPlayer();
			AssetFileDescriptor descriptor = UtillCocos.getAssetFileDescriptor(strSpeakName);

			_objMediaPlayer_Speak.setDataSource(descriptor.getFileDescriptor(),
					descriptor.getStartOffset(), descriptor.getLength());

			descriptor.close();

			_objMediaPlayer_Speak.prepare();
			_objMediaPlayer_Speak.setVolume(1f, 1f);
			_objMediaPlayer_Speak.setLooping(false);
			_objMediaPlayer_Speak.start();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Follows the same pattern for narration. stopNaration stops both this channel and the
	 * recorded one.
	 */
	public void playNaration(String strNarationName) {
		try {
			if (_objMediaPlayer_Naration != null && _objMediaPlayer_Naration.isPlaying()){
				_objMediaPlayer_Naration.stop();
				_objMediaPlayer_Naration.release();
			} else if (_objMediaPlayer_Naration != null){
				_objMediaPlayer_Naration.release();
			}
			_objMediaPlayer_Naration = new MediaPlayer();
			AssetFileDescriptor descriptor = UtillCocos.getAssetFileDescriptor(strNarationName);

			_objMediaPlayer_Naration.setDataSource(
					descriptor.getFileDescriptor(),
					descriptor.getStartOffset(), descriptor.getLength());

			descriptor.close();

			_objMediaPlayer_Naration.prepare();
			_objMediaPlayer_Naration.setVolume(1f, 1f);
			_objMediaPlayer_Naration.setLooping(false);
			_objMediaPlayer_Naration.start();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * No asset descriptor is opened here, so nothing needs closing before prepare.
	 */
	public void playNarationRecord(String strNarationName) {
		try {
			if (_objMediaPlayer_Naration_record != null && _objMediaPlayer_Naration_record.isPlaying()){
				_objMediaPlayer_Naration_record.stop();
				_objMediaPlayer_Naration_record.release();
			} else if (_objMediaPlayer_Naration_record != null){
				_objMediaPlayer_Naration_record.release();
			}
			_objMediaPlayer_Naration_record = new MediaPlayer();
			// Recorded narations are played from a file path, not from assets
			_objMediaPlayer_Naration_record.setDataSource(strNarationName);

			_objMediaPlayer_Naration_record.prepare();
			_objMediaPlayer_Naration_record.setVolume(1f, 1f);
			_objMediaPlayer_Naration_record.setLooping(false);
			_objMediaPlayer_Naration_record.start();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}


	public void playBackgroundMusic(String strMusicName) {
		try {
			if (_objMediaPlayer_Backgroud != null && _objMediaPlayer_Backgroud.isPlaying()){
				_objMediaPlayer_Backgroud.stop();
				_objMediaPlayer_Backgroud.release();
			} else if (_objMediaPlayer_Backgroud != null) {
				_objMediaPlayer_Backgroud.release();
			}
			_objMediaPlayer_Backgroud = new MediaPlayer();

			AssetFileDescriptor descriptor = UtillCocos.getAssetFileDescriptor(strMusicName);

			_objMediaPlayer_Backgroud.setDataSource(
					descriptor.getFileDescriptor(),
					descriptor.getStartOffset(), descriptor.getLength());

			descriptor.close();

			_objMediaPlayer_Backgroud.prepare();
			_objMediaPlayer_Backgroud.setVolume(1f, 1f);
			// Background music is the only looping channel. It plays until stopBackgroundMusic,
			// stopAllMusic or another playBackgroundMusic call.
			_objMediaPlayer_Backgroud.setLooping(true);
			_objMediaPlayer_Backgroud.start();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Leaves a new idle effect player behind, so a later playEffect or stopEffect still has a
	 * non-null player to release. Any exception is swallowed without a message.
	 */
	public void stopEffect() {
		try {
			if (_objMediaPlayer_Effect != null && _objMediaPlayer_Effect.isPlaying()){
				_objMediaPlayer_Effect.stop();
				_objMediaPlayer_Effect.release();
			} else if (_objMediaPlayer_Effect != null){
				_objMediaPlayer_Effect.release();
			}
			_objMediaPlayer_Effect = new MediaPlayer();
			if (_objMediaPlayer_Effect != null && _objMediaPlayer_Effect.isPlaying()){
				_objMediaPlayer_Effect.stop();
				_objMediaPlayer_Effect.release();
			} else if (_objMediaPlayer_Effect != null){
				_objMediaPlayer_Effect.release();
			}
			_objMediaPlayer_Effect = new MediaPlayer();
		} catch (Exception ex) {

		}
	}
	
	public void stopNaration() {
		try {
			if (_objMediaPlayer_Naration != null && _objMediaPlayer_Naration.isPlaying()){
				_objMediaPlayer_Naration.stop();
				_objMediaPlayer_Naration.release();
			} else if (_objMediaPlayer_Naration != null){
				_objMediaPlayer_Naration.release();
			}
			_objMediaPlayer_Naration = new MediaPlayer();
			
			if (_objMediaPlayer_Naration_record != null && _objMediaPlayer_Naration_record.isPlaying()){
				_objMediaPlayer_Naration_record.stop();
				_objMediaPlayer_Naration_record.release();
			} else if (_objMediaPlayer_Naration_record != null){
				_objMediaPlayer_Naration_record.release();
			}
			_objMediaPlayer_Naration_record = new MediaPlayer();
		} catch (Exception ex) {

		}
	}
	
	public void stopBackgroundMusic() {
		try {
			if (_objMediaPlayer_Backgroud != null && _objMediaPlayer_Backgroud.isPlaying()){
				_objMediaPlayer_Backgroud.stop();
				_objMediaPlayer_Backgroud.release();
			} else if (_objMediaPlayer_Backgroud != null) {
				_objMediaPlayer_Backgroud.release();
			}
			_objMediaPlayer_Backgroud = new MediaPlayer();
		} catch (Exception ex) {

		}
	}

	/**
	 * Releases the background, narration, speech and recorded narration players and gives every
	 * channel, effects included, a new idle player. An effect still playing, such as the click
	 * before a page change, is heard to its end and released then. Drum players in _arrDrumSound
	 * are left playing.
	 */
	public void stopAllMusic() {
		try {
			if (_objMediaPlayer_Backgroud != null && _objMediaPlayer_Backgroud.isPlaying()){
				_objMediaPlayer_Backgroud.stop();
				_objMediaPlayer_Backgroud.release();
			} else if (_objMediaPlayer_Backgroud != null) {
				_objMediaPlayer_Backgroud.release();
			}
			
			if (_objMediaPlayer_Naration != null && _objMediaPlayer_Naration.isPlaying()){
				_objMediaPlayer_Naration.stop();
				_objMediaPlayer_Naration.release();
			} else if (_objMediaPlayer_Naration != null){
				_objMediaPlayer_Naration.release();
			}
			
			if (_objMediaPlayer_Speak != null && _objMediaPlayer_Speak.isPlaying()){
				_objMediaPlayer_Speak.stop();
				_objMediaPlayer_Speak.release();
			} else if (_objMediaPlayer_Speak != null){
				_objMediaPlayer_Speak.release();
			}
			
			if (_objMediaPlayer_Naration_record != null && _objMediaPlayer_Naration_record.isPlaying()){
				_objMediaPlayer_Naration_record.stop();
				_objMediaPlayer_Naration_record.release();
			} else if (_objMediaPlayer_Naration_record != null){
				_objMediaPlayer_Naration_record.release();
			}
			_objMediaPlayer_Naration_record = new MediaPlayer();
			
			if (_objMediaPlayer_Effect != null && _objMediaPlayer_Effect.isPlaying()){
				_objMediaPlayer_Effect.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						mp.release();
					}
				});
			} else if (_objMediaPlayer_Effect != null){
				_objMediaPlayer_Effect.release();
			}
			_objMediaPlayer_Effect = new MediaPlayer();
			_objMediaPlayer_Naration = new MediaPlayer();
			_objMediaPlayer_Backgroud = new MediaPlayer();
			_objMediaPlayer_Speak = new MediaPlayer();
		} catch (Exception ex) {

		}
	}
		
	/**
	 * The recorder setters must run in this order (source, format, encoder, output file) before
	 * prepare and start. Each call builds a new recorder, and stopRecording stops only the one
	 * currently referenced, so each recording should be stopped before the next starts.
	 */
	public void startRecording(int nIndex) {
		_objAudioRecorder = new MediaRecorder();

		_objAudioRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		_objAudioRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
		_objAudioRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		// With nIndex 3, the output file is nar_3.mp3 in the Record folder under external storage.
		_objAudioRecorder.setOutputFile(getFilename(nIndex));

		_objAudioRecorder.setOnErrorListener(errorListener);
		_objAudioRecorder.setOnInfoListener(infoListener);

		try {
			_objAudioRecorder.prepare();
			_objAudioRecorder.start();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	private MediaRecorder.OnErrorListener errorListener = new MediaRecorder.OnErrorListener() {
		@Override
		public void onError(MediaRecorder mr, int what, int extra) {
			
		}
	};

	private MediaRecorder.OnInfoListener infoListener = new MediaRecorder.OnInfoListener() {
		@Override
		public void onInfo(MediaRecorder mr, int what, int extra) {
			
		}
	};
	
	
	/**
	 * Creates the folder on first use. The same index always yields the same path, so recording
	 * again with that index reuses the file name.
	 */
	private String getFilename(int nIndex){
		String filepath = Environment.getExternalStorageDirectory().getAbsolutePath();
		File directory = new File(filepath + "/itsme_peterpan/Record");
		
		if(!directory.exists()){
			directory.mkdirs();
		}

		String filepathname = String.format("nar_%d.mp3",nIndex);
		File file = new File(directory, filepathname);
		
		return (file.toString());
	}
		
	/**
	 * Does nothing when no recorder is active. Stop, reset and release run in that order, and
	 * clearing the field lets the next call see that no recorder is active. Errors are logged
	 * under the tag StopRecording.
	 */
	public void stopRecording() {
		try {
			if (_objAudioRecorder != null) {
				try {
					_objAudioRecorder.stop();
				} catch (RuntimeException e) {
					Log.d("StopRecording", e.toString());
				}
				_objAudioRecorder.reset();
				_objAudioRecorder.release();
				_objAudioRecorder = null;
			}
		} catch (Exception e) {
			Log.d("StopRecording", e.toString());
		}
		
	}

}
