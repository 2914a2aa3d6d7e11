/*
 * Turns stored notifications, JSON profile strings and database snapshots into the app's model
 * objects, using only static methods that keep no state of their own. Snapshot readers read each
 * field behind its b(...) check and otherwise keep defaults such as empty strings, 0 or PENDING.
 * The list methods loop over a query result, build each element with parseStrategy, parseRequest
 * or parseComment, put it into a map keyed by id, and record the last accepted snapshot on the
 * target. The detail methods strip a stored JSON string and hand it to parseStrategyProfile or
 * parsePlayerProfile, two formats that read units and clan castle level differently. Notification
 * changes land in the same two ItemStore maps that addNotifications fills.
 */
package app.util;

import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.Timestamp;

import app.model.AnalyticsEvent;
import app.model.GridSlot;
import app.model.ArmyComposition;
import app.model.ItemStore;
import app.model.LinkParser;
import app.model.ListItem;
import app.model.PlayerProfile;
import app.model.RemoteStrategy;
import app.model.Strategy;
import app.model.StrategyIndex;
import app.model.StrategyPost;
import app.model.StrategyRequest;
import app.model.Timestamped;
import app.model.ToggleState;
import app.model.Troop;
import app.notifications.store.LocalNotification;

import d.k.c.p.e0;
import d.k.c.p.j_2;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds only static methods and no fields, so each result depends only on the arguments and the
 * objects they reference.
 */
public class ResponseParser
{
    /**
     * Rebuilds AnalyticsEvent entries from stored notifications and marks them local. Each goes
     * into notifications keyed by id, and unread ones also go into unreadNotifications. A repeated id
     * replaces the earlier entry in either map.
     */
    public static void addNotifications(ItemStore itemGroup, List<LocalNotification> items)
    {
        AnalyticsEvent item;
        AnalyticsEvent.AnalyticsEventType type;
        for (LocalNotification value : items)
        {
            // fromValue turns the stored type value into an enum constant, and the switch below
            // depends on that constant's ordinal position.
            type = AnalyticsEvent.AnalyticsEventType.fromValue(value.type);
            // read is stored as an int, and only exactly 1 counts as read. Any other value keeps
            // the item unread and also puts it in unreadNotifications.
            item = new AnalyticsEvent(value.notificationId, value.title, value.body, type, value.timestamp, value.read == 1);
            // isLocal is set only on entries rebuilt from local storage here;
            // parseNotificationChanges leaves the flag as the constructor sets it.
            item.isLocal = true;
            String imageUrl = value.imageUrl;
            if (TextUtils.isEmpty(imageUrl))
            {
                imageUrl = value.imageUrl;
            }
            String thumbUrl = value.thumbUrl;
            // The stored thumbnail replaces the constructor's value only when it is non-empty, so
            // a null or empty thumbUrl keeps whatever the constructor set.
            if (!TextUtils.isEmpty(thumbUrl))
            {
                item.thumbUrl = thumbUrl;
            }

            // Copy the id field that belongs to the notification type
            switch (type.ordinal()) {
                // These case numbers are positions in AnalyticsEventType's declaration order, not
                // names, so adding or reordering constants in that enum changes which id field
                // gets copied. A type whose ordinal has no case copies none of the extra id
                // fields.
                case 4:
                case 6:
                case 7:
                case 10: {
                    item.requestId = value.requestId;
                    break;
                }
                case 5:
                case 8:
                case 9:
                case 11: {
                    item.strategyId = value.strategyId;
                    break;
                }
                case 15: {
                    item.videoId = value.videoId;
                    break;
                }
                case 16: {
                    item.pageName = value.pageName;
                    break;
                }
                case 17: {
                    item.webUrl = value.webUrl;
                    break;
                }
                case 18: {
                    item.packageName = value.packageName;
                    break;
                }
            }
            itemGroup.notifications.put(item.id, item);

            if(!item.read)
            {
                itemGroup.unreadNotifications.put(item.id, item);
            }
        }
    }

