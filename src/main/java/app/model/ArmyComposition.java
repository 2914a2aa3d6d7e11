/*
 * Collects the units of an army being edited into four name-keyed maps. It keeps housing totals
 * per category and a per-category counter that sets the display order of new units. The add
 * methods register a unit or raise its quantity and add its space from HousingCalculator;
 * removeSpell and removeTroop undo one copy at a time. The list methods turn the maps into ordered
 * lists tagged with a group. commitChanges copies each quantity into displayedQuantity and resets
 * the counters, while clear empties the maps but leaves the clan castle entry.
 */
package app.model;

import app.util.StickerCatalog;
import app.common.HousingCalculator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Army editor state: troops, spells, heroes and siege machines, each keyed by unit name, plus
 * running housing totals per category. Each map holds one Troop per name, and adding a repeat
 * raises that Troop's quantity.
 */
public class ArmyComposition {
    /**
     * Each added copy adds the unit's space from HousingCalculator, and each removed copy
     * subtracts the same amount. Heroes add nothing to any total.
     */
    public int troopCount;
    public int spellCount;
    public int siegeCount;
    /**
     * Kept outside the four maps and created once, in the constructor. Neither clear nor
     * commitChanges replaces it.
     */
    public Troop clanCastle;
    /**
     * The last sortIndex handed out in each category. A value of -1 means none has been handed out
     * yet, so the next new unit gets 0.
     */
    public int troopIndex;
    public Map<String, Troop> troops;
    public int spellIndex;
    public Map<String, Troop> spells;
    public Map<String, Troop> heroes;
    public int siegeIndex;
    public Map<String, Troop> siegeMachines;

    public ArmyComposition() {
        troopCount = 0;
        spellCount = 0;
        siegeCount = 0;
        troopIndex = -1;
        spellIndex = -1;
        siegeIndex = -1;
        troops = new HashMap();
        spells = new HashMap();
        heroes = new HashMap();
        siegeMachines = new HashMap();
        // The clan castle entry exists from construction, and the sticker URL is passed as its
        // imageUrl.
        clanCastle = new Troop("Clan Castle", StickerCatalog.getUrl("Clan Castle"), Troop.TroopType.CLAN_CASTLE);
        clanCastle.group = Troop.TroopGroup.CLAN_CC_TROOPS;
    }

    /**
     * A repeated name overwrites the earlier hero rather than raising a quantity. No housing is
     * added, and sortIndex keeps whatever the caller's Troop already holds.
     */
    public void addHero(Troop troop) {
        heroes.put(troop.name, troop);
    }

    /**
     * A repeated name bumps the stored Troop, and the argument is kept only on first add. At 100
     * copies, further adds change neither quantity nor siegeCount. Housing is added per copy, so
     * three copies of a 5-space unit add 15.
     */
    public void addSiegeMachine(Troop troop) {
        String key = troop.name;

        if (siegeMachines.containsKey(key)) {
            Troop foundTroop = siegeMachines.get(key);
            if (foundTroop.quantity < 100) {
                foundTroop.incrementQuantity();
                siegeCount += HousingCalculator.siegeHousingSpace(key);
            }
        } else {
            // Numbers new units in insertion order for sortedSiegeMachines.
            troop.sortIndex = ++siegeIndex;
            // The argument object itself is stored. Later quantity, group and sortIndex changes
            // therefore act on the caller's Troop.
            siegeMachines.put(key, troop);
            siegeCount += HousingCalculator.siegeHousingSpace(key);
        }
    }

    /**
     * Same rules as addSiegeMachine, applied to spells and spellCount.
     */
    public void addSpell(Troop troop) {
        String key = troop.name;

        if (spells.containsKey(key)) {
            Troop foundTroop = spells.get(key);
            if (foundTroop.quantity < 100) {
                foundTroop.incrementQuantity();
                spellCount += HousingCalculator.spellHousingSpace(key);
            }
        } else {
            troop.sortIndex = ++spellIndex;
            spells.put(key, troop);
            spellCount += HousingCalculator.spellHousingSpace(key);
        }
    }

    /**
     * Same rules as addSiegeMachine, applied to troops and troopCount.
     */
    public void addTroop(Troop troop) {
        String key = troop.name;

        if (troops.containsKey(key)) {
            Troop foundTroop = troops.get(key);
            if (foundTroop.quantity < 100) {
                foundTroop.incrementQuantity();
                troopCount += HousingCalculator.troopHousingSpace(key);
            }
        } else {
            troop.sortIndex = ++troopIndex;
            troops.put(key, troop);
            troopCount += HousingCalculator.troopHousingSpace(key);
        }
    }

