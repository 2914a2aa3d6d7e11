/*
 * Converts Strategy objects to and from JSON, and builds a Strategy from a player-profile
 * response. toJson walks a Strategy's unit maps, its army and clan-castle compositions, its named
 * drop sequences and its step messages, handing each unit to unitToJson and each drop slot to
 * dropToJson. playerFromJson reads the same keys back through unitFromJson and dropFromJson.
 * parseProfile takes a different response shape, keeps only home-village troops, spells and
 * heroes, and takes the clan-castle level from an achievement. Most methods catch every exception
 * and return null or a partly filled object instead of throwing, so callers must check results.
 */
package app.util;

import android.text.TextUtils;
import android.util.Log;

import app.model.GridSlot;
import app.model.Result;
import app.model.Strategy;
import app.model.ArmyComposition;
import app.model.FloatPoint;
import app.model.Troop;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlayerJson {

    /**
     * Returns null when player is null or when any put or traversal throws; the exception is
     * logged and swallowed. Units under "troops" come from getAllUnits, while "army" holds the two
     * compositions' listAllUnits results under separate keys.
     */
    public static JSONObject toJson(Strategy player) {
        try
        {
            if(player != null) {
                JSONObject jObject = new JSONObject();
                JSONArray spellArray = new JSONArray();

                player.getAllUnits();
                for (Troop u : player.getAllUnits()) {
                    spellArray.put(unitToJson(u));
                }

                JSONArray troopArray = new JSONArray();
                for (Troop u : player.army.listAllUnits()) {
                    troopArray.put(unitToJson(u));
                }
                JSONArray hArray = new JSONArray();
                for (Troop u : player.clanCastleArmy.listAllUnits()) {
                    hArray.put(unitToJson(u));
                }
                JSONObject army = new JSONObject();
                army.put("army_troops",troopArray);
                army.put("cc_troops",hArray);

                JSONObject sets = new JSONObject();
                // Each named set becomes a key in drop_sequence_with_phase whose value is an array
                // of drop objects, so a set holding only empty slots is written as an empty array.
                for (Map.Entry<String, List<GridSlot>> s : player.unitSets.entrySet()) {
                    String setKey = s.getKey();
                    List<GridSlot> dropTroops = s.getValue();
                    JSONArray dArray = new JSONArray();
                    for (GridSlot dropSlot : dropTroops) {
                        // Slots with no troop or no troop type are left out, which keeps
                        // dropToJson and unitToJson from being handed a null unit.
                        if (dropSlot.troop != null && dropSlot.troop.type != null) {
                            dArray.put(dropToJson(dropSlot));
                        }
                    }
                    sets.put(setKey,dArray);
                }


                JSONObject info = new JSONObject();
                JSONArray iArray = new JSONArray();
                // Only each Result's message string is written into the steps array.
                for (Result s : player.defenses.numberedItems()) {
                    iArray.put(s.message);
                }
                info.put("steps", iArray);



                // These top-level keys are the ones playerFromJson reads back.
                jObject.put("tag", player.playerTag);
                jObject.put("name", player.playerName);
                jObject.put("townHallLevel", player.townHallLevel);
                jObject.put("cc_level", player.clanCastleLevel);
                jObject.put("troops", spellArray);
                jObject.put("army",army);
                jObject.put("drop_sequence_with_phase",sets);

                jObject.put("ratio_x", player.aspectWidth);
                jObject.put("ratio_y", player.aspectHeight);
                jObject.put("instructions", info);
                jObject.put("created_for_request",player.description);
                jObject.put("is_published",player.published);
                return jObject;
            }

        }
        catch (Exception e)
        {
            Log.e("n",e.getMessage());
            e.printStackTrace();
        }
        return null;
    }
    /**
     * Builds one drop entry: the unit under dropped_item, the position under drop_location, and
     * the slot's row and column as drop_count and drop_phase. A null position makes the inner
     * catch leave drop_location as an empty object; any other failure returns the object filled up
     * to that point.
     */
    public static JSONObject dropToJson(GridSlot dropSlot)
    {
        JSONObject dropObj = new JSONObject();
        try {
            JSONObject troopUnit = unitToJson(dropSlot.troop);
            dropObj.put("dropped_item", troopUnit);
            FloatPoint location = dropSlot.position;
            JSONObject loc = new JSONObject();
            try {
                // Coordinates are stored as strings, e.g. x = 0.25f becomes "0.25"; dropFromJson
                // parses them back with Float.parseFloat.
                loc.put("x", Float.toString(location.x));
                loc.put("y", Float.toString(location.y));
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            dropObj.put("drop_location", loc);
            dropObj.put("drop_count", dropSlot.row);
            dropObj.put("drop_phase", dropSlot.column);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return dropObj;
    }
    /**
     * Writes each unit field under the keys unitFromJson reads. A null unit makes the first put
     * throw, so an empty object is returned. Android's put with a null value removes the key, so a
     * unit with no imageUrl is written without item_path, which unitFromJson requires.
     */
    public static JSONObject unitToJson(Troop unit)
    {
        JSONObject uJson = new JSONObject();
        try {
            uJson.put("name", unit.name);
            uJson.put("level", unit.level);
            uJson.put("village", unit.village);
            uJson.put("item_path", unit.imageUrl);
            uJson.put("item_type", unit.type);
            uJson.put("total_count", unit.quantity);
            uJson.put("count", unit.count);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return uJson;
    }
    /**
     * Wraps the level as a one-key object, e.g. th = 12 gives {"th_level":12}, and logs it at info
     * level.
     */
    public static JSONObject thLevelToJson(int th)
    {
        // convert the th to jsonobject
        JSONObject thlevel = new JSONObject();
        try {
            thlevel.put("th_level", th);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.i("n","JSON: " + thlevel.toString());
        return thlevel;
    }
    /**
     * Same shape as thLevelToJson under user_tag; a null tag removes the key, so the result is {}.
     */
    public static JSONObject userTagToJson(String userTag)
    {
        // convert the user tag to jsonobject
        JSONObject tagObject = new JSONObject();
        try {
            tagObject.put("user_tag", userTag);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.i("n","JSON: " + tagObject.toString());
        return tagObject;
    }
    /**
     * tag, name, townHallLevel, cc_level, troops and the army object with both of its arrays are
     * required. A missing one, malformed JSON, or a unit that unitFromJson cannot read (its null
     * result fails at u.type) makes the whole call return null. Keys read after those are optional
     * and leave the Strategy's own values when absent.
     */
    public static Strategy playerFromJson(String json) {
        try {
            JSONObject jObject = new JSONObject(json);
            // tag becomes the Strategy's first constructor argument and name its second.
            String name = jObject.getString("tag");
            String author = jObject.getString("name");
            int th = jObject.getInt("townHallLevel");
            int cc= jObject.getInt("cc_level");
            Strategy player = new Strategy(name, author, th);
            player.clanCastleLevel = cc;
            JSONArray spellarray = jObject.getJSONArray("troops");
            for (int i = 0; i < spellarray.length(); i++) {
                Troop u = unitFromJson(spellarray.getJSONObject(i));

                // Each unit goes to the Strategy map for its type, keyed by name; PET entries are
                // read but stored nowhere.
                switch (u.type) {
                    case SPELL:
                        player.spells.put(u.name, u);
                        break;
                    case TROOP:
                        player.troops.put(u.name, u);
                        break;
                    case SIEGE_MACHINE:
                        player.siegeMachines.put(u.name, u);
                        break;
                    case HERO:
                        player.heroes.put(u.name, u);
                        break;
                    case PET:
                        break;
                }
            }

            // "army_troops" goes to army and "cc_troops" goes to clanCastleArmy, mirroring toJson.
            ArmyComposition armyComp = new ArmyComposition();
            ArmyComposition ccRequests = new ArmyComposition();

            JSONObject armyJson = jObject.getJSONObject("army");
            JSONArray armyTroopsJson = armyJson.getJSONArray("army_troops");
            for (int i = 0; i < armyTroopsJson.length(); i++) {

                Troop u = unitFromJson(armyTroopsJson.getJSONObject(i));

                // Units enter the composition through its add methods or, for heroes, go straight
                // into its heroes map by name; PET entries are skipped.
                switch (u.type) {
                    case SPELL:
                        armyComp.addSpell(u);
                        break;
                    case TROOP:
                        armyComp.addSiegeMachine(u);
                        break;
                    case SIEGE_MACHINE:
                        armyComp.addSiegeMachine(u);
                        break;
                    case HERO:
                        armyComp.heroes.put(u.name, u);
                        break;
                    case PET:
                        break;
                }
            }
            // The same variable is reused for the clan-castle array, whose units are sorted by
            // type into ccRequests in the same way.
            armyTroopsJson = armyJson.getJSONArray("cc_troops");
            for (int i = 0; i < armyTroopsJson.length(); i++) {

                Troop u = unitFromJson(armyTroopsJson.getJSONObject(i));

                switch (u.type) {
                    case SPELL:
                        ccRequests.addSpell(u);
                        break;
                    case TROOP:
                        ccRequests.addSiegeMachine(u);
                        break;
                    case SIEGE_MACHINE:
                        ccRequests.addSiegeMachine(u);
                        break;
                    case HERO:
                        ccRequests.heroes.put(u.name, u);
                        break;
                    case PET:
                        break;
                }
            }

            // Both freshly built compositions replace whatever the Strategy held before.
            player.army = armyComp;
            player.clanCastleArmy = ccRequests;

            Map<String,List<GridSlot>>  unitSets = new HashMap<>();


            if (jObject.has("drop_sequence_with_phase")) {
                JSONObject setJson = jObject.getJSONObject("drop_sequence_with_phase");

                // Only keys whose value is an array are read; any other value is skipped. An entry
                // dropFromJson cannot parse comes back as null and is still added, so a list may
                // contain null slots.
                for (Iterator<String> iter = setJson.keys(); iter.hasNext();) {
                    String objkey= iter.next();
                    if(setJson.get(objkey) instanceof JSONArray)
                    {
                        JSONArray setArray = setJson.getJSONArray(objkey);
                        List<GridSlot> slotArray = new ArrayList<>();
                        for (int i = 0; i < setArray.length(); i++) {
                            GridSlot item = dropFromJson(setArray.getJSONObject(i));
                            slotArray.add(item);
                        }

                        unitSets.put(objkey, slotArray);
                    }
                }
                // unitSets is assigned only when drop_sequence_with_phase exists; otherwise the
                // Strategy keeps its own value.
                player.unitSets= unitSets;
            }

            if (jObject.has("ratio_x")) {
                int aspectWidth = jObject.getInt("ratio_x");
                player.aspectWidth = aspectWidth;
            }
            if (jObject.has("ratio_y")) {
                int aspectHeight = jObject.getInt("ratio_y");
                player.aspectHeight = aspectHeight;
            }
            // Steps are appended to defenses.items as plain strings and empty strings are skipped.
            // If instructions exists but lacks steps, getJSONArray throws and the whole parse
            // returns null.
            if (jObject.has("instructions")) {
                JSONObject steps_json_obj = jObject.getJSONObject("instructions");
                JSONArray stepsarray = steps_json_obj.getJSONArray("steps");
                for (int i = 0; i < stepsarray.length(); i++) {
                    String step = stepsarray.getString(i);
                    if (!TextUtils.isEmpty(step)) {
                        player.defenses.items.add(step);
                    }
                }
            }

            if (jObject.has("is_published")) {
                boolean published = jObject.getBoolean("is_published");
                player.published = published;
            }

            if (jObject.has("created_for_request")) {
                String description = jObject.getString("created_for_request");
                player.description = description;
            }
            return player;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }
    /**
     * Rebuilds a GridSlot from a dropToJson entry, passing drop_count and drop_phase as the two
     * int constructor arguments. Unparseable coordinates fall back to (0, 0) rather than failing,
     * while a missing dropped_item, drop_location, drop_count or drop_phase returns null.
     */
    public static GridSlot dropFromJson(JSONObject item) {
        try {
            Troop u = unitFromJson(item.getJSONObject("dropped_item"));
            JSONObject loc = item.getJSONObject("drop_location");
            FloatPoint location;
            try {
                // An empty drop_location, as dropToJson writes for a null position, makes
                // getString throw here and gives (0, 0).
                float x = Float.parseFloat(loc.getString("x"));
                float y = Float.parseFloat(loc.getString("y"));
                location = new FloatPoint(x, y);
            } catch (Exception e1) {
                e1.printStackTrace();
                location = new FloatPoint(0f, 0f);
            }
            int drop_count = item.getInt("drop_count");
            int drop_phase = item.getInt("drop_phase");
            return new GridSlot(u, location ,drop_count,drop_phase);

        }
        catch (Exception e)
        {
            return null;
        }

    }
    /**
     * name, item_type and item_path are required. level defaults to 0 and village to "home", and
     * quantity and count are set only when present. An item_type that is not exactly a TroopType
     * constant name makes valueOf throw, and any failure returns null.
     */
    public static Troop unitFromJson(JSONObject item) {
        try {
            String name = item.getString("name");

            int level = 0;
            if (item.has("level")) {
                level = item.getInt("level");
            }
            String village = "home";
            if (item.has("village")) {
                village = item.getString("village");
            }
            Troop.TroopType tType = Troop.TroopType.valueOf(item.getString("item_type"));
            String iconKey = item.getString("item_path");
            Troop u = new Troop(name, level, village,iconKey,tType);

            int totalCount = 0;
            if (item.has("total_count")) {
                totalCount = item.getInt("total_count");
                u.quantity =  totalCount;
            }
            int count=0;
            if (item.has("count")) {
                count = item.getInt("count");
                u.count= count;
            }
            // displayedQuantity is the remaining amount, e.g. total_count 5 and count 2 give 3.
            // With both keys absent it is 0, and with only count 2 present it is -2.
            u.displayedQuantity = totalCount - count;
            return u;
        }
        catch (Exception e)
        {
            return null;
        }
    }
    /**
     * Builds a Strategy from a profile response whose top-level code must be 1. Any other code, a
     * missing or non-numeric code, a missing player_profile, or any other parse error returns null
     * after logging.
     */
    public static Strategy parseProfile(String response)
    {
        try
        {
            JSONObject res_json_obj = new JSONObject(response);

            boolean bool = true;
            try {
                int d = res_json_obj.getInt("code");
                if (d != 1) {
                    bool = false;
                } else {
                    bool = true;
                }
            } catch (JSONException e) {
                bool = false;
                e.printStackTrace();
            }
            if (bool) {
                JSONObject item = res_json_obj.getJSONObject("player_profile");
                if (item != null) {
                    String tag = item.getString("tag");
                    String name = item.getString("name");
                    int th = item.getInt("townHallLevel");
                    int cc = 0;
                    Strategy player = new Strategy(tag, name, th);
                    JSONArray arr_troops = item.getJSONArray("troops");
                    for (int j = 0; j < arr_troops.length(); j++) {
                        JSONObject obj = arr_troops.getJSONObject(j);
                        String t_name = obj.getString("name");
                        int t_level = obj.getInt("level");
                        String t_village = obj.getString("village");
                        // Only entries whose village is exactly "home" are kept; the spell and
                        // hero loops below filter the same way.
                        if (t_village.equals("home")) {
                            // The image key comes from StickerCatalog.getUrl by unit name, and the
                            // type is assigned just below by name.
                            String key = StickerCatalog.getUrl(t_name);
                            Troop u = new Troop(t_name, t_level, t_village);
                            u.imageUrl = key;
                            // These four names, compared case-insensitively, become siege machines
                            // in siegeMachines. Every other home troop becomes TROOP in troops.
                            if (t_name.equalsIgnoreCase("Wall Wrecker") ||
                                    t_name.equalsIgnoreCase("Battle Blimp") ||
                                    t_name.equalsIgnoreCase("Stone Slammer") ||
                                    t_name.equalsIgnoreCase("Siege Barracks")) {
                                u.type = Troop.TroopType.SIEGE_MACHINE;
                                player.siegeMachines.put(u.name, u);
                            } else {
                                u.type = Troop.TroopType.TROOP;
                                player.troops.put(u.name, u);
                            }
                        }
                    }

                    JSONArray arr_spells = item.getJSONArray("spells");
                    for (int j = 0; j < arr_spells.length(); j++) {
                        JSONObject obj = arr_spells.getJSONObject(j);
                        String s_name = obj.getString("name");
                        int s_level = obj.getInt("level");
                        String s_village = obj.getString("village");
                        if (s_village.equals("home")) {
                            String key = StickerCatalog.getUrl(s_name);
                            Troop u = new Troop(s_name, s_level, s_village, key, Troop.TroopType.SPELL);
                            player.spells.put(u.name, u);
                        }
                    }
                    JSONArray arr_heroes = item.getJSONArray("heroes");

                    for (int j = 0; j < arr_heroes.length(); j++) {
                        JSONObject obj = arr_heroes.getJSONObject(j);
                        String h_name = obj.getString("name");
                        int h_level = obj.getInt("level");
                        String h_village = obj.getString("village");
                        if (h_village.equals("home")) {
                            String key = StickerCatalog.getUrl(h_name);
                            Troop u = new Troop(h_name, h_level, h_village, key, Troop.TroopType.HERO);
                            player.heroes.put(u.name, u);
                        }
                    }

                    // The clan-castle level is the value of the first achievement named "Empire
                    // Builder"; without one it stays 0.
                    JSONArray arr_achievements = item.getJSONArray("achievements");
                    for (int j = 0; j < arr_achievements.length(); j++) {
                        JSONObject obj = arr_achievements.getJSONObject(j);
                        if (obj.getString("name").equals("Empire Builder")) {
                            cc = obj.getInt("value");
                            break;
                        }
                    }
                    player.clanCastleLevel = cc;
                    return player;
                }

            }
        }
        catch (Exception e)
        {
            Log.e("baseuploader", e.getMessage());
            e.printStackTrace();
        }
        return null;
    }
}