    /**
     * Parses the player profile format, where units come in separate troops, spells and heroes
     * arrays whose elements carry name, level and village. tag, name and townHallLevel are
     * required. Any missing required key or wrongly typed value is caught and logged, and the
     * method returns null, so callers get either a fully parsed Strategy or nothing.
     */
    public static Strategy parsePlayerProfile(String result)
    {
        Strategy base = null;
        int townHallLevel = 0;
        try {
            JSONObject root = new JSONObject(result);

            String uid = root.getString("tag");
            String displayName = root.getString("name");

            int level = root.getInt("townHallLevel");

            base = new Strategy(uid, displayName, level);

            // troops, spells, heroes and achievements are each optional, and a missing array
            // leaves that map as the constructor created it.
            if(root.has("troops"))
            {
                JSONArray array_troops = root.getJSONArray("troops");
                for (int i = 0; i < array_troops.length(); i++)
                {
                    JSONObject item = array_troops.getJSONObject(i);
                    String itemName = item.getString("name");

                    int itemLevel = item.getInt("level");
                    String itemVill = item.getString("village");
                    // Only home-village units are kept, and units with any other village value are
                    // dropped. An element without a village key makes getString throw, which fails
                    // the whole parse.
                    if(itemVill.equals("home"))
                    {
                        String displayName2 = StickerCatalog.getUrl(itemName);
                        Troop troop = new Troop(itemName, itemLevel, itemVill);
                        troop.imageUrl = displayName2;

                        // Siege machines are recognised only by this fixed name list, ignoring
                        // case. Any other name is stored as TROOP in troops.
                        if(itemName.equalsIgnoreCase("Wall Wrecker") || itemName.equalsIgnoreCase("Battle Blimp") || itemName.equalsIgnoreCase("Stone Slammer") || itemName.equalsIgnoreCase("Siege Barracks") )
                        {
                            troop.type = Troop.TroopType.SIEGE_MACHINE;
                            // Unit maps are keyed by name, so a name repeated in the array keeps
                            // only its last entry.
                            base.siegeMachines.put(troop.name, troop);
                        }
                        else
                        {
                            troop.type = Troop.TroopType.TROOP;
                            base.troops.put(troop.name, troop);
                        }
                    }
                }
            }

            if(root.has("spells"))
            {
                JSONArray array_spells = root.getJSONArray("spells");
                for (int i = 0; i < array_spells.length(); i++)
                {
                    JSONObject item = array_spells.getJSONObject(i);
                    String itemName = item.getString("name");

                    int itemLevel = item.getInt("level");
                    String itemVill = item.getString("village");
                    if(itemVill.equals("home"))
                    {
                        String displayName2 = StickerCatalog.getUrl(itemName);
                        Troop troop = new Troop(itemName, itemLevel, itemVill, displayName2, Troop.TroopType.SPELL);
                        base.spells.put(troop.name, troop);
                    }
                }
            }

            if(root.has("heroes"))
            {
                JSONArray array_troops = root.getJSONArray("heroes");
                for (int i = 0; i < array_troops.length(); i++)
                {
                    JSONObject item = array_troops.getJSONObject(i);
                    String itemName = item.getString("name");

                    int itemLevel = item.getInt("level");
                    String itemVill = item.getString("village");
                    if(itemVill.equals("home"))
                    {
                        String displayName2 = StickerCatalog.getUrl(itemName);
                        Troop troop = new Troop(itemName, itemLevel, itemVill, displayName2,  Troop.TroopType.HERO);
                        base.heroes.put(troop.name, troop);
                    }
                }
            }

            // The first achievement named exactly "Empire Builder" supplies its value as
            // clanCastleLevel, and the loop stops there. For example, a value of 5 gives
            // clanCastleLevel 5. With no such achievement, or no achievements array, the level
            // stays 0.
            if(root.has("achievements"))
            {
                JSONArray array_troops = root.getJSONArray("achievements");
                for (int i = 0; i < array_troops.length(); i++)
                {
                    JSONObject item = array_troops.getJSONObject(i);
                    String itemName = item.getString("name");

                    if(itemName.equals("Empire Builder"))
                    {
                        int itemLevel = item.getInt("value");
                        townHallLevel = itemLevel;
                        break;
                    }
                }
            }
            base.clanCastleLevel = townHallLevel;

            // Each key of drop_sequence_with_phase becomes a key of unitSets. Its array elements
            // are turned into GridSlot objects in order by PlayerJson.dropFromJson. Keys whose
            // value is not an array are skipped, so {"a":[...],"b":5} yields only "a".
            if(root.has("drop_sequence_with_phase"))
            {
                JSONObject item = root.getJSONObject("drop_sequence_with_phase");
                HashMap<String, List<GridSlot>> keyset = new HashMap<>();
                for (Iterator<String> it = item.keys(); it.hasNext(); ) {
                    String key = it.next();
                    Object list = item.get(key);
                    if (list instanceof JSONArray) {
                        JSONArray jsonArray = item.getJSONArray(key);
                        ArrayList<GridSlot> unitDrops = new ArrayList<>();
                        for(int index = 0; index < jsonArray.length() ; index++)
                        {
                            GridSlot dropTroop = PlayerJson.dropFromJson(jsonArray.getJSONObject(index));
                            unitDrops.add(dropTroop);
                        }
                        keyset.put(key, unitDrops);
                    }
                }

                base.unitSets = keyset;
            }

            // ratio_x and ratio_y are optional and independent of each other. A missing one leaves
            // that aspect field at the constructor's value.
            if(root.has("ratio_x"))
            {
                base.aspectWidth = root.getInt("ratio_x");
            }
            if(root.has("ratio_y"))
            {
                base.aspectHeight = root.getInt("ratio_y");
            }

            // When instructions is present it must contain a steps array, or the parse fails.
            // Empty step strings are skipped, so ["a","","b"] adds two items to defenses.items.
            if(root.has("instructions"))
            {
                JSONObject jsonObject = root.getJSONObject("instructions");
                JSONArray steps = jsonObject.getJSONArray("steps");
                for(int index = 0; index < steps.length(); index++)
                {
                    String item = steps.getString(index);
                    if(!TextUtils.isEmpty(item))
                    {
                        base.defenses.items.add(item);
                    }
                }
            }
        }
        catch(Exception e)
        {
            // On any failure the partly built Strategy is discarded and null is returned, with the
            // log tag baseuploader.
            Log.e("baseuploader", e.getMessage());
            e.printStackTrace();
            return null;
        }

        return base;
    }

