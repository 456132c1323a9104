// Stand-in for the game's living entity: position, box, health, removed flag and UUID.
package net.minecraft;

import java.util.UUID;

/**
 * Box is always 0.6 by 1.8 and health starts at 20, whereas the game takes both from the entity
 * type.
 */
public class class_1309 {
    private final UUID uuid = UUID.randomUUID();
    private double x;
    private double y;
    private double z;
    private float health = 20.0F;
    private boolean removed;

    public class_1309(double x, double y, double z) {
        setPos(x, y, z);
    }

    public final void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double method_23317() {
        return x;
    }

    public double method_23318() {
        return y;
    }

    public double method_23321() {
        return z;
    }

    public class_2338 method_24515() {
        return class_2338.method_49638(new class_243(x, y, z));
    }

    public class_238 method_5829() {
        return new class_238(x - 0.3D, y, z - 0.3D, x + 0.3D, y + 1.8D, z + 0.3D);
    }

    public boolean method_29504() {
        return health <= 0.0F;
    }

    public boolean method_31481() {
        return removed;
    }

    public float method_6032() {
        return health;
    }

    public UUID method_5667() {
        return uuid;
    }

    public void kill() {
        health = 0.0F;
    }

    public void remove() {
        removed = true;
    }
}
