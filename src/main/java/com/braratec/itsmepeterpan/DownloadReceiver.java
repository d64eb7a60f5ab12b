/*
 * Passes a received broadcast to the expansion-file downloader library, which starts
 * DownloadService if a download is still required.
 */
package com.braratec.itsmepeterpan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;

public class DownloadReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		try {
			DownloaderClientMarshaller.startDownloadServiceIfRequired(
					context, intent, DownloadService.class);

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
}
