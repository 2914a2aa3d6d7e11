// Stand-in for the Material Design Iconic typeface of Android-Iconics (not the real library).
// The real typeface class has no nested alias enum a_2, which the code also names, so this class
// takes its place: it serves the same font (the typeface package's
// fonts/material-design-iconic-font-v2.2.0.ttf asset) to the real iconics-core, and both enums
// implement iconics-core's IIcon. Only the icons the app uses are listed; their characters are
// the font's code points.
package com.mikepenz.material_design_iconic_typeface_library;

import android.content.Context;
import android.graphics.Typeface;

import com.mikepenz.iconics.typeface.IIcon;
import com.mikepenz.iconics.typeface.ITypeface;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

public class MaterialDesignIconic implements ITypeface {

    private static final String FONT_ASSET = "fonts/material-design-iconic-font-v2.2.0.ttf";
    private static Typeface typeface;
    private static MaterialDesignIconic instance;

    static MaterialDesignIconic font() {
        if (instance == null) {
            instance = new MaterialDesignIconic();
        }
        return instance;
    }

    public enum Icon implements IIcon {
        gmi_border_color('\uf22e'),
        gmi_case('\uf12d'),
        gmi_circle('\uf26d'),
        gmi_close_circle_o('\uf134'),
        gmi_cloud('\uf21f'),
        gmi_cloud_done('\uf219'),
        gmi_cloud_outline('\uf21d'),
        gmi_collection_folder_image('\uf13e'),
        gmi_comment('\uf265'),
        gmi_crop('\uf238'),
        gmi_delete('\uf154'),
        gmi_dot_circle('\uf26f'),
        gmi_edit('\uf158'),
        gmi_facebook_box('\uf342'),
        gmi_favorite('\uf15f'),
        gmi_favorite_outline('\uf15e'),
        gmi_file('\uf223'),
        gmi_fullscreen('\uf16d'),
        gmi_fullscreen_exit('\uf16c'),
        gmi_help('\uf1f6'),
        gmi_home('\uf175'),
        gmi_image('\uf17f'),
        gmi_image_alt('\uf17d'),
        gmi_info('\uf1f8'),
        gmi_invert_colors('\uf182'),
        gmi_invert_colors_off('\uf181'),
        gmi_mood('\uf214'),
        gmi_mood_bad('\uf213'),
        gmi_more('\uf19c'),
        gmi_more_horiz('\uf19c'),
        gmi_more_vert('\uf19b'),
        gmi_paste('\uf109'),
        gmi_roller('\uf1ba'),
        gmi_rotate_cw('\uf305'),
        gmi_share('\uf35b'),
        gmi_shield_security('\uf1c8'),
        gmi_star('\uf27d'),
        gmi_time('\uf337'),
        gmi_upload('\uf22a'),
        gmi_view_dashboard('\uf31c'),
        gmi_view_subtitles('\uf324'),
        gmi_wifi_off('\uf2e6'),
        gmi_youtube_play('\uf408');

        final char character;

        Icon(char character) {
            this.character = character;
        }

        @Override
        public String getFormattedName() {
            return "{" + name() + "}";
        }

        @Override
        public String getName() {
            return name();
        }

        @Override
        public char getCharacter() {
            return character;
        }

        @Override
        public ITypeface getTypeface() {
            return font();
        }
    }

    /** The same icons under the second enum name the code uses; each hands on to its Icon. */
    public enum a_2 implements IIcon {
        gmi_cloud(Icon.gmi_cloud),
        gmi_collection_folder_image(Icon.gmi_collection_folder_image),
        gmi_dot_circle(Icon.gmi_dot_circle),
        gmi_favorite(Icon.gmi_favorite),
        gmi_home(Icon.gmi_home),
        gmi_info(Icon.gmi_info),
        gmi_more_horiz(Icon.gmi_more_horiz),
        gmi_share(Icon.gmi_share),
        gmi_star(Icon.gmi_star),
        gmi_upload(Icon.gmi_upload),
        gmi_view_dashboard(Icon.gmi_view_dashboard),
        gmi_wifi_off(Icon.gmi_wifi_off);

        final Icon icon;

        a_2(Icon icon) {
            this.icon = icon;
        }

        @Override
        public String getFormattedName() {
            return icon.getFormattedName();
        }

        @Override
        public String getName() {
            return icon.getName();
        }

        @Override
        public char getCharacter() {
            return icon.getCharacter();
        }

        @Override
        public ITypeface getTypeface() {
            return font();
        }
    }

    @Override
    public IIcon getIcon(String key) {
        return Icon.valueOf(key);
    }

    @Override
    public HashMap<String, Character> getCharacters() {
        HashMap<String, Character> characters = new HashMap<>();
        for (Icon icon : Icon.values()) {
            characters.put(icon.name(), icon.character);
        }
        return characters;
    }

    @Override
    public String getMappingPrefix() {
        return "gmi";
    }

    @Override
    public String getFontName() {
        return "Material Design Iconic Font";
    }

    @Override
    public String getVersion() {
        return "2.2.0";
    }

    @Override
    public int getIconCount() {
        return Icon.values().length;
    }

    @Override
    public Collection<String> getIcons() {
        return new ArrayList<>(getCharacters().keySet());
    }

    @Override
    public String getAuthor() {
        return "";
    }

    @Override
    public String getUrl() {
        return "";
    }

    @Override
    public String getDescription() {
        return "";
    }

    @Override
    public String getLicense() {
        return "";
    }

    @Override
    public String getLicenseUrl() {
        return "";
    }

    /** The font asset, or null (the default typeface) when the app does not ship it. */
    @Override
    public Typeface getTypeface(Context context) {
        if (typeface == null) {
            try {
                typeface = Typeface.createFromAsset(context.getAssets(), FONT_ASSET);
            } catch (Exception e) {
                return null;
            }
        }
        return typeface;
    }
}
