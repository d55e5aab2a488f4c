/*
 * Runs a per-player hunger model, kept in units of one eighth of a configured point, beside the
 * game's own food level. Each server start tick, processPlayerTick lets travel, block breaks,
 * elapsed time, regeneration and an effect queue depletion; food adds pending refill;
 * processQueuedHunger then moves up to one point of each every pendingHungerTimer ticks. Each end
 * tick, onServerTickEnd writes the result into the game's food manager and sends changes to the
 * client. State lives in playerStates, is flagged by dirty, and is written to the world save file
 * every SAVE_INTERVAL_TICKS or on server stop.
 */
package calmetra.craft.Hunger.system;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import calmetra.craft.API.system.CalmetraDataSystem;
import calmetra.craft.API.system.CalmetraDeathSystem;
import calmetra.craft.API.system.CalmetraJSONSystem;
import calmetra.craft.API.system.CalmetraTickSystem;
import calmetra.craft.Hunger.CalmetraCraftHunger;
import calmetra.craft.Hunger.network.HungerNetworking;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_1294;
import net.minecraft.class_1657;
import net.minecraft.class_1702;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_2749;
import net.minecraft.class_3222;
import net.minecraft.class_4174;
import net.minecraft.server.MinecraftServer;

public final class HungerFeature {

    private static final String FEATURE_ID = "calmetra_craft_hunger";
    private static final String JSON_FOLDER_ID = "Hunger";
    private static final String SAVING_ID = "calmetra_craft_hunger";

    /**
     * 3600 ticks between periodic saves, and 1200 ticks of unchanged pending refill before
     * resetStalePending discards it.
     */
    private static final int SAVE_INTERVAL_TICKS = 3600;
    private static final int STALE_PENDING_RESET_TICKS = 1200;
    /**
     * Points from config are multiplied by 8 into integer units, and one step of queued change is
     * one point (8 units), so the default 20.0 maximum becomes 160 units.
     */
    private static final int HUNGER_UNIT_SCALE = 8;
    private static final int HUNGER_STEP_UNITS = HUNGER_UNIT_SCALE;
    /**
     * A horizontal move longer than 16 blocks within one tick is not counted as travel.
     */
    private static final double TELEPORT_THRESHOLD = 16.0D;
    /**
     * Per-thread flag that is true only between beginVanillaSync and endVanillaSync, so
     * isVanillaSync can tell this class's own writes to the food manager apart from other writes
     * on the same thread.
     */
    private static final ThreadLocal<Boolean> VANILLA_SYNC = ThreadLocal.withInitial(() -> Boolean.FALSE);

    private final CalmetraJSONSystem.ManagedJSON configFeature;
    private final CalmetraDataSystem.CalmetraData savingData;
    /**
     * Per-player state keyed by UUID; entries are created on first access by getPlayerData,
     * replaced wholesale by loadSavedData, and serialised wholesale by persistAll.
     */
    private final Map<UUID, PlayerHungerData> playerStates = new ConcurrentHashMap<>();
    private final HungerConfig config = new HungerConfig();

    /**
     * Starts true, and nearly every tick of an enabled feature sets it again, so in practice a
     * save happens about once per save interval.
     */
    private boolean dirty = true;
    private int ticksSinceLastSave = 0;

    private static HungerFeature instance;

    /**
     * The config must be loaded before refreshConfig reads it; the save data is only a deferred
     * handle until onServerStarted binds it to the world.
     */
    public HungerFeature() {
        instance = this;
        this.configFeature = CalmetraJSONSystem.load(JSON_FOLDER_ID, FEATURE_ID, buildFeatureDefaults());
        refreshConfig();
        this.savingData = CalmetraDataSystem.loadWorldDeferred(SAVING_ID, buildSavingDefaults());
        registerEvents();
        CalmetraCraftHunger.debugInfo(
                "Hunger feature ready. configPath={}, saveScope={}, savePath={}.",
                configFeature.getPath(), savingData.getScope(), savingData.getPath());
    }

