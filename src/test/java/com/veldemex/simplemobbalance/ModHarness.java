package com.veldemex.simplemobbalance;

import com.veldemex.simplemobbalance.config.ConfigLoader;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.event.FMLInitializationEvent;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.LogEvent;
import org.apache.logging.log4j.core.appender.AbstractAppender;
import org.apache.logging.log4j.core.config.Property;

/**
 * Starts the mod once per JVM as FML does (the event bus is static), after a first read has written
 * the config file and the test has edited it as a user would, and keeps the mod's log lines.
 */
final class ModHarness {
    static final List<String> LOG = new CopyOnWriteArrayList<>();
    static final World SERVER = new World(false);

    private ModHarness() {
    }

    /** Returns the config file as the first read wrote it. */
    static String start(final Path config, final boolean debug, final String... rules) throws IOException {
        final org.apache.logging.log4j.core.Logger logger =
                (org.apache.logging.log4j.core.Logger) LogManager.getLogger(Tags.MOD_NAME);
        final AbstractAppender appender = new AbstractAppender("test", null, null, true, Property.EMPTY_ARRAY) {
            @Override
            public void append(final LogEvent event) {
                LOG.add(event.getLevel() + " " + event.getMessage().getFormattedMessage());
            }
        };
        appender.start();
        logger.addAppender(appender);
        logger.setLevel(Level.INFO);

        ConfigLoader.read(config.toFile());
        final String written = new String(Files.readAllBytes(config), StandardCharsets.UTF_8);
        final StringBuilder entries = new StringBuilder();
        for (final String rule : rules) {
            entries.append("        ").append(rule).append('\n');
        }
        Files.write(config, written.replace("B:debug_logging=false", "B:debug_logging=" + debug)
                .replace("S:entity_rules <\n", "S:entity_rules <\n" + entries).getBytes(StandardCharsets.UTF_8));
        // An old time shows whether preInit writes the file again.
        Files.setLastModifiedTime(config, FileTime.fromMillis(0L));

        final SimpleMobBalanceMod mod = new SimpleMobBalanceMod();
        mod.preInit(new FMLPreInitializationEvent(config.toFile()));
        mod.init(new FMLInitializationEvent());
        return written;
    }

    static long count(final String fragment) {
        return LOG.stream().filter(line -> line.contains(fragment)).count();
    }

    /** Sets the mob's health, then spawns it into the server world. */
    static <T extends EntityLivingBase> T spawn(final T mob, final float health) {
        mob.func_70606_j(health);
        SERVER.spawnEntity(mob);
        return mob;
    }
}
