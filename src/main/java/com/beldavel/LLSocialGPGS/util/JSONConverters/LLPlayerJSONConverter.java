/*
 * Turns a Google Play Games Player into a string-keyed map for the generic JSON converter it
 * extends, by overriding that converter's single-entity hook. The map always holds the id, name,
 * display name and title, and it holds the image URI strings only when the player has those
 * images.
 */
package com.beldavel.LLSocialGPGS.util.JSONConverters;

import com.google.android.gms.games.Player;

import java.util.HashMap;
import java.util.Map;

public class LLPlayerJSONConverter extends LLGPGSEntityJSONConverter<Player> {

    private static final String ID = "id";
    private static final String NAME = "name";
    private static final String DISPLAY_NAME = "displayName";
    private static final String TITLE = "title";
    private static final String ICON_IMAGE_URI = "iconImageUri";
    private static final String HI_RES_IMAGE_URI = "hiResImageUri";

    @Override
    protected Map<String, Object> getSingleEntityMapRepresentation(Player player) {
        Map<String, Object> map = new HashMap<>();

        map.put(ID, player.getPlayerId());
        map.put(NAME, player.getName());
        map.put(DISPLAY_NAME, player.getDisplayName());
        map.put(TITLE, player.getTitle());

        // The image keys are added only when the player reports the image, so a consumer sees a
        // missing key rather than a null value; each Uri is stored as its string form.
        if (player.hasIconImage()) {
            map.put(ICON_IMAGE_URI, player.getIconImageUri().toString());
        }

        if (player.hasHiResImage()) {
            map.put(HI_RES_IMAGE_URI, player.getHiResImageUri().toString());
        }

        return map;
    }

}
