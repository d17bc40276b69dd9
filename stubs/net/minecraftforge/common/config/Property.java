// Stand-in for Forge's net.minecraftforge.common.config.Property: only what the mod calls.
package net.minecraftforge.common.config;

/** One configuration value: a single value or a list, with its comment. */
public final class Property {
    private final char type;
    private final boolean list;
    private final String[] values;
    private String comment;

    Property(final char type, final boolean list, final String[] values, final String comment) {
        this.type = type;
        this.list = list;
        this.values = values.clone();
        this.comment = comment;
    }

    /** Forge's config screen shows the flag; a server reads it nowhere, so it is not kept. */
    public Property setRequiresMcRestart(final boolean requiresMcRestart) {
        return this;
    }

    public String[] getStringList() {
        return values.clone();
    }

    /** The value when it reads as true or false, otherwise the default. */
    public boolean getBoolean(final boolean defaultValue) {
        final String value = values.length == 1 ? values[0].trim() : "";
        return "true".equalsIgnoreCase(value) || !"false".equalsIgnoreCase(value) && defaultValue;
    }

    String getComment() {
        return comment;
    }

    void setComment(final String comment) {
        this.comment = comment;
    }

    /** Writes the comment lines and the value in Forge's format, indented for the category. */
    void write(final StringBuilder out, final String key) {
        if (comment != null) {
            for (final String line : comment.split("\n", -1)) {
                out.append("    # ").append(line).append('\n');
            }
        }
        out.append("    ").append(type).append(':').append(key);
        if (list) {
            out.append(" <\n");
            for (final String value : values) {
                out.append("        ").append(value).append('\n');
            }
            out.append("     >\n");
        } else {
            out.append('=').append(values.length == 0 ? "" : values[0]).append('\n');
        }
    }
}
