// Stand-in for a Google Play Games saved game.
package com.google.android.gms.games.snapshot;

public class Snapshot
{
	/**
	 * Plain fields replace the real snapshot's metadata.
	 */
	public final String name;
	public String description;
	final SnapshotContents contents = new SnapshotContents();

	public Snapshot(String name) {
		this.name = name;
	}

	public SnapshotContents getSnapshotContents() {
		return contents;
	}
}