    /**
     * Parses the strategy profile format, where every unit element names its own item_type and
     * goes through parseUnit, and a separate army object lists army and clan castle units. tag,
     * name, townHallLevel and cc_level are required. As in parsePlayerProfile, any failure yields
     * null.
     */
    public static Strategy parseStrategyProfile(String result)
    {
        Strategy base = null;
        int townHallLevel = 0;
        try {
            JSONObject root = new JSONObject(result);

            String uid = root.getString("tag");
            String displayName = root.getString("name");


            int level = root.getInt("townHallLevel");
            int ccLevel = root.getInt("cc_level");

            base = new Strategy(uid, displayName, level);
            // In this format clanCastleLevel comes from cc_level. The "townHallLevel" key only feeds
            // the constructor, and cc_level is required: without it the method returns null.
            base.clanCastleLevel = ccLevel;

            if(root.has("troops"))
            {
                JSONArray array_troops = root.getJSONArray("troops");
                for (int i = 0; i < array_troops.length(); i++)
                {
                    JSONObject item = array_troops.getJSONObject(i);
                    // If parseUnit returns null for a malformed element, the switch on troop.type
                    // throws, the outer catch logs it, and the whole profile comes back null.
                    // WORKER units are parsed but stored nowhere.
                    Troop troop  = parseUnit(item);
                    switch (troop.type)
                    {
                        case TROOP:
                            base.troops.put(troop.name, troop);
                            break;
                        case SPELL:
                            base.spells.put(troop.name, troop);
                            break;
                        case HERO:
                            base.heroes.put(troop.name, troop);
                            break;
                        case WORKER:
                            break;
                        case SIEGE_MACHINE:
                            base.siegeMachines.put(troop.name, troop);
                            break;
                    }
                }
            }

            // Both compositions are created before the "army" check, so after a successful parse
            // army and clanCastleArmy are never null, only possibly empty.
            ArmyComposition armyGroup = new ArmyComposition();
            ArmyComposition armyGroupOf2 = new ArmyComposition();

            if(root.has("army"))
            {
                JSONObject itemRoot = root.getJSONObject("army");

                // army_troops fills army as follows: TROOP and SIEGE_MACHINE units both go through
                // addSiegeMachine, SPELL goes through addSpell, HERO goes straight into heroes,
                // and WORKER is dropped.
                if(itemRoot.has("army_troops"))
                {
                    JSONArray army_troops = itemRoot.getJSONArray("army_troops");
                    for (int i = 0; i < army_troops.length(); i++)
                    {
                        JSONObject item = army_troops.getJSONObject(i);
                        Troop baseTroop = parseUnit(item);
                        switch (baseTroop.type)
                        {
                            case TROOP:
                                armyGroup.addSiegeMachine(baseTroop);
                                break;
                            case SPELL:
                                armyGroup.addSpell(baseTroop);
                                break;
                            case HERO:
                                armyGroup.heroes.put(baseTroop.name, baseTroop);
                                break;
                            case WORKER:
                                break;
                            case SIEGE_MACHINE:
                                armyGroup.addSiegeMachine(baseTroop);
                                break;
                        }
                    }
                }

                // Clan castle units go into armyGroupOf2, which becomes base.clanCastleArmy below. Heroes
                // in either list go straight into heroes rather than through an add method.
                if(itemRoot.has("cc_troops"))
                {
                    JSONArray cc_troops = itemRoot.getJSONArray("cc_troops");
                    for (int i = 0; i < cc_troops.length(); i++)
                    {
                        JSONObject item = cc_troops.getJSONObject(i);
                        Troop baseTroop = parseUnit(item);
                        switch (baseTroop.type)
                        {
                            case TROOP:
                                armyGroupOf2.addSiegeMachine(baseTroop);;
                                break;
                            case SPELL:
                                armyGroupOf2.addSpell(baseTroop);
                                break;
                            case HERO:
                                armyGroupOf2.heroes.put(baseTroop.name, baseTroop);
                                break;
                            case WORKER:
                                break;
                            case SIEGE_MACHINE:
                                armyGroupOf2.addSiegeMachine(baseTroop);
                                break;
                        }
                    }
                }

            }

            base.army = armyGroup;
            base.clanCastleArmy = armyGroupOf2;

            // The drop sequence, ratio and instruction handling here repeats parsePlayerProfile's
            // line for line. A change to that part of the format has to be made in both methods.
            if(root.has("drop_sequence_with_phase"))
            {
                JSONObject item = root.getJSONObject("drop_sequence_with_phase");
                HashMap<String, List<GridSlot>> keyset = new HashMap<>();
                for (Iterator<String> it = item.keys(); it.hasNext(); ) {
                    String key = it.next();
                    Object list = item.get(key);
                    if (list instanceof JSONArray) {
                        JSONArray jsonArray = item.getJSONArray(key);
                        ArrayList<GridSlot> unitDrops = new ArrayList<>();
                        for(int index = 0; index < jsonArray.length() ; index++)
                        {
                            GridSlot dropTroop = PlayerJson.dropFromJson(jsonArray.getJSONObject(index));
                            unitDrops.add(dropTroop);
                        }
                        keyset.put(key, unitDrops);
                    }
                }

                base.unitSets = keyset;
            }

            if(root.has("ratio_x"))
            {
                base.aspectWidth = root.getInt("ratio_x");
            }
            if(root.has("ratio_y"))
            {
                base.aspectHeight = root.getInt("ratio_y");
            }

            if(root.has("instructions"))
            {
                JSONObject jsonObject = root.getJSONObject("instructions");
                JSONArray steps = jsonObject.getJSONArray("steps");
                for(int index = 0; index < steps.length(); index++)
                {
                    String item = steps.getString(index);
                    if(!TextUtils.isEmpty(item))
                    {
                        base.defenses.items.add(item);
                    }
                }
            }
        }
        catch(Exception e)
        {
            Log.e("baseuploader", e.getMessage());
            e.printStackTrace();
            return null;
        }

        return base;
    }

