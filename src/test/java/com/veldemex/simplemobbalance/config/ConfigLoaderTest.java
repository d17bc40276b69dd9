/*
 * Checks that resolution rejects a rule whose id maps to a player class, even though that type is
 * registered and living. The lookup given to resolve returns the player class for modded:player
 * and the zombie class for every other id. So the zombie rule is accepted, and the player rule is
 * rejected and left out of the rules.
 */
package com.veldemex.simplemobbalance.config;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.veldemex.simplemobbalance.diagnostic.DiagnosticReporter;

import java.util.Arrays;

import net.minecraft.entity.monster.EntityZombie;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.ResourceLocation;

import org.apache.logging.log4j.LogManager;
import org.junit.jupiter.api.Test;

class ConfigLoaderTest {
    @Test
    void aPlayerTypeInTheRegistryIsRejected() {
        final DiagnosticReporter diagnostics = new DiagnosticReporter(LogManager.getLogger("test"), false);
        final ConfigLoader.PendingConfiguration pending =
                ConfigLoader.parse(Arrays.asList("modded:player;2;2", "minecraft:zombie;1;2"), diagnostics);
        final ConfigLoader.ResolutionResult result = ConfigLoader.resolve(pending,
                id -> id.equals(new ResourceLocation("modded:player")) ? EntityPlayer.class : EntityZombie.class,
                diagnostics);
        assertEquals(1, result.getAcceptedEntryCount());
        assertEquals(1, result.getRejectedEntryCount());
        assertEquals(null, result.getRules().get(new ResourceLocation("modded:player")));
    }
}
