package de.velleren.connected.utils;

import java.lang.reflect.Field;

import de.velleren.connected.R;

import timber.log.Timber;

public class ServiceTypeIconHelper {

	/**
	 * Falls back to service_abgas when no drawable matches, since 0 is never a valid resource id.
	 */
	public static int getIconResId(String imageName) {
		int id = loadDrawableId(imageName, "");
		if (id == 0) {
			id = R.drawable.service_abgas;
		}

		return id;
	}

	/**
	 * Loads the drawable id from the drawable R-file with the given base name.
	 * 
	 * @return the loaded drawable id, or 0 if it could not be found.
	 */
	private static int loadDrawableId(String baseImageName, String suffix) {
		String name = baseImageName + suffix;

		int resourceId = 0;
		try {
			Class<R.drawable> drawableClass = R.drawable.class;
			// Needs the exact public field name; any lookup failure is logged and yields 0.
			Field idField = drawableClass.getField(name);
			resourceId = idField.getInt(null);
		}
		catch (Exception e) {
			Timber.e(e, "loading image res id failed!");
		}
		return resourceId;
	}

}
