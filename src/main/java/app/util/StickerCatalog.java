package app.util;

import android.content.Context;

import app.model.Troop;
import app.model.Troop.TroopType;

import io.desarrollar.clashgear.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StickerCatalog {
	/**
	 * Keys are exact display names and are case and punctuation sensitive, for example "P.E.K.K.A"
	 * with its dots and "Wall Breaker" with its space. Every category shares this one flat map, so
	 * a name repeated in two categories keeps only the value from the later put.
	 */
	public static Map<String, String> urlByName = new HashMap<String, String>();

	static {
		// Troops

		urlByName.put("Barbarian", "file:///android_asset/stickers/troops/barbarian.png");
		// Troop images live under stickers/troops/, and each file name is the display name in
		// lower case with spaces turned into underscores, as "Hog Rider" becomes hog_rider.png.
		urlByName.put("Archer", "file:///android_asset/stickers/troops/archer.png");
		urlByName.put("Goblin", "file:///android_asset/stickers/troops/goblin.png");
		urlByName.put("Giant", "file:///android_asset/stickers/troops/giant.png");
		urlByName.put("Wall Breaker", "file:///android_asset/stickers/troops/wall_breaker.png");
		urlByName.put("Balloon", "file:///android_asset/stickers/troops/balloon.png");
		urlByName.put("Wizard", "file:///android_asset/stickers/troops/wizard.png");
		urlByName.put("Healer", "file:///android_asset/stickers/troops/healer.png");
		urlByName.put("Dragon", "file:///android_asset/stickers/troops/dragon.png");
		urlByName.put("P.E.K.K.A", "file:///android_asset/stickers/troops/p.e.k.k.a.png");
		urlByName.put("Minion", "file:///android_asset/stickers/troops/minion.png");
		urlByName.put("Hog Rider", "file:///android_asset/stickers/troops/hog_rider.png");
		urlByName.put("Valkyrie", "file:///android_asset/stickers/troops/valkyrie.png");
		urlByName.put("Golem", "file:///android_asset/stickers/troops/golem.png");
		urlByName.put("Witch", "file:///android_asset/stickers/troops/witch.png");
		urlByName.put("Lava Hound", "file:///android_asset/stickers/troops/lava_hound.png");
		urlByName.put("Bowler", "file:///android_asset/stickers/troops/bowler.png");
		urlByName.put("Baby Dragon", "file:///android_asset/stickers/troops/baby_dragon.png");
		urlByName.put("Miner", "file:///android_asset/stickers/troops/miner.png");
		urlByName.put("Ice Golem", "file:///android_asset/stickers/troops/ice_golem.png");
		urlByName.put("Electro Dragon", "file:///android_asset/stickers/troops/electro_dragon.png");
		urlByName.put("Yeti", "file:///android_asset/stickers/troops/yeti.png");
		urlByName.put("Sneaky Goblin", "file:///android_asset/stickers/troops/sneaky_goblin.png");
		urlByName.put("Super Barbarian", "file:///android_asset/stickers/troops/super_barbarian.png");
		urlByName.put("Super Giant", "file:///android_asset/stickers/troops/super_giant.png");
		urlByName.put("Super Wall Breaker", "file:///android_asset/stickers/troops/super_wall_breaker.png");
		urlByName.put("Headhunter", "file:///android_asset/stickers/troops/headhunter.png");
		urlByName.put("Inferno Dragon", "file:///android_asset/stickers/troops/inferno_dragon.png");
		urlByName.put("Super Witch", "file:///android_asset/stickers/troops/super_witch.png");
		// These three super variants point at the same files as Valkyrie, Minion and Archer, so
		// each pair resolves to the same URL and shows the same picture.
		urlByName.put("Super Valkyrie", "file:///android_asset/stickers/troops/valkyrie.png");
		urlByName.put("Super Minion", "file:///android_asset/stickers/troops/minion.png");
		urlByName.put("Super Archer", "file:///android_asset/stickers/troops/archer.png");

		// Siege machines

		urlByName.put("Wall Wrecker", "file:///android_asset/stickers/siege_machines/wall_wrecker.png");
		// Siege machines get their own asset folder but share the map with troops, so lookups do
		// not depend on category.
		urlByName.put("Battle Blimp", "file:///android_asset/stickers/siege_machines/battle_blimp.png");
		urlByName.put("Stone Slammer", "file:///android_asset/stickers/siege_machines/stone_slammer.png");
		urlByName.put("Siege Barracks", "file:///android_asset/stickers/siege_machines/siege_barracks.png");

		// Heroes

		urlByName.put("Barbarian King", "file:///android_asset/stickers/heroes/barbarian_king.png");
		// Hero entries follow the same naming rule as troops, in the heroes folder; they can be
		// reached by passing the name to getUrl.
		urlByName.put("Archer Queen", "file:///android_asset/stickers/heroes/archer_queen.png");
		urlByName.put("Grand Warden", "file:///android_asset/stickers/heroes/grand_warden.png");
		urlByName.put("Royal Champion", "file:///android_asset/stickers/heroes/royal_champion.png");
		urlByName.put("Battle Machine", "file:///android_asset/stickers/heroes/battle_machine.png");

		// Spells

		urlByName.put("Lightning Spell", "file:///android_asset/stickers/spells/lightning_spell.png");
		// Spell keys include the word "Spell", as "Healing Spell" and not "Healing", so any
		// resource array must list them in that full form.
		urlByName.put("Healing Spell", "file:///android_asset/stickers/spells/healing_spell.png");
		urlByName.put("Rage Spell", "file:///android_asset/stickers/spells/rage_spell.png");
		urlByName.put("Jump Spell", "file:///android_asset/stickers/spells/jump_spell.png");
		urlByName.put("Freeze Spell", "file:///android_asset/stickers/spells/freeze_spell.png");
		urlByName.put("Poison Spell", "file:///android_asset/stickers/spells/poison_spell.png");
		urlByName.put("Earthquake Spell", "file:///android_asset/stickers/spells/earthquake_spell.png");
		urlByName.put("Haste Spell", "file:///android_asset/stickers/spells/haste_spell.png");
		urlByName.put("Clone Spell", "file:///android_asset/stickers/spells/clone_spell.png");
		urlByName.put("Skeleton Spell", "file:///android_asset/stickers/spells/skeleton_spell.png");
		urlByName.put("Bat Spell", "file:///android_asset/stickers/spells/bat_spell.png");

		// Arrows

		// Indigo
		urlByName.put("Indigo Left Arrow", "file:///android_asset/stickers/arrows/i_left_arrow.png");
		// Colored arrow files start with a color letter, i_, b_, o_, g_, r_ and v_, while brown
		// uses br_, which keeps its files apart from blue's b_ files; the keys spell out the full
		// color name instead.
		urlByName.put("Indigo Right Arrow", "file:///android_asset/stickers/arrows/i_right_arrow.png");
		urlByName.put("Indigo Up Arrow", "file:///android_asset/stickers/arrows/i_up_arrow.png");
		urlByName.put("Indigo Down Arrow", "file:///android_asset/stickers/arrows/i_down_arrow.png");
		urlByName.put("Indigo Bottom Left Arrow", "file:///android_asset/stickers/arrows/i_bottom_left_arrow.png");
		urlByName.put("Indigo Bottom Right Arrow", "file:///android_asset/stickers/arrows/i_bottom_right_arrow.png");
		urlByName.put("Indigo Top Left Arrow", "file:///android_asset/stickers/arrows/i_top_left_arrow.png");
		urlByName.put("Indigo Top Right Arrow", "file:///android_asset/stickers/arrows/i_top_right_arrow.png");

		// Blue
		urlByName.put("Blue Left Arrow", "file:///android_asset/stickers/arrows/b_left_arrow.png");
		urlByName.put("Blue Right Arrow", "file:///android_asset/stickers/arrows/b_right_arrow.png");
		urlByName.put("Blue Up Arrow", "file:///android_asset/stickers/arrows/b_up_arrow.png");
		urlByName.put("Blue Down Arrow", "file:///android_asset/stickers/arrows/b_down_arrow.png");
		urlByName.put("Blue Bottom Left Arrow", "file:///android_asset/stickers/arrows/b_bottom_left_arrow.png");
		urlByName.put("Blue Bottom Right Arrow", "file:///android_asset/stickers/arrows/b_bottom_right_arrow.png");
		urlByName.put("Blue Top Left Arrow", "file:///android_asset/stickers/arrows/b_top_left_arrow.png");
		urlByName.put("Blue Top Right Arrow", "file:///android_asset/stickers/arrows/b_top_right_arrow.png");

		// Orange
		urlByName.put("Orange Left Arrow", "file:///android_asset/stickers/arrows/o_left_arrow.png");
		urlByName.put("Orange Right Arrow", "file:///android_asset/stickers/arrows/o_right_arrow.png");
		urlByName.put("Orange Up Arrow", "file:///android_asset/stickers/arrows/o_up_arrow.png");
		urlByName.put("Orange Down Arrow", "file:///android_asset/stickers/arrows/o_down_arrow.png");
		urlByName.put("Orange Bottom Left Arrow", "file:///android_asset/stickers/arrows/o_bottom_left_arrow.png");
		urlByName.put("Orange Bottom Right Arrow", "file:///android_asset/stickers/arrows/o_bottom_right_arrow.png");
		urlByName.put("Orange Top Left Arrow", "file:///android_asset/stickers/arrows/o_top_left_arrow.png");
		urlByName.put("Orange Top Right Arrow", "file:///android_asset/stickers/arrows/o_top_right_arrow.png");

		// Green
		urlByName.put("Green Left Arrow", "file:///android_asset/stickers/arrows/g_left_arrow.png");
		urlByName.put("Green Right Arrow", "file:///android_asset/stickers/arrows/g_right_arrow.png");
		urlByName.put("Green Up Arrow", "file:///android_asset/stickers/arrows/g_up_arrow.png");
		urlByName.put("Green Down Arrow", "file:///android_asset/stickers/arrows/g_down_arrow.png");
		urlByName.put("Green Bottom Left Arrow", "file:///android_asset/stickers/arrows/g_bottom_left_arrow.png");
		urlByName.put("Green Bottom Right Arrow", "file:///android_asset/stickers/arrows/g_bottom_right_arrow.png");
		urlByName.put("Green Top Left Arrow", "file:///android_asset/stickers/arrows/g_top_left_arrow.png");
		urlByName.put("Green Top Right Arrow", "file:///android_asset/stickers/arrows/g_top_right_arrow.png");

		// Red
		urlByName.put("Red Left Arrow", "file:///android_asset/stickers/arrows/r_left_arrow.png");
		urlByName.put("Red Right Arrow", "file:///android_asset/stickers/arrows/r_right_arrow.png");
		urlByName.put("Red Up Arrow", "file:///android_asset/stickers/arrows/r_up_arrow.png");
		urlByName.put("Red Down Arrow", "file:///android_asset/stickers/arrows/r_down_arrow.png");
		urlByName.put("Red Bottom Left Arrow", "file:///android_asset/stickers/arrows/r_bottom_left_arrow.png");
		urlByName.put("Red Bottom Right Arrow", "file:///android_asset/stickers/arrows/r_bottom_right_arrow.png");
		urlByName.put("Red Top Left Arrow", "file:///android_asset/stickers/arrows/r_top_left_arrow.png");
		urlByName.put("Red Top Right Arrow", "file:///android_asset/stickers/arrows/r_top_right_arrow.png");

		// Violet
		urlByName.put("Violet Left Arrow", "file:///android_asset/stickers/arrows/v_left_arrow.png");
		urlByName.put("Violet Right Arrow", "file:///android_asset/stickers/arrows/v_right_arrow.png");
		urlByName.put("Violet Up Arrow", "file:///android_asset/stickers/arrows/v_up_arrow.png");
		urlByName.put("Violet Down Arrow", "file:///android_asset/stickers/arrows/v_down_arrow.png");
		urlByName.put("Violet Bottom Left Arrow", "file:///android_asset/stickers/arrows/v_bottom_left_arrow.png");
		urlByName.put("Violet Bottom Right Arrow", "file:///android_asset/stickers/arrows/v_bottom_right_arrow.png");
		urlByName.put("Violet Top Left Arrow", "file:///android_asset/stickers/arrows/v_top_left_arrow.png");
		urlByName.put("Violet Top Right Arrow", "file:///android_asset/stickers/arrows/v_top_right_arrow.png");

		// Brown
		urlByName.put("Brown Left Arrow", "file:///android_asset/stickers/arrows/br_left_arrow.png");
		urlByName.put("Brown Right Arrow", "file:///android_asset/stickers/arrows/br_right_arrow.png");
		urlByName.put("Brown Up Arrow", "file:///android_asset/stickers/arrows/br_up_arrow.png");
		urlByName.put("Brown Down Arrow", "file:///android_asset/stickers/arrows/br_down_arrow.png");
		urlByName.put("Brown Bottom Left Arrow", "file:///android_asset/stickers/arrows/br_bottom_left_arrow.png");
		urlByName.put("Brown Bottom Right Arrow", "file:///android_asset/stickers/arrows/br_bottom_right_arrow.png");
		urlByName.put("Brown Top Left Arrow", "file:///android_asset/stickers/arrows/br_top_left_arrow.png");
		urlByName.put("Brown Top Right Arrow", "file:///android_asset/stickers/arrows/br_top_right_arrow.png");

		// Arrows with no color in the key map to files with no prefix, as "Left Arrow" gives
		// left_arrow.png.
		urlByName.put("Left Arrow", "file:///android_asset/stickers/arrows/left_arrow.png");
		urlByName.put("Right Arrow", "file:///android_asset/stickers/arrows/right_arrow.png");
		urlByName.put("Up Arrow", "file:///android_asset/stickers/arrows/up_arrow.png");
		urlByName.put("Down Arrow", "file:///android_asset/stickers/arrows/down_arrow.png");
		urlByName.put("Bottom Left Arrow", "file:///android_asset/stickers/arrows/bottom_left_arrow.png");
		urlByName.put("Bottom Right Arrow", "file:///android_asset/stickers/arrows/bottom_right_arrow.png");
		urlByName.put("Top Left Arrow", "file:///android_asset/stickers/arrows/top_left_arrow.png");
		urlByName.put("Top Right Arrow", "file:///android_asset/stickers/arrows/top_right_arrow.png");

		// Clan Castle is stored in the troops folder even though it is listed apart from the troop
		// entries.
		urlByName.put("Clan Castle", "file:///android_asset/stickers/troops/clan_castle.png");

		// "Empty" is a key whose value is an empty string, so getUrl("Empty") returns an empty
		// string, while a name with no entry returns null.
		urlByName.put("Empty", "");
	}
	
	public static List<Troop> loadArrows(Context context) {
		List<Troop> arrows = new ArrayList<Troop>();
		
		// Entries are resolved in resource order and duplicates are not filtered, so a name listed
		// twice gives two Troop objects.
		String[] stk_arrows = context.getResources().getStringArray(R.array.stk_arrows);
		for (int i = 0; i < stk_arrows.length; i++) {
			String arrow = stk_arrows[i];
			String url = getUrl(arrow);
			arrows.add(new Troop(arrow, url, TroopType.ARROW));
		}
	
		return arrows;
	}
	
	/**
	 * Same steps as loadArrows, applied to stk_blue_arrows; each element is tagged ARROW, so
	 * callers cannot tell colors apart by type and must go by name or URL.
	 */
	public static List<Troop> loadBlueArrows(Context context) {
		List<Troop> arrows = new ArrayList<Troop>();
		
		String[] stk_blue_arrows = context.getResources().getStringArray(R.array.stk_blue_arrows);
		for (int i = 0; i < stk_blue_arrows.length; i++) {
			String arrow = stk_blue_arrows[i];
			String url = getUrl(arrow);
			arrows.add(new Troop(arrow, url, TroopType.ARROW));
		}
	
		return arrows;
	}

	/**
	 * Reads stk_brown_arrows. Entries such as "Brown Up Arrow" resolve to files with the br_
	 * prefix.
	 */
	public static List<Troop> loadBrownArrows(Context context) {	
		List<Troop> arrows = new ArrayList<Troop>();
		
		String[] stk_brown_arrows = context.getResources().getStringArray(R.array.stk_brown_arrows);
		for (int i = 0; i < stk_brown_arrows.length; i++) {
			String arrow = stk_brown_arrows[i];
			String url = getUrl(arrow);
			arrows.add(new Troop(arrow, url, TroopType.ARROW));
		}
	
		return arrows;
	}

	/**
	 * Reads stk_green_arrows and keeps its order; an empty array gives an empty list, not null.
	 */
	public static List<Troop> loadGreenArrows(Context context) {
		List<Troop> arrows = new ArrayList<Troop>();
		
		String[] stk_green_arrows = context.getResources().getStringArray(R.array.stk_green_arrows);
		for (int i = 0; i < stk_green_arrows.length; i++) {
			String arrow = stk_green_arrows[i];
			String url = getUrl(arrow);
			arrows.add(new Troop(arrow, url, TroopType.ARROW));
		}
	
		return arrows;
	}

	/**
	 * Reads stk_indigo_arrows. Indigo keys map to i_ files, so "Indigo Top Left Arrow" gives
	 * i_top_left_arrow.png.
	 */
	public static List<Troop> loadIndigoArrows(Context context) {
		List<Troop> arrows = new ArrayList<Troop>();
		
		String[] stk_indigo_arrows = context.getResources().getStringArray(R.array.stk_indigo_arrows);
		for (int i = 0; i < stk_indigo_arrows.length; i++) {
			String arrow = stk_indigo_arrows[i];
			String url = getUrl(arrow);
			arrows.add(new Troop(arrow, url, TroopType.ARROW));
		}
	
		return arrows;
	}

	/**
	 * Reads stk_orange_arrows; a name missing from the map is still added, with a null URL, so the
	 * list size always equals the array length.
	 */
	public static List<Troop> loadOrangeArrows(Context context) {
		List<Troop> arrows = new ArrayList<Troop>();
		
		String[] stk_orange_arrows = context.getResources().getStringArray(R.array.stk_orange_arrows);
		for (int i = 0; i < stk_orange_arrows.length; i++) {
			String arrow = stk_orange_arrows[i];
			String url = getUrl(arrow);
			arrows.add(new Troop(arrow, url, TroopType.ARROW));
		}
	
		return arrows;
	}

	/**
	 * Reads stk_red_arrows and tags each entry as ARROW, following the same steps as the other
	 * color loaders.
	 */
	public static List<Troop> loadRedArrows(Context context) {
		List<Troop> arrows = new ArrayList<Troop>();
		
		String[] stk_red_arrows = context.getResources().getStringArray(R.array.stk_red_arrows);
		for (int i = 0; i < stk_red_arrows.length; i++) {
			String arrow = stk_red_arrows[i];
			String url = getUrl(arrow);
			arrows.add(new Troop(arrow, url, TroopType.ARROW));
		}
	
		return arrows;
	}

	/**
	 * Spells are tagged SPELL instead of ARROW. The list is built as an ArrayList but returned as
	 * a List, as the other loaders do.
	 */
	public static List<Troop> loadSpells(Context context) {
		ArrayList<Troop> spells = new ArrayList<Troop>();
		
		// Names here must carry the "Spell" suffix used by the keys, such as "Rage Spell", or
		// their URLs come back null.
		String[] stk_spells = context.getResources().getStringArray(R.array.stk_spells);
		for (int i = 0; i < stk_spells.length; i++) {
			String spell = stk_spells[i];
			String url = getUrl(spell);
			spells.add(new Troop(spell, url, TroopType.SPELL));
		}
	
		return spells;
	}

	/**
	 * Troops are tagged TROOP. Any name in stk_troops that matches a key, hero and siege machine
	 * names included, resolves to its image in the same way.
	 */
	public static List<Troop> loadTroops(Context context) {
		ArrayList<Troop> troops = new ArrayList<Troop>();
		
		// One map lookup per entry, so the cost grows with the array length; the array is read
		// fresh from resources on every call and nothing is cached.
		String[] stk_troops = context.getResources().getStringArray(R.array.stk_troops);
		for (int i = 0; i < stk_troops.length; i++) {
			String troop = stk_troops[i];
			String url = getUrl(troop);
			troops.add(new Troop(troop, url, TroopType.TROOP));
		}
	
		return troops;
	}

	/**
	 * Reads stk_violet_arrows; violet keys map to v_ files, as "Violet Down Arrow" gives
	 * v_down_arrow.png.
	 */
	public static List<Troop> loadVioletArrows(Context context) {
		List<Troop> arrows = new ArrayList<Troop>();
		
		String[] stk_violet_arrows = context.getResources().getStringArray(R.array.stk_violet_arrows);
		for (int i = 0; i < stk_violet_arrows.length; i++) {
			String arrow = stk_violet_arrows[i];
			String url = getUrl(arrow);
			arrows.add(new Troop(arrow, url, TroopType.ARROW));
		}
	
		return arrows;		
	}

	/**
	 * Plain map lookup with no fallback or trimming, so "barbarian" or "Barbarian " with a
	 * trailing space returns null. A null name also returns null, because no null key is ever
	 * stored.
	 */
	public static String getUrl(String name) {
	    return urlByName.get(name);
	}
}
