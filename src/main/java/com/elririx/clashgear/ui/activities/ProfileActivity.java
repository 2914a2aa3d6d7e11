/*
 * Shows the signed-in user's profile: photo, name, email, join date, village name and player tag.
 * Views are looked up in onCreate. When the bound service reports ready, currentUser is taken from
 * its mUser and the views are filled from it, rebinding first if they are still unbound. Tapping
 * the name or tag container opens an edit dialog seeded from currentUser.preferences, and
 * onProfileUpdated repaints from currentUser.
 */
package com.elririx.clashgear.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.elririx.clashgear.services.StrategyService;
import com.mikepenz.material_design_iconic_typeface_library.MaterialDesignIconic;
import com.mikepenz.materialdrawer.view.BezelImageView;
import com.rengwuxian.materialedittext.MaterialEditText;

import app.model.Timestamped;
import app.util.Dialogs;
import com.bumptech.glide.Glide;
import com.mikepenz.iconics.IconicsDrawable;

import io.desarrollar.clashgear.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ProfileActivity extends BindServiceActivity implements StrategyService.UserDataListener {
    /**
     * Filled by bindViews. avatarImage also serves as the marker that binding has happened, which
     * onServiceReady checks.
     */
    public BezelImageView avatarImage;
    public FrameLayout nameButtonContainer;
    public FrameLayout tagButtonContainer;
    public TextView joinDateText;
    public TextView nameText;
    public MaterialEditText villageNameInput;
    public ImageView editVillageNameIcon;
    public MaterialEditText playerTagInput;
    public ImageView editPlayerTagIcon;
    public TextView emailText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        setupToolbar(getString(R.string.toolbar_title_profile), true);
        // Must follow setContentView, since findViewById only searches the inflated layout and
        // returns null before it.
        bindViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The caller's onActivityResult receives RESULT_OK with an empty intent.
                setResult(Activity.RESULT_OK, new Intent());
                finish();
                break;
        }
        // Reached for every item, home included, so super's return value is always the result.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onServiceReady() {
        // currentUser is re-read each time the service becomes ready, so a reconnection picks up
        // the service's current user.
        currentUser = strategyService.mUser;

        // Binds only if the views are not bound yet, so updateProfileViews never writes to null
        // view fields.
        if (null == avatarImage) {
            bindViews();
        }
        updateProfileViews();
    }

    public final void bindViews() {
        // One icon constant is shared by both edit icons, but each ImageView gets its own drawable
        // instance below.
        MaterialDesignIconic.Icon icon = MaterialDesignIconic.Icon.gmi_edit;

        avatarImage = (BezelImageView) findViewById(R.id.iv_ac_profile_photo);
        nameText = (TextView) findViewById(R.id.tv_ac_profile_name);
        emailText = (TextView) findViewById(R.id.tv_ac_profile_email);
        joinDateText = (TextView) findViewById(R.id.tv_ac_profile_join_date);
        villageNameInput = (MaterialEditText) findViewById(R.id.tv_ac_profile_village_name);
        playerTagInput = (MaterialEditText) findViewById(R.id.tv_ac_profile_player_tag);

        // Grey edit icon, 20 units in size
        editVillageNameIcon = (ImageView) findViewById(R.id.iv_ac_profile_edit_village_name);
        IconicsDrawable editVillageNameIconDrawable = new IconicsDrawable(this);
        editVillageNameIconDrawable.icon(icon);
        editVillageNameIconDrawable.color(getResources().getColor(R.color.grey600));
        editVillageNameIconDrawable.sizeDp(20);

        editVillageNameIcon.setImageDrawable(editVillageNameIconDrawable);

        editPlayerTagIcon = (ImageView) findViewById(R.id.iv_ac_profile_edit_player_tag);
        IconicsDrawable editPlayerTagIconDrawable = new IconicsDrawable(this);
        editPlayerTagIconDrawable.icon(icon);
        editPlayerTagIconDrawable.color(getResources().getColor(R.color.grey600));
        editPlayerTagIconDrawable.sizeDp(20);

        editPlayerTagIcon.setImageDrawable(editPlayerTagIconDrawable);

        nameButtonContainer = (FrameLayout) findViewById(R.id.fl_ac_profile_name_btn_container);
        nameButtonContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap before the service has supplied a user, or while preferences is missing,
                // is ignored.
                if (null == currentUser || null == currentUser.preferences) {
                    return;
                }
                // The activity is passed both as the Context and, being a
                // StrategyService.UserDataListener, as the last argument.
                Dialogs.showEditNameDialog(ProfileActivity.this, getString(R.string.text_profile_name_hint),
                        currentUser.preferences.displayName, ProfileActivity.this);
            }
        });

        tagButtonContainer = (FrameLayout) findViewById(R.id.fl_ac_profile_tag_btn_container);
        tagButtonContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null == currentUser || null == currentUser.preferences) {
                    return;
                }
                Dialogs.showEditTagDialog(ProfileActivity.this, getString(R.string.text_profile_tag_hint),
                        currentUser.preferences.playerTag, ProfileActivity.this);
            }
        });
    }

    /**
     * Does nothing while strategy is null. When preferences is null, the inputs and join date
     * keep their previous text.
     */
    public final void updateProfileViews() {
        if (null != currentUser) {
            // displayName is what fills the name view. Null or empty shows a placeholder
            // instead.
            if (TextUtils.isEmpty(currentUser.displayName)) {
                nameText.setText(getString(R.string.text_unknown_name));
            } else {
                // Name and email come from currentUser itself. Village name, tag and join date
                // come from its preferences, whose displayName is the village name and not this
                // one.
                nameText.setText("" + currentUser.displayName);
            }

            if (TextUtils.isEmpty(currentUser.email)) {
                emailText.setText(getString(R.string.text_unknown_email));
            } else {
                emailText.setText("" + currentUser.email);
            }

            Timestamped preferences = currentUser.preferences;
            if (null != preferences) {
                String villageName = preferences.displayName;
                // Concatenating with an empty string turns the value into a String.
                villageNameInput.setText("" + villageName);
                String playerTag = preferences.playerTag;
                playerTagInput.setText("" + playerTag);

                // The pattern gives the day without a leading zero, an abbreviated month and a
                // four-digit year. It uses the device's default locale and time zone.
                joinDateText.setText("" + new SimpleDateFormat("d MMM, yyyy")
                        .format(new Date(preferences.joinDate)));
            }

            // With no image URL, the avatar keeps whatever image it already shows.
            if (!TextUtils.isEmpty(currentUser.imageUrl)) {
                // Load the account photo, showing the default photo while loading and on failure
                Glide.with(this).load(currentUser.imageUrl)
                        .placeholder(R.drawable.account_photo_default)
                        .error(R.drawable.account_photo_default)
                        .into(avatarImage);
            }
        }
    }

    @Override
    public void onUserDataUpdated() {

    }

    @Override
    public void onProfileUpdated() {
        // Repaints from the currentUser object as it stands. currentUser is not re-read from the
        // service here.
        updateProfileViews();
    }
}
