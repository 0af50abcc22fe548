// Stand-in for the bytes of a Google Play Games saved game.
package com.google.android.gms.games.snapshot;

import java.io.IOException;

public class SnapshotContents
{
	public byte[] bytes = new byte[0];

	/**
	 * Always returns true, whereas the real write can fail.
	 */
	public boolean writeBytes(byte[] content) {
		bytes = content.clone();
		return true;
	}

	public byte[] readFully() throws IOException {
		return bytes.clone();
	}
}
