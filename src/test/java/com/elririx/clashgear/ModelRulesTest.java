/*
 * Unit-checks the model rules that the create, save and browse code depends on: how an army adds
 * housing space and caps copies, how PlayerJson parses a profile and round-trips a player, and how
 * the two comparators order list items.
 */
package com.elririx.clashgear;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.model.ArmyComposition;
import app.model.FloatPoint;
import app.model.GridSlot;
import app.model.ListItem;
import app.model.RecentFirstComparator;
import app.model.LocalItem;
import app.model.Strategy;
import app.model.Troop;
import app.model.UpdatedAtComparator;
import app.util.PlayerJson;

/** The rules the model classes hold that the create, save and browse jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class ModelRulesTest {

    @Test
    public void armyCountsHousingPerCopyUpToAHundredCopies() {
        ArmyComposition army = new ArmyComposition();
        // Each Giant adds 5 to siegeCount and each Archer adds 1, so two Giants and one Archer
        // make 11, with both Giants kept as one entry of quantity 2.
        army.addSiegeMachine(new Troop("Giant", 6, "home"));
        army.addSiegeMachine(new Troop("Giant", 6, "home"));
        army.addSiegeMachine(new Troop("Archer", 6, "home"));
        assertEquals(5 + 5 + 1, army.siegeCount);
        assertEquals(2, army.siegeMachines.get("Giant").quantity);

        army.addSpell(new Troop("Lightning Spell", 5, "home"));
        // Spells are counted apart: one Lightning Spell gives spellCount 1 and leaves siegeCount
        // unchanged.
        assertEquals(1, army.spellCount);

        // Archer already has one copy, and 120 more would make 121, but quantity stops at 100;
        // siegeCount grows only for copies actually added, giving 5 + 5 + 100 = 110.
        for (int i = 0; i < 120; i++) {
            army.addSiegeMachine(new Troop("Archer", 6, "home"));
        }
        assertEquals(100, army.siegeMachines.get("Archer").quantity);
        assertEquals(5 + 5 + 100, army.siegeCount);
    }

    @Test
    public void playerJsonRoundTripKeepsProfileArmyAndDrops() {
        Strategy player = PlayerJson.parseProfile("{\"code\":1,\"player_profile\":{\"tag\":\"#2PP9QYL8\","
                + "\"name\":\"Demo Chief\",\"townHallLevel\":9,"
                + "\"troops\":[{\"name\":\"Giant\",\"level\":6,\"village\":\"home\"},"
                + "{\"name\":\"Raged Barbarian\",\"level\":8,\"village\":\"builderBase\"}],"
                + "\"spells\":[{\"name\":\"Rage Spell\",\"level\":4,\"village\":\"home\"}],"
                + "\"heroes\":[{\"name\":\"Archer Queen\",\"level\":18,\"village\":\"home\"}],"
                + "\"achievements\":[{\"name\":\"Empire Builder\",\"value\":4}]}}");
        // The builderBase troop is dropped, leaving one troop, and clanCastleLevel takes the value
        // 4 from the achievements entry.
        assertEquals(1, player.troops.size());
        assertEquals(4, player.clanCastleLevel);

        Troop giant = player.troops.get("Giant");
        // Adding the same Troop object twice counts as two copies.
        player.army.addSiegeMachine(giant);
        player.army.addSiegeMachine(giant);
        player.unitSets.put("1", new ArrayList<>(Collections.singletonList(
                new GridSlot(giant, new FloatPoint(1.5f, 2.25f), 2, 3))));

        // Serialising the player and reading it back must keep tag, name, levels, troop types,
        // army quantities and drop slots, which are checked field by field below.
        Strategy back = PlayerJson.playerFromJson(PlayerJson.toJson(player).toString());
        assertEquals("#2PP9QYL8", back.playerTag);
        assertEquals("Demo Chief", back.playerName);
        assertEquals(9, back.townHallLevel);
        assertEquals(4, back.clanCastleLevel);
        assertEquals(Troop.TroopType.HERO, back.heroes.get("Archer Queen").type);
        assertEquals(Troop.TroopType.SPELL, back.spells.get("Rage Spell").type);
        assertEquals(2, back.army.siegeMachines.get("Giant").quantity);
        GridSlot drop = back.unitSets.get("1").get(0);
        assertEquals("Giant", drop.troop.name);
        // The delta of 0 allows no rounding, so the float position must come back exactly.
        assertEquals(2.25f, drop.position.y, 0f);
        assertEquals(2, drop.row);
        assertEquals(3, drop.column);

        // A response with code 0 parses to null instead of a partial player.
        assertNull(PlayerJson.parseProfile("{\"code\":0}"));
    }

    @Test
    public void comparatorsPutNewestFirst() {
        ListItem old = new LocalItem(null, null, null, null, null);
        old.createdAt = 1000L;
        old.updatedAt = 5000L;
        ListItem recent = new LocalItem(null, null, null, null, null);
        recent.createdAt = 3000L;
        recent.updatedAt = 2000L;

        List<ListItem> items = new ArrayList<>(Arrays.asList(old, recent));
        // RecentFirstComparator orders by createdAt, newest first, so 3000 comes before 1000.
        Collections.sort(items, new RecentFirstComparator(null));
        assertEquals(Arrays.asList(recent, old), items);
        // UpdatedAtComparator orders by updatedAt instead, newest first, so old (5000) now comes
        // before recent (2000).
        Collections.sort(items, new UpdatedAtComparator(null));
        assertEquals(Arrays.asList(old, recent), items);
    }
}
