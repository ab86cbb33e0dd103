// Stand-in for Unity's player activity: Unity is an engine and is not rebuilt here. It hosts no
// player and renders nothing; it only lets LLActivity run as a plain Android activity.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayerActivity extends Activity {
}
