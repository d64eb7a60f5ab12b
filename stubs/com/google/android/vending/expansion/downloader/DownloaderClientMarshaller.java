/*
 * Stand-in for the Play APK expansion downloader library's DownloaderClientMarshaller: decides
 * from the files on storage whether the main expansion file must be downloaded.
 */
package com.google.android.vending.expansion.downloader;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.google.android.vending.expansion.downloader.impl.DownloaderService;

import java.io.File;

public class DownloaderClientMarshaller {

	public static final int NO_DOWNLOAD_REQUIRED = 0;
	public static final int DOWNLOAD_REQUIRED = 2;

	/**
	 * Starts serviceClass (passing on the caller's pending intent, extra "EPI") when
	 * <external storage>/Android/obb/<pkg>/main.<versionCode>.<pkg>.obb is missing.
	 */
	public static int startDownloadServiceIfRequired(Context context, Intent notificationClient,
			Class<?> serviceClass) throws PackageManager.NameNotFoundException {
		String pkg = context.getPackageName();
		int version = context.getPackageManager().getPackageInfo(pkg, 0).versionCode;
		File obb = new File(Environment.getExternalStorageDirectory(),
				"Android/obb/" + pkg + "/main." + version + "." + pkg + ".obb");
		if (obb.isFile()) return NO_DOWNLOAD_REQUIRED;
		PendingIntent pending = notificationClient.getParcelableExtra(DownloaderService.EXTRA_PENDING_INTENT);
		context.startService(new Intent(context, serviceClass)
				.putExtra(DownloaderService.EXTRA_PENDING_INTENT, pending));
		return DOWNLOAD_REQUIRED;
	}
}
