/*
 * Loads the tab-separated city table once into a map keyed by "province/city"; a line "3\t5\tName"
 * becomes key 3/5 with value Name. getInstance builds it lazily on first use and needs AppCtx
 * initialised, as the resource is opened through its context.
 */
package com.jx.android.city;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Names of provinces and cities by their codes, read once from res/raw/cities.txt. Each line there
 * is "province code, city code, name" separated by tabs; city code 0 names the province itself.
 */
public class CityRegistry {

	private static CityRegistry instance;
	private final Map<String, String> names = new HashMap<String, String>();

	private CityRegistry() {
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(
				AppCtx.getAppContext().getResources().openRawResource(R.raw.cities), StandardCharsets.UTF_8))) {
			String line;
			while ((line = reader.readLine()) != null) {
				String[] parts = line.split("\t");
				// Lines without exactly three fields, such as blank ones, are skipped.
				if (parts.length == 3) {
					names.put(parts[0] + "/" + parts[1], parts[2]);
				}
			}
		} catch (IOException e) {
			// A read error keeps the lines loaded before it; the instance is still created and
			// cached.
			e.printStackTrace();
		}
	}

	public static synchronized CityRegistry getInstance() {
		if (instance == null) {
			instance = new CityRegistry();
		}
		return instance;
	}

	/** The province's name, or null for an unknown code. */
	public String getProvinceName(int province) {
		return names.get(province + "/0");
	}

	/** The name of the city within the province, or null when the pair is unknown. */
	public String getCityName(int province, int city) {
		// City 0 is the province row, so it is refused here rather than returning the province
		// name.
		return city == 0 ? null : names.get(province + "/" + city);
	}
}
