// Stand-in for Minecraft's abstract team (not named by the addon): what an entity's team lookup returns.
package net.minecraft;

public abstract class AbstractTeam {
}
