package app.common;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PointF;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;

import app.util.Preconditions;

import java.util.HashMap;
import java.util.Map;

/**
 * Static helpers shared by the screens: network check, screen size, dp, permission results,
 * picking and capturing an image, time text, the sticker hit test, and the army housing limits
 * by town-hall (or clan-castle) level and per unit. Several names of one helper are kept because the callers
 * use them all.
 */
public class HousingCalculator {

    /** Request codes of the image picker (gallery) and the camera, read back in onActivityResult. */
    public static final int REQUEST_PICK_IMAGE = 100;
    public static final int REQUEST_CAPTURE_IMAGE = 101;

    /** Where the camera writes its picture; the camera result carries no data Uri. */
    private static Uri cameraOutputUri;

    // Index = town-hall level (0 and levels above the table use the nearest entry).
    private static final int[] TROOP_HOUSING = {20, 20, 30, 70, 80, 135, 150, 200, 200, 220, 240, 260, 280, 300, 300};
    private static final int[] SPELL_HOUSING = {0, 0, 0, 0, 0, 2, 4, 6, 7, 9, 11, 11, 11, 11, 11};
    // Index = clan-castle level, which the callers pass (Strategy.townHallLevel holds the "Empire
    // Builder" value); 0 is no clan castle.
    private static final int[] CC_TROOP_HOUSING = {0, 10, 15, 20, 25, 30, 35, 35, 40, 45};
    private static final int[] CC_SPELL_HOUSING = {0, 0, 0, 0, 1, 1, 1, 2, 2, 2};
    private static final int[] CC_SIEGE_HOUSING = {0, 0, 0, 0, 0, 0, 1, 1, 1, 1};

    /** Housing space of one unit by its game name (troops, siege machines, spells; heroes take none). */
    private static final Map<String, Integer> UNIT_SPACE = new HashMap<String, Integer>();

    static {
        UNIT_SPACE.put("Barbarian", 1);
        UNIT_SPACE.put("Archer", 1);
        UNIT_SPACE.put("Goblin", 1);
        UNIT_SPACE.put("Giant", 5);
        UNIT_SPACE.put("Wall Breaker", 2);
        UNIT_SPACE.put("Balloon", 5);
        UNIT_SPACE.put("Wizard", 4);
        UNIT_SPACE.put("Healer", 14);
        UNIT_SPACE.put("Dragon", 20);
        UNIT_SPACE.put("P.E.K.K.A", 25);
        UNIT_SPACE.put("Minion", 2);
        UNIT_SPACE.put("Hog Rider", 5);
        UNIT_SPACE.put("Valkyrie", 8);
        UNIT_SPACE.put("Golem", 30);
        UNIT_SPACE.put("Witch", 12);
        UNIT_SPACE.put("Lava Hound", 30);
        UNIT_SPACE.put("Bowler", 6);
        UNIT_SPACE.put("Baby Dragon", 10);
        UNIT_SPACE.put("Miner", 6);
        UNIT_SPACE.put("Ice Golem", 15);
        UNIT_SPACE.put("Electro Dragon", 30);
        UNIT_SPACE.put("Yeti", 18);
        UNIT_SPACE.put("Sneaky Goblin", 3);
        UNIT_SPACE.put("Super Barbarian", 5);
        UNIT_SPACE.put("Super Giant", 10);
        UNIT_SPACE.put("Super Wall Breaker", 8);
        UNIT_SPACE.put("Headhunter", 6);
        UNIT_SPACE.put("Inferno Dragon", 15);
        UNIT_SPACE.put("Super Witch", 40);
        UNIT_SPACE.put("Super Valkyrie", 20);
        UNIT_SPACE.put("Super Minion", 12);
        UNIT_SPACE.put("Super Archer", 12);

        UNIT_SPACE.put("Wall Wrecker", 1);
        UNIT_SPACE.put("Battle Blimp", 1);
        UNIT_SPACE.put("Stone Slammer", 1);
        UNIT_SPACE.put("Siege Barracks", 1);
        UNIT_SPACE.put("Log Launcher", 1);

        UNIT_SPACE.put("Lightning Spell", 1);
        UNIT_SPACE.put("Healing Spell", 2);
        UNIT_SPACE.put("Rage Spell", 2);
        UNIT_SPACE.put("Jump Spell", 2);
        UNIT_SPACE.put("Freeze Spell", 1);
        UNIT_SPACE.put("Clone Spell", 3);
        UNIT_SPACE.put("Invisibility Spell", 1);
        UNIT_SPACE.put("Poison Spell", 1);
        UNIT_SPACE.put("Earthquake Spell", 1);
        UNIT_SPACE.put("Haste Spell", 1);
        UNIT_SPACE.put("Skeleton Spell", 1);
        UNIT_SPACE.put("Bat Spell", 1);
    }