    /**
     * Lists troops, spells, heroes, then siege machines, each in sortIndex order. It sets the group
     * of the shared Troop objects to CLAN_TROOPS, so a unit's group reflects whichever list method
     * ran last.
     */
    public List<Troop> listAllUnits() {
        ArrayList<Troop> output = new ArrayList<>();
        // Every map unit returned is tagged CLAN_TROOPS. The clan castle entry is not part of this
        // list.
        Troop.TroopGroup group = Troop.TroopGroup.CLAN_TROOPS;

        for (Troop troop : sortedTroops()) {
            troop.group = group;
            output.add(troop);
        }

        for (Troop troop : sortedSpells()) {
            troop.group = group;
            output.add(troop);
        }

        // Heroes have no sorted accessor, so they are sorted here in the same ascending
        // sortIndex order.
        ArrayList<Troop> sortedExtraTroops = new ArrayList<Troop>(heroes.values());
        Collections.sort(sortedExtraTroops, new TroopIndexComparator(this));

        for (Troop troop : sortedExtraTroops) {
            troop.group = group;
            output.add(troop);
        }

        for (Troop troop : sortedSiegeMachines()) {
            troop.group = group;
            output.add(troop);
        }

        return output;
    }

    /**
     * Order is clan castle, spells, siege machines, troops. The clan castle is listed only when at
     * least one troop exists, and it keeps the group set in the constructor.
     */
    public List<Troop> listClanCastleUnits() {
        ArrayList<Troop> output = new ArrayList<>();
        // Spells, siege machines and troops returned here are retagged CLAN_CC_TROOPS, replacing
        // any tag set by listAllUnits.
        Troop.TroopGroup group = Troop.TroopGroup.CLAN_CC_TROOPS;

        if (sortedTroops().size() > 0) {
            output.add(clanCastle);
        }

        for (Troop troop : sortedSpells()) {
            troop.group = group;
            output.add(troop);
        }

        for (Troop troop : sortedSiegeMachines()) {
            troop.group = group;
            output.add(troop);
        }

        for (Troop troop : sortedTroops()) {
            troop.group = group;
            output.add(troop);
        }

        return output;
    }

    /**
     * Returns a new list of the map's values in ascending sortIndex order; the Troop objects are
     * shared with the map. Example: A and B are added, giving 0 and 1, then commitChanges runs and
     * C is added and also gets 0. C's order relative to A then follows HashMap iteration order,
     * because Collections.sort is stable.
     */
    public List<Troop> sortedSiegeMachines() {
        ArrayList<Troop> sortedList = new ArrayList<Troop>(siegeMachines.values());
        Collections.sort(sortedList, new Comparator<Troop>() {
            @Override
            public int compare(Troop first, Troop second) {

                int firstIndex = first.sortIndex;
                int secondIndex = second.sortIndex;

                if (firstIndex < secondIndex) {
                    return -1;
                } else if (firstIndex > secondIndex) {
                    return 1;
                } else {
                    return 0;
                }
            }
        });
        return sortedList;
    }

    /**
     * Same ordering as sortedSiegeMachines, applied to spells.
     */
    public List<Troop> sortedSpells() {
        ArrayList<Troop> sortedList = new ArrayList<Troop>(spells.values());
        Collections.sort(sortedList, new Comparator<Troop>() {
            @Override
            public int compare(Troop first, Troop second) {

                int firstIndex = first.sortIndex;
                int secondIndex = second.sortIndex;

                if (firstIndex < secondIndex) {
                    return -1;
                } else if (firstIndex > secondIndex) {
                    return 1;
                } else {
                    return 0;
                }
            }
        });
        return sortedList;
    }

    /**
     * Same ordering as sortedSiegeMachines, applied to troops.
     */
    public List<Troop> sortedTroops() {
        ArrayList<Troop> sortedList = new ArrayList<Troop>(troops.values());
        Collections.sort(sortedList, new Comparator<Troop>() {
            @Override
            public int compare(Troop first, Troop second) {

                int firstIndex = first.sortIndex;
                int secondIndex = second.sortIndex;

                if (firstIndex < secondIndex) {
                    return -1;
                } else if (firstIndex > secondIndex) {
                    return 1;
                } else {
                    return 0;
                }
            }
        });
        return sortedList;
    }

    /**
     * Returns the live map entry for the name, or null when the name is absent. The same pattern
     * applies to the three find methods below.
     */
    public Troop findHero(String key) {
        Troop foundTroop = null;

        if (heroes.containsKey(key)) {
            Troop ccTroop = heroes.get(key);
            foundTroop = ccTroop;
        }

        return foundTroop;
    }

