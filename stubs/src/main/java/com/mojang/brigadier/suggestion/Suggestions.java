// Stand-in: small working replacement for Mojang's brigadier (only what the mod calls).
package com.mojang.brigadier.suggestion;

import java.util.List;

/**
 * The suggested texts, in the order they were added.
 */
public record Suggestions(List<String> list) {
}
