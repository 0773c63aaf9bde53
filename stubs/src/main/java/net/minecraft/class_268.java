// Stand-in for Minecraft's Team (class_268): a named scoreboard team; entities point at theirs.
package net.minecraft;

public class class_268 extends AbstractTeam {
    private final String name;

    public class_268(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }
}
