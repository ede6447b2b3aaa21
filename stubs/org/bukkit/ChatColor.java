// Stand-in for Bukkit's ChatColor: the colour codes that the plugin uses, written with the section sign.
package org.bukkit;

public enum ChatColor {
	GREEN('a'), RED('c'), LIGHT_PURPLE('d'), BOLD('l'), RESET('r');

	private final char code;

	ChatColor(char code) { this.code = code; }

	@Override public String toString() { return "\u00a7" + code; }

	public static String translateAlternateColorCodes(char altColorChar, String text) {
		return text.replaceAll(altColorChar + "(?=[0-9a-fk-orA-FK-OR])", "\u00a7");
	}

	public static String stripColor(String text) { return text.replaceAll("\u00a7.", ""); }
}
