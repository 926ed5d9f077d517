// Stand-in for Minecraft's chat Component: translatable text, read from the loaded language files.
package net.minecraft.network.chat;

import net.minecraft.locale.Language;

public interface Component {
    String getString();

    static Component m_237115_(String key) {
        return new Translatable(key, new Object[0]);
    }

    static Component m_237110_(String key, Object... args) {
        return new Translatable(key, args);
    }

    record Translatable(String key, Object[] args) implements Component {
        @Override
        public String getString() {
            String text = Language.getInstance().m_6834_(key);
            Object[] shown = new Object[args.length];
            for (int i = 0; i < args.length; i++) {
                shown[i] = args[i] instanceof Component c ? c.getString() : String.valueOf(args[i]);
            }
            try {
                // String.format also accepts specifiers such as %d, which the game's translation
                // parser rejects.
                return String.format(text, shown);
            } catch (java.util.IllegalFormatException e) {
                return text;
            }
        }

        @Override
        public String toString() { return getString(); }
    }
}
