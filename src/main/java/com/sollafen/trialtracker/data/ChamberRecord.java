/*
 * Keeps the lifetime totals for one chamber: timestamps, counters summed over every visit, and two
 * sets of vault location keys. recordVisit folds one session's SessionSnapshot and vault sets into
 * the record, while toMap and fromMap convert it to and from a map with snake_case keys. Both
 * recordVisit and fromMap keep the normal and ominous location sets disjoint, and a key present in
 * both goes to the ominous set.
 */
package com.sollafen.trialtracker.data;

import com.sollafen.trialtracker.session.SessionSnapshot;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public final class ChamberRecord
{
    private final String id;
    private String name;
    private final String origin;
    private long createdAtMillis;
    private long updatedAtMillis;
    private long firstSeenMillis;
    private long lastVisitedMillis;
    private int totalVaultsOpened;
    private int totalOminousVaultsOpened;
    private int totalSpawnersSeen;
    private int totalSpawnersTriggered;
    private int totalKills;
    private int totalVisits;
    private long lastSessionDurationMillis;
    /**
     * Insertion-ordered and duplicate-free; a key stays in at most one of the two sets.
     */
    private final Set<String> normalVaultLocations = new LinkedHashSet<>();
    private final Set<String> ominousVaultLocations = new LinkedHashSet<>();

    /**
     * Counters and location sets start empty; a createdAtMillis or firstSeenMillis of 0 counts as
     * unset and is filled by the first recordVisit.
     */
    public ChamberRecord(String id, String name, String origin, long createdAtMillis, long updatedAtMillis, long firstSeenMillis, long lastVisitedMillis)
    {
        this.id = id;
        this.name = name;
        this.origin = origin;
        this.createdAtMillis = createdAtMillis;
        this.updatedAtMillis = updatedAtMillis;
        this.firstSeenMillis = firstSeenMillis;
        this.lastVisitedMillis = lastVisitedMillis;
    }

    public String getId()
    {
        return id;
    }

    public String getName()
    {
        return name;
    }

    /**
     * Ignores null or blank input, keeping the current name, and stores anything else trimmed.
     */
    public void setName(String name)
    {
        if (name != null && !name.isBlank())
        {
            this.name = name.trim();
        }
    }

    public String getOrigin()
    {
        return origin;
    }

    public long getCreatedAtMillis()
    {
        return createdAtMillis;
    }

    public long getUpdatedAtMillis()
    {
        return updatedAtMillis;
    }

    public long getFirstSeenMillis()
    {
        return firstSeenMillis;
    }

    public long getLastVisitedMillis()
    {
        return lastVisitedMillis;
    }

    public int getTotalVaultsOpened()
    {
        return totalVaultsOpened;
    }

    public int getTotalOminousVaultsOpened()
    {
        return totalOminousVaultsOpened;
    }

    public int getTotalSpawnersSeen()
    {
        return totalSpawnersSeen;
    }

    public int getTotalSpawnersTriggered()
    {
        return totalSpawnersTriggered;
    }

    public int getTotalKills()
    {
        return totalKills;
    }

    public int getTotalVisits()
    {
        return totalVisits;
    }

    public long getLastSessionDurationMillis()
    {
        return lastSessionDurationMillis;
    }

    /**
     * Both location getters return a fresh list, so changes to it never reach the record.
     */
    public List<String> getNormalVaultLocations()
    {
        return new ArrayList<>(normalVaultLocations);
    }

    public List<String> getOminousVaultLocations()
    {
        return new ArrayList<>(ominousVaultLocations);
    }

    public void recordVisit(SessionSnapshot snapshot, Set<String> normalVaults, Set<String> ominousVaults, long visitedAtMillis)
    {
        // createdAtMillis is set only while it is still 0; updatedAtMillis always takes this
        // call's time, even if it is earlier than before.
        if (createdAtMillis == 0L)
        {
            createdAtMillis = visitedAtMillis;
        }
        updatedAtMillis = visitedAtMillis;
        // firstSeen keeps the earliest time and lastVisited the latest, so visits recorded out of
        // order still bound the range: from firstSeen 0, a visit at 5000 then one at 3000 leaves
        // firstSeen 3000 and lastVisited 5000.
        firstSeenMillis = firstSeenMillis == 0L ? visitedAtMillis : Math.min(firstSeenMillis, visitedAtMillis);
        lastVisitedMillis = Math.max(lastVisitedMillis, visitedAtMillis);
        totalVisits++;
        totalVaultsOpened += snapshot.getVaultsOpened();
        totalOminousVaultsOpened += snapshot.getOminousVaultsOpened();
        totalSpawnersSeen += snapshot.getSpawnersSeen();
        totalSpawnersTriggered += snapshot.getSpawnersTriggered();
        totalKills += snapshot.getMobsKilled();
        // Counters accumulate across visits, but the duration is overwritten by the latest
        // snapshot.
        lastSessionDurationMillis = snapshot.getDurationMillis();
        normalVaultLocations.removeAll(ominousVaults);
        normalVaultLocations.addAll(normalVaults);
        ominousVaultLocations.addAll(ominousVaults);
        // Restores disjointness after adding: with normal {A}, a visit bringing normal {B} and
        // ominous {A} ends with normal {B} and ominous {A}, and a key passed in both sets ends up
        // only ominous.
        normalVaultLocations.removeAll(ominousVaultLocations);
    }

    public Map<String, Object> toMap()
    {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("id", id);
        map.put("name", name);
        map.put("origin", origin);
        map.put("created_at_millis", createdAtMillis);
        map.put("updated_at_millis", updatedAtMillis);
        map.put("first_seen_millis", firstSeenMillis);
        map.put("last_visited_millis", lastVisitedMillis);
        map.put("total_vaults_opened", totalVaultsOpened);
        map.put("total_ominous_vaults_opened", totalOminousVaultsOpened);
        map.put("total_spawners_seen", totalSpawnersSeen);
        map.put("total_spawners_triggered", totalSpawnersTriggered);
        map.put("total_kills", totalKills);
        map.put("total_visits", totalVisits);
        map.put("last_session_duration_millis", lastSessionDurationMillis);
        map.put("normal_vault_locations", new ArrayList<>(normalVaultLocations));
        map.put("ominous_vault_locations", new ArrayList<>(ominousVaultLocations));
        return map;
    }

    public static ChamberRecord fromMap(Object value)
    {
        if (!(value instanceof Map<?, ?> map))
        {
            return null;
        }

        // id and origin are required, and a record lacking either or with a blank one loads as
        // null; a blank or missing name falls back to the id.
        String id = getString(map, "id", "");
        String name = getString(map, "name", "");
        String origin = getString(map, "origin", "");
        if (id.isBlank() || origin.isBlank())
        {
            return null;
        }

        // created_at_millis falls back to first_seen_millis and updated_at_millis to
        // last_visited_millis, then to 0, so maps without the first two keys still get timestamps.
        ChamberRecord record = new ChamberRecord(
                id,
                name.isBlank() ? id : name,
                origin,
                getLong(map, "created_at_millis", getLong(map, "first_seen_millis", 0L)),
                getLong(map, "updated_at_millis", getLong(map, "last_visited_millis", 0L)),
                getLong(map, "first_seen_millis", 0L),
                getLong(map, "last_visited_millis", 0L)
        );
        // Missing or non-numeric counters load as 0, and intValue truncates a fractional value
        // such as 3.9 to 3.
        record.totalVaultsOpened = getInt(map, "total_vaults_opened", 0);
        record.totalOminousVaultsOpened = getInt(map, "total_ominous_vaults_opened", 0);
        record.totalSpawnersSeen = getInt(map, "total_spawners_seen", 0);
        record.totalSpawnersTriggered = getInt(map, "total_spawners_triggered", 0);
        record.totalKills = getInt(map, "total_kills", 0);
        record.totalVisits = getInt(map, "total_visits", 0);
        record.lastSessionDurationMillis = getLong(map, "last_session_duration_millis", 0L);
        record.normalVaultLocations.addAll(getStringList(map, "normal_vault_locations"));
        record.ominousVaultLocations.addAll(getStringList(map, "ominous_vault_locations"));
        // A location listed in both saved lists is kept only as ominous, enforcing the same rule
        // as recordVisit.
        record.normalVaultLocations.removeAll(record.ominousVaultLocations);
        return record;
    }

    /**
     * A blank string is returned as is; fromMap checks blankness itself.
     */
    private static String getString(Map<?, ?> map, String key, String fallback)
    {
        Object value = map.get(key);
        return value instanceof String string ? string : fallback;
    }

    private static int getInt(Map<?, ?> map, String key, int fallback)
    {
        Object value = map.get(key);
        return value instanceof Number number ? number.intValue() : fallback;
    }

    private static long getLong(Map<?, ?> map, String key, long fallback)
    {
        Object value = map.get(key);
        return value instanceof Number number ? number.longValue() : fallback;
    }

    private static List<String> getStringList(Map<?, ?> map, String key)
    {
        Object value = map.get(key);
        if (!(value instanceof List<?> list))
        {
            // A missing or non-list value gives an empty list; inside a list, non-strings and
            // blank strings are skipped, so ["1,2,3", 5, ""] gives ["1,2,3"].
            return List.of();
        }

        List<String> values = new ArrayList<>();
        for (Object item : list)
        {
            if (item instanceof String string && !string.isBlank())
            {
                values.add(string);
            }
        }
        return values;
    }
}
