/*
 * Pairs a completed session's SessionSnapshot with an id and a completion time in milliseconds,
 * and converts the entry to and from a string-keyed map for storage.
 */
package com.sollafen.trialtracker.data;

import com.sollafen.trialtracker.session.SessionSnapshot;

import java.util.LinkedHashMap;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public final class ChamberHistoryEntry
{
    private final String id;
    private final long completedAtMillis;
    private final SessionSnapshot snapshot;

    public ChamberHistoryEntry(String id, long completedAtMillis, SessionSnapshot snapshot)
    {
        this.id = id;
        this.completedAtMillis = completedAtMillis;
        this.snapshot = snapshot;
    }

    public String getId()
    {
        return id;
    }

    public long getCompletedAtMillis()
    {
        return completedAtMillis;
    }

    public SessionSnapshot getSnapshot()
    {
        return snapshot;
    }

    /**
     * Needs a non-null snapshot, since it nests the result of snapshot.toMap() under the snapshot
     * key.
     */
    public Map<String, Object> toMap()
    {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("id", id);
        map.put("completed_at_millis", completedAtMillis);
        map.put("snapshot", snapshot.toMap());
        return map;
    }

    public static ChamberHistoryEntry fromMap(Object value)
    {
        // Returns null instead of throwing when the input is not a map, its id is not a string or
        // its completed_at_millis is not a number; a null result marks an unusable entry.
        if (!(value instanceof Map<?, ?> map))
        {
            return null;
        }

        Object id = map.get("id");
        Object completedAt = map.get("completed_at_millis");
        if (!(id instanceof String stringId) || !(completedAt instanceof Number number))
        {
            return null;
        }

        // The snapshot value goes to SessionSnapshot.fromMap as found, even when the key is
        // absent.
        return new ChamberHistoryEntry(stringId, number.longValue(), SessionSnapshot.fromMap(map.get("snapshot")));
    }
}
