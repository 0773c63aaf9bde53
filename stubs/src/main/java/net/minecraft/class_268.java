// Stand-in for Minecraft's Team (class_268): a scoreboard team; entities point at theirs.
package net.minecraft;

public class class_268 extends AbstractTeam {
    public class_268(String name) {
    }
}
