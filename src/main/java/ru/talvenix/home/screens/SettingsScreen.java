/*
 * Displays the ringer mode and the current and maximum volume of six audio streams, read from
 * AudioManager, and lets the user change them. onCreate fills every label once and attaches one
 * SettingsClickListener to the mode row, the six volume rows and the transparent view.
 * refreshVolumes moves the ringer to the next mode and rereads current volumes. showVolumeDialog
 * and applyVolumeFromDialog share the editedStream code, so the value set in the dialog goes to
 * the stream the dialog was opened for. The activity finishes whenever it stops, closing any open
 * dialog first.
 */
package ru.talvenix.home.screens;

import android.app.Activity;
import android.app.Dialog;
import android.media.AudioManager;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

//settings screen activity
public class SettingsScreen extends Activity {
	
	/**
	 * Names the ringer mode: onCreate sets it from the mode in force, refreshVolumes from the mode
	 * it has just switched to.
	 */
	TextView modeText;
	/**
	 * Current-volume labels, one per stream, written by onCreate, refreshVolumes and
	 * applyVolumeFromDialog.
	 */
	TextView ringVolumeText;
	TextView voiceVolumeText;
	TextView alarmVolumeText;
	TextView notificationVolumeText;
	TextView musicVolumeText;
	TextView systemVolumeText;
	/**
	 * Maximum-volume labels, filled only in onCreate as "/" followed by the maximum, so they read
	 * after the current value.
	 */
	TextView maxRingVolumeText;
	TextView maxVoiceVolumeText;
	TextView maxAlarmVolumeText;
	TextView maxNotificationVolumeText;
	TextView maxMusicVolumeText;
	TextView maxSystemVolumeText;
	/**
	 * Most recently built volume dialog; each showVolumeDialog call replaces it, and onStop
	 * dismisses it if it is still showing.
	 */
	Dialog volumeDialog;
	/**
	 * Seek bar inside that dialog, ranged from 0 to the edited stream's maximum.
	 */
	SeekBar volumeSeekBar;
	/**
	 * Stream code 1 to 6 (ring, voice call, alarm, notification, music, system) set by
	 * showVolumeDialog and read by applyVolumeFromDialog; both switches must keep this mapping in
	 * step.
	 */
	int editedStream;
	
