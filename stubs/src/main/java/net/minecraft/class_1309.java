// Stand-in for Minecraft's LivingEntity: health, status effects with a duration, damage and death.
package net.minecraft;

import java.util.EnumMap;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;

public class class_1309 extends class_1297 {
    private final Map<class_1294, Integer> effects = new EnumMap<>(class_1294.class);
    private float health = 20.0f;

    public class_1309(class_1937 world, String name, UUID uuid) {
        super(world, name, uuid);
    }

    public boolean method_6059(class_1294 effect) {
        return effects.containsKey(effect);
    }

    public float method_6063() {
        return method_6059(class_1294.field_5914) ? 24.0f : 20.0f;
    }

    public float method_6032() {
        return health;
    }

    public void method_6025(float amount) {
        if (method_5805()) {
            setHealth(health + amount);
        }
    }

    @Override
    public boolean method_5805() {
        return health > 0.0f;
    }

    public void setHealth(float health) {
        this.health = Math.max(0.0f, Math.min(method_6063(), health));
    }

    public void addEffect(class_1294 effect, int ticks) {
        effects.put(effect, ticks);
    }

    /** Counts every effect down one tick and removes the ones that ran out. */
    public void tickEffects() {
        effects.replaceAll((effect, ticks) -> ticks - 1);
        effects.values().removeIf(ticks -> ticks <= 0);
    }

    /** Takes the damage; reaching zero health is a death, which a server world reports to Fabric. */
    public void damage(class_1282 source, float amount) {
        if (!method_5805()) {
            return;
        }
        setHealth(health - amount);
        if (!method_5805() && !method_73183().method_8608()) {
            ServerLivingEntityEvents.AFTER_DEATH.invoker().afterDeath(this, source);
        }
    }
}