    public Troop findSiegeMachine(String key) {
        Troop foundTroop = null;

        if (siegeMachines.containsKey(key)) {
            Troop armyTroop = siegeMachines.get(key);
            foundTroop = armyTroop;
        }

        return foundTroop;
    }

    public Troop findSpell(String key) {
        Troop foundSpell = null;

        if (spells.containsKey(key)) {
            Troop armySpell = spells.get(key);
            foundSpell = armySpell;
        }
        return foundSpell;
    }

    public Troop findTroop(String key) {
        Troop foundHero = null;

        if (troops.containsKey(key)) {
            Troop armyHero = troops.get(key);
            foundHero = armyHero;
        }

        return foundHero;
    }

    /**
     * Removes one copy, matched by name only. At quantity 1 or less the entry is dropped and the
     * method returns true; otherwise quantity falls by one and it returns false. Housing is
     * subtracted in both cases, and an absent name changes nothing and returns false. Example: a
     * spell at quantity 2 needs two calls, and only the second returns true. spellIndex is not
     * lowered, so a removed spell's index is never reused before the next reset.
     */
    public boolean removeSpell(Troop troop) {
        String key = troop.name;
        boolean removed = false;

        if (spells.containsKey(key)) {
            Troop targetSpell = spells.get(key);
            if (targetSpell.quantity <= 1) {
                spells.remove(key);
                spellCount -= HousingCalculator.spellHousingSpace(key);
                removed = true;
            } else {
                targetSpell.decrementQuantity();
                spellCount -= HousingCalculator.spellHousingSpace(key);
            }
        }

        return removed;
    }

    /**
     * Same rules as removeSpell, applied to troops and troopCount.
     */
    public boolean removeTroop(Troop troop) {
        String key = troop.name;
        boolean removed = false;

        if (troops.containsKey(key)) {
            Troop targetHero = troops.get(key);
            if (targetHero.quantity <= 1) {
                troops.remove(key);
                troopCount -= HousingCalculator.troopHousingSpace(key);
                removed = true;
            } else {
                targetHero.decrementQuantity();
                troopCount -= HousingCalculator.troopHousingSpace(key);
            }
        }
        return removed;
    }

    /**
     * The counters go back to -1, so the next add in each category starts at sortIndex 0.
     * clanCastle and its quantity are left as they were.
     */
    public void clear() {
        troops.clear();
        spells.clear();
        heroes.clear();
        siegeMachines.clear();
        troopCount = 0;
        spellCount = 0;
        siegeCount = 0;
        troopIndex = -1;
        spellIndex = -1;
        siegeIndex = -1;
    }

    /**
     * Brings displayedQuantity in line with quantity for every stored unit and the clan castle,
     * then resets the three counters. Existing units keep their sortIndex, while units added
     * afterwards are numbered from 0 again.
     */
    public void commitChanges() {
        ArrayList<Map.Entry<String, Troop>> items1 = new ArrayList<Map.Entry<String, Troop>>(troops.entrySet());
        for (Map.Entry<String, Troop> item : items1) {
            // Null values are skipped; the maps are public, so such values can only come from
            // outside this class.
            if (item.getValue() != null) {
                Troop quantity = item.getValue();
                quantity.displayedQuantity = quantity.quantity;
            }

        }

        ArrayList<Map.Entry<String, Troop>> items2 = new ArrayList<Map.Entry<String, Troop>>(spells.entrySet());
        for (Map.Entry<String, Troop> item : items2) {
            if (item.getValue() != null) {
                Troop quantity = item.getValue();
                quantity.displayedQuantity = quantity.quantity;
            }
        }

        ArrayList<Map.Entry<String, Troop>> items3 = new ArrayList<Map.Entry<String, Troop>>(heroes.entrySet());
        for (Map.Entry<String, Troop> item : items3) {
            if (item.getValue() != null) {
                Troop quantity = item.getValue();
                quantity.displayedQuantity = quantity.quantity;
            }
        }

        ArrayList<Map.Entry<String, Troop>> items4 = new ArrayList<Map.Entry<String, Troop>>(siegeMachines.entrySet());
        for (Map.Entry<String, Troop> item : items4) {
            if (item.getValue() != null) {
                Troop quantity = item.getValue();
                quantity.displayedQuantity = quantity.quantity;
            }
        }

        clanCastle.displayedQuantity = clanCastle.quantity;

        troopIndex = -1;
        spellIndex = -1;
        siegeIndex = -1;
    }
}
