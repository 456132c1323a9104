/*
 * Records, for one world id, which vault and spawner positions have been seen, opened or
 * activated, storing each position as a string key from asKey. The mark methods keep the seen sets
 * as supersets of the opened and activated ones, and they return true only when the key was new to
 * the target set. The getters hand out the live sets, so edits made through them bypass these
 * rules.
 */
package com.sollafen.trialtracker.data;

import java.util.LinkedHashSet;
import java.util.Set;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2338;

@Environment(EnvType.CLIENT)
public final class ChamberWorldData
{
    private final String worldId;
    private final Set<String> seenVaults = new LinkedHashSet<>();
    private final Set<String> openedVaults = new LinkedHashSet<>();
    private final Set<String> ominousOpenedVaults = new LinkedHashSet<>();
    private final Set<String> seenSpawners = new LinkedHashSet<>();
    private final Set<String> activatedSpawners = new LinkedHashSet<>();

    public ChamberWorldData(String worldId)
    {
        this.worldId = worldId;
    }

    public String getWorldId()
    {
        return worldId;
    }

    public Set<String> getSeenVaults()
    {
        return seenVaults;
    }

    public Set<String> getOpenedVaults()
    {
        return openedVaults;
    }

    public Set<String> getOminousOpenedVaults()
    {
        return ominousOpenedVaults;
    }

    public Set<String> getSeenSpawners()
    {
        return seenSpawners;
    }

    public Set<String> getActivatedSpawners()
    {
        return activatedSpawners;
    }

    public boolean markSeenVault(class_2338 pos)
    {
        return seenVaults.add(asKey(pos));
    }

    /**
     * Moves a vault between the normal and ominous opened sets rather than keeping it in both;
     * reopening 1,2,3 as ominous removes it from openedVaults and returns true if it was not
     * already ominous.
     */
    public boolean markOpenedVault(class_2338 pos, boolean ominous)
    {
        String key = asKey(pos);
        seenVaults.add(key);
        if (ominous)
        {
            openedVaults.remove(key);
            return ominousOpenedVaults.add(key);
        }
        ominousOpenedVaults.remove(key);
        return openedVaults.add(key);
    }

    public boolean markSeenSpawner(class_2338 pos)
    {
        return seenSpawners.add(asKey(pos));
    }

    public boolean markActivatedSpawner(class_2338 pos)
    {
        String key = asKey(pos);
        seenSpawners.add(key);
        return activatedSpawners.add(key);
    }

    /**
     * Joins the three ints from method_10263, method_10264 and method_10260 with commas, giving
     * keys like 10,-5,20 that fromKey splits back.
     */
    public static String asKey(class_2338 pos)
    {
        return pos.method_10263() + "," + pos.method_10264() + "," + pos.method_10260();
    }

    public static class_2338 fromKey(String key)
    {
        String[] parts = key.split(",");
        // A key without exactly three parts yields class_2338.field_10980, and a part that is not
        // an integer makes Integer.parseInt throw NumberFormatException.
        if (parts.length != 3)
        {
            return class_2338.field_10980;
        }

        return new class_2338(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2]));
    }
}