	//switch to the next ringer mode and refresh information on the volume
	final void refreshVolumes() {
		AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		
		//get ringer mode
		int ringerMode = audioManager.getRingerMode();
		// Cycles normal to vibrate to silent to normal, and the label names the mode being
		// switched to. For example, from vibrate the text becomes mode_mute and the ringer is set
		// to silent. Any other mode value matches no case, so neither the label nor the mode
		// changes.
		switch (ringerMode) {
		case AudioManager.RINGER_MODE_SILENT:
			modeText.setText(R.string.mode_normal);
			audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
			break;
		case AudioManager.RINGER_MODE_VIBRATE:
			modeText.setText(R.string.mode_mute);
			audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
			break;
		case AudioManager.RINGER_MODE_NORMAL:
			modeText.setText(R.string.mode_vibration);
			audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
			break;
		}
		//get current volume for each stream
		int volume = audioManager.getStreamVolume(AudioManager.STREAM_RING);
		// Volumes are read after the mode is set, so the labels show values as they stand after
		// the change; the maximum labels keep what onCreate wrote.
		ringVolumeText.setText("" + volume);
		volume = audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
		voiceVolumeText.setText("" + volume);
		volume = audioManager.getStreamVolume(AudioManager.STREAM_ALARM);
		alarmVolumeText.setText("" + volume);
		volume = audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION);
		notificationVolumeText.setText("" + volume);
		volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		musicVolumeText.setText("" + volume);
		volume = audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM);
		systemVolumeText.setText("" + volume);
	}
	
	//start volume editing dialog
	final void showVolumeDialog(int stream) {
		// A new dialog is built from the setting_edit layout on every call, and the reference to
		// any earlier one is dropped.
		volumeDialog = new Dialog(this);
		LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(R.layout.setting_edit, null);
		volumeDialog.setContentView(layout);
		volumeSeekBar = (SeekBar) layout.findViewById(R.id.settingEditSeekBar);

		// Defaults for a stream code outside 1 to 6: no case matches, the dialog gets no title and
		// the seek bar spans 0 to 1 at 0.
		int maxVolume = 1;
		int volume = 0;
		// Stored before the dialog opens, so applyVolumeFromDialog later writes to the stream this
		// dialog belongs to.
		editedStream = stream;
		AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		//get stream information
		switch (stream) {
		case 1:
			volumeDialog.setTitle(getResources().getString(R.string.setting_volume_ring));
			volume = audioManager.getStreamVolume(AudioManager.STREAM_RING);
			maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_RING);
			break;
		case 2:
			volumeDialog.setTitle(getResources().getString(R.string.setting_volume_voice));
			volume = audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
			maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
			break;
		case 3:
			volumeDialog.setTitle(getResources().getString(R.string.setting_volume_alarm));
			volume = audioManager.getStreamVolume(AudioManager.STREAM_ALARM);
			maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM);
			break;
		case 4:
			volumeDialog.setTitle(getResources().getString(R.string.setting_volume_notification));
			volume = audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION);
			maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION);
			break;
		case 5:
			volumeDialog.setTitle(getResources().getString(R.string.setting_volume_music));
			volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			break;
		case 6:
			volumeDialog.setTitle(getResources().getString(R.string.setting_volume_system));
			volume = audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM);
			maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_SYSTEM);
			break;
		}
		// Progress is set after the max, so it is checked against this stream's range rather than
		// the bar's previous one; e.g. a stream with max 7 at level 5 shows 5 of 7.
		volumeSeekBar.setMax(maxVolume);
		volumeSeekBar.setProgress(volume);
		// The apply and cancel buttons share one listener instance built around this activity.
		SettingsEditClickListener clickListener = new SettingsEditClickListener(this);
		layout.findViewById(R.id.settingEditButtonApply).setOnClickListener(clickListener);
		layout.findViewById(R.id.settingEditButtonCancel).setOnClickListener(clickListener);
		volumeDialog.show();
	}
	
	//apply the set level of volume
	final void applyVolumeFromDialog(int volume) {
		// Writes the volume to the stream chosen by editedStream and mirrors it in that stream's
		// label; the label shows the requested number, not a value read back. Flags 0 passes
		// neither FLAG_SHOW_UI nor FLAG_PLAY_SOUND. An editedStream outside 1 to 6 changes
		// nothing.
		AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		switch (editedStream) {
		case 1:
			ringVolumeText.setText("" + volume);
			audioManager.setStreamVolume(AudioManager.STREAM_RING, volume, 0);
			break;
		case 2:
			voiceVolumeText.setText("" + volume);
			audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, volume, 0);
			break;
		case 3:
			alarmVolumeText.setText("" + volume);
			audioManager.setStreamVolume(AudioManager.STREAM_ALARM, volume, 0);
			break;
		case 4:
			notificationVolumeText.setText("" + volume);
			audioManager.setStreamVolume(AudioManager.STREAM_NOTIFICATION, volume, 0);
			break;
		case 5:
			musicVolumeText.setText("" + volume);
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
			break;
		case 6:
			systemVolumeText.setText("" + volume);
			audioManager.setStreamVolume(AudioManager.STREAM_SYSTEM, volume, 0);
			break;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		int level;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings);

		//get screen's elements
		modeText = (TextView) findViewById(R.id.modeText);
		ringVolumeText = (TextView) findViewById(R.id.textSetRingvolume);
		voiceVolumeText = (TextView) findViewById(R.id.textSetVoicevolume);
		alarmVolumeText = (TextView) findViewById(R.id.textSetAlarmvolume);
		notificationVolumeText = (TextView) findViewById(R.id.textSetNotificationvolume);
		musicVolumeText = (TextView) findViewById(R.id.textSetMusicvolume);
		systemVolumeText = (TextView) findViewById(R.id.textSetSystemvolume);
		maxRingVolumeText = (TextView) findViewById(R.id.textMaxRingvolume);
		maxVoiceVolumeText = (TextView) findViewById(R.id.textMaxVoicevolume);
		maxAlarmVolumeText = (TextView) findViewById(R.id.textMaxAlarmvolume);
		maxNotificationVolumeText = (TextView) findViewById(R.id.textMaxNotificationvolume);
		maxMusicVolumeText = (TextView) findViewById(R.id.textMaxMusicvolume);
		maxSystemVolumeText = (TextView) findViewById(R.id.textMaxSystemvolume);
		
		//get ringer mode
		AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		int ringerMode = audioManager.getRingerMode();
		// Only reports the mode, without switching it as refreshVolumes does. Any value other than
		// normal or vibrate is shown as mute.
		if (ringerMode == AudioManager.RINGER_MODE_NORMAL) {
			modeText.setText(R.string.mode_normal);
		} else {
			if (ringerMode == AudioManager.RINGER_MODE_VIBRATE) {
				modeText.setText(R.string.mode_vibration);
			} else {
				modeText.setText(R.string.mode_mute);
			}
		}
		//get current and max valumes for each stream
		level = audioManager.getStreamVolume(AudioManager.STREAM_RING);
		// Each stream gets its current value plus a "/"-prefixed maximum, e.g. ring at 5 of 7
		// reads "5" then "/7".
		ringVolumeText.setText("" + level);
		level = audioManager.getStreamMaxVolume(AudioManager.STREAM_RING);
		maxRingVolumeText.setText("/" + level);
		level = audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
		voiceVolumeText.setText("" + level);
		level = audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
		maxVoiceVolumeText.setText("/" + level);
		level = audioManager.getStreamVolume(AudioManager.STREAM_ALARM);
		alarmVolumeText.setText("" + level);
		level = audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM);
		maxAlarmVolumeText.setText("/" + level);
		level = audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION);
		notificationVolumeText.setText("" + level);
		level = audioManager.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION);
		maxNotificationVolumeText.setText("/" + level);
		level = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		musicVolumeText.setText("" + level);
		level = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		maxMusicVolumeText.setText("/" + level);
		level = audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM);
		systemVolumeText.setText("" + level);
		level = audioManager.getStreamMaxVolume(AudioManager.STREAM_SYSTEM);
		maxSystemVolumeText.setText("/" + level);
		
		//bind event listeners
		SettingsClickListener clickListener = new SettingsClickListener(this);
		// One listener serves the transparent area, the mode row and all six volume rows.
		findViewById(R.id.settingsTransparent).setOnClickListener(clickListener);
		findViewById(R.id.clickMode).setOnClickListener(clickListener);
		findViewById(R.id.clickVolumePhone).setOnClickListener(clickListener);
		findViewById(R.id.clickVolumeVoice).setOnClickListener(clickListener);
		findViewById(R.id.clickVolumeAlarm).setOnClickListener(clickListener);
		findViewById(R.id.clickVolumeNotification).setOnClickListener(clickListener);
		findViewById(R.id.clickVolumeMusic).setOnClickListener(clickListener);
		findViewById(R.id.clickVolumeSystem).setOnClickListener(clickListener);

		//there is a return result
		setResult(RESULT_OK, null);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// The dialog is closed before finish, so it does not stay attached to a window that is
		// going away.
		if (volumeDialog != null && volumeDialog.isShowing()) {
			volumeDialog.dismiss();
		}
		//close
		finish();
	}
}
