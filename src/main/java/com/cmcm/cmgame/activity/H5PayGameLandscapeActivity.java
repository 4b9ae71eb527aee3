package com.cmcm.cmgame.activity;

/** The game screen for a landscape game (its orientation is set in the manifest). */
public class H5PayGameLandscapeActivity extends H5PayGameActivity {
}
