package com.lorretix.lifesteal.event;

import com.lorretix.lifesteal.LifeStealMod;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.minecraft.class_1297;
import net.minecraft.class_1934;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

public class PlayerDeathHandler {

    public static void register() {
        ServerLivingEntityEvents.AFTER_DEATH.register((entity, damageSource) -> {
            if (entity instanceof class_3222 victim) {
                class_1297 attacker = damageSource.method_5529();
                
                if (attacker instanceof class_3222 killer) {
                    handlePlayerKill(killer, victim);
                }
                // If killed by mob/environment, victim keeps their hearts
            }
        });
    }

    /**
     * Values are health points, two per heart, so each player kill moves at most one heart from
     * victim to killer.
     */
    private static void handlePlayerKill(class_3222 killer, class_3222 victim) {
        MinecraftServer server = killer.method_51469().method_8503();
        // Hearts don't change on a hardcore server
        if (server != null && server.method_3754()) {
            return;
        }

        // Get current max health values
        int killerHealth = LifeStealMod.getPlayerMaxHealth(killer);
        int victimHealth = LifeStealMod.getPlayerMaxHealth(victim);

        // Award hearts to killer
        int newKillerHealth = Math.min(LifeStealMod.MAX_HEALTH, killerHealth + 2);
        // A killer already at the cap gains nothing and is shown +0
        LifeStealMod.setPlayerMaxHealth(killer, newKillerHealth);
        // Only the killer gets applyMaxHealth here; the victim's new value is only stored.
        LifeStealMod.applyMaxHealth(killer, newKillerHealth);

        // Remove heart from victim
        int newVictimHealth = Math.max(0, victimHealth - 2);
        LifeStealMod.setPlayerMaxHealth(victim, newVictimHealth);

        // Check for elimination
        if (newVictimHealth < LifeStealMod.MIN_HEALTH) { // Less than 1 heart left
            victim.method_7336(class_1934.field_9219);
        }

        LifeStealMod.LOGGER.info(
                "Player {} killed {}. Killer health: {} -> {}, Victim health: {} -> {}",
                killer.method_5477().getString(),
                victim.method_5477().getString(),
                killerHealth,
                newKillerHealth,
                victimHealth,
                newVictimHealth
        );

        // Notify killer
        killer.method_7353(
                class_2561.method_43470("\u00a7a+" + (newKillerHealth - killerHealth) / 2 + " \u2764"),
                true
        );
    }
}
