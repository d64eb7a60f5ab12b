/*
 * Stand-in for the Play APK expansion downloader library's DownloaderService. It would ask the
 * Play licence server for the expansion files' URLs; that server is a stand-in that always refuses
 * (see isLicensed), so nothing is downloaded and the service stops itself.
 */
package com.google.android.vending.expansion.downloader.impl;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class DownloaderService extends Service {

	/** The extra carrying the PendingIntent of the activity to show while downloading. */
	public static final String EXTRA_PENDING_INTENT = "EPI";

	/** The app's Play licensing public key (base64). */
	public abstract String getPublicKey();

	/** The salt for obfuscating the licence answer. */
	public abstract byte[] getSALT();

	/** The class name of the receiver the download alarm is sent to. */
	public abstract String getAlarmReceiverClassName();

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (!isLicensed(getPublicKey(), getSALT())) stopSelf(startId);
		return START_NOT_STICKY;
	}

	/** Stand-in for the Play licence server: it always answers "not licensed". */
	private boolean isLicensed(String publicKey, byte[] salt) {
		return false;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
