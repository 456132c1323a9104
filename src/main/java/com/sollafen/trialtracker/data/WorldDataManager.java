/*
 * Keeps per-world chamber tracking state in memory and saves it as one YAML file per world, under
 * trialtracker/world-data in the game directory. Every public accessor first calls getActiveData.
 * That method compares the id resolved from the client with loadedWorldId, and when the id differs
 * it replaces all cached state from loadData: the data, the last session, the chamber list and the
 * next index. Each mutating method then calls saveState, which rewrites the whole file from the
 * cached fields. A visit joins an existing chamber whose origin lies within 12 blocks; otherwise a
 * new numbered record is appended.
 */
package com.sollafen.trialtracker.data;

import com.sollafen.trialtracker.TrialTrackerClient;
import com.sollafen.trialtracker.session.SessionSnapshot;
import com.sollafen.trialtracker.util.ClientWorldId;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_310;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.SafeConstructor;
import org.yaml.snakeyaml.error.YAMLException;
import org.yaml.snakeyaml.representer.Representer;

@Environment(EnvType.CLIENT)
public final class WorldDataManager {
    /**
     * Fixed at construction as <game dir>/trialtracker/world-data; each world gets a subfolder
     * holding data.yml.
     */
    private final Path rootPath;
    /**
     * Shared by loading and saving, so the dumped layout and the parsed types must stay compatible
     * with fromMap and toMap.
     */
    private final Yaml yaml;

    /**
     * Empty until the first getActiveData, and empty again after resetLoadedWorld; flush writes
     * nothing while it is blank.
     */
    private String loadedWorldId = "";
    /**
     * Placeholder with id "unbound", held until a world is loaded and restored by
     * resetLoadedWorld.
     */
    private ChamberWorldData activeData = new ChamberWorldData("unbound");
    private SessionSnapshot lastSession = SessionSnapshot.empty();
    /**
     * The same list instance is kept for the manager's lifetime and is only cleared and refilled,
     * so read-only views handed out by getChambers stay backed by it.
     */
    private final List<ChamberRecord> chambers = new ArrayList<>();
    /**
     * Number used in the next "Trial Chamber #n" name; deleteChamber leaves it unchanged, so
     * numbers are not reused.
     */
    private int nextChamberIndex = 1;

    public WorldDataManager() {
        this.rootPath = FabricLoader.getInstance().getGameDir().resolve("trialtracker").resolve("world-data");
        var dumperOptions = new DumperOptions();
        dumperOptions.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        dumperOptions.setPrettyFlow(true);
        dumperOptions.setIndent(2);
        // SafeConstructor limits loading to plain YAML types such as maps, lists, strings and
        // numbers, which is all fromMap reads; dumps use block style with a two-space indent.
        this.yaml = new Yaml(new SafeConstructor(new LoaderOptions()), new Representer(dumperOptions), dumperOptions);
    }

    /**
     * Reloads only when the resolved world id changes, so repeated calls within one world just
     * return the cached data.
     */
    public ChamberWorldData getActiveData(class_310 client) {
        String worldId = ClientWorldId.resolve(client);
        if (!worldId.equals(this.loadedWorldId)) {
            LoadedWorldState loadedState = this.loadData(worldId);
            this.activeData = loadedState.data();
            this.lastSession = loadedState.lastSession();
            // Clearing and refilling, rather than assigning a new list, keeps earlier views from
            // getChambers pointing at the current world's records.
            this.chambers.clear();
            this.chambers.addAll(loadedState.chambers());
            this.nextChamberIndex = loadedState.nextChamberIndex();
            this.loadedWorldId = worldId;
        }
        return this.activeData;
    }

    public SessionSnapshot getLastSession(class_310 client) {
        getActiveData(client);
        return this.lastSession;
    }

    /**
     * Loads first so the session is stored for the current world, then rewrites the whole file.
     */
    public void setLastSession(class_310 client, SessionSnapshot session) {
        getActiveData(client);
        this.lastSession = session;
        saveState();
    }

