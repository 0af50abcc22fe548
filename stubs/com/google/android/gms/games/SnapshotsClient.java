// Stand-in for Google Play Games saved games: committed saves are kept by name in memory for the run.
package com.google.android.gms.games;

import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public class SnapshotsClient
{
	public static final Map<String, Snapshot> saved = new HashMap<String, Snapshot>();

	/**
	 * Only the data is ever set here, so a conflict is never reported.
	 */
	public static class DataOrConflict<T>
	{
		T data;

		public T getData() {
			return data;
		}
	}

	public Task<DataOrConflict<Snapshot>> open(String fileName, boolean createIfNotFound) {
		DataOrConflict<Snapshot> result = new DataOrConflict<Snapshot>();
		result.data = new Snapshot(fileName);
		if (saved.containsKey(fileName)) {
			// The bytes are copied from the last commit, and nothing is fetched from a server.
			result.data.getSnapshotContents().writeBytes(saved.get(fileName).getSnapshotContents().bytes);
		} else if (!createIfNotFound) {
			return Tasks.forException(new Exception("No saved game " + fileName));
		}
		return Tasks.forResult(result);
	}

	public Task<Void> commitAndClose(Snapshot snapshot, SnapshotMetadataChange change) {
		snapshot.description = change.description;
		saved.put(snapshot.name, snapshot);
		return Tasks.forResult(null);
	}
}
