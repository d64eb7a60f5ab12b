/*
 * The service the expansion-file downloader library runs when the main expansion file is missing.
 * The Play licence key and salt are the publisher's and are not in the source.
 */
package com.braratec.itsmepeterpan;

import com.google.android.vending.expansion.downloader.impl.DownloaderService;

public class DownloadService extends DownloaderService {

	/** No key: the publisher's licence key is not in the source. */
	@Override
	public String getPublicKey() {
		return "";
	}

	/** No salt: the publisher's salt is not in the source. */
	@Override
	public byte[] getSALT() {
		return new byte[0];
	}

	@Override
	public String getAlarmReceiverClassName() {
		return DownloadReceiver.class.getName();
	}
}
