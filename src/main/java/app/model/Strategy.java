package app.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Strategy {

    public String playerTag;
    public String playerName;
    public int townHallLevel;

    public String description = "";
    public boolean published = false;
    public int clanCastleLevel;
    // The width over height dimensions
    public float aspectWidth = 16f, aspectHeight = 9f;

    public Map<String, Troop> troops = new HashMap<>();
    public Map<String, Troop> spells = new HashMap<>();
    public Map<String, Troop> heroes = new HashMap<>();
    public Map<String, Troop> siegeMachines = new HashMap<>();

    // Plan armies
    public ArmyComposition army = new ArmyComposition();
    public ArmyComposition clanCastleArmy = new ArmyComposition();

    // Unit sets
    public Map<String, List<GridSlot>> unitSets = new HashMap<>();
    public NumberedList defenses = new NumberedList();

    public Strategy() {}

    public Strategy(String playerTag, String playerName, int townHallLevel) {
        this.playerTag = playerTag;
        this.playerName = playerName;
        this.townHallLevel = townHallLevel;
    }

    /**
     * Stores the editor's numbered instruction list as the steps; the list holds every step, so
     * the old steps are replaced.
     */
    public void addDefenses(List<Result> steps) {
        defenses.items.clear();
        for (Result step : steps) {
            defenses.items.add(step.message);
        }
    }

    /**
     * Heroes come first, then troops, spells and siege machines. Order within each group follows
     * HashMap iteration, which is unspecified.
     */
    public List<Troop> getAllUnits() {
        List<Troop> units = new ArrayList<>();
        for (Troop u : heroes.values())
            units.add(u);
        for (Troop u : troops.values())
            units.add(u);
        for (Troop u : spells.values())
            units.add(u);
        for (Troop u : siegeMachines.values())
            units.add(u);
        return units;
    }

    /**
     * Heroes come before siege machines. Order within each group follows HashMap iteration.
     */
    public List<Troop> getHeroAndSiegeUnits() {
        List<Troop> units = new ArrayList<>();
        for (Troop u : heroes.values())
            units.add(u);
        for (Troop u : siegeMachines.values())
            units.add(u);
        return units;
    }

    /**
     * Troops come before spells. Order within each group follows HashMap iteration.
     */
    public List<Troop> getTroopAndSpellUnits() {
        List<Troop> units = new ArrayList<>();
        for (Troop u : troops.values())
            units.add(u);
        for (Troop u : spells.values())
            units.add(u);
        return units;
    }

}
