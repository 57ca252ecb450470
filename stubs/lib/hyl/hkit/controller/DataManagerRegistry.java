package hyl.hkit.controller;

import android.content.Context;

/**
 * Stand-in for the outside library's data-manager registry, which no registry serves: only the
 * two members the app calls. The app registers no manager with it, so there is nothing to load on
 * onInit or to save on onSave.
 */
public class DataManagerRegistry {

	public void onInit(Context context) {
	}

	public void onSave(Context context) {
	}
}