    // Network

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isConnected(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isOnline(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isNetworkConnected(Context context) {
        return isNetworkAvailable(context);
    }

    // Screen

    private static DisplayMetrics metrics(Activity activity) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics;
    }

    public static int getScreenWidth(Activity activity) {
        return metrics(activity).widthPixels;
    }

    public static int getScreenHeight(Activity activity) {
        return metrics(activity).heightPixels;
    }

    public static int getDeviceWidth(Activity activity) {
        return getScreenWidth(activity);
    }

    public static int getDeviceHeight(Activity activity) {
        return getScreenHeight(activity);
    }

    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    // Permissions

    /** True when there is at least one result and every one of them is granted. */
    public static boolean verifyPermissions(int[] grantResults) {
        if (grantResults == null || grantResults.length < 1) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static boolean allPermissionsGranted(int[] grantResults) {
        return verifyPermissions(grantResults);
    }

    public static boolean hasAllPermissions(int[] grantResults) {
        return verifyPermissions(grantResults);
    }

    // Image pick and capture

    /** Opens the gallery; the picked image comes back under request code 100. */
    public static void pickImageFromGallery(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQUEST_PICK_IMAGE);
    }

    /** Opens the camera writing into a new media-store entry; the result comes back under 101. */
    public static void captureImageFromCamera(Activity activity) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, "capture_" + System.currentTimeMillis());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        cameraOutputUri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraOutputUri);
        activity.startActivityForResult(intent, REQUEST_CAPTURE_IMAGE);
    }

    /** The storage action run after the storage permission is granted: pick from the gallery. */
    public static void runStorageAction(Activity activity) {
        pickImageFromGallery(activity);
    }

    /** The alternate storage action: take a picture with the camera. */
    public static void runAlternateStorageAction(Activity activity) {
        captureImageFromCamera(activity);
    }

    /** The gallery result's Uri, or the camera's output Uri when the result carries none. */
    public static Uri getImageUriFromResult(Context context, Intent data) {
        if (data != null && data.getData() != null) {
            return data.getData();
        }
        return cameraOutputUri;
    }

    public static Uri getPickedImageUri(Context context, Intent data) {
        return getImageUriFromResult(context, data);
    }

    // Time

    /** Relative time text ("5 minutes ago") for a time in milliseconds. */
    public static String formatTime(long timeMillis) {
        return DateUtils.getRelativeTimeSpanString(timeMillis, System.currentTimeMillis(),
                DateUtils.MINUTE_IN_MILLIS).toString();
    }

    public static String formatDate(long timeMillis) {
        return formatTime(timeMillis);
    }

    public static String formatTimestamp(long timeMillis) {
        return formatTime(timeMillis);
    }

    // Checks and geometry

    public static void checkNotNull(Context context, String message) {
        Preconditions.ensureNotNullWithMessage(context, message);
    }

    /** True when p lies inside the triangle abc or on its edge. */
    public static boolean isPointInTriangle(PointF p, PointF a, PointF b, PointF c) {
        float d1 = side(p, a, b);
        float d2 = side(p, b, c);
        float d3 = side(p, c, a);
        boolean hasNegative = d1 < 0 || d2 < 0 || d3 < 0;
        boolean hasPositive = d1 > 0 || d2 > 0 || d3 > 0;
        return !(hasNegative && hasPositive);
    }

    private static float side(PointF p, PointF a, PointF b) {
        return (p.x - b.x) * (a.y - b.y) - (a.x - b.x) * (p.y - b.y);
    }

    // Army housing by town-hall level (clan castle: by clan-castle level)

    private static int byLevel(int[] table, int townHallLevel) {
        int index = Math.max(0, Math.min(townHallLevel, table.length - 1));
        return table[index];
    }

    public static int maxTroopHousing(int townHallLevel) {
        return byLevel(TROOP_HOUSING, townHallLevel);
    }

    public static int maxSpellHousing(int townHallLevel) {
        return byLevel(SPELL_HOUSING, townHallLevel);
    }

    public static int maxCcTroopHousing(int townHallLevel) {
        return byLevel(CC_TROOP_HOUSING, townHallLevel);
    }

    public static int maxCcSpellHousing(int townHallLevel) {
        return byLevel(CC_SPELL_HOUSING, townHallLevel);
    }

    public static int maxCcSiegeHousing(int townHallLevel) {
        return byLevel(CC_SIEGE_HOUSING, townHallLevel);
    }

    public static int getTroopHousing(int townHallLevel) {
        return maxTroopHousing(townHallLevel);
    }

    public static int getSpellHousing(int townHallLevel) {
        return maxSpellHousing(townHallLevel);
    }

    public static int getCcTroopHousing(int townHallLevel) {
        return maxCcTroopHousing(townHallLevel);
    }

    public static int getCcSpellHousing(int townHallLevel) {
        return maxCcSpellHousing(townHallLevel);
    }

    public static int getCcSiegeHousing(int townHallLevel) {
        return maxCcSiegeHousing(townHallLevel);
    }

    public static int troopSpace(int townHallLevel) {
        return maxTroopHousing(townHallLevel);
    }

    public static int spellSpace(int townHallLevel) {
        return maxSpellHousing(townHallLevel);
    }

    public static int troopCapacity(int townHallLevel) {
        return maxCcTroopHousing(townHallLevel);
    }

    public static int spellCapacity(int townHallLevel) {
        return maxCcSpellHousing(townHallLevel);
    }

    public static int siegeCapacity(int townHallLevel) {
        return maxCcSiegeHousing(townHallLevel);
    }

    // Housing space of one unit

    /** Unknown names (heroes, arrows, the clan castle) take no space. */
    public static int getHousingSpace(String name) {
        Integer space = UNIT_SPACE.get(name);
        return space == null ? 0 : space;
    }

    public static int siegeHousingSpace(String name) {
        return getHousingSpace(name);
    }

    public static int spellHousingSpace(String name) {
        return getHousingSpace(name);
    }

    public static int troopHousingSpace(String name) {
        return getHousingSpace(name);
    }
}
