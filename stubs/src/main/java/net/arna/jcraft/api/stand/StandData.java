// Stand-in for the stand mod's StandData: a stand's info and summon data.
package net.arna.jcraft.api.stand;

public final class StandData {
    private final StandInfo info;
    private SummonData summonData;

    private StandData(StandInfo info) {
        this.info = info;
    }

    public static StandData of(StandInfo info) {
        return new StandData(info);
    }

    public StandData withSummonData(SummonData summonData) {
        this.summonData = summonData;
        return this;
    }

    public StandInfo getInfo() {
        return info;
    }

    /** The summon data, or null when none was given. */
    public SummonData getSummonData() {
        return summonData;
    }
}