    /**
     * Builds one Troop from a unit object. name and item_type are required. item_type must equal a
     * TroopType constant name exactly, because valueOf is case-sensitive, so "troop" instead of
     * "TROOP" fails. Any failure returns null instead of throwing, and callers receive that null.
     */
    public static Troop parseUnit(JSONObject item)
    {
        Troop baseTroop = null;
        try {
            String itemName = item.getString("name");
            int itemLevel = 0;
            if(item.has("level"))
                itemLevel = item.getInt("level");
            // Without a village key the unit counts as home. parsePlayerProfile, by contrast,
            // requires the key.
            String itemVill = "home";
            if(item.has("village"))
                itemVill = item.getString("village");

            final Troop.TroopType troopType = Troop.TroopType.valueOf(item.getString("item_type"));
            String displayName2 = StickerCatalog.getUrl(itemName);
            baseTroop = new Troop(itemName, itemLevel, itemVill, displayName2, troopType);
            int availableQuantity = 0;

            int totalCount = 0;
            int usedSpace = 0;

            // quantity and count are set only when their keys exist. Otherwise they keep the
            // constructor's values, while the local totals stay 0.
            if(item.has("total_count"))
            {
                totalCount = item.getInt("total_count");
                baseTroop.quantity = totalCount;
            }

            if(item.has("count"))
            {
                usedSpace = item.getInt("count");
                baseTroop.count = usedSpace;
            }

            // displayedQuantity is total_count minus count, with each taken as 0 when absent.
            // Total 10 and count 3 give 7, while count 3 alone gives -3.
            availableQuantity = totalCount - usedSpace;
            baseTroop.displayedQuantity = availableQuantity;
        }
        catch (Exception e)
        {
            return null;
        }

        return baseTroop;
    }

    /**
     * Builds a Timestamped member entry from a snapshot. Each field stays at its empty string or 0
     * default unless its b(...) check passes, and false is always passed as the last constructor
     * argument.
     */
    public static Timestamped parseMember(j_2 document)
    {
        String displayName = "";
        String playerTag = "";

        String imageUrl = "";
        long joinDate = 0;

        if(document.b("display_name")) {
            displayName = document.j("display_name", String.class);
        }

        if(document.b("player_tag")) {
            playerTag = document.j("player_tag", String.class);
        }

        if(document.b("join_date"))
        {
            // The join_date value is cast to Timestamp, so a value of another type throws
            // ClassCastException out of this method. A null value leaves joinDate at 0. Otherwise
            // the Date is reduced to epoch milliseconds.
            Timestamp itemTimestamp = (Timestamp) document.e("join_date");
            if(itemTimestamp != null)
            {
                String dateString = itemTimestamp.toString();
                Date itemDate = itemTimestamp.n();
                joinDate = itemDate.getTime();
            }
        }

        if(document.b("avatar_url"))
        {
            imageUrl = document.j("avatar_url", String.class);
        }

        Timestamped item = new Timestamped(displayName, playerTag, joinDate, false);
        item.imageUrl = imageUrl;
        return item;
    }

    /**
     * Builds each element of value.d() with parseStrategy and stores it in items.requests keyed by
     * id, so a repeated id keeps the last one. Null elements and those failing c() are skipped.
     * heroSlots ends as the last accepted snapshot, or keeps its old value when none is accepted.
     */
    public static void parseStrategies(StrategyIndex items, e0 value)
    {
        Iterator<j_2> iterator_2 = value.d().iterator();
        while(iterator_2.hasNext())
        {
            ListItem item = null;
            j_2 documentSnapshot = iterator_2.next();
            if(documentSnapshot != null && documentSnapshot.c())
            {
                item = parseStrategy(documentSnapshot);
                items.requests.put(item.id, item);
                items.heroSlots = documentSnapshot;
            }
        }
    }

    /**
     * Same loop using parseRequest. It stores into presets while holding the items lock and leaves
     * the last accepted snapshot in troopSlots. parseRequest catches nothing, so an exception
     * stops the loop, and entries already stored stay in the map.
     */
    public static void parseRequests(StrategyIndex items, e0 value)
    {
        Iterator<j_2> iterator = value.d().iterator();
        while(iterator.hasNext())
        {
            ListItem item = null;
            j_2 documentSnapshot = iterator.next();
            Log.i("l", "parseStrategyRequests D : " + documentSnapshot);
            if(documentSnapshot != null && documentSnapshot.c())
            {
                item = parseRequest(documentSnapshot);
                synchronized (items)
                {
                    items.presets.put(item.id, item);
                }
                items.troopSlots = documentSnapshot;
            }
        }
    }

    /**
     * Same loop as parseStrategies, but it fills strategies while holding the items lock, and
     * spellSlots tracks the last accepted snapshot.
     */
    public static void parseUploadedStrategies(StrategyIndex items, e0 value)
    {
        Iterator<j_2> iterator = value.d().iterator();
        while(iterator.hasNext())
        {
            ListItem item = null;
            j_2 documentSnapshot = iterator.next();
            Log.i("l", "parseUploadedStrategies D : " + documentSnapshot);
            if(documentSnapshot != null && documentSnapshot.c())
            {
                item = parseStrategy(documentSnapshot);
                synchronized (items)
                {
                    items.strategies.put(item.id, item);
                }
                items.spellSlots = documentSnapshot;
            }
        }
    }

    /**
     * Request variant that fills comments while holding the items lock and leaves the last
     * accepted snapshot in siegeSlots.
     */
    public static void parseUploadedRequests(StrategyIndex items, e0 value)
    {
        Iterator<j_2> iterator = value.d().iterator();
        while(iterator.hasNext())
        {
            ListItem item = null;
            j_2 documentSnapshot = iterator.next();
            Log.i("l", "parseUploadedRequests D : " + documentSnapshot);
            if(documentSnapshot != null && documentSnapshot.c())
            {
                item = parseRequest(documentSnapshot);
                synchronized (items)
                {
                    items.comments.put(item.id, item);
                }
                items.siegeSlots = documentSnapshot;
            }
        }
    }

