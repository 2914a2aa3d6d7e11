package app.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Strategy {

    public String name;
    public String author;
    public int thumbnailIndex;

    public String description = "";
    public boolean published = false;
    public int townHallLevel;
    // The width over height dimensions
    public float aspectWidth = 16f, aspectHeight = 9f;

    public Map<String, Troop> groundTroops = new HashMap<>();
    public Map<String, Troop> airTroops = new HashMap<>();
    public Map<String, Troop> heroUnits = new HashMap<>();
    public Map<String, Troop> spellUnits = new HashMap<>();

    // Plan armies
    public ArmyComposition troopSpells = new ArmyComposition();
    public ArmyComposition heroes = new ArmyComposition();

    // Unit sets
    public Map<String, List<GridSlot>> unitSets = new HashMap<>();
    public NumberedList defenses = new NumberedList();

    public Strategy() {}

    public Strategy(String name, String author, int thumbnailIndex) {
        this.name = name;
        this.author = author;
        this.thumbnailIndex = thumbnailIndex;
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
     * Heroes come first, then ground troops, air troops and spells. Order within each group
     * follows HashMap iteration, which is unspecified.
     */
    public List<Troop> getAllUnits() {
        List<Troop> units = new ArrayList<>();
        for (Troop u : heroUnits.values())
            units.add(u);
        for (Troop u : groundTroops.values())
            units.add(u);
        for (Troop u : airTroops.values())
            units.add(u);
        for (Troop u : spellUnits.values())
            units.add(u);
        return units;
    }

    /**
     * Heroes come before spells. Order within each group follows HashMap iteration.
     */
    public List<Troop> getHeroAndSpellUnits() {
        List<Troop> units = new ArrayList<>();
        for (Troop u : heroUnits.values())
            units.add(u);
        for (Troop u : spellUnits.values())
            units.add(u);
        return units;
    }

    /**
     * Ground troops come before air troops. Order within each group follows HashMap iteration.
     */
    public List<Troop> getTroopUnits() {
        List<Troop> units = new ArrayList<>();
        for (Troop u : groundTroops.values())
            units.add(u);
        for (Troop u : airTroops.values())
            units.add(u);
        return units;
    }

}
