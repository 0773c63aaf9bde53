// Stand-in for Minecraft's Perspective (class_5498): first person or third person.
package net.minecraft;

public enum class_5498 {
    /** first person */
    field_26664(true),
    /** third person, behind */
    field_26665(false);

    private final boolean firstPerson;

    class_5498(boolean firstPerson) {
        this.firstPerson = firstPerson;
    }

    /** isFirstPerson */
    public boolean method_31034() {
        return firstPerson;
    }
}