    /**
     * Fills item.owner by parsing the snapshot's player_profile string in the strategy profile
     * format. When c() fails nothing changes. Otherwise owner is always overwritten, and it
     * becomes null if the field is missing, empty or unparseable.
     */
    public static void parseStrategyDetail(RemoteStrategy item, j_2 documentSnapshot)
    {
        if(documentSnapshot.c())
        {
            Strategy detail = null;
            Log.i("l", "parseStrategyDetail D : " + documentSnapshot);
            try {
                if (documentSnapshot.b("player_profile")) {
                    String extract = documentSnapshot.j("player_profile", String.class);
                    if(!TextUtils.isEmpty(extract)) {
                        // Every backslash is stripped before parsing, so text stored as
                        // {\"tag\":\"x\"} becomes {"tag":"x"}. Backslashes inside string values
                        // are removed as well.
                        extract = extract.replace("\\", "");
                        detail = parseStrategyProfile(extract);
                    }
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            if(detail == null){
                Log.e("l", "parseStrategyDetail D : NULL");
            }
            item.owner = detail;
        }
    }

    /**
     * Builds a RemoteStrategy from one snapshot. Each field keeps its default unless its b(...)
     * check passes, and counts are converted with intValue. No exception is caught here, so a
     * wrongly typed field propagates to the list method that called this one.
     */
    public static RemoteStrategy parseStrategy(j_2 documentSnapshot)
    {
        RemoteStrategy item = null;
        PlayerProfile author = null;

        String strategyId  = "";
        String title = "";
        String videoUrl = "";
        String shareLink = "";
        String category = "";
        int enemyTHLevel = 0;
        int uploadedTHLevel = 0;
        int elixirCost = 0;
        int darkElixirCost = 0;
        int favoriteCount = 0;
        int likeCount = 0;
        int dislikeCount = 0;
        int commentCount = 0;
        long timestamp = 0;
        ListItem.Status status = ListItem.Status.PENDING;
        ArrayList<String> tags = new ArrayList<>();
        String imageUrl = "";
        String thumbUrl = "";
        String targetUrl = "";

        if(documentSnapshot.b("id")) {
           strategyId = documentSnapshot.j("id", String.class);
           Log.e("l","uid: "+strategyId);
        }

        if(documentSnapshot.b("title")) {
           title = documentSnapshot.j("title", String.class);
        }

        if(documentSnapshot.b("category")) {
           category = documentSnapshot.j("category", String.class);
        }

        if(documentSnapshot.b("enemy_th_level")) {
           enemyTHLevel = documentSnapshot.i("enemy_th_level").intValue();
        }

        if(documentSnapshot.b("thumb_url")) {
           thumbUrl = documentSnapshot.j("thumb_url", String.class);
        }

        if(documentSnapshot.b("image_url")) {
           imageUrl = documentSnapshot.j("image_url", String.class);
        }

        if(documentSnapshot.b("target_base_url")) {
           targetUrl = documentSnapshot.j("target_base_url", String.class);
        }

        if(documentSnapshot.b("video_url")) {
           videoUrl = documentSnapshot.j("video_url", String.class);
        }

        if(documentSnapshot.b("share_link")) {
           shareLink = documentSnapshot.j("share_link", String.class);
        }

        if(documentSnapshot.b("favorite_count")) {
           favoriteCount = documentSnapshot.i("favorite_count").intValue();
        }

        if(documentSnapshot.b("rating_up_count")) {
           likeCount = documentSnapshot.i("rating_up_count").intValue();
        }

        if(documentSnapshot.b("rating_down_count")) {
           dislikeCount = documentSnapshot.i("rating_down_count").intValue();
        }

        if(documentSnapshot.b("total_comment_count")) {
           commentCount = documentSnapshot.i("total_comment_count").intValue();
        }

        if(documentSnapshot.b("elixir_cost")) {
           elixirCost = documentSnapshot.i("elixir_cost").intValue();
        }

        if(documentSnapshot.b("dark_elixir_cost")) {
           darkElixirCost = documentSnapshot.i("dark_elixir_cost").intValue();
        }

        if(documentSnapshot.b("upload_time"))
        {
           Timestamp itemTimestamp = (Timestamp) documentSnapshot.e("upload_time");
           if(itemTimestamp != null)
           {
              Date itemDate = itemTimestamp.n();
              timestamp = itemDate.getTime();
           }
        }

        // When status is present, the byValue lookup result replaces PENDING outright, so PENDING
        // remains only when the field is absent.
        if(documentSnapshot.b("status"))
        {
           String extract = documentSnapshot.j("status", String.class);
           status = ListItem.Status.byValue.get(extract);
        }

        // tags must be an ArrayList, and the list is used here exactly as returned. A value of
        // another type throws ClassCastException.
        if(documentSnapshot.b("tags"))
        {
           ArrayList extract = (ArrayList) documentSnapshot.e("tags");
           tags = extract;
        }

        // author is read as a map. Missing uid, display_name, player_tag or locale entries become
        // null fields in the PlayerProfile rather than errors, and without author the strategy
        // gets a null author.
        if(documentSnapshot.b("author"))
        {
           HashMap<String, Object> extract = (HashMap<String, Object>) documentSnapshot.e("author");
           String uid = (String) extract.get("uid");
           String displayName = (String) extract.get("display_name");
           String tag = (String) extract.get("player_tag");
           String locale = (String) extract.get("locale");
           author = new PlayerProfile(uid, displayName, tag, locale);
        }

        // Many neighbouring String and int arguments share types, so a swapped pair still
        // compiles. Any change must follow RemoteStrategy's parameter order exactly.
        item = new RemoteStrategy(author, null, strategyId, imageUrl, thumbUrl, targetUrl, videoUrl, shareLink, title, category, enemyTHLevel, favoriteCount, likeCount, dislikeCount, commentCount,
                           elixirCost, darkElixirCost, uploadedTHLevel, tags, timestamp, status);
        return item;
    }

    /**
     * Builds each element of value.d() that is non-null and passes c() with parseComment, and puts
     * it into item.items while holding item's lock. Exceptions from parseComment are not caught,
     * so one bad comment stops the loop, and posts already stored stay.
     */
    public static void parseStrategyComments(RemoteStrategy item, e0 value)
    {
        Log.e("l", "parseStrategyComments querySnapshot : "+value.b.b.isEmpty());
        Iterator<j_2> iterator = value.d().iterator();
        while(iterator.hasNext())
        {
            StrategyPost post = null;

            j_2 documentSnapshot = iterator.next();
            Log.i("l", "parseStrategyComments D : " + documentSnapshot);
            if(documentSnapshot != null && documentSnapshot.c())
            {
                post = parseComment(documentSnapshot);
                StrategyPost.PostStatus status = StrategyPost.PostStatus.PUBLISHED;
                synchronized (item)
                {
                    // Posts are keyed by id, so posts with equal ids replace each other.
                    // lastCommentSnapshot ends as the last accepted snapshot.
                    item.items.put(post.id, post);
                }

                item.lastCommentSnapshot = documentSnapshot;
            }
        }
    }

    /**
     * Request counterpart of parseStrategyComments, with the same filter, lock and last-snapshot
     * bookkeeping applied to a StrategyRequest.
     */
    public static void parseRequestComments(StrategyRequest item, e0 value)
    {
        Iterator<j_2> iterator = value.d().iterator();
        while(iterator.hasNext())
        {
            StrategyPost post = null;

            j_2 documentSnapshot = iterator.next();
            Log.i("l", "parseRequestComments D : " +documentSnapshot);
            if(documentSnapshot != null && documentSnapshot.c())
            {
                // Same keying as parseStrategyComments: equal titles overwrite, and
                // lastCommentSnapshot tracks the last accepted snapshot.
                post = parseComment(documentSnapshot);
                synchronized (item)
                {
                    item.items.put(post.id, post);
                }
                item.lastCommentSnapshot = documentSnapshot;
            }
        }
    }

    /**
     * Like parseStrategyDetail, but it parses the stored string in the player profile format with
     * parsePlayerProfile, so the same JSON can yield a different Strategy here. owner is
     * overwritten with null when parsing fails and left alone when c() fails.
     */
    public static void parseRequestDetail(StrategyRequest item, j_2 documentSnapshot)
    {
        if(documentSnapshot.c())
        {
            Log.i("l", "parseRequestDetail D : " + documentSnapshot);
            Strategy detail = null;
            try {
                if (documentSnapshot.b("player_profile")) {
                    String extract = documentSnapshot.j("player_profile", String.class);
                    if(!TextUtils.isEmpty(extract)) {
                        extract = extract.replace("\\", "");
                        detail = parsePlayerProfile(extract);
                    }
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            item.owner = detail;
        }
    }

    /**
     * Builds a StrategyPost from one snapshot. Absent fields default to empty strings, 0, kind
     * LAYOUT and status PENDING. A present kind or status string replaces its default with the
     * LOOKUP result outright.
     */
    public static StrategyPost parseComment(j_2 documentSnapshot)
    {
        StrategyPost item = null;
        PlayerProfile author = null;

        String strategyId  = "";
        String parentId = "";
        String body = "";

        long timestamp = 0;
        StrategyPost.PostKind kind = StrategyPost.PostKind.LAYOUT;
        StrategyPost.PostStatus status = StrategyPost.PostStatus.PENDING;
        LinkParser link = null;


        if(documentSnapshot.b("author"))
        {
            HashMap<String, Object> extract  = (HashMap<String, Object>) documentSnapshot.e("author");
            String uid = (String) extract.get("uid");
            String displayName = (String) extract.get("display_name");
            String tag = (String) extract.get("player_tag");
            String locale = (String) extract.get("locale");
            // This profile is built with three arguments and gets its locale afterwards, whereas
            // parseStrategy passes locale to the constructor.
            author = new PlayerProfile(uid, displayName, tag);
            author.locale = locale;
        }

        if(documentSnapshot.b("id"))
        {
            strategyId = documentSnapshot.j("id", String.class);
        }

        if(documentSnapshot.b("parent_content_id"))
        {
            parentId = documentSnapshot.j("parent_content_id", String.class);
        }

        if(documentSnapshot.b("parent_content_type"))
        {
            String extract = documentSnapshot.j("parent_content_type", String.class);
            kind = StrategyPost.PostKind.LOOKUP.get(extract);
        }


        if(documentSnapshot.b("body"))
        {
            body = documentSnapshot.j("body", String.class);
        }

        if(documentSnapshot.b("status"))
        {
            String extract = documentSnapshot.j("status", String.class);
            status = StrategyPost.PostStatus.LOOKUP.get(extract);
        }

        if(documentSnapshot.b("timestamp"))
        {
            Timestamp itemTimestamp = (Timestamp) documentSnapshot.e("timestamp");
            if(itemTimestamp != null)
            {
                Date itemDate = itemTimestamp.n();
                timestamp = itemDate.getTime();
            }
        }

        // When link is present, it is a map whose type string is looked up in LinkType.lookup and
        // whose url is taken as is. Without it the post's link stays null.
        if(documentSnapshot.b("link"))
        {
            HashMap<String, Object> extract = (HashMap<String, Object>) documentSnapshot.e("link");
            String typeStr = (String) extract.get("type");
            String linkStr = (String) extract.get("url");
            LinkParser.LinkType type = LinkParser.LinkType.lookup.get(typeStr);
            link = new LinkParser(type, linkStr);
        }

        item = new StrategyPost(author, strategyId, parentId, kind, body, link, status, timestamp);

        return item;
    }

    /**
     * Builds a StrategyRequest from one snapshot. target_th_level becomes enemyTHLevel and
     * user_th_level becomes uploadedTHLevel, and the images come from the target_base image and
     * thumb fields. Absent fields keep their defaults, and wrongly typed ones throw to the caller.
     */
    public static StrategyRequest parseRequest(j_2 documentSnapshot)
    {
        StrategyRequest item = null;
        PlayerProfile author = null;

        String strategyId  = "";
        String description = "";
        String category = "";
        int enemyTHLevel = 0;
        int uploadedTHLevel = 0;
        int commentCount = 0;
        String userTag = "";
        long timestamp = 0;
        ListItem.Status status = ListItem.Status.PENDING;
        String shareLink = "";
        String imageUrl = "";
        String thumbUrl = "";

        if(documentSnapshot.b("author"))
        {
            HashMap<String, Object> extract = (HashMap<String, Object>) documentSnapshot.e("author");
            String uid = (String) extract.get("uid");
            String displayName = (String) extract.get("display_name");
            String tag = (String) extract.get("player_tag");
            String locale = (String) extract.get("locale");
            author = new PlayerProfile(uid, displayName, tag);
            author.locale = locale;
        }

        if(documentSnapshot.b("id"))
        {
            strategyId = documentSnapshot.j("id", String.class);
        }

        if(documentSnapshot.b("description"))
        {
            description = documentSnapshot.j("description", String.class);
        }

        if(documentSnapshot.b("category"))
        {
            category = documentSnapshot.j("category", String.class);
        }

        if(documentSnapshot.b("target_th_level"))
        {
            enemyTHLevel = documentSnapshot.i("target_th_level").intValue();
        }

        if(documentSnapshot.b("user_th_level"))
        {
            uploadedTHLevel = documentSnapshot.i("user_th_level").intValue();
        }

        if(documentSnapshot.b("total_comment_count"))
        {
            commentCount = documentSnapshot.i("total_comment_count").intValue();
        }

        if(documentSnapshot.b("player_tag"))
        {
            userTag = documentSnapshot.j("player_tag", String.class);
        }

        if(documentSnapshot.b("upload_time"))
        {
            Timestamp itemTimestamp = (Timestamp) documentSnapshot.e("upload_time");
            if(itemTimestamp != null)
            {
                Date itemDate = itemTimestamp.n();
                timestamp = itemDate.getTime();
            }
        }

        if(documentSnapshot.b("target_base_image_url"))
        {
            imageUrl = documentSnapshot.j("target_base_image_url", String.class);
        }

        if(documentSnapshot.b("target_base_thumb_url"))
        {
            thumbUrl = documentSnapshot.j("target_base_thumb_url", String.class);
        }

        if(documentSnapshot.b("status"))
        {
            String extract = documentSnapshot.j("status", String.class);
            status = ListItem.Status.byValue.get(extract);
        }

        if(documentSnapshot.b("share_link")) {
            shareLink = documentSnapshot.j("share_link", String.class);
        }

        // Several neighbouring parameters are Strings, so a swap would compile silently. The
        // argument order must match StrategyRequest's constructor exactly.
        item = new StrategyRequest(author, strategyId, category, description, enemyTHLevel, uploadedTHLevel, commentCount, userTag, imageUrl, thumbUrl, timestamp, status, shareLink);
        return item;
    }

    /**
     * Handles a batch of changes from querySnapshot.c(EXCLUDE). Each ADDED change whose snapshot
     * is non-null and passes c() becomes an AnalyticsEvent with every optional id field copied.
     * addNotifications, by contrast, copies only the one field matching the type. The event is
     * stored in notifications, and also in unreadNotifications when it is not read.
     */
    public static void parseNotificationChanges(ItemStore store, e0 querySnapshot)
    {
        List<d.k.c.p.d_2> result = querySnapshot.c(d.k.c.p.x.EXCLUDE);
        for (d.k.c.p.d_2 item :result)
        {
            // Only ADDED changes build and store a notification. MODIFIED and REMOVED are only
            // logged, so a read-state change or a deletion arriving here leaves items and
            // unreadNotifications as they were.
            if(item.a == d.k.c.p.d_2.a_2.ADDED)
            {
                Log.d("l", "New Notification: " + item.b.f());

                Exception error = null;
                AnalyticsEvent notification = null;

                j_2 documentSnapshot = item.b;
                if(documentSnapshot != null)
                {
                    try {
                        if(documentSnapshot.c())
                        {

                            // OPEN_APP is the type kept when notification_type is absent.
                            AnalyticsEvent.AnalyticsEventType notificationType = AnalyticsEvent.AnalyticsEventType.OPEN_APP;

                            String id = "";
                            String title = "";
                            String body = "";
                            long timestamp = 0;
                            boolean read = false;
                            String thumbUrl = "";
                            String requestId = "";
                            String strategyId = "";
                            String videoId = "";
                            String pageName = "";
                            String webUrl = "";
                            String packageName = "";

                            if(documentSnapshot.b("id")) {
                                id = documentSnapshot.j("id", String.class);
                            }

                            if(documentSnapshot.b("title")) {
                                title = documentSnapshot.j("title", String.class);
                            }

                            if(documentSnapshot.b("body")) {
                                body = documentSnapshot.j("body", String.class);
                            }

                            if(documentSnapshot.b("notification_type")){
                                String typeStr =  documentSnapshot.j("notification_type", String.class);
                                notificationType = AnalyticsEvent.AnalyticsEventType.fromValue(typeStr);
                            }

                            if(documentSnapshot.b("timestamp"))
                            {
                                Timestamp itemTimestamp = (Timestamp) documentSnapshot.e("timestamp");
                                if(itemTimestamp != null)
                                {
                                    Date itemDate = itemTimestamp.n();
                                    timestamp = itemDate.getTime();
                                }
                            }

                            if(documentSnapshot.b("is_read")){
                                read = documentSnapshot.j("is_read", Boolean.class).booleanValue();
                            }

                            if(documentSnapshot.b("thumb_url")) {
                                thumbUrl = documentSnapshot.j("thumb_url", String.class);
                            }

                            if(documentSnapshot.b("request_id")) {
                                requestId = documentSnapshot.j("request_id", String.class);
                            }

                            if(documentSnapshot.b("strategy_id")) {
                                strategyId = documentSnapshot.j("strategy_id", String.class);
                            }

                            if(documentSnapshot.b("video_id")) {
                                videoId = documentSnapshot.j("video_id", String.class);
                            }

                            if(documentSnapshot.b("page_name")) {
                                pageName = documentSnapshot.j("page_name", String.class);
                            }

                            if(documentSnapshot.b("web_url")) {
                                webUrl = documentSnapshot.j("web_url", String.class);
                            }

                            if(documentSnapshot.b("package_name")) {
                                packageName = documentSnapshot.j("package_name", String.class);
                            }

                            // Every optional id is assigned even when empty, so a field missing
                            // from the document becomes an empty string rather than whatever the
                            // constructor set. The thumbnail, by contrast, is assigned only when
                            // non-empty.
                            notification = new AnalyticsEvent(id, title, body, notificationType, timestamp, read);
                            notification.requestId = requestId;
                            notification.strategyId = strategyId;
                            notification.videoId = videoId;
                            notification.pageName = pageName;
                            notification.webUrl = webUrl;
                            notification.packageName = packageName;

                            if(!TextUtils.isEmpty(thumbUrl))
                            {
                                notification.thumbUrl = thumbUrl;
                            }

                        }
                    }
                    catch (Exception e)
                    {
                        error = e;
                    }

                    // A failure reading any field happens before construction finishes, so
                    // notification stays null and the change is skipped after the stack trace is
                    // printed.
                    if(error != null)
                    {
                        error.printStackTrace();
                    }
                }

                if(notification != null)
                {
                    // A repeated id replaces the earlier entry. If the later copy arrives read, an
                    // existing unread entry is not removed from unreadNotifications.
                    store.notifications.put(notification.id, notification);
                    if(!notification.read)
                    {
                        store.unreadNotifications.put(notification.id, notification);
                    }

                    // firebaseUser is assigned snapshots here. When it is null it takes this
                    // snapshot. Otherwise it is replaced only when the new notification's
                    // timestamp is earlier than the Timestamp read from the stored snapshot under
                    // the "timestamp" key: stored 2000 ms and new 1500 ms replace it, while new
                    // 2500 ms does not. A stored snapshot whose timestamp reads as null is never
                    // replaced.
                    if(store.firebaseUser != null)
                    {
                        Timestamp timestamp = store.firebaseUser.a(store.firebaseUser.h(d.k.c.p.m_2.a("timestamp").a, j_2.a_2.d, true), "timestamp", Timestamp.class);
                        if(timestamp != null)
                        {
                            long msec = timestamp.n().getTime();
                            if(notification.timestamp < msec)
                            {
                                store.firebaseUser = documentSnapshot;
                            }
                        }
                    }
                    else
                    {
                        store.firebaseUser = documentSnapshot;
                    }
                }
            }
            else if(item.a == d.k.c.p.d_2.a_2.MODIFIED)
            {
                Log.d("l", "Modified Notification: " + item.b.f());
            }
            else if (item.a == d.k.c.p.d_2.a_2.REMOVED)
            {
                Log.d("l", "Removed Notification: " + item.b.f());
            }
        }
    }

    /**
     * Builds a ToggleState from a snapshot. A null snapshot, or one failing c(), yields the
     * default ToggleState. Errors are caught only after any earlier assignment, so enabled may
     * already be set when a later read fails.
     */
    public static ToggleState parseLiveState(j_2 documentSnapshot)
    {
        ToggleState property = new ToggleState();
        try {
            if (documentSnapshot != null && documentSnapshot.c()) {
                if (documentSnapshot.b("is_live")) {
                    // The is_live value is cast and unboxed, so a null or non-Boolean value throws
                    // and is caught, leaving enabled at its default.
                    property.enabled = (Boolean) documentSnapshot.e("is_live");
                }

                if (documentSnapshot.b("service_returns_at")) {
                    ((Long) documentSnapshot.e("service_returns_at")).longValue();
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return property;
    }
}
