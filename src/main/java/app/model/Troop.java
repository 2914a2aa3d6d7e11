/*
 * Describes one unit: name, level, village, image, type and display group. It also carries a
 * quantity, a separately tracked displayedQuantity, and a sortIndex used for ordering. All three
 * constructors start quantity and displayedQuantity at 1, count at 0, phase at 1, group at OTHERS
 * and sortIndex at -1.
 */
package app.model;

public class Troop {

    public static boolean initialized;
    public String name;
    public int level;
    public String village;
    public int quantity;
    /**
     * Moves with quantity on each increment and decrement. ArmyComposition.commitChanges also
     * copies quantity into it.
     */
    public int displayedQuantity;
    public int count;
    public int phase;
    public String imageUrl;
    public TroopType type;
    public TroopGroup group;
    /**
     * Stays -1 until ArmyComposition assigns the next category index on a unit's first add.
     */
    public int sortIndex;

    public void incrementQuantity() {
        int incremented = quantity + 1;
        quantity = incremented;
        displayedQuantity = incremented;
    }

    /**
     * Has no bound check. ArmyComposition.removeSpell and removeTroop call it only when quantity
     * is above 1.
     */
    public void decrementQuantity() {
        int decremented = quantity - 1;
        quantity = decremented;
        displayedQuantity = decremented;
    }


    public enum TroopGroup {
        CLAN_TROOPS,
        CLAN_CC_TROOPS,
        OTHERS
    }

    public enum TroopType {
        HERO,
        TROOP,
        CLAN_CASTLE,
        SPELL,
        SIEGE_MACHINE,
        ARROW,
        INSTRUCTION,
        PET,
        WORKER
    }

    public Troop(String name, int level, String village) {
        this.quantity = 1;
        this.displayedQuantity = 1;
        this.count = 0;
        this.phase = 1;
        this.group = TroopGroup.OTHERS;
        this.sortIndex = -1;
        this.name = name;
        this.level = level;
        this.village = village;
    }

    public Troop(String name, int level, String village, String imageUrl, TroopType type) {
        this.quantity = 1;
        this.displayedQuantity = 1;
        this.count = 0;
        this.phase = 1;
        this.group = TroopGroup.OTHERS;
        this.sortIndex = -1;
        this.name = name;
        this.level = level;
        this.village = village;
        this.imageUrl = imageUrl;
        this.type = type;
    }

    /**
     * Leaves level at 0 and village null.
     */
    public Troop(String name, String imageUrl, TroopType type) {
        this.quantity = 1;
        this.displayedQuantity = 1;
        this.count = 0;
        this.phase = 1;
        this.group = TroopGroup.OTHERS;
        this.sortIndex = -1;
        this.name = name;
        this.imageUrl = imageUrl;
        this.type = type;
    }
}
