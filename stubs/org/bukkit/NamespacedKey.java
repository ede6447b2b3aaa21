// Stand-in for Bukkit's NamespacedKey.
package org.bukkit;

public final class NamespacedKey {
	private final String namespace;
	private final String key;

	/**
	 * Bukkit checks both strings' format; this stub accepts any.
	 */
	public NamespacedKey(String namespace, String key) {
		this.namespace = namespace;
		this.key = key;
	}

	public String getNamespace() { return namespace; }
	public String getKey() { return key; }
}
