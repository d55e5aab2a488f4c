/*
 * Carries four ints, current, pending and maximum hunger plus the sprint threshold, from server to
 * client under the id hunger_sync in the mod's namespace.
 */
package calmetra.craft.Hunger.network;

import calmetra.craft.Hunger.CalmetraCraftHunger;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record HungerSyncPayload(int current, int pending, int max, int sprintThreshold) implements class_8710 {
    public static final class_8710.class_9154<HungerSyncPayload> ID = new class_8710.class_9154<>(class_2960.method_60655(CalmetraCraftHunger.MOD_ID, "hunger_sync"));
    /**
     * The codec writes and reads the four fields in declaration order, each with
     * class_9135.field_49675, then rebuilds the record through its canonical constructor, so both
     * sides must use the same order.
     */
    public static final class_9139<class_9129, HungerSyncPayload> CODEC = class_9139.method_56905(class_9135.field_49675, HungerSyncPayload::current,
            class_9135.field_49675, HungerSyncPayload::pending,
            class_9135.field_49675, HungerSyncPayload::max,
            class_9135.field_49675, HungerSyncPayload::sprintThreshold,
            HungerSyncPayload::new);

    /**
     * Returns the shared ID, tying each instance to the type registered in HungerNetworking.
     */
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