    public List<ChamberRecord> getChambers(class_310 client) {
        getActiveData(client);
        // Sorts the shared list in place, newest updatedAt first, which also changes the order
        // getChamber and getChamberByOrigin walk it in.
        this.chambers.sort(Comparator.comparingLong(ChamberRecord::getUpdatedAtMillis).reversed());
        return Collections.unmodifiableList(this.chambers);
    }

    /**
     * Linear search by exact id; returns null when no record matches.
     */
    public ChamberRecord getChamber(class_310 client, String chamberId) {
        getActiveData(client);
        for (ChamberRecord chamber : this.chambers) {
            if (chamber.getId().equals(chamberId)) {
                return chamber;
            }
        }
        return null;
    }

    /**
     * Returns SaveResult(false, false, null) and writes nothing when the session holds no counts
     * or duration or has a blank origin; otherwise it merges the visit into a nearby chamber or a
     * new one and saves.
     */
    public SaveResult recordChamberVisit(
        class_310 client,
        SessionSnapshot session,
        Set<String> openedVaults,
        Set<String> openedOminousVaults
    ) {
        getActiveData(client);
        String origin = session.getChamberOrigin();
        if (!hasMeaningfulData(session) || origin.isBlank()) {
            return new SaveResult(false, false, null);
        }

        long now = System.currentTimeMillis();
        ChamberRecord chamber = getChamberByOrigin(origin);
        boolean created = false;
        if (chamber == null) {
            // Both id and origin take the origin string, and all four timestamps start at now;
            // with nextChamberIndex 3 the name is "Trial Chamber #3" and the index becomes 4.
            chamber = new ChamberRecord(
                origin,
                "Trial Chamber #" + this.nextChamberIndex++,
                origin,
                now,
                now,
                now,
                now
            );
            this.chambers.add(chamber);
            created = true;
        }

        // Runs for new and existing records alike, so a freshly created chamber already counts
        // this visit.
        chamber.recordVisit(session, openedVaults, openedOminousVaults, now);
        saveState();
        return new SaveResult(true, created, chamber);
    }

    /**
     * An unknown id returns without saving; getChamber has already loaded the current world.
     */
    public void renameChamber(class_310 client, String chamberId, String nextName) {
        ChamberRecord chamber = getChamber(client, chamberId);
        if (chamber == null) {
            return;
        }
        chamber.setName(nextName);
        saveState();
    }

    public boolean deleteChamber(class_310 client, String chamberId) {
        getActiveData(client);
        // Removes every record with that id, and the file is rewritten only if something was
        // removed.
        boolean removed = this.chambers.removeIf(chamber -> chamber.getId().equals(chamberId));
        if (removed) {
            saveState();
        }
        return removed;
    }

    public void flush() {
        if (this.loadedWorldId.isBlank()) {
            return;
        }
        saveState();
    }

    /**
     * Flushes before clearing so the outgoing world's state lands in its own file.
     */
    public void resetLoadedWorld() {
        flush();
        this.loadedWorldId = "";
        this.activeData = new ChamberWorldData("unbound");
        this.lastSession = SessionSnapshot.empty();
        this.chambers.clear();
        this.nextChamberIndex = 1;
    }

    /**
     * Replaces the cached data and writes the file chosen by data.getWorldId(), together with the
     * current session, chambers and index.
     */
    public void saveData(ChamberWorldData data) {
        this.activeData = data;
        saveState();
    }

    /**
     * Returns the first record in list order within range, so when two chambers are close the
     * match depends on the current sort; an unparseable origin returns null, which leads the
     * caller to create a new chamber. Example: known "100,-20,50" against "108,-20,58" gives
     * 64+0+64 = 128 ≤ 144, a match, while "113,-20,50" gives 169, no match.
     */
    private ChamberRecord getChamberByOrigin(String origin) {
        int[] parsedOrigin = parseOrigin(origin);
        if (parsedOrigin == null) {
            return null;
        }

        // Origins within 12 blocks of a known chamber count as the same chamber
        for (ChamberRecord chamber : this.chambers) {
            int[] chamberOrigin = parseOrigin(chamber.getOrigin());
            if (chamberOrigin != null && squaredDistance(chamberOrigin, parsedOrigin) <= 12 * 12) {
                return chamber;
            }
        }
        return null;
    }

