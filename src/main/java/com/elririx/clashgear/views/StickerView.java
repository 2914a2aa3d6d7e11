/*
 * A FrameLayout that places, draws and edits stickers for troops on a battle map. Stickers are
 * kept in seven phase lists, drawn in phase order and numbered across phases, and each one is tied
 * to an entry in the editor's army or clan castle composition whose displayedQuantity is the stock
 * left in the palette. Touches go through touchListener, which drags the selected sticker and
 * passes every event to GestureListener; its tap callback runs handleTap, which selects, deletes
 * or changes a sticker's count, or drops the current palette item on empty space. Adding takes one
 * unit from the palette and deleting returns the sticker's count, so palette stock and sticker
 * counts move together. The setters for controller, badge, sequence badge and badge colour are
 * read only inside addSticker, so they must be set before stickers are added.
 */
package com.elririx.clashgear.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.view.GestureDetectorCompat;

import com.elririx.clashgear.ui.activities.EditorActivity;

import common.util.Helper;
import app.gesture.TwoFingerGesture;
import app.model.ArmyComposition;
import app.model.CountBadge;
import app.model.FloatPoint;
import app.model.GridSlot;
import app.model.NullOverlay;
import app.model.StickerItem;
import app.model.Transform;
import app.model.Troop;
import core.feature.army.sticker.DropArrowRunnable;
import core.feature.army.sticker.DropCcRunnable;
import core.feature.army.sticker.DropMachineRunnable;
import core.feature.army.sticker.DropTroopRunnable;
import app.ui.listeners.EditorStickerActionListener;
import app.ui.listeners.EditorStickerListener;
import app.util.AnalyticsTracker;
import app.util.BitmapUtils;

import io.desarrollar.clashgear.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The view itself holds all sticker state. Drawing, hit testing and export all read the phase
 * lists directly, and handleTap edits the composition objects reached through the controller
 * callback's activity.
 */
public class StickerView extends FrameLayout {
    public static final String TAG = StickerView.class.getSimpleName();
    /**
     * Running sequence number for the sequence badges. drawAllPhases sets it to 1 and drawPhase
     * increases it once per numbered sticker. Because it is static, every StickerView instance
     * shares this counter.
     */
    public static int sequence;

    public Context context;
    @Nullable
    public StickerViewCallback viewCallback;
    @Nullable
    public StickerItem selectedSticker;
    public Paint paint;
    /**
     * True only after onDown lands on the sticker that is already selected. While it is true,
     * ACTION_MOVE in touchListener drags that sticker. Tap-up, ACTION_UP and ACTION_CANCEL clear
     * it, so a drag must start with a fresh press on the selected sticker.
     */
    public boolean selectedTouched = false;
    public StickerControllerCallback controllerCallback;
    /**
     * Gate for dropping. When it is false, a tap on empty space with nothing selected shows the
     * "not selected" toast instead of placing anything.
     */
    public boolean itemClicked = false;
    /**
     * Palette troop that a tap on empty space drops. Its type picks the drop runnable and its
     * displayedQuantity is the stock check.
     */
    public Troop item;
    /**
     * Read only in addSticker. Changing it later does not add or remove controls on stickers
     * already placed.
     */
    public boolean withController = false;
    public boolean withBadge = false;
    public boolean withSequenceBadge = false;
    /**
     * Fill colour of the count badge made in addSticker. The constructor sets it to the phase_1
     * colour until setBadgeColor replaces it.
     */
    public int badgeColor;

    /**
     * Keys are "phase_1" to "phase_7", where the number is the troop's phase. Each list is
     * kept in insertion order, which is also draw and sequence order.
     */
    public Map<String, List<StickerItem>> stickersByPhase = new HashMap<>();

    /**
     * Receives every event from touchListener after the drag handling, so taps are still detected
     * during and after drags.
     */
    public GestureDetectorCompat gestureDetector;
    /**
     * Tracks the previous event and the movement delta that touchListener uses for dragging. Its
     * inProgress flag separates the first move of a gesture from later ones.
     */
    public TwoFingerGesture scaleHelper;

    /**
     * Only used to construct scaleHelper; it adds no overrides to the default listener.
     */
    public class TransformListener extends TwoFingerGesture.DefaultListener {
    }

