// Stand-in for Forge's net.minecraftforge.common.config.Configuration: only what the mod calls.
package net.minecraftforge.common.config;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

/**
 * A configuration file in Forge's format: categories in braces, {@code # } comment lines before
 * each property, {@code B:key=value} single values and {@code S:key <} lists closed by {@code >}.
 */
public final class Configuration {
    public static final String CATEGORY_GENERAL = "general";

    private final File file;
    /** Sorted, as Forge writes categories and their properties in key order. */
    private final Map<String, Map<String, Property>> categories = new TreeMap<>();
    private boolean changed;

    public Configuration(final File file) {
        // Forge's constructor already loads the file, but this stub reads it only when load is
        // called.
        this.file = Objects.requireNonNull(file, "file");
    }

    /** Reads the file when it exists; a missing file leaves the configuration empty. */
    public void load() {
        categories.clear();
        changed = false;
        // Forge creates the folders and an empty file when the file is missing, but this stub
        // creates nothing until save.
        if (!file.isFile()) {
            return;
        }
        final List<String> lines;
        try {
            lines = Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
        } catch (final IOException exception) {
            throw new UncheckedIOException(exception);
        }
        Map<String, Property> category = null;
        final List<String> comment = new ArrayList<>();
        for (int index = 0; index < lines.size(); index++) {
            final String line = lines.get(index).trim();
            if (line.startsWith("#")) {
                comment.add(line.substring(1).startsWith(" ") ? line.substring(2) : line.substring(1));
            } else if (line.endsWith("{")) {
                final String name = line.substring(0, line.length() - 1).trim();
                category = categories.computeIfAbsent(name, absent -> new TreeMap<>());
                comment.clear();
            } else if (line.equals("}")) {
                category = null;
                comment.clear();
            } else if (category != null && line.length() > 2 && line.charAt(1) == ':') {
                final String commentText = comment.isEmpty() ? null : String.join("\n", comment);
                comment.clear();
                if (line.endsWith("<")) {
                    final List<String> values = new ArrayList<>();
                    while (++index < lines.size() && !lines.get(index).trim().equals(">")) {
                        if (!lines.get(index).trim().isEmpty()) {
                            values.add(lines.get(index).trim());
                        }
                    }
                    category.put(line.substring(2, line.length() - 1).trim(),
                            new Property(line.charAt(0), true, values.toArray(new String[0]), commentText));
                } else if (line.indexOf('=') > 0) {
                    final int equals = line.indexOf('=');
                    final String[] value = {line.substring(equals + 1)};
                    category.put(line.substring(2, equals).trim(), new Property(line.charAt(0), false, value, commentText));
                }
            }
        }
    }

    public Property get(final String category, final String key, final String[] defaultValues, final String comment) {
        return get(category, key, 'S', true, defaultValues, comment);
    }

    public Property get(final String category, final String key, final boolean defaultValue, final String comment) {
        return get(category, key, 'B', false, new String[] {Boolean.toString(defaultValue)}, comment);
    }

    /** Adds the property with its default when absent; either that or a new comment marks a change. */
    private Property get(final String category, final String key, final char type, final boolean list,
            final String[] defaultValues, final String comment) {
        final Map<String, Property> properties = categories.computeIfAbsent(category, name -> new TreeMap<>());
        Property property = properties.get(key);
        if (property == null) {
            property = new Property(type, list, defaultValues, comment);
            properties.put(key, property);
            changed = true;
        } else if (!Objects.equals(property.getComment(), comment)) {
            property.setComment(comment);
            changed = true;
        }
        return property;
    }

    public boolean hasChanged() {
        return changed;
    }

    /** Writes every category and property, creating the file's folders. */
    public void save() {
        final StringBuilder out = new StringBuilder("# Configuration file\n");
        for (final Map.Entry<String, Map<String, Property>> category : categories.entrySet()) {
            out.append('\n').append(category.getKey()).append(" {\n");
            String separator = "";
            for (final Map.Entry<String, Property> property : category.getValue().entrySet()) {
                out.append(separator);
                property.getValue().write(out, property.getKey());
                separator = "\n";
            }
            out.append("}\n");
        }
        try {
            if (file.getParentFile() != null) {
                Files.createDirectories(file.getParentFile().toPath());
            }
            Files.write(file.toPath(), out.toString().getBytes(StandardCharsets.UTF_8));
        } catch (final IOException exception) {
            throw new UncheckedIOException(exception);
        }
        changed = false;
    }
}