    /**
     * True only for an available session with at least one positive counter or a positive
     * duration.
     */
    private static boolean hasMeaningfulData(SessionSnapshot session) {
        return session.isAvailable()
            && (session.getVaultsSeen() > 0
            || session.getVaultsOpened() > 0
            || session.getOminousVaultsOpened() > 0
            || session.getSpawnersSeen() > 0
            || session.getSpawnersTriggered() > 0
            || session.getMobsKilled() > 0
            || session.getKeysUsed() > 0
            || session.getDurationMillis() > 0L);
    }

    /**
     * Expects exactly three comma-separated integers, with spaces allowed: " 12, 64 ,-8" gives
     * [12, 64, -8], while "12,64" or "12,a,8" gives null.
     */
    private static int[] parseOrigin(String origin) {
        String[] split = origin.split(",");
        if (split.length != 3) {
            return null;
        }
        try {
            return new int[] {
                Integer.parseInt(split[0].trim()),
                Integer.parseInt(split[1].trim()),
                Integer.parseInt(split[2].trim())
            };
        } catch (NumberFormatException ignored) {
            return null;
        }
    }

    /**
     * Widening to long before subtracting and squaring avoids int overflow; a gap of 60,000,000
     * squares to 3.6e15, which fits a long.
     */
    private static long squaredDistance(int[] a, int[] b) {
        long dx = (long) a[0] - b[0];
        long dy = (long) a[1] - b[1];
        long dz = (long) a[2] - b[2];
        return dx * dx + dy * dy + dz * dz;
    }

    /**
     * A missing file is created empty and written at once. A YAML document that is not a map, such
     * as an empty file, falls through to the empty default. I/O or YAML errors are logged, and the
     * same empty default is returned.
     */
    private LoadedWorldState loadData(String worldId) {
        Path file = getWorldFile(worldId);
        try {
            Files.createDirectories(file.getParent());
            if (Files.notExists(file)) {
                ChamberWorldData emptyData = new ChamberWorldData(worldId);
                saveState(emptyData, SessionSnapshot.empty(), List.of(), 1);
                return new LoadedWorldState(emptyData, SessionSnapshot.empty(), List.of(), 1);
            }
            try (Reader reader = Files.newBufferedReader(file)) {
                Object loaded = this.yaml.load(reader);
                if (loaded instanceof Map<?, ?> map) {
                    return fromMap(worldId, map);
                }
            }
        } catch (IOException | YAMLException exception) {
            TrialTrackerClient.LOGGER.error("Failed to load TrialStats world data for {}", worldId, exception);
        }
        return new LoadedWorldState(new ChamberWorldData(worldId), SessionSnapshot.empty(), List.of(), 1);
    }

    private void saveState() {
        saveState(this.activeData, this.lastSession, this.chambers, this.nextChamberIndex);
    }

    /**
     * Writes a full snapshot in one pass; newBufferedWriter truncates any existing file, and
     * failures are only logged, never thrown.
     */
    private void saveState(
        ChamberWorldData data,
        SessionSnapshot lastSession,
        List<ChamberRecord> chambers,
        int nextChamberIndex
    ) {
        Path file = getWorldFile(data.getWorldId());
        try {
            Files.createDirectories(file.getParent());
            try (Writer writer = Files.newBufferedWriter(file)) {
                this.yaml.dump(toMap(data, lastSession, chambers, nextChamberIndex), writer);
            }
        } catch (IOException exception) {
            TrialTrackerClient.LOGGER.error("Failed to save TrialStats world data for {}", data.getWorldId(), exception);
        }
    }

    /**
     * The world id goes through ClientWorldId.toSafeDirectory before it is used as a folder name.
     */
    private Path getWorldFile(String worldId) {
        String safeWorldId = ClientWorldId.toSafeDirectory(worldId);
        return this.rootPath.resolve(safeWorldId).resolve("data.yml");
    }

