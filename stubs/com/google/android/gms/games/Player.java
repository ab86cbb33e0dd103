// Stand-in for Google Play Games' Player (a sign-in service, not served): the interface with the
// members that LLPlayerJSONConverter reads, and no implementation.
package com.google.android.gms.games;

import android.net.Uri;

public interface Player {
    String getPlayerId();

    String getName();

    String getDisplayName();

    String getTitle();

    boolean hasIconImage();

    Uri getIconImageUri();

    boolean hasHiResImage();

    Uri getHiResImageUri();
}
