// Stand-in for a Google Play Games saved game's metadata change, of which only the description is kept.
package com.google.android.gms.games.snapshot;

public class SnapshotMetadataChange
{
	public final String description;

	SnapshotMetadataChange(String description) {
		this.description = description;
	}

	/**
	 * Only the description can be set, unlike the real builder.
	 */
	public static class Builder
	{
		String description;

		public Builder setDescription(String description) {
			this.description = description;
			return this;
		}

		public SnapshotMetadataChange build() {
			return new SnapshotMetadataChange(description);
		}
	}
}