    /**
     * Missing or wrongly typed keys give empty lists and defaults; the world_id key written by
     * toMap is not read back, since the id comes from the argument.
     */
    private static LoadedWorldState fromMap(String worldId, Map<?, ?> map) {
        ChamberWorldData data = new ChamberWorldData(worldId);
        readStringList(map.get("seen_vaults")).forEach(data.getSeenVaults()::add);
        readStringList(map.get("opened_vaults")).forEach(data.getOpenedVaults()::add);
        readStringList(map.get("ominous_opened_vaults")).forEach(data.getOminousOpenedVaults()::add);
        readStringList(map.get("seen_spawners")).forEach(data.getSeenSpawners()::add);
        readStringList(map.get("activated_spawners")).forEach(data.getActivatedSpawners()::add);

        SessionSnapshot lastSession = SessionSnapshot.fromMap(map.get("last_session"));
        List<ChamberRecord> chambers = readChambers(map.get("chambers"));
        int nextChamberIndex = readNextIndex(map.get("next_chamber_index"));
        return new LoadedWorldState(data, lastSession, chambers, nextChamberIndex);
    }

    private static Map<String, Object> toMap(
        ChamberWorldData data,
        SessionSnapshot lastSession,
        List<ChamberRecord> chambers,
        int nextChamberIndex
    ) {
        // LinkedHashMap keeps keys in insertion order in the written file.
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("world_id", data.getWorldId());
        // Sets are copied into lists so they are dumped as plain YAML sequences, the form
        // readStringList accepts on load.
        map.put("seen_vaults", new ArrayList<>(data.getSeenVaults()));
        map.put("opened_vaults", new ArrayList<>(data.getOpenedVaults()));
        map.put("ominous_opened_vaults", new ArrayList<>(data.getOminousOpenedVaults()));
        map.put("seen_spawners", new ArrayList<>(data.getSeenSpawners()));
        map.put("activated_spawners", new ArrayList<>(data.getActivatedSpawners()));
        map.put("last_session", lastSession.toMap());
        map.put("next_chamber_index", nextChamberIndex);
        ArrayList<Map<String, Object>> chamberMaps = new ArrayList<>();
        for (ChamberRecord chamber : chambers) {
            chamberMaps.add(chamber.toMap());
        }
        map.put("chambers", chamberMaps);
        return map;
    }

    /**
     * Keeps only non-blank strings; anything that is not a list yields an empty immutable list.
     */
    private static List<String> readStringList(Object value) {
        if (value instanceof List<?> list) {
            List<String> result = new ArrayList<>();
            for (Object entry : list) {
                if (entry instanceof String string && !string.isBlank()) {
                    result.add(string);
                }
            }
            return result;
        }
        return List.of();
    }

    /**
     * Entries for which ChamberRecord.fromMap returns null are dropped, and the rest are kept.
     */
    private static List<ChamberRecord> readChambers(Object value) {
        if (value instanceof List<?> list) {
            List<ChamberRecord> result = new ArrayList<>();
            for (Object entry : list) {
                ChamberRecord chamber = ChamberRecord.fromMap(entry);
                if (chamber != null) {
                    result.add(chamber);
                }
            }
            return result;
        }
        return List.of();
    }

    /**
     * Any number is clamped to at least 1: 0 or -5 becomes 1, and 7 stays 7; a missing value also
     * gives 1.
     */
    private static int readNextIndex(Object value) {
        if (value instanceof Number number) {
            return Math.max(1, number.intValue());
        }
        return 1;
    }

    /**
     * saved is false when the visit was ignored, with chamber null; created is true only when a
     * new record was appended.
     */
    @Environment(EnvType.CLIENT)
    public record SaveResult(boolean saved, boolean created, ChamberRecord chamber) {
    }

    /**
     * Bundles loadData's result so getActiveData can copy each part into the cached fields.
     */
    @Environment(EnvType.CLIENT)
    private record LoadedWorldState(
        ChamberWorldData data,
        SessionSnapshot lastSession,
        List<ChamberRecord> chambers,
        int nextChamberIndex
    ) {
    }
}