    private void registerEvents() {
        ServerLifecycleEvents.SERVER_STARTED.register(this::onServerStarted);
        ServerLifecycleEvents.SERVER_STOPPED.register(this::onServerStopped);
        CalmetraTickSystem.register(CalmetraTickSystem.Phase.START, this::onServerTick);
        CalmetraTickSystem.register(CalmetraTickSystem.Phase.END, this::onServerTickEnd);
        PlayerBlockBreakEvents.AFTER.register(this::handleBlockBreak);

        // The -1 markers never equal a real value, so the first end tick after joining resends
        // both the food level and the client hunger state.
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
            PlayerHungerData data = getPlayerData(handler.field_14140);
            data.lastSyncedFoodLevel = -1;
            data.lastSyncedCurrentPoints = -1;
            data.lastSyncedPendingPoints = -1;
            data.lastSyncedMaxPoints = -1;
            CalmetraCraftHunger.debugInfo("Player joined hunger sync: {} ({})",
                    handler.field_14140.method_5477().getString(),
                    handler.field_14140.method_5845());
        });

        CalmetraDeathSystem.registerDeath((player, context) -> resetOnDeath(player));
        CalmetraDeathSystem.registerRespawn((oldPlayer, newPlayer, alive, lastDeath) -> resetOnRespawn(newPlayer));
    }

    private void refreshConfig() {
        config.update(configFeature.getRoot());
    }

    /**
     * Binding must come before loadSavedData, because loading reads the bound root; loading also
     * discards any entries created before the world was bound.
     */
    private void onServerStarted(MinecraftServer server) {
        refreshConfig();
        CalmetraDataSystem.bindWorld(savingData, SAVING_ID, buildSavingDefaults(), server);
        int loadedPlayers = loadSavedData();
        ticksSinceLastSave = 0;
        dirty = true;
        CalmetraCraftHunger.debugInfo(
                "Server started hunger feature. enabled={}, maxPoints={}, loadedPlayers={}.",
                config.isFeatureEnabled(), config.maximumHungerPoints, loadedPlayers);
    }

    private void onServerStopped(MinecraftServer server) {
        CalmetraCraftHunger.debugInfo("Server stopping; forcing hunger data persist.");
        persistAll(true);
    }

    /**
     * Config is re-read every start tick, so edits to the JSON apply while the server runs;
     * onServerTickEnd relies on this read from the same tick.
     */
    private void onServerTick(MinecraftServer server) {
        refreshConfig();

        if (!config.isFeatureEnabled()) {
            // While disabled, the save counter stays at zero and no periodic save happens.
            ticksSinceLastSave = 0;
            return;
        }

        for (class_3222 player : server.method_3760().method_14571()) {
            processPlayerTick(player);
        }

        ticksSinceLastSave++;
        if (dirty && ticksSinceLastSave >= SAVE_INTERVAL_TICKS) {
            persistAll(false);
        }
    }

    private void handleBlockBreak(
            class_1937 world,
            class_1657 player,
            class_2338 pos,
            class_2680 state,
            class_2586 blockEntity) {
        // Returns early when method_8608 reports true for the world, so only the other case counts
        // breaks.
        if (world.method_8608()) {
            return;
        }

        refreshConfig();
        if (!config.isFeatureEnabled() || !(player instanceof class_3222 serverPlayer)) {
            return;
        }

        PlayerHungerData data = getPlayerData(serverPlayer);
        data.blocksBroken++;
        markDirty();

        // Subtracting rather than zeroing keeps any excess; with the default 128, the 128th break
        // queues one point (8 units) and the count restarts at 0.
        if (data.blocksBroken >= config.breakingDepletionThreshold) {
            data.blocksBroken -= config.breakingDepletionThreshold;
            queueHungerDepletion(data, config.hungerDepletionAmount);
        }
    }

    /**
     * Order matters: every depletion source queues first, processQueuedHunger then applies the
     * queue, stale pending is checked after that, and sprinting is judged on the updated value.
     */
    private void processPlayerTick(class_3222 player) {
        PlayerHungerData data = getPlayerData(player);

        // Clearing the position means the first live tick afterwards only records a position and
        // counts no distance from where the player was before.
        if (!player.method_5805()) {
            data.clearPosition();
            return;
        }

        int maxHunger = calculateMaxHunger(player);
        trackTravelDistance(data, player);
        handleHungerEffect(data, player);
        updateTimeDepletion(data);
        processQueuedHunger(data, maxHunger);
        resetStalePending(data);
        enforceSprintRestriction(player, data, maxHunger);
    }

    private PlayerHungerData getPlayerData(class_3222 player) {
        // A player seen for the first time starts at full hunger, for example 160 units with the
        // defaults.
        return playerStates.computeIfAbsent(player.method_5667(), uuid -> {
            PlayerHungerData data = new PlayerHungerData(uuid);
            data.currentHungerPoints = calculateMaxHunger(player);
            markDirty();
            return data;
        });
    }

    public static HungerFeature getInstance() {
        return instance;
    }

    /**
     * Food adds only pending refill; it reaches currentHungerPoints later, one point per
     * pendingHungerTimer ticks.
     */
    public void onFoodConsumed(class_3222 player, class_4174 food) {
        if (player == null || food == null || food.comp_2491() <= 0) {
            return;
        }
        if (!config.isFeatureEnabled()) {
            return;
        }
        PlayerHungerData data = getPlayerData(player);
        addPendingHunger(data, food.comp_2491());
    }

    public void onNaturalRegen(class_3222 player, float rawAmount) {
        if (player == null || rawAmount <= 0.0f) {
            return;
        }
        if (!config.isFeatureEnabled()) {
            return;
        }
        if (player.method_6059(class_1294.field_5924)
                || player.method_6059(class_1294.field_5914)
                || player.method_6059(class_1294.field_5898)) {
            return;
        }

        // Only the gap between method_6063 and method_6032 counts, so regeneration beyond that gap
        // costs nothing.
        float missing = player.method_6063() - player.method_6032();
        if (missing <= 0.0f) {
            return;
        }
        float actualAmount = Math.min(rawAmount, missing);

        PlayerHungerData data = getPlayerData(player);
        // Fractions carry over between calls: a remainder of 0.6 plus 1.0 gives 1.6, so one whole
        // unit of depletion is queued and 0.6 is kept.
        double total = data.healingRemainder + actualAmount;
        int halfHearts = (int) Math.floor(total);
        data.healingRemainder = total - halfHearts;
        markDirty();

        if (halfHearts > 0) {
            queueHungerDepletion(data, halfHearts);
        }
    }

    public boolean canConsume(class_3222 player, boolean ignoreHunger) {
        if (player == null) {
            return true;
        }
        if (!config.isFeatureEnabled()) {
            return true;
        }
        PlayerHungerData data = getPlayerData(player);
        int maxHunger = calculateMaxHunger(player);
        // Pending refill counts as already eaten and the sum is computed as a long: at 120 current
        // plus 40 pending against a maximum of 160, eating is refused unless ignoreHunger is set.
        long total = (long) data.currentHungerPoints + data.pendingHungerPoints;
        return ignoreHunger || total < maxHunger;
    }

    /**
     * Fraction of the maximum at or below which sprinting is refused; 160 times 0.25 gives 40, and
     * the small epsilon stops floating error from turning 40.0 into 39.
     */
    private int getSprintThreshold(int maxHunger) {
        double raw = maxHunger * config.hungerExhaustionThreshold;
        return (int) Math.max(0.0D, Math.floor(raw + 1e-6D));
    }

    public boolean canSprint(class_3222 player) {
        if (player == null) {
            return true;
        }
        if (!config.isFeatureEnabled()) {
            return true;
        }
        PlayerHungerData data = getPlayerData(player);
        int maxHunger = calculateMaxHunger(player);
        int threshold = getSprintThreshold(maxHunger);
        // Strictly greater: at exactly 40 units with the defaults, sprinting is refused.
        return data.currentHungerPoints > threshold;
    }

    private void trackTravelDistance(PlayerHungerData data, class_3222 player) {
        double x = player.method_23317();
        double z = player.method_23321();
        if (!data.hasPosition()) {
            data.markPosition(x, z);
            return;
        }
        // The position is still updated on this branch, so when the check stops passing no jump in
        // position is counted.
        if (player.method_7325()) {
            data.markPosition(x, z);
            return;
        }

        double dx = x - data.getLastX();
        double dz = z - data.getLastZ();
        data.markPosition(x, z);

        double horizontal = Math.hypot(dx, dz);
        // Moves that are zero, that happen while method_5765 is true, or that exceed 16 blocks are
        // dropped, but the position is still updated above, so the next tick measures from the new
        // spot.
        if (horizontal <= 1e-6D || player.method_5765() || horizontal > TELEPORT_THRESHOLD) {
            return;
        }

        data.travelDistance += horizontal;
        markDirty();
        // A loop rather than an if so that one tick's distance can cross the threshold more than
        // once when the configured threshold is below the per-tick distance.
        while (data.travelDistance >= config.blockTravelingDepletionThreshold) {
            data.travelDistance -= config.blockTravelingDepletionThreshold;
            queueHungerDepletion(data, config.hungerDepletionAmount);
        }
    }

    private void processQueuedHunger(PlayerHungerData data, int maxHunger) {
        // The timer only runs while there is something to apply, and it restarts from zero once
        // both queues are empty.
        if (data.pendingHungerPoints <= 0 && data.queuedHungerDepletionPoints <= 0) {
            if (data.pendingTimer != 0) {
                data.pendingTimer = 0;
                markDirty();
            }
            return;
        }

        data.pendingTimer++;
        markDirty();
        if (data.pendingTimer < config.pendingHungerTimer) {
            return;
        }
        // Subtracting the period keeps any overshoot, so steps stay evenly spaced if the
        // configured period changes.
        data.pendingTimer -= config.pendingHungerTimer;

        boolean changed = false;

        // Depletion is applied before refill in the same step: at 160 current with 8 queued and 48
        // pending, current drops to 152 and then refills to 160, leaving 40 pending.
        if (data.queuedHungerDepletionPoints > 0 && data.currentHungerPoints > 0) {
            int depletion = Math.min(HUNGER_STEP_UNITS, data.queuedHungerDepletionPoints);
            depletion = Math.min(depletion, data.currentHungerPoints);
            if (depletion > 0) {
                data.queuedHungerDepletionPoints -= depletion;
                data.currentHungerPoints -= depletion;
                changed = true;
            }
        }

        if (data.currentHungerPoints < maxHunger && data.pendingHungerPoints > 0) {
            int refill = Math.min(HUNGER_STEP_UNITS, data.pendingHungerPoints);
            // Refill never lifts current above the maximum; while current is at the maximum,
            // pending stays put and resetStalePending will eventually drop it.
            refill = Math.min(refill, maxHunger - data.currentHungerPoints);
            if (refill > 0) {
                data.pendingHungerPoints -= refill;
                data.currentHungerPoints += refill;
                changed = true;
            }
        }

        if (changed) {
            markDirty();
        }
    }

    private void resetStalePending(PlayerHungerData data) {
        if (data.pendingHungerPoints <= 0) {
            if (data.pendingUnchangedTicks != 0 || data.lastObservedPendingHungerPoints != 0) {
                data.pendingUnchangedTicks = 0;
                data.lastObservedPendingHungerPoints = 0;
                markDirty();
            }
            return;
        }

        // Each refill step changes pending and restarts the count, so only pending that has not
        // moved for 1200 ticks in a row is discarded.
        if (data.pendingHungerPoints != data.lastObservedPendingHungerPoints) {
            data.lastObservedPendingHungerPoints = data.pendingHungerPoints;
            if (data.pendingUnchangedTicks != 0) {
                data.pendingUnchangedTicks = 0;
            }
            markDirty();
            return;
        }

        data.pendingUnchangedTicks++;
        markDirty();
        if (data.pendingUnchangedTicks < STALE_PENDING_RESET_TICKS) {
            return;
        }

        // Dropping pending also clears the step timer so the discarded refill cannot trigger one
        // more step.
        data.pendingHungerPoints = 0;
        data.pendingTimer = 0;
        data.pendingUnchangedTicks = 0;
        data.lastObservedPendingHungerPoints = 0;
        markDirty();
    }

    private void handleHungerEffect(PlayerHungerData data, class_3222 player) {
        // Runs only while the player has the class_1294.field_5903 effect and the configured
        // depletion is positive; losing the effect restarts the count at zero.
        if (player.method_6059(class_1294.field_5903) && config.hungerEffectDepletion > 0) {
            data.hungerEffectTicks++;
            markDirty();
            if (data.hungerEffectTicks >= config.hungerEffectDepletionTimer) {
                data.hungerEffectTicks -= config.hungerEffectDepletionTimer;
                queueHungerDepletion(data, config.hungerEffectDepletion);
            }
        } else if (data.hungerEffectTicks != 0) {
            data.hungerEffectTicks = 0;
            markDirty();
        }
    }

    /**
     * With the default 10080, one point (8 units) is queued every 10080 live ticks.
     */
    private void updateTimeDepletion(PlayerHungerData data) {
        data.timeDepletionTicks++;
        markDirty();
        if (data.timeDepletionTicks >= config.timeDepletionThreshold) {
            data.timeDepletionTicks -= config.timeDepletionThreshold;
            queueHungerDepletion(data, config.hungerDepletionAmount);
        }
    }

    private void enforceSprintRestriction(class_3222 player, PlayerHungerData data, int maxHunger) {
        int threshold = getSprintThreshold(maxHunger);
        // Only forces sprinting off; canSprint is the check that refuses to start it.
        if (data.currentHungerPoints <= threshold && player.method_5624()) {
            player.method_5728(false);
        }
    }

    private void syncVanillaHunger(class_3222 player, PlayerHungerData data, int maxHunger) {
        // Scales the model to the 0 to 20 food range: 80 of 160 units gives a ratio of 0.5 and a
        // food level of 10.
        float ratio = maxHunger <= 0 ? 0.0f : (float) data.currentHungerPoints / maxHunger;
        int foodLevel = Math.max(0, Math.min(20, Math.round(ratio * 20.0f)));

        // The food manager is written every end tick, but the class_2749 packet is sent only when
        // the rounded level differs from the last one sent.
        applyToVanilla(player.method_7344(), foodLevel);
        if (foodLevel != data.lastSyncedFoodLevel) {
            player.field_13987.method_14364(new class_2749(
                    player.method_6032(),
                    player.method_7344().method_7586(),
                    player.method_7344().method_7589()));
            data.lastSyncedFoodLevel = foodLevel;
        }
    }

    /**
     * Sends only when current, pending or maximum changed since the last send; the -1 markers set
     * on join, death and respawn force a send.
     */
    private void syncClientState(class_3222 player, PlayerHungerData data, int maxHunger) {
        if (data.lastSyncedCurrentPoints == data.currentHungerPoints
                && data.lastSyncedPendingPoints == data.pendingHungerPoints
                && data.lastSyncedMaxPoints == maxHunger) {
            return;
        }

        int sprintThreshold = getSprintThreshold(maxHunger);
        HungerNetworking.sendHungerSync(player, data, maxHunger, sprintThreshold);
        data.lastSyncedCurrentPoints = data.currentHungerPoints;
        data.lastSyncedPendingPoints = data.pendingHungerPoints;
        data.lastSyncedMaxPoints = maxHunger;
    }

    private void applyToVanilla(class_1702 manager, int foodLevel) {
        beginVanillaSync();
        // The finally block clears the flag even if a setter throws, so the thread is not left
        // flagged for later writes.
        try {
            manager.method_7580(foodLevel);
            manager.method_7581(0.0f);
        } finally {
            endVanillaSync();
        }
    }

    public static void beginVanillaSync() {
        VANILLA_SYNC.set(true);
    }

    public static void endVanillaSync() {
        VANILLA_SYNC.set(false);
    }

    public static boolean isVanillaSync() {
        return VANILLA_SYNC.get();
    }

    private void addPendingHunger(PlayerHungerData data, int amount) {
        int safeAmount = Math.max(0, amount);
        if (safeAmount <= 0) {
            return;
        }

        // The multiplier is applied in points before scaling: 6 food with multiplier 1.0 adds 48
        // pending units.
        int toAdd = toHungerUnits(safeAmount * config.pendingHungerPointsMultiplier);
        int next = data.pendingHungerPoints + toAdd;
        // An int sum that wraps negative is pinned at Integer.MAX_VALUE.
        if (next < 0) {
            next = Integer.MAX_VALUE;
        }
        if (next == data.pendingHungerPoints) {
            return;
        }
        data.pendingHungerPoints = next;
        markDirty();
    }

    private int calculateMaxHunger(class_3222 player) {
        return toHungerUnits(config.maximumHungerPoints);
    }

    private int calculateRespawnHungerPoints(int maxHunger) {
        double percent = Math.min(100.0D, Math.max(0.0D, config.respawnHungerPercent));
        int amount = (int) Math.round(maxHunger * (percent / 100.0D));
        return Math.max(0, Math.min(maxHunger, amount));
    }

    private void queueHungerDepletion(PlayerHungerData data, int amount) {
        int safeAmount = Math.max(0, amount);
        if (safeAmount <= 0) {
            return;
        }
        int scaledAmount = toHungerUnits(safeAmount);
        if (scaledAmount <= 0) {
            return;
        }
        // The queue never grows beyond what current hunger can cover: at 40 current with 32
        // already queued, a request of 8 units is trimmed to 8 and a further one is dropped.
        int available = Math.max(0, data.currentHungerPoints - data.queuedHungerDepletionPoints);
        if (available <= 0) {
            return;
        }
        int toQueue = Math.min(available, scaledAmount);
        if (toQueue <= 0) {
            return;
        }
        data.queuedHungerDepletionPoints += toQueue;
        markDirty();
    }

    private int toHungerUnits(int points) {
        return toHungerUnits((double) points);
    }

    /**
     * Negative input counts as zero, the result is rounded, so 0.06 points (0.48 units) becomes 0,
     * and values beyond int range are capped at Integer.MAX_VALUE.
     */
    private int toHungerUnits(double points) {
        double safe = Math.max(0.0D, points);
        long scaled = Math.round(safe * HUNGER_UNIT_SCALE);
        if (scaled <= 0L) {
            return 0;
        }
        return (int) Math.min(Integer.MAX_VALUE, scaled);
    }

    private void markDirty() {
        this.dirty = true;
    }

    private int loadSavedData() {
        int loadedPlayers = 0;
        int skippedEntries = 0;
        // Entries created before the server started are discarded; the saved file is the source of
        // truth once the world is bound.
        playerStates.clear();
        JsonObject root = savingData.getRoot();
        if (root == null) {
            dirty = true;
            return loadedPlayers;
        }
        JsonElement playersElement = root.get("players");
        if (playersElement == null || !playersElement.isJsonObject()) {
            dirty = true;
            return loadedPlayers;
        }
        JsonObject players = playersElement.getAsJsonObject();
        for (Map.Entry<String, JsonElement> entry : players.entrySet()) {
            try {
                // A key that is not a UUID throws IllegalArgumentException and is counted as
                // skipped, as is an IllegalArgumentException from PlayerHungerData.fromJson.
                UUID uuid = UUID.fromString(entry.getKey());
                if (!entry.getValue().isJsonObject()) {
                    skippedEntries++;
                    continue;
                }
                PlayerHungerData data = PlayerHungerData.fromJson(uuid, entry.getValue().getAsJsonObject());
                playerStates.put(uuid, data);
                loadedPlayers++;
            } catch (IllegalArgumentException ignored) {
                skippedEntries++;
            }
        }
        if (skippedEntries > 0) {
            CalmetraCraftHunger.debugInfo("Skipped {} invalid hunger save entries.", skippedEntries);
        }
        // Dirty is set even after a clean load, so the next periodic save rewrites the file.
        dirty = true;
        return loadedPlayers;
    }

    private void persistAll(boolean force) {
        // A forced save ignores the dirty flag, but nothing is written while the save data has no
        // root.
        if (!force && !dirty) {
            return;
        }

        JsonObject root = savingData.getRoot();
        if (root == null) {
            return;
        }

        // The players object is rebuilt from memory each time, so entries absent from playerStates
        // are not written back.
        JsonObject players = new JsonObject();
        for (Map.Entry<UUID, PlayerHungerData> entry : playerStates.entrySet()) {
            players.add(entry.getKey().toString(), entry.getValue().toJson());
        }
        root.add("players", players);
        savingData.save();
        CalmetraCraftHunger.debugInfo("Persisted hunger data. players={}, force={}, path={}.",
                playerStates.size(),
                force,
                savingData.getPath());
        dirty = false;
        ticksSinceLastSave = 0;
    }

    private void onServerTickEnd(MinecraftServer server) {
        if (!config.isFeatureEnabled()) {
            return;
        }

        // Runs after the start-tick processing of the same tick, so the client and the food
        // manager see this tick's values.
        for (class_3222 player : server.method_3760().method_14571()) {
            if (!player.method_5805()) {
                continue;
            }
            PlayerHungerData data = getPlayerData(player);
            int maxHunger = calculateMaxHunger(player);
            syncVanillaHunger(player, data, maxHunger);
            syncClientState(player, data, maxHunger);
        }
    }

    private void resetOnDeath(class_3222 player) {
        refreshConfig();
        if (!config.isFeatureEnabled()) {
            return;
        }

        PlayerHungerData data = getPlayerData(player);
        int maxHunger = calculateMaxHunger(player);
        // With the default 50 percent and a 160-unit maximum, a player restarts at 80 units with
        // every queue, counter and timer cleared.
        data.currentHungerPoints = calculateRespawnHungerPoints(maxHunger);
        data.pendingHungerPoints = 0;
        data.pendingTimer = 0;
        data.queuedHungerDepletionPoints = 0;
        data.pendingUnchangedTicks = 0;
        data.lastObservedPendingHungerPoints = 0;
        data.travelDistance = 0.0;
        data.blocksBroken = 0;
        data.timeDepletionTicks = 0;
        data.hungerEffectTicks = 0;
        data.healingRemainder = 0.0;
        data.clearPosition();
        data.lastSyncedFoodLevel = -1;
        data.lastSyncedCurrentPoints = -1;
        data.lastSyncedPendingPoints = -1;
        data.lastSyncedMaxPoints = -1;
        CalmetraCraftHunger.debugInfo("Death reset for {}. current={} max={}.",
                player.method_5477().getString(),
                data.currentHungerPoints,
                maxHunger);
        markDirty();
    }

    /**
     * Unlike a death, a respawn keeps the hunger values and only forgets the last position and the
     * last values sent.
     */
    private void resetOnRespawn(class_3222 player) {
        PlayerHungerData data = getPlayerData(player);
        data.clearPosition();
        data.lastSyncedFoodLevel = -1;
        data.lastSyncedCurrentPoints = -1;
        data.lastSyncedPendingPoints = -1;
        data.lastSyncedMaxPoints = -1;
        CalmetraCraftHunger.debugInfo("Respawn sync reset for {}.", player.method_5477().getString());
    }

    /**
     * Keys and starting values for the feature config; HungerConfig reads them through
     * refreshConfig.
     */
    private static JsonObject buildFeatureDefaults() {
        JsonObject defaults = new JsonObject();
        defaults.addProperty("enableFeature", true);
        defaults.addProperty("maximumHungerPoints", 20.0d);
        defaults.addProperty("hungerDepletionAmount", 1);
        defaults.addProperty("pendingHungerTimer", 10);
        defaults.addProperty("pendingHungerPointsMultiplier", 1.0d);
        defaults.addProperty("maximumHungerSurplusPoints", 0.25d);
        defaults.addProperty("hungerExhaustionThreshold", 0.25d);
        defaults.addProperty("blockTravelingDepletionThreshold", 150);
        defaults.addProperty("breakingDepletionThreshold", 128);
        defaults.addProperty("timeDepletionThreshold", 10080);
        defaults.addProperty("hungerEffectDepletion", 1);
        defaults.addProperty("hungerEffectDepletionTimer", 100);
        defaults.addProperty("respawnHungerPercent", 50.0d);
        return defaults;
    }

    /**
     * An empty players object gives loadSavedData a valid structure on a new world.
     */
    private static JsonObject buildSavingDefaults() {
        JsonObject defaults = new JsonObject();
        defaults.add("players", new JsonObject());
        return defaults;
    }
}
