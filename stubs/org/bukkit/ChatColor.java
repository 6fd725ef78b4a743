// Bukkit API stand-in: chat colour codes.
package org.bukkit;

public final class ChatColor {

    // The char before a colour or format code becomes the section sign
    public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
        // Keeps the code letter's case, unlike Bukkit, which lowercases it.
        return textToTranslate.replaceAll("(?i)\\Q" + altColorChar + "\\E([0-9a-fk-or])", "\u00a7$1");
    }
}