    /**
     * Turns gesture callbacks into selection state and taps. All of its methods return true, so
     * the detector keeps delivering the rest of each gesture.
     */
    public class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            // Hit test with the same rules as a tap, so the control icons of the selected sticker
            // count as touching it.
            StickerItem item  = stickerAt(StickerView.this, e.getX(), e.getY());
            if (item != null && selectedSticker != null && item == selectedSticker){
                selectedTouched = true;
                return true;
            }else if (item == null && selectedSticker == null){
                selectedTouched = false;
            }
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // Clearing the flag after the tap means a move that follows cannot drag until the next
            // press lands on the selected sticker.
            handleTap(StickerView.this, e);
            selectedTouched = false;
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {

        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (viewCallback != null && selectedSticker != null) {
                EditorStickerListener listener = (EditorStickerListener) viewCallback;
            }
            return true;
        }
    }

    /**
     * The constructor fills the phase map, sets up the highlight paint and wires the gesture
     * helpers and the touch listener.
     */
    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // A ViewGroup skips onDraw by default. Without this call the stickers drawn in onDraw
        // would never appear.
        setWillNotDraw(false);
        // All seven lists are created here because addSticker, findStickerAt and drawAllPhases
        // call get("phase_N") and use the result without a null check.
        stickersByPhase.put("phase_1", new ArrayList<StickerItem>());
        stickersByPhase.put("phase_2", new ArrayList<StickerItem>());
        stickersByPhase.put("phase_3", new ArrayList<StickerItem>());
        stickersByPhase.put("phase_4", new ArrayList<StickerItem>());
        stickersByPhase.put("phase_5", new ArrayList<StickerItem>());
        stickersByPhase.put("phase_6", new ArrayList<StickerItem>());
        stickersByPhase.put("phase_7", new ArrayList<StickerItem>());
        badgeColor = getResources().getColor(R.color.phase_1);
        paint = new Paint();
        // Low alpha (38 of 255). This paint is passed only to the selected sticker's extra draw in
        // dispatchDraw.
        paint.setAlpha(38);
        paint.setAntiAlias(true);

        scaleHelper = new TwoFingerGesture(context, new TransformListener());
        gestureDetector = new GestureDetectorCompat(context, new GestureListener());
        // Every touch goes to touchListener, which returns true and so consumes the whole event
        // stream.
        setOnTouchListener(touchListener);
        invalidate();
    }

    /**
     * Static form of findStickerAt, used by GestureListener.onDown.
     */
    public static StickerItem stickerAt(StickerView view, float x, float y) {
        return view.findStickerAt(x, y);
    }

    /**
     * Tap handling has three outcomes. A tap on the selected sticker or one of its controls acts
     * on that sticker and returns early. Otherwise the old selection loses its controls and the
     * hit sticker, if any, gains them. A tap that hits nothing while nothing was selected tries to
     * drop view.item. Every path that reaches the end stores the hit sticker, or null, as the new
     * selection.
     */
    public static void handleTap(StickerView view, MotionEvent e) {
        StickerItem oldSticker = null;
        StickerItem currentSticker = view.findStickerAt(e.getX(), e.getY());
        PointF currentPoint = new PointF(e.getX(), e.getY());
        Troop.TroopGroup groupClanCastle = Troop.TroopGroup.CLAN_CC_TROOPS;
        Troop.TroopGroup groupClan = Troop.TroopGroup.CLAN_TROOPS;
        Troop.TroopType typeTroop = Troop.TroopType.TROOP;
        Troop.TroopType typeSpell = Troop.TroopType.SPELL;
        Troop.TroopType typeHero = Troop.TroopType.HERO;
        Troop.TroopType typeSiegeMachine = Troop.TroopType.SIEGE_MACHINE;
        Troop.TroopType typeClanCastle = Troop.TroopType.CLAN_CASTLE;

        Troop itemToDelete;
        Troop itemTo;

        // findStickerAt returns the selected sticker whenever one of its controls is hit, so
        // oldSticker == currentSticker also covers control taps that fall outside the sticker
        // body.
        if (view.selectedSticker != null) {
            oldSticker = view.selectedSticker;
            if (oldSticker == currentSticker) {
                // Handle taps on the selected sticker's controls
                if (oldSticker.hitDelete(currentPoint)) {
                    Log.e(TAG, "DELETE: Pressed");
                    if (view.controllerCallback != null && view.selectedSticker.troop != null) {
                        itemToDelete = null;
                        StickerItem currentItem = view.selectedSticker;
                        EditorStickerActionListener listener = (EditorStickerActionListener) view.controllerCallback;
                        // CLAN_TROOPS entries are looked up in strategy2.army and CLAN_CC_TROOPS
                        // entries in clanCastleArmy; only the clan castle composition is searched
                        // for the CLAN_CASTLE type. Any other group or type leaves itemToDelete
                        // null, so the palette is unchanged, but the sticker is still removed
                        // below.
                        if (currentItem.troop.group == groupClan) {
                            ArmyComposition armyComposition = listener.activity.strategy2.army;
                            if (currentItem.troop.type == typeTroop) {
                                itemToDelete = armyComposition.findTroop(currentItem.troop.name);
                            } else if (currentItem.troop.type == typeSpell) {
                                itemToDelete = armyComposition.findSpell(currentItem.troop.name);
                            } else if (currentItem.troop.type == typeSiegeMachine) {
                                itemToDelete = armyComposition.findSiegeMachine(currentItem.troop.name);
                            } else if (currentItem.troop.type == typeHero) {
                                itemToDelete = armyComposition.findHero(currentItem.troop.name);
                            }
                        } else if (currentItem.troop.group == groupClanCastle) {
                            ArmyComposition clanCastleComposition = listener.activity.strategy2.clanCastleArmy;
                            if (currentItem.troop.type == typeTroop) {
                                itemToDelete = clanCastleComposition.findTroop(currentItem.troop.name);
                            } else if (currentItem.troop.type == typeSpell) {
                                itemToDelete = clanCastleComposition.findSpell(currentItem.troop.name);
                            } else if (currentItem.troop.type == typeSiegeMachine) {
                                itemToDelete = clanCastleComposition.findSiegeMachine(currentItem.troop.name);
                            } else if (currentItem.troop.type == typeHero) {
                                itemToDelete = clanCastleComposition.findHero(currentItem.troop.name);
                            } else if (currentItem.troop.type == typeClanCastle) {
                                itemToDelete = clanCastleComposition.clanCastle;
                            }
                        } else {
                            itemToDelete = null;
                        }
                        // Example: quantity 5, displayedQuantity 2 and a sticker count of 3 give
                        // displayedQuantity 5. If the palette is already full, nothing is
                        // returned.
                        if (itemToDelete != null && itemToDelete.displayedQuantity < itemToDelete.quantity) {
                            Log.d(EditorActivity.TAG4, "onCancelClicked: name : " + itemToDelete.name);
                            // The drop path refuses siege machines and clan castles while
                            // Troop.initialized is true. Resetting it here lets one be placed
                            // again after deletion.
                            if (itemToDelete.type == typeSiegeMachine || itemToDelete.type == typeClanCastle) {
                                Troop.initialized = false;
                            }
                            // The sticker's count holds its badge count (set to 1 in
                            // addSticker and changed with the badge by plus and minus). That whole
                            // count is handed back to the palette, and only while
                            // displayedQuantity is below quantity.
                            itemToDelete.displayedQuantity += currentItem.troop.count;
                            listener.activity.stickerAdapter.notifyDataSetChanged();
                        }

                    }
                    // Removal from the phase lists does not depend on the palette update above,
                    // and it runs even without a controller callback.
                    if (oldSticker.troop != null) {
                        Log.i(TAG, "item : OK name: " + oldSticker.troop.name + " phase: " + oldSticker.troop.phase);
                        AnalyticsTracker.getInstance(view.getContext()).logEventWithAction("Remove Sticker", "Editor", "removed item: " + oldSticker.troop.name);

                        // Stickers are stored in the list named after troop.phase (1 to 7). A
                        // phase outside that range matches no list, so nothing is removed.
                        switch (oldSticker.troop.phase) {
                            case 1:
                                view.stickersByPhase.get("phase_1").remove(oldSticker);
                                break;
                            case 2:
                                view.stickersByPhase.get("phase_2").remove(oldSticker);
                                break;
                            case 3:
                                List<StickerItem> phase3 = view.stickersByPhase.get("phase_3");
                                phase3.remove(oldSticker);
                                view.stickersByPhase.put("phase_3", phase3);
                                break;
                            case 4:
                                List<StickerItem> phase4 = view.stickersByPhase.get("phase_4");
                                phase4.remove(oldSticker);
                                view.stickersByPhase.put("phase_4", phase4);
                                break;
                            case 5:
                                List<StickerItem> phase5 = view.stickersByPhase.get("phase_5");
                                phase5.remove(oldSticker);
                                view.stickersByPhase.put("phase_5", phase5);
                                break;
                            case 6:
                                List<StickerItem> phase6 = view.stickersByPhase.get("phase_6");
                                phase6.remove(oldSticker);
                                view.stickersByPhase.put("phase_6", phase6);
                                break;
                            case 7:
                                List<StickerItem> phase7 = view.stickersByPhase.get("phase_7");
                                phase7.remove(oldSticker);
                                view.stickersByPhase.put("phase_7", phase7);
                                break;
                            default:
                                break;
                        }
                    } else {
                        Log.e(TAG, "item : NULL");
                    }
                    // Clearing the selection before invalidate keeps dispatchDraw from drawing the
                    // removed sticker again.
                    view.selectedSticker = null;
                    view.invalidate();
                    return;
                }
                // Only stickers given both icons have the minus and plus controls. addSticker does
                // this when withController is set and the sticker is not a NullOverlay. rotateIcon
                // holds the minus image and flipIcon the plus image.
                if (oldSticker.rotateIcon != null && oldSticker.flipIcon != null) {
                    if (oldSticker.hitRotate(currentPoint)) {
                        Log.e(TAG, "MINUS: Pressed");
                        if (view.controllerCallback != null) {
                            itemTo = null;
                            StickerItem currentItem = view.selectedSticker;
                            EditorStickerActionListener listener = (EditorStickerActionListener) view.controllerCallback;
                            ArmyComposition armyComposition = null;
                            // Unlike the delete path, any group other than the clan castle group
                            // falls back to the main army composition here.
                            if (currentItem.troop.group == groupClan) {
                                armyComposition = listener.activity.strategy2.army;
                            } else if (currentItem.troop.group == groupClanCastle) {
                                armyComposition = listener.activity.strategy2.clanCastleArmy;
                            } else {
                                armyComposition = listener.activity.strategy2.army;
                            }
                            if (currentItem.troop.type == typeTroop) {
                                itemTo = armyComposition.findTroop(currentItem.troop.name);
                            } else if (currentItem.troop.type == typeSpell) {
                                itemTo = armyComposition.findSpell(currentItem.troop.name);
                            } else if (currentItem.troop.type == typeSiegeMachine) {
                                itemTo = armyComposition.findSiegeMachine(currentItem.troop.name);
                            } else if (currentItem.troop.type == typeHero) {
                                itemTo = armyComposition.findHero(currentItem.troop.name);
                            } else if (currentItem.troop.type == typeClanCastle) {
                                itemTo = armyComposition.clanCastle;
                            }
                            if (itemTo != null) {
                                // Minus needs a count above 1 and room in the palette. Example:
                                // count 3, displayedQuantity 1 and quantity 4 give
                                // displayedQuantity 2 and count 2. A count of 1 only logs an
                                // underflow, so the last unit can only be returned by deleting the
                                // sticker.
                                if (currentItem.troop.count > 1 && itemTo.displayedQuantity < itemTo.quantity) {
                                    Log.d(EditorActivity.TAG4, "onMinusClicked: name : " + itemTo.name);
                                    itemTo.displayedQuantity++;
                                    listener.activity.stickerAdapter.notifyDataSetChanged();

                                    // The badge count and troop.count are lowered together so the
                                    // drawn number matches the count that delete returns and that
                                    // getDroppedSequenceMap exports.
                                    StickerView stickerView = listener.activity.stickerView;
                                    StickerItem oldCurrentItem = stickerView.selectedSticker;
                                    CountBadge oldItem = oldCurrentItem.tapHandler;
                                    Troop oldTroop = oldCurrentItem.troop;
                                    if (oldItem != null && oldTroop != null && oldItem.count > 1) {
                                        oldItem.count--;
                                        oldTroop.count--;
                                        stickerView.invalidate();
                                    }
                                    AnalyticsTracker.getInstance(listener.activity).logEventWithAction("Decrement Sticker", "Editor", "decrease item: " + currentItem.troop.name);
                                } else if (currentItem.troop.count < 2) {
                                    AnalyticsTracker.getInstance(listener.activity).logEventWithAction("Decrement Sticker Underflow", "Editor", "decrease item: " + currentItem.troop.name);
                                }
                            }
                        }
                        return;
                    } else if (view.selectedSticker.hitFlip(currentPoint)) {
                        Log.e(TAG, "PLUS: Pressed");
                        if (view.controllerCallback != null) {
                            itemTo = null;
                            StickerItem currentItem = view.selectedSticker;
                            EditorStickerActionListener listener = (EditorStickerActionListener) view.controllerCallback;
                            ArmyComposition armyComposition = null;

                            if (currentItem.troop.group == groupClan) {
                                armyComposition = listener.activity.strategy2.army;
                            } else if (currentItem.troop.group == groupClanCastle) {
                                armyComposition = listener.activity.strategy2.clanCastleArmy;
                            } else {
                                armyComposition = listener.activity.strategy2.army;
                            }

                            if (currentItem.troop.type == typeTroop) {
                                itemTo = armyComposition.findTroop(currentItem.troop.name);
                            } else if (currentItem.troop.type == typeSpell) {
                                itemTo = armyComposition.findSpell(currentItem.troop.name);
                            } else if (currentItem.troop.type == typeSiegeMachine) {
                                itemTo = armyComposition.findSiegeMachine(currentItem.troop.name);
                            } else if (currentItem.troop.type == typeHero) {
                                itemTo = armyComposition.findHero(currentItem.troop.name);
                            } else if (currentItem.troop.type == typeClanCastle) {
                                itemTo = armyComposition.clanCastle;
                            }
                            if (itemTo != null) {
                                // Plus takes one unit from palette stock while any remains.
                                // Example: displayedQuantity 2 and count 1 become 1 and 2. At 0
                                // only an overflow event is logged.
                                if (itemTo.displayedQuantity > 0) {
                                    Log.d(EditorActivity.TAG4, "onPlusClicked: name : " + itemTo.name);
                                    itemTo.displayedQuantity--;
                                    listener.activity.stickerAdapter.notifyDataSetChanged();

                                    StickerView stickerView = listener.activity.stickerView;
                                    StickerItem currentStickerItem = stickerView.selectedSticker;
                                    CountBadge item = currentStickerItem.tapHandler;
                                    Troop troop = currentStickerItem.troop;
                                    // The badge and troop counts change only when the sticker has
                                    // a count badge and a troop.
                                    if (item != null && troop != null) {
                                        item.count++;
                                        troop.count++;
                                        stickerView.invalidate();
                                    }
                                    AnalyticsTracker.getInstance(listener.activity).logEventWithAction("Increment Sticker", "Editor", "increase item: " + currentItem.troop.name);
                                } else {
                                    AnalyticsTracker.getInstance(listener.activity).logEventWithAction("Increment Sticker Overflow", "Editor", "increase item: " + currentItem.troop.name);
                                }
                            }
                        }
                        return;
                    }
                }
                // Any tap on the selected sticker that reaches here, whether on the edit control
                // or elsewhere, returns without changing the selection. Tapping a selected sticker
                // therefore never deselects it.
                if (oldSticker.resizeIcon != null && oldSticker.hitResize(currentPoint)) {
                    Log.e(TAG, "EDIT: Pressed");
                    if (view.controllerCallback != null) {
                        StickerItem currentItem = view.selectedSticker;
                        EditorStickerActionListener listener = (EditorStickerActionListener) view.controllerCallback;
                        if (currentItem != null && currentItem instanceof NullOverlay) {
                            NullOverlay stickerOverlay = (NullOverlay) currentItem;
                        }
                    }
                    return;
                } else {
                    Log.e(TAG, "SAME ENTRY: Do Nothing");
                    return;
                }
            } else {
                // Unselect current sticker
                oldSticker.showControls = false;
            }
        }

        Log.i(TAG, "I AM : Do Something");

        if (currentSticker != null) {
            // Select new sticker
            currentSticker.showControls = true;
            if (view.viewCallback != null) {
                EditorStickerListener listener = (EditorStickerListener) view.viewCallback;
            }
        }


        // view.selectedSticker still holds the old selection at this point. A tap on empty space
        // while something is selected only deselects it, through the assignment at the end, and
        // never drops a new sticker.
        if (currentSticker == null && view.selectedSticker == null) {
            if (view.itemClicked) {
                if (view.item != null) {
                    Log.i(TAG, "New Sticker Item: Not Null");
                    // Arrows drop without any stock check. Siege machines and clan castles need
                    // Troop.initialized to be false and stock above 0. Everything else needs stock
                    // only.
                    if (view.item.type == Troop.TroopType.ARROW) {
                        // Posting to a Handler runs the drop after this tap's handling finishes,
                        // including the selection reset and invalidate below.
                        new Handler().post(new DropArrowRunnable(view, currentPoint));
                        AnalyticsTracker.getInstance(view.context).logEventWithLabel("Drop Arrow", "Editor", "Added Arrow", view.item.name);
                    } else if (view.item.type == typeSiegeMachine) {
                        if (Troop.initialized) {
                            Toast.makeText(view.context, view.getResources().getString(R.string.toast_sticker_not_avaiable), Toast.LENGTH_SHORT).show();

                        } else if (view.item.displayedQuantity > 0) {
                            new Handler().post(new DropMachineRunnable(view, currentPoint));
                            AnalyticsTracker.getInstance(view.context).logEventWithAction("Drop CC", "Editor", "Deployed Machine");

                        } else {
                            Toast.makeText(view.context, view.getResources().getString(R.string.toast_sticker_not_avaiable), Toast.LENGTH_SHORT).show();
                            AnalyticsTracker.getInstance(view.context).logEventWithAction("Drop CC Overflow", "Editor", "Machine Already deployed");
                        }
                    } else if (view.item.type == typeClanCastle) {
                        if (Troop.initialized) {
                            Toast.makeText(view.context, view.getResources().getString(R.string.toast_sticker_not_avaiable), Toast.LENGTH_SHORT).show();
                        } else if (view.item.displayedQuantity > 0) {
                            new Handler().post(new DropCcRunnable(view, currentPoint));
                            AnalyticsTracker.getInstance(view.context).logEventWithAction("Drop CC", "Editor", "Deployed CC");

                        } else {
                            Toast.makeText(view.context, view.getResources().getString(R.string.toast_sticker_not_avaiable), Toast.LENGTH_SHORT).show();
                            AnalyticsTracker.getInstance(view.context).logEventWithAction("Drop CC Overflow", "Editor", "CC Already deployed");

                        }
                    } else {
                        if (view.item.displayedQuantity > 0) {
                            new Handler().post(new DropTroopRunnable(view, currentPoint));
                            AnalyticsTracker.getInstance(view.context).logEventWithAction("Drop Troop", "Editor", "Deploy item: " + view.item.name);

                        } else {
                            Toast.makeText(view.context, view.getResources().getString(R.string.toast_sticker_not_avaiable), Toast.LENGTH_SHORT).show();
                            AnalyticsTracker.getInstance(view.context).logEventWithAction("Drop Troop Overflow", "Editor", "All deployed for item: " + view.item.name);

                        }
                    }
                }
            } else {
                Toast.makeText(view.context, view.getResources().getString(R.string.toast_sticker_not_selected), Toast.LENGTH_SHORT).show();
            }
        }

        // The hit sticker becomes the selection, or null when the tap missed, so a tap on empty
        // space always deselects.
        view.selectedSticker = currentSticker;
        view.invalidate();
    }

    public void setStickerViewCallback(@Nullable StickerViewCallback viewCallback) {
        this.viewCallback = viewCallback;
    }

    public void setStickerControllerCallback(StickerControllerCallback controllerCallback) {
        this.controllerCallback = controllerCallback;
    }

    public void setItemClicked(boolean itemClicked) {
        this.itemClicked = itemClicked;
    }

    public void setItem(Troop item) {
        this.item = item;
    }

    public void setWithController(boolean controller) {
        withController = controller;
    }

    /**
     * Sets up a sticker's paint, icons and badges, moves it so its centre lands on location, files
     * it in its phase list and takes one unit from the matching palette entry.
     */
    public void addSticker(@Nullable StickerItem sticker, PointF location) {
        // With a controller, a NullOverlay gets the delete and edit icons and any other sticker
        // gets delete, minus and plus. Without a controller, only the delete icon is set.
        if (withController) {
            int strokeWidth = getResources().getDimensionPixelSize(R.dimen.stroke_size);
            Paint paint = new Paint();
            paint.setStrokeWidth(strokeWidth);
            paint.setAntiAlias(true);
            paint.setColor(ContextCompat.getColor(getContext(), R.color.stroke_color));
            sticker.paint = paint;
            sticker.deleteIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_cancel);

            if (sticker instanceof NullOverlay) {
                sticker.resizeIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_edit);
            } else {
                Bitmap flipIcon, rotateIcon;
                flipIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_plus);
                rotateIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_minus);
                sticker.flipIcon = flipIcon;
                sticker.rotateIcon = rotateIcon;
            }

        } else {
            int strokeWidth = getResources().getDimensionPixelSize(R.dimen.stroke_size);
            Paint paint = new Paint();
            paint.setStrokeWidth(strokeWidth);
            paint.setAntiAlias(true);
            paint.setColor(ContextCompat.getColor(getContext(), R.color.stroke_color));
            sticker.paint = paint;
            sticker.deleteIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_cancel);
        }
        // With badges on, every new sticker starts at a count of 1 in both troop.count and the
        // badge, which the plus, minus and delete paths then rely on.
        if (withBadge) {
            if (sticker.troop != null) {
                sticker.troop.count = 1;
            }

            sticker.tapHandler = new CountBadge(1, 32, this.badgeColor, 44, getResources().getColor(R.color.grey100));
        }

        if (withSequenceBadge) {
            // The count given here is replaced by drawPhase on every draw.
            sticker.dragHandler = new CountBadge(1, 26, getResources().getColor(R.color.grey200), 38, getResources().getColor(R.color.md_red_500));
        }

        // The sticker's current centre in pixels is computed from its size, scale and layer
        // offset, which is stored as a fraction of the view size. The gap to location is divided
        // by viewWidth and viewHeight before translate, so offsets stay view-relative. Example:
        // viewWidth 1000, centre x 500 and tap x 700 give dx 0.2.
        Transform layer = sticker.layer;
        float currentCenterX = Helper.interpolate(sticker.getWidth2(), sticker.scale, 0.5f, layer.offsetX * sticker.viewWidth);
        float currentCenterY = Helper.interpolate(sticker.getHeight(), sticker.scale, 0.5f, layer.offsetY * sticker.viewHeight);
        PointF currentCenterPoint = new PointF(currentCenterX, currentCenterY);
        float offsetX = location.x - currentCenterPoint.x;
        float offsetY = location.y - currentCenterPoint.y;
        float dx = offsetX / sticker.viewWidth;
        float dy = offsetY / sticker.viewHeight;
        sticker.layer.translate(dx, dy);
        layer.scale = layer.frictionFactor();
        // A null troop goes to phase_7. A phase outside 1 to 7 is not stored in any list.
        if (sticker.troop != null) {
            switch (sticker.troop.phase) {
                case 1:
                    stickersByPhase.get("phase_1").add(sticker);
                    break;
                case 2:
                    stickersByPhase.get("phase_2").add(sticker);
                    break;
                case 3:
                    stickersByPhase.get("phase_3").add(sticker);
                    break;
                case 4:
                    stickersByPhase.get("phase_4").add(sticker);
                    break;
                case 5:
                    stickersByPhase.get("phase_5").add(sticker);
                    break;
                case 6:
                    stickersByPhase.get("phase_6").add(sticker);
                    break;
                case 7:
                    stickersByPhase.get("phase_7").add(sticker);
                    break;
                default:
                    break;
            }
        } else {
            stickersByPhase.get("phase_7").add(sticker);
        }
        invalidate();
        // One unit of stock is taken per added sticker, floored at 0. The lookup matches the
        // delete path: an unmatched group or type finds nothing, and the adapter is not refreshed.
        if (viewCallback != null && sticker.troop != null) {
            EditorStickerListener listener = (EditorStickerListener) viewCallback;
            Troop addedItem = null;
            Troop troop = sticker.troop;
            if (troop.group == Troop.TroopGroup.CLAN_TROOPS) {
                ArmyComposition armyComposition = listener.activity.strategy2.army;
                if (troop.type == Troop.TroopType.TROOP) {
                    addedItem = armyComposition.findTroop(troop.name);
                } else if (troop.type == Troop.TroopType.SPELL) {
                    addedItem = armyComposition.findSpell(troop.name);
                } else if (troop.type == Troop.TroopType.SIEGE_MACHINE) {
                    addedItem = armyComposition.findSiegeMachine(troop.name);
                } else if (troop.type == Troop.TroopType.HERO) {
                    addedItem = armyComposition.findHero(troop.name);
                }
            } else if (troop.group == Troop.TroopGroup.CLAN_CC_TROOPS) {
                ArmyComposition clanCastleComposition = listener.activity.strategy2.clanCastleArmy;
                if (troop.type == Troop.TroopType.TROOP) {
                    addedItem = clanCastleComposition.findTroop(troop.name);
                } else if (troop.type == Troop.TroopType.SPELL) {
                    addedItem = clanCastleComposition.findSpell(troop.name);
                } else if (troop.type == Troop.TroopType.SIEGE_MACHINE) {
                    addedItem = clanCastleComposition.findSiegeMachine(troop.name);
                } else if (troop.type == Troop.TroopType.HERO) {
                    addedItem = clanCastleComposition.findHero(troop.name);
                } else if (troop.type == Troop.TroopType.CLAN_CASTLE) {
                    addedItem = clanCastleComposition.clanCastle;
                }
            }
            if (addedItem != null) {
                Log.d(EditorActivity.TAG4, "onStickerAdded: name : " + addedItem.name);
                if (addedItem.displayedQuantity > 0) {
                    addedItem.displayedQuantity--;
                }
                listener.activity.stickerAdapter.notifyDataSetChanged();
            }
        }


    }

    /**
     * Lists are emptied but kept in the map so later get calls still work. Palette quantities are
     * not restored.
     */
    public void clearStickers() {
        for (Map.Entry<String, List<StickerItem>> entry : stickersByPhase.entrySet()) {
            entry.getValue().clear();
        }
        selectedSticker = null;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        drawAllPhases(canvas);
        super.onDraw(canvas);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        if (selectedSticker != null) {
            selectedSticker.draw(canvas, paint);
        }
    }

    /**
     * Restarting sequence at 1 on each draw keeps the numbers contiguous after removals. Example:
     * phase_1 holds two troops and phase_2 holds an arrow and a troop, giving badges 1 and 2, no
     * number for the arrow, then 3.
     */
    public final void drawAllPhases(Canvas canvas) {
        sequence = 1;
        drawPhase(canvas, stickersByPhase.get("phase_1"));
        drawPhase(canvas, stickersByPhase.get("phase_2"));
        drawPhase(canvas, stickersByPhase.get("phase_3"));
        drawPhase(canvas, stickersByPhase.get("phase_4"));
        drawPhase(canvas, stickersByPhase.get("phase_5"));
        drawPhase(canvas, stickersByPhase.get("phase_6"));
        drawPhase(canvas, stickersByPhase.get("phase_7"));
    }

    /**
     * Only non-arrow stickers with a troop and a sequence badge consume a number. Each sticker is
     * drawn with a null paint.
     */
    public final void drawPhase(Canvas canvas, List<StickerItem> stickerItems) {
        for (int i = 0; i < stickerItems.size(); i++) {
            StickerItem item = stickerItems.get(i);
            if (item.troop != null && item.troop.type != Troop.TroopType.ARROW && item.dragHandler != null) {
                item.dragHandler.count = sequence;
                sequence++;
            }
            stickerItems.get(i).draw(canvas, null);
        }
    }

    @Nullable
    public final StickerItem findStickerAt(float x, float y) {
        // Returns null when neither a control of the selected sticker nor any sticker body
        // contains the point.
        PointF currentPoint = new PointF(x, y);
        StickerItem currentItem = selectedSticker;
        if (currentItem == null) {
            // The selected sticker's controls are checked first, so a control lying over another
            // sticker still belongs to the selected one. Inside each list the search runs from the
            // end, so the sticker added last, and drawn on top, wins. Phases are searched from
            // phase_7 down to phase_1, the reverse of draw order.
            for (int p = 7; p >= 1; p--) {
                List<StickerItem> stickerItems = stickersByPhase.get("phase_" + p);
                for (int i = stickerItems.size() - 1; i >= 0; i--) {
                    if (stickerItems.get(i).hitBody(currentPoint)) {
                        return stickerItems.get(i);
                    }
                }
            }
        } else {
            if (selectedSticker.hitDelete(currentPoint))
                return selectedSticker;
            if (selectedSticker.hitRotate(currentPoint))
                return selectedSticker;
            if (selectedSticker.hitFlip(currentPoint))
                return selectedSticker;
            if (selectedSticker.hitResize(currentPoint))
                return selectedSticker;

            // After the control checks, the body search is the same as with no selection, so the
            // selected sticker's own body has no priority over stickers above it.
            for (int p = 7; p >= 1; p--) {
                List<StickerItem> stickerItems = stickersByPhase.get("phase_" + p);
                for (int i = stickerItems.size() - 1; i >= 0; i--) {
                    if (stickerItems.get(i).hitBody(currentPoint)) {
                        return stickerItems.get(i);
                    }
                }
            }
        }
        return null;
    }

    /**
     * Drag state machine. Without a gesture in progress, ACTION_DOWN resets the helper, stores a
     * copy of the event and calls onMove, and the first ACTION_MOVE only sets inProgress, so that
     * move moves nothing. Later moves drag. UP and CANCEL reset the helper only once a gesture is
     * in progress. Every event still goes to gestureDetector afterwards.
     */
    public final View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (gestureDetector != null) {
                int result = event.getAction() & MotionEvent.ACTION_MASK;
                if (!scaleHelper.inProgress) {
                    switch (result) {
                        case MotionEvent.ACTION_DOWN:
                            scaleHelper.reset();
                            // MotionEvent.obtain keeps a copy because the system reuses the event
                            // it passes in. The old copy is recycled before each replacement.
                            scaleHelper.previousEvent = MotionEvent.obtain(event);
                            scaleHelper.onMove(event);
                            break;
                        case MotionEvent.ACTION_MOVE:
                            scaleHelper.inProgress = true;
                            break;
                    }
                } else {
                    switch (result) {
                        case MotionEvent.ACTION_MOVE:
                            if (scaleHelper.previousEvent != null) {
                                scaleHelper.onMove(event);
                                float px = scaleHelper.previousPressure;
                                float pc = scaleHelper.currentPressure;
                                // Only drag when the pressure ratio stays above the threshold
                                if (px / pc > 0.67F) {
                                    boolean dragging = false;
                                    PointF delta = scaleHelper.delta;
                                    StickerItem sticker = selectedSticker;
                                    // Only drag if a sticker is selected/touched
                                    if (sticker != null && selectedTouched) {
                                        Transform layer = sticker.layer;
                                        float currentCenterX = Helper.interpolate(sticker.getWidth2(), sticker.scale, 0.5f, layer.offsetX * sticker.viewWidth);
                                        float currentCenterY = Helper.interpolate(sticker.getHeight(), sticker.scale, 0.5f, layer.offsetY * sticker.viewHeight);
                                        PointF currentCenterPoint = new PointF(currentCenterX + delta.x, currentCenterY + delta.y);
                                        // Each axis is checked separately: it moves only if the
                                        // new centre stays within the view. Example: centre x 990,
                                        // width 1000 and delta x 20 give 1010, so x stays put
                                        // while y may still move. Dividing by the view size turns
                                        // pixels into layer fractions.
                                        if (currentCenterPoint.x >= 0 && currentCenterPoint.x <= getWidth()) {
                                            dragging = true;
                                            sticker.getLayer().translate(delta.x / getWidth(), 0);
                                        }
                                        if (currentCenterPoint.y >= 0 && currentCenterPoint.y <= getHeight()) {
                                            dragging = true;
                                            sticker.getLayer().translate(0, delta.y / getHeight());
                                        }
                                        if (dragging) {
                                            invalidate();
                                        }
                                    }
                                    // The stored previous event is replaced only after a move
                                    // passes the ratio check. Otherwise the older event stays as
                                    // the reference.
                                    scaleHelper.previousEvent.recycle();
                                    scaleHelper.previousEvent = MotionEvent.obtain(event);
                                }
                            }
                            break;
                        case MotionEvent.ACTION_CANCEL:
                            selectedTouched = false;
                            scaleHelper.reset();
                            break;
                        case MotionEvent.ACTION_UP:
                            selectedTouched = false;
                            scaleHelper.reset();
                            break;
                    }
                }
                gestureDetector.onTouchEvent(event);
            }
            return true;
        }
    };

    /**
     * Deselecting first clears the selected sticker's showControls and drops the selection before
     * rendering. The image is copied into a mutable ARGB_8888 bitmap, because a Canvas needs a
     * mutable one. If the size differs, a crop-scaled copy sized to the view is used instead, so
     * view-relative offsets land at the same spots.
     */
    public Bitmap drawOnBitmap(Bitmap currentImage) {
        deselect(null, false);
        Bitmap bitmap = currentImage.copy(Bitmap.Config.ARGB_8888, true);
        if (currentImage.getWidth() != getWidth() || currentImage.getHeight() != getHeight()) {
            bitmap = BitmapUtils.scaleBitmap(currentImage, getWidth(), getHeight(), BitmapUtils.ScaleMode.CROP);
        }
        Canvas canvas = new Canvas(bitmap);
        drawAllPhases(canvas);
        return bitmap;
    }

    public Bitmap getThumbnailImage() {
        deselect(null, false);
        // The bitmap uses the view's current size, so the view must already be laid out;
        // Bitmap.createBitmap throws for a width or height of 0.
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        Canvas canvas = new Canvas(bitmap);
        drawAllPhases(canvas);
        return bitmap;
    }

    /**
     * Clears the controls and the selection and redraws. Neither argument changes anything visible
     * in this method.
     */
    public final void deselect(@Nullable StickerItem sticker, boolean deleteMode) {
        if (selectedSticker != null)
            selectedSticker.showControls = false;
        selectedSticker = null;
        invalidate();
        if (deleteMode) {
            if (viewCallback != null) {
                EditorStickerListener listener = (EditorStickerListener) viewCallback;
            }
        }
    }

    public void setWithBadge(boolean withBadge) {
        this.withBadge = withBadge;
    }

    public void setBadgeColor(int color) {
        this.badgeColor = color;
    }

    public void setWithSequenceBadge(boolean withSequenceBadge) {
        this.withSequenceBadge = withSequenceBadge;
    }

    /**
     * Snapshot for saving. The same seven keys map to GridSlot lists in the same order as the
     * stickers. Each GridSlot holds the troop, its fractional layer offsets, its count and its
     * phase. Stickers without a troop or type are skipped, and phases with none still get an empty
     * list.
     */
    public Map<String, List<GridSlot>> getDroppedSequenceMap() {
        Map<String, List<GridSlot>> newStickersByPhase = new HashMap<>();
        for (Map.Entry<String, List<StickerItem>> stickersAtPhase : stickersByPhase.entrySet()) {
            String phase = stickersAtPhase.getKey();
            List<StickerItem> stickers = stickersAtPhase.getValue();
            List<GridSlot> newSlots = new ArrayList<>();
            for (StickerItem sticker : stickers) {
                if (sticker.troop != null && sticker.troop.type != null) {
                    GridSlot newSlot = new GridSlot(
                            sticker.troop,
                            new FloatPoint(sticker.getLayer().offsetX, sticker.getLayer().offsetY),
                            sticker.troop.count,
                            sticker.troop.phase);
                    newSlots.add(newSlot);
                }
            }
            newStickersByPhase.put(phase, newSlots);
        }
        return newStickersByPhase;
    }

    public StickerItem getSelectedSticker() {
        return selectedSticker;
    }

    /**
     * Has no methods. addSticker and the double-tap path cast it to EditorStickerListener, so any
     * callback set must be of that type.
     */
    public interface StickerViewCallback {
    }

    /**
     * Has no methods. handleTap casts it to EditorStickerActionListener and reads activity from
     * it, so the callback must be of that type.
     */
    public interface StickerControllerCallback {
    }
}
